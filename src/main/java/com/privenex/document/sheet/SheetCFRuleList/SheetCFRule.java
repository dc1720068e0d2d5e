/*
 * Copies one conditional-format rule from the engine's CellFormatRule into flat public fields,
 * choosing which sub-object to read by the rule id. Each switch case reads one sub-object: bundle
 * range info, text style, style flags, format text, align style, position, number format or border
 * info. It spreads that object's members over value1, value2, fillColor, the operand texts and the
 * boolean flags. After the switch, six int fields get an opaque alpha byte whenever their top byte
 * is zero, so that they can be drawn as ARGB colors.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;

public class SheetCFRule {
	public int iconSetType;  // INFO: IconSet Index
	public boolean gradient;
	public boolean reverseOrder;
	public int priority;

	public int ruleType;
	public int value1;
	public int value2;
	public int extraIndex;

	public int colorTop;
	public int colorMiddle;
	public int colorBottom;

	public int fillColor;
	public int textColor;

	public boolean showValue;
	public String formula;
	public String operand1Text;
	public String operand2Text;
	public String operand3Text;
	public boolean boldText;
	public boolean italicText;


	/**
	 * Only ruleId and formula are read for every rule; the switch reads just the one sub-object
	 * its case names and leaves the others untouched. Fields that no case writes keep the Java
	 * defaults of 0, false or null.
	 */
	public SheetCFRule(ConditionalFormatAPI.CellFormatRule FormatRule) {

		this.ruleType = FormatRule.ruleId;
		this.formula = FormatRule.formula;
		// An id with no matching case runs no branch, so every field except ruleType and formula
		// stays at its default before the alpha step below.
		switch (this.ruleType) {
			case 4 : {
				ConditionalFormatAPI.CellRangeInfo ColorScale = FormatRule.bundle.rangeInfo;

				this.colorTop = ColorScale.rangeType;
				this.colorMiddle = ColorScale.sheetIndex;
				this.colorBottom = ColorScale.endCol;
				break;
			}
			case 12 : {
				this.iconSetType = FormatRule.bundle.textStyle.fontSize;
				break;
			}
			case 1: {
				ConditionalFormatAPI.CellStyleFlags StyleFlags = FormatRule.flags;
				this.value1 = StyleFlags.ruleOperator;
				this.value2 = StyleFlags.ruleType;
				this.fillColor = StyleFlags.stopIfTrue;
				this.boldText = StyleFlags.isVisible;
				this.italicText = StyleFlags.isEnabled;
				this.textColor = StyleFlags.priority;
				break;
			}
			case 2:
			case 5:
			case 6:
			case 7:
			case 10:
			case 13:
			case 14:
			case 15: {
				ConditionalFormatAPI.CellFormatText FormatText = FormatRule.formatText;
				this.value1 = FormatText.textMode;
				this.value2 = FormatText.textEnd;
				this.fillColor = FormatText.textStart;
				this.operand1Text = FormatText.prefix;
				break;
			}
			case 3: {
				ConditionalFormatAPI.CellFormatText FormatText = FormatRule.formatText;
				this.extraIndex = FormatText.textLength;
				this.value1 = FormatText.textMode;
				this.value2 = FormatText.textEnd;
				this.fillColor = FormatText.textStart;
				this.operand1Text = FormatText.prefix;
				this.operand3Text = FormatText.suffix;
				break;
			}
			case 16: {
				ConditionalFormatAPI.CellFormatText FormatText = FormatRule.formatText;
				this.value1 = FormatText.textMode;
				this.value2 = FormatText.textEnd;
				this.fillColor = FormatText.textStart;
				this.operand2Text = FormatText.containsText;
				break;
			}
			case 8 : {
				ConditionalFormatAPI.CellAlignStyle AlignStyle = FormatRule.bundle.alignStyle;
				this.reverseOrder = AlignStyle.hasBorder;
				this.value1 = AlignStyle.borderBottom;
				this.value2 = AlignStyle.borderTop;
				break;
			}
			case 9 :
			case 18 : {
				ConditionalFormatAPI.CellPosition Position = FormatRule.position;
				this.value1 = Position.sheet;
				this.value2 = Position.col;
				this.fillColor = Position.row;
				break;
			}
			case 11 : {
				ConditionalFormatAPI.CellNumberFormat NumberFormat = FormatRule.numberFormat;
				this.value1 = NumberFormat.formatLocale;
				this.value2 = NumberFormat.formatType;
				this.fillColor = NumberFormat.decimalPlaces;
				this.operand1Text = NumberFormat.formatCode;
				break;
			}
			case 17 : {
				ConditionalFormatAPI.CellBorderInfo BorderInfo = FormatRule.borderInfo;
				this.value1 = BorderInfo.rightStyle;
				this.value2 = BorderInfo.leftStyle;
				this.fillColor = BorderInfo.bottomStyle;
				this.showValue = BorderInfo.hasBottom;
				this.gradient = BorderInfo.hasTop;
				// Unlike the other border values, which stay numeric, topStyle is stored as text
				// in operand1Text.
				this.operand1Text = "" + FormatRule.borderInfo.topStyle;
				break;
			}
		}

		//INFO: color에 Alpha 값이 없으면 255 (0xff)를 더해준다.
		if( ( this.fillColor & ~0xffffff ) == 0 )
			this.fillColor += 0xff000000;

		// value1 and value2 get the same treatment even when their case stored a plain number, so
		// a value2 of 5 becomes 0xff000005. Values that already carry a top byte, including
		// negative ints, are left as they are.
		if( ( this.value2 & ~0xffffff ) == 0 )
			this.value2 = this.value2 + 0xff000000;

		if( ( this.value1 & ~0xffffff ) == 0 )
			this.value1 = this.value1 + 0xff000000;

		// Only the case for rule id 4 sets the three scale colors; for every other id each of them
		// ends as 0xff000000.
		if( ( this.colorTop & ~0xffffff ) == 0 )
			this.colorTop += 0xff000000;

		if( ( this.colorMiddle & ~0xffffff ) == 0 )
			this.colorMiddle += 0xff000000;

		if( ( this.colorBottom & ~0xffffff ) == 0 )
			this.colorBottom += 0xff000000;
	}

}
