/*
 * Turns a two-level menu choice into one native conditional-format rule and sends it to the
 * engine, reads the engine's rule list back into Java rule objects, and writes such objects back
 * as a full list. applyRule first runs mapRuleType to get a rule index, then builds one
 * EV.SHEET_EDIT_C_F for that index and wraps it in an EV.SHEET_EDIT_CFS_INFO before calling
 * ISetSheetEditCF. getRuleSet copies every native property group into a fixed set of fields on
 * CellFormatRule and its nested objects. toNativeRule reads those same fields back in the opposite
 * direction, so a rule can pass through getRuleSet and applyRules. The only state kept between
 * calls is the sheetInfo object that getRuleSet fills and returns.
 */
package com.privenex.engine.api.conditionalfomat;

import app.sheet.control.CellRange;
import app.util.DisplayUtil;
import com.privenex.office.evengine.EV;

/**
 * Implements the four ConditionalFormatAPI operations on top of the engine calls reached through
 * evInterface, a field inherited from ConditionalFormatAPI, and through
 * EvInterface.getInterface().EV() for creating native structures.
 */
class ConditionalFormatEditor extends ConditionalFormatAPI {
	
	/**
	 * Reused by every getRuleSet call: each call overwrites its fields and rule array and returns
	 * this same instance, so a caller that kept an earlier result sees it replaced.
	 */
	private CondFormatRuleSet sheetInfo = new CondFormatRuleSet();
	/**
	 * Builds one preset rule from a menu selection and the target range, then sends it in a
	 * one-rule list. If mapRuleType rejects the selection the method returns before touching the
	 * engine. Otherwise each case starts from newSheetEditCF(range), so the target range is always
	 * copied before the rule-specific fields are set. For example, menu 1, item 0 with start
	 * column 10 gives index 7, a top-items rule with rank 10 and bBottom false.
	 */
	@Override
	public void applyRule(SheetCFData cfData, CellRange range) {
		EV.SHEET_EDIT_C_F sheetCF;
		
		// The sheet index is read as the menu number and the start row as the item within that
		// menu, which is how mapRuleType consumes them.
		int type = cfData.getSheetIndex(); 
		int opt = cfData.getStartRow(); 
		// The column values become text: with start column 2 and end column 9, start is "2" and
		// end is "9". They serve as formula operands for the comparison cases and as the rank for
		// the top and bottom cases.
		String start = Integer.toString(cfData.getStartCol());
		String end = Integer.toString(cfData.getEndCol());
		// The formula text is the operand for the text-contains case, the time period for the date
		// case, and the switch between duplicate ("0") and unique values for case 6.
		String rule = cfData.getFormula();
 		// The result is either -1 or one of the case labels below; for example menu 0, item 5 with
 		// an empty formula gives -1.
 		int result = mapRuleType(type, opt, rule);
		// A rejected selection sends nothing, so the engine's rules stay as they were.
		if (result == -1) {
			return;
		} 
		
		// CFS info
		EV.SHEET_EDIT_CFS_INFO sheetCFS = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetEditCFSInfo();		
		// Always one, matching the one-element array that is attached as pCFList after the switch.
		sheetCFS.nCfListSize = 1;
		// Option 1 is used for every preset rule; only cases 57 and 58 replace it.
		sheetCFS.nEditOption = 1;
		
		// CF info
		switch (result) {
		
		// Greater than
		case 0:
			sheetCF = newSheetEditCF(range);
			// Rule type 3 is shared by the four comparison cases, which differ only in
			// nOperatorType and in whether a second formula is set.
			sheetCF.eRuleType = 3;
			sheetCF.containFormatOptionProperty.nOperatorType = 262;
			// With start column 5 the rule's first operand is the text "5".
			sheetCF.containFormatOptionProperty.szCFRuleFormula1 = start;
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			// The fill passes through DisplayUtil.convertColor before it is stored, while the text
			// and border values are stored as written.
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// Less than
		case 1:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 3;
			// Same as the case above except for operator code 264.
			sheetCF.containFormatOptionProperty.nOperatorType = 264;
			sheetCF.containFormatOptionProperty.szCFRuleFormula1 = start;
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// Between
		case 2:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 3;
			// Operator 258 takes two operands: with start column 2 and end column 9, Formula1 is
			// "2" and Formula2 is "9".
			sheetCF.containFormatOptionProperty.nOperatorType = 258;
			sheetCF.containFormatOptionProperty.szCFRuleFormula1 = start;
			sheetCF.containFormatOptionProperty.szCFRuleFormula2 = end;
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// Equal to
		case 3:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 3;
			// Same layout as the greater-than case, with operator code 261 and a single operand.
			sheetCF.containFormatOptionProperty.nOperatorType = 261;
			sheetCF.containFormatOptionProperty.szCFRuleFormula1 = start;
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// Text that contains
		case 4:
			sheetCF = newSheetEditCF(range);
			// Rule type 7 with operator 259; unlike the numeric cases the operand is the formula
			// text itself, not a column number.
			sheetCF.eRuleType = 7;
			sheetCF.containFormatOptionProperty.nOperatorType = 259;
			sheetCF.containFormatOptionProperty.szCFRuleFormula1 = rule;
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// A date occurring
		case 5:
			sheetCF = newSheetEditCF(range);
			// Rule type 16 reads only the time period string; mapRuleType lets this case through
			// only when that string is non-empty.
			sheetCF.eRuleType = 16;  
			sheetCF.containFormatOptionProperty.szCFRuleTimePeriod = rule;			
			sheetCF.containFormatOptionProperty.nBorderColor = 0;
			sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.containFormatOptionProperty.nTextColor = 0xFF9C0006;
			break;

		// Duplicate values ("0") or unique values
		case 6:
			sheetCF = newSheetEditCF(range);
			// The formula must be non-null here, since equals is called on it; "0" gives rule type
			// 9 and any other text gives type 18.
			if (rule.equals("0")) {
				sheetCF.eRuleType = 9;
			} else {
				sheetCF.eRuleType = 18;
			}
			// This case fills dupUniqueProperty, not containFormatOptionProperty, with the same
			// fill and text values used by the cases above.
			sheetCF.dupUniqueProperty.nBorderColor = 0;
			sheetCF.dupUniqueProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.dupUniqueProperty.nTextColor = 0xFF9C0006;
			break;

		// Top items / top percent
		case 8:
		// Cases 7 and 8 share one body through fall-through; only bPercent tells them apart.
		case 7:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 17;
			// start came from Integer.toString, so parsing it back always succeeds and the rank
			// equals the start column, for example 10 becomes rank 10.
			sheetCF.top10Property.nRank = Integer.parseInt(start);
			sheetCF.top10Property.bBottom = false;
			// Index 8 (menu 1, item 1) sets percent mode; index 7 sets a plain item count.
			sheetCF.top10Property.bPercent = (result == 8);
			sheetCF.top10Property.nBorderColor = 0;
			sheetCF.top10Property.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.top10Property.nTextColor = 0xFF9C0006;
			break;

		// Bottom items / bottom percent
		case 10:
		// Cases 9 and 10 mirror the top cases with bBottom true; index 10 (menu 1, item 3) sets
		// percent mode.
		case 9:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 17;
			sheetCF.top10Property.nRank = Integer.parseInt(start);
			sheetCF.top10Property.bBottom = true;
			sheetCF.top10Property.bPercent = (result == 10);
			sheetCF.top10Property.nBorderColor = 0;
			sheetCF.top10Property.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.top10Property.nTextColor = 0xFF9C0006;
			break;

		// Above average
		case 11:
			sheetCF = newSheetEditCF(range);
			// Rule type 1 with nStdDev 0 and bEqualAverage false, so the two average cases differ
			// only in bAboveAverage.
			sheetCF.eRuleType = 1;
			sheetCF.aboveAverageProperty.nStdDev = 0;
			sheetCF.aboveAverageProperty.bAboveAverage = true;
			sheetCF.aboveAverageProperty.bEqualAverage = false;
			sheetCF.aboveAverageProperty.nBorderColor = 0;
			sheetCF.aboveAverageProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.aboveAverageProperty.nTextColor = 0xFF9C0006;
			break;

		// Below average
		case 12:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 1;
			sheetCF.aboveAverageProperty.nStdDev = 0;
			// false here selects below average, the only difference from case 11.
			sheetCF.aboveAverageProperty.bAboveAverage = false;
			sheetCF.aboveAverageProperty.bEqualAverage = false;
			sheetCF.aboveAverageProperty.nBorderColor = 0;
			sheetCF.aboveAverageProperty.nFillColor = DisplayUtil.convertColor(0xFFFFC7CE);
			sheetCF.aboveAverageProperty.nTextColor = 0xFF9C0006;
			break;

		// Gradient fill data bar: blue
		case 13:
			sheetCF = newSheetEditCF(range);
			// Rule type 8 is shared by the twelve data-bar cases, 13 to 24. They set the same
			// fields and differ only in bGradiant and in the fill value.
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			// Max type 2 and min type 3 are the same end-point types the color-scale cases use.
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			// Only the positive fill goes through DisplayUtil.convertColor; the negative fill,
			// border and axis values below are stored as written.
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF638EC6);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Gradient fill data bar: green
		case 14:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF63C384);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Gradient fill data bar: red
		case 15:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFFF545A);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Gradient fill data bar: orange
		case 16:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFFFB629);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Gradient fill data bar: light blue
		case 17:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF008AEF);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Gradient fill data bar: purple
		case 18:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFD6007A);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Solid fill data bar: blue
		case 19:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			// Cases 19 to 24 set bGradiant false. Cases 20 to 24 otherwise match cases 14 to 18,
			// while case 19's fill value also differs from case 13's.
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF648FC6);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Solid fill data bar: green
		case 20:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF63C384);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Solid fill data bar: red
		case 21:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFFF545A);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;
						
		// Solid fill data bar: orange
		case 22:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFFFB629);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;
			
		// Solid fill data bar: light blue
		case 23:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFF008AEF);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// Solid fill data bar: purple
		case 24:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 8;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.convertColor(0xFFD6007A);
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = 0xFFFF0000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = 0xFF000000;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
			sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			break;

		// 3-color scale: red (min), yellow, green (max)
		case 25:
			sheetCF = newSheetEditCF(range);
			// Rule type 4 is shared by the twelve color-scale cases, 25 to 36. The three-color
			// cases 25 to 30 also set a middle point; the two-color cases 31 to 36 set only the
			// two ends.
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			// Middle point type 6 goes with the middle value "50" set at the end of this case.
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFEE9C;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;

		// 3-color scale: green (min), yellow, red (max)
		case 26:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			// Case 26 is case 25 with the max and min colors swapped; cases 28 and 30 swap 27 and
			// 29 the same way.
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFEE9C;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;

		// 3-color scale: red (min), white, green (max)
		case 27:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;
			
		// 3-color scale: green (min), white, red (max)
		case 28:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;

		// 3-color scale: red (min), white, blue (max)
		case 29:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFF5A8BC6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;
			
		// 3-color scale: blue (min), white, red (max)
		case 30:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFF5A8BC6;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			break;

		// 2-color scale: red (min), white (max)
		case 31:
			sheetCF = newSheetEditCF(range);
			// Two-color scale: nCfvoMidType, nMidColor and szCFRuleValueMid are not assigned in
			// this case or the five after it.
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFF8696B;
			break;
			
		// 2-color scale: white (min), red (max)
		case 32:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			// The same two values as case 31 with their min and max roles swapped; cases 33/34 and
			// 35/36 form pairs the same way.
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFF8696B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFFFFFFF;
			break;

		// 2-color scale: white (min), green (max)
		case 33:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFFFFFFF;
			break;
			
		// 2-color scale: green (min), white (max)
		case 34:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFFFFFFF;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFF63BE7B;
			break;
			
		// 2-color scale: yellow (min), green (max)
		case 35:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFF63BE7B;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFFFFEE9C;
			break;

		// 2-color scale: green (min), yellow (max)
		case 36:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 4;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = 0xFFFFEE9C;
			sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = 0xFF63BE7B;
			break;

		// Icon set with thresholds at 33 and 67
		case 37:
			sheetCF = newSheetEditCF(range);
			// Rule type 12 is shared by the three icon-set cases. Each sets one bIconsetGte flag,
			// a count of thresholds of type 5 with their values, and its own nIconType.
			sheetCF.eRuleType = 12;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
			// Two threshold values, "33" and "67", one for each cfvo type set above.
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 0x0201;
			break;

		// Icon set with thresholds at 25, 50 and 75
		case 48:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 12;
			// Three thresholds here, "25", "50" and "75", each with cfvo type 5.
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "25";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "50";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "75";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 0x020D;
			break;

		// Icon set with thresholds at 20, 40, 60 and 80
		case 53:
			sheetCF = newSheetEditCF(range);
			sheetCF.eRuleType = 12;
			// Four thresholds here, "20" to "80" in steps of 20, each with cfvo type 5.
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "20";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "40";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "60";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = "80";
			sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 0x0210;
			break;
			
		// Manage rules
		case 57:
			// Only the target range is filled in; no rule type is set, and the request is told
			// apart by nEditOption 4.
			sheetCF = newSheetEditCF(range);
			sheetCFS.nEditOption = 4;
			break;

		// Clear rules
		case 58:
			// Like the manage case but with nEditOption 3; the range copied from the caller still
			// goes along with the request.
			sheetCF = newSheetEditCF(range);
			sheetCFS.nEditOption = 3;
			break;

		// For an index with no case, sheetCF stays null and the list built below falls back to an
		// object from getSheetEditCF().
		default: 
			sheetCF = null;
			break;
		}
		// The one built rule is wrapped in a one-element array, which matches the nCfListSize of 1
		// set earlier.
		EV.SHEET_EDIT_C_F [] pSheetEditCF = {(sheetCF == null) ? com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetEditCF() : sheetCF};
		sheetCFS.pCFList = pSheetEditCF;
		// A single engine call sends the header and its rule list together.
		evInterface.ISetSheetEditCF(sheetCFS);
	}
	/**
	 * Returns the engine flag for id 259 unchanged; it does not read or build a rule list.
	 */
	@Override
	public int getRuleCount() {		
		return evInterface.IBrGetFlag(259);
	}
	/**
	 * Reads the engine's current rule set and copies each native rule into a freshly built
	 * CellFormatRule inside sheetInfo. Each native property group lands in one Java holder object
	 * under fixed field pairs, which toNativeRule reads back in reverse.
	 */
	@Override
	public CondFormatRuleSet getRuleSet() { 
		EV.SHEET_EDIT_CFS_INFO osheetCFSetInfo = evInterface.IGetSheetEditCF();
		
		// Header values are stored under the Java names: nAverageValue goes to zoom,
		// nDeleteRuleIndex to sheetCount, nEditOption to activeSheet and
		// bDisplayRuleInfoByWholeSheet to dirty.
		sheetInfo.ruleCount = osheetCFSetInfo.nCfListSize;
		sheetInfo.zoom = osheetCFSetInfo.nAverageValue;
		sheetInfo.sheetCount = osheetCFSetInfo.nDeleteRuleIndex;
		sheetInfo.activeSheet = osheetCFSetInfo.nEditOption;
		sheetInfo.dirty = osheetCFSetInfo.bDisplayRuleInfoByWholeSheet;
		// The array length follows pCFList.length, while ruleCount separately carries nCfListSize.
		sheetInfo.rules = new CellFormatRule[osheetCFSetInfo.pCFList.length];
		
		for(int i =0; i < osheetCFSetInfo.pCFList.length; i++) 
		{			
			// Every nested holder is created new for each rule, so nothing from an earlier call
			// carries over even though sheetInfo itself is reused.
			sheetInfo.rules[i] = new CellFormatRule();
			sheetInfo.rules[i].format = new CellRange();

			// The eight range fields are copied one-to-one, the reverse of the copy in
			// newSheetEditCF and toNativeRule.
			sheetInfo.rules[i].format.startRow = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nRow1;
			sheetInfo.rules[i].format.endRow = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nRow2;
			sheetInfo.rules[i].format.startCol = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nCol1;
			sheetInfo.rules[i].format.endCol = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nCol2;
			sheetInfo.rules[i].format.left = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nLeft;
			sheetInfo.rules[i].format.right = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nRight;
			sheetInfo.rules[i].format.top = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nTop;
			sheetInfo.rules[i].format.bottom = osheetCFSetInfo.pCFList[i].tCFtargetRuleRange.nBottom;
	
			// eRuleType becomes ruleId, bStopIfTrue becomes enabled and pRangeText becomes
			// formula; toNativeRule reverses these three assignments.
			sheetInfo.rules[i].ruleId = osheetCFSetInfo.pCFList[i].eRuleType;
			sheetInfo.rules[i].enabled = osheetCFSetInfo.pCFList[i].bStopIfTrue;
			sheetInfo.rules[i].formula = osheetCFSetInfo.pCFList[i].pRangeText;
			
			sheetInfo.rules[i].bundle = new CellFormatBundle();
			sheetInfo.rules[i].bundle.rangeInfo = new CellRangeInfo();
			sheetInfo.rules[i].bundle.alignStyle = new CellAlignStyle();
			sheetInfo.rules[i].bundle.textStyle = new CellTextStyle();
			sheetInfo.rules[i].formatText = new CellFormatText();
			sheetInfo.rules[i].borderInfo = new CellBorderInfo();
			sheetInfo.rules[i].flags = new CellStyleFlags();
			sheetInfo.rules[i].position = new CellPosition();
			sheetInfo.rules[i].numberFormat = new CellNumberFormat();
			
			
			//1. cellValueBaseProperty
			// 1-1) colorScaleCustomAttr
			sheetInfo.rules[i].bundle.rangeInfo.endCol = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
			sheetInfo.rules[i].bundle.rangeInfo.sheetIndex = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
			sheetInfo.rules[i].bundle.rangeInfo.rangeType = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor; 
			sheetInfo.rules[i].bundle.rangeInfo.startRow = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
			sheetInfo.rules[i].bundle.rangeInfo.startCol = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
			sheetInfo.rules[i].bundle.rangeInfo.endRow = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
			sheetInfo.rules[i].bundle.rangeInfo.rangeName = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
			sheetInfo.rules[i].bundle.rangeInfo.rangeFormula = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
			sheetInfo.rules[i].bundle.rangeInfo.rangeText = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;
			// 1-2) databarCustomAttr
			sheetInfo.rules[i].bundle.alignStyle.hasFill= osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
			sheetInfo.rules[i].bundle.alignStyle.hasBorder= osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
			sheetInfo.rules[i].bundle.alignStyle.wrapped= osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
			sheetInfo.rules[i].bundle.alignStyle.hidden = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
			sheetInfo.rules[i].bundle.alignStyle.locked = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
			sheetInfo.rules[i].bundle.alignStyle.indented = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
			sheetInfo.rules[i].bundle.alignStyle.lineColor = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
			sheetInfo.rules[i].bundle.alignStyle.lineStyle = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
			sheetInfo.rules[i].bundle.alignStyle.borderBottom = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
			sheetInfo.rules[i].bundle.alignStyle.borderRight = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
			sheetInfo.rules[i].bundle.alignStyle.borderLeft = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
			sheetInfo.rules[i].bundle.alignStyle.borderTop = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;
			sheetInfo.rules[i].bundle.alignStyle.textDirection = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
			sheetInfo.rules[i].bundle.alignStyle.rotation = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
			sheetInfo.rules[i].bundle.alignStyle.indentLevel = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
			// 1-3) iconsetCustomAttr
			sheetInfo.rules[i].bundle.textStyle.fontSize = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
			sheetInfo.rules[i].bundle.textStyle.fontColor = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
			sheetInfo.rules[i].bundle.textStyle.backColor = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
			sheetInfo.rules[i].bundle.textStyle.horizontalAlign = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
			sheetInfo.rules[i].bundle.textStyle.verticalAlign = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
			sheetInfo.rules[i].bundle.textStyle.bold = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
			sheetInfo.rules[i].bundle.textStyle.italic = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
			sheetInfo.rules[i].bundle.textStyle.underline = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
			sheetInfo.rules[i].bundle.textStyle.strikethrough = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
			sheetInfo.rules[i].bundle.textStyle.wrapText = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
			sheetInfo.rules[i].bundle.textStyle.shrinkToFit = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue; 
			sheetInfo.rules[i].bundle.textStyle.fontName = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
			sheetInfo.rules[i].bundle.textStyle.numberFormat = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
			sheetInfo.rules[i].bundle.textStyle.styleName = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
			sheetInfo.rules[i].bundle.textStyle.styleText = osheetCFSetInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

			// 2. containFormatOptionProperty			
			sheetInfo.rules[i].formatText.textLength = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.nOperatorType;
			sheetInfo.rules[i].formatText.textMode = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.nBorderColor;
			sheetInfo.rules[i].formatText.textEnd = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.nFillColor;
			sheetInfo.rules[i].formatText.textStart = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.nTextColor;
			sheetInfo.rules[i].formatText.prefix = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;
			sheetInfo.rules[i].formatText.suffix = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;
			sheetInfo.rules[i].formatText.containsText = osheetCFSetInfo.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;
			
			// 3. top10Property
			sheetInfo.rules[i].borderInfo.rightStyle = osheetCFSetInfo.pCFList[i].top10Property.nBorderColor;
			sheetInfo.rules[i].borderInfo.leftStyle = osheetCFSetInfo.pCFList[i].top10Property.nFillColor;
			sheetInfo.rules[i].borderInfo.bottomStyle = osheetCFSetInfo.pCFList[i].top10Property.nTextColor;
			sheetInfo.rules[i].borderInfo.hasBottom = osheetCFSetInfo.pCFList[i].top10Property.bBottom;
			sheetInfo.rules[i].borderInfo.hasTop = osheetCFSetInfo.pCFList[i].top10Property.bPercent;
			sheetInfo.rules[i].borderInfo.topStyle = osheetCFSetInfo.pCFList[i].top10Property.nRank;
			
			// 4. aboveAverageProperty				
			sheetInfo.rules[i].flags.ruleOperator = osheetCFSetInfo.pCFList[i].aboveAverageProperty.nBorderColor;
			sheetInfo.rules[i].flags.ruleType = osheetCFSetInfo.pCFList[i].aboveAverageProperty.nFillColor;
			sheetInfo.rules[i].flags.stopIfTrue = osheetCFSetInfo.pCFList[i].aboveAverageProperty.nTextColor;
			sheetInfo.rules[i].flags.isVisible = osheetCFSetInfo.pCFList[i].aboveAverageProperty.bAboveAverage;
			sheetInfo.rules[i].flags.isEnabled = osheetCFSetInfo.pCFList[i].aboveAverageProperty.bEqualAverage;
			sheetInfo.rules[i].flags.priority = osheetCFSetInfo.pCFList[i].aboveAverageProperty.nStdDev;
			
			// 5. dupUniqueProperty				
			sheetInfo.rules[i].position.sheet = osheetCFSetInfo.pCFList[i].dupUniqueProperty.nBorderColor;
			sheetInfo.rules[i].position.col = osheetCFSetInfo.pCFList[i].dupUniqueProperty.nFillColor;
			sheetInfo.rules[i].position.row = osheetCFSetInfo.pCFList[i].dupUniqueProperty.nTextColor;
			
			// 6.expressionProperty
			sheetInfo.rules[i].numberFormat.formatLocale = osheetCFSetInfo.pCFList[i].expressionProperty.nBorderColor;
			sheetInfo.rules[i].numberFormat.formatType = osheetCFSetInfo.pCFList[i].expressionProperty.nFillColor;
			sheetInfo.rules[i].numberFormat.decimalPlaces = osheetCFSetInfo.pCFList[i].expressionProperty.nTextColor;
			sheetInfo.rules[i].numberFormat.formatCode = osheetCFSetInfo.pCFList[i].expressionProperty.szCFRuleExpression;
	 	}			
		// The same instance is returned every time, now holding this call's data.
		return sheetInfo;
	}
	// Maps a menu and item selection to the rule index handled by applyRule, or -1 if none
	private int mapRuleType(int selMenu, int selRule, String strRule) {
		// mapRuleType returns the value of optIndex assigned below, not this initial 5.
		int typeIndex=5;
		int optIndex=-1;
		
		// The outer switch picks the menu and the inner switch the item. Any pair not listed gives
		// -1, and applyRule then sends nothing. For example, menu 2, item 3 gives 16, an orange
		// gradient data bar.
		switch (selMenu) {
		
		case 0: // Highlight cell rules
			switch (selRule) {
			case 0: // Greater than			 
				optIndex = 0;
				break;
			case 1: // Less than
				optIndex = 1;
				break;
			case 2: // Between				 
				optIndex = 2;
				break;
			case 3: // Equal To				 
				optIndex = 3;
				break;
			case 4: // Text content
				optIndex = 4;
				break;
			case 5: // A date occurring
				// An empty period string gives -1, so case 5 in applyRule never runs with empty
				// text; strRule must be non-null here because length() is called on it.
				optIndex = (strRule.length() > 0) ? 5 : -1;
				break;
			case 6: // Duplicate values	
				optIndex = 6;
				break;
			default:
				optIndex = -1;
			} 
			break;

		// Items 0 to 5 map to 7 to 12; for example item 3 gives 10, the bottom-percent case, which
		// shares its body with case 9 in applyRule.
		case 1: // Top/Bottom rules 
			switch (selRule) {
			case 0: // Top items
				optIndex = 7;
				break;
			case 1: // Top percent
				optIndex = 8;
				break;
			case 2: // Bottom items
				optIndex = 9;
				break;
			case 3: // Bottom percent
				optIndex = 10;
				break;
			case 4: // Above average
				optIndex = 11;
				break;
			case 5: // Below average
				optIndex = 12;
				break;					
			default:
				optIndex = -1;
			}				
			break;

		// Items 0 to 11 map to 13 to 24 in order, so the result is 13 plus the item number; items
		// 0 to 5 are gradient bars and 6 to 11 solid bars.
		case 2: // Data bars
			switch (selRule) { 
			case 0: // Gradient fill: blue
				optIndex = 13;
				break;
			case 1: // Gradient fill: green
				optIndex = 14;
				break;
			case 2: // Gradient fill: red
				optIndex = 15;
				break;
			case 3: // Gradient fill: orange
				optIndex = 16;
				break;
			case 4: // Gradient fill: light blue
				optIndex = 17;
				break;
			case 5: // Gradient fill: purple
				optIndex = 18;
				break;
			case 6: // Solid fill: blue
				optIndex = 19;
				break;
			case 7: // Solid fill: green
				optIndex = 20;
				break;
			case 8: // Solid fill: red
				optIndex = 21;
				break;
			case 9: // Solid fill: orange
				optIndex = 22;
				break;
			case 10: // Solid fill: light blue
				optIndex = 23;
				break;
			case 11: // Solid fill: purple
				optIndex = 24;
				break;
			default:
				optIndex = -1;
			} 
			break;

		// Items 0 to 11 map to 25 to 36 in order, so the result is 25 plus the item number; for
		// example item 6 gives 31, the first two-color scale.
		case 3: // Color scales 
			switch (selRule) {
			case 0:
				optIndex = 25;
				break;
			case 1:
				optIndex = 26;
				break;
			case 2:
				optIndex = 27;
				break;
			case 3:
				optIndex = 28;
				break;
			case 4:
				optIndex = 29;
				break;
			case 5:
				optIndex = 30;
				break;
			case 6:
				optIndex = 31;
				break;
			case 7:
				optIndex = 32;
				break;
			case 8:
				optIndex = 33;
				break;
			case 9:
				optIndex = 34;
				break;
			case 10:
				optIndex = 35;
				break;
			case 11:
				optIndex = 36;
				break;
			default:
				optIndex = -1;
			}				
			break;

		// Only three items are valid, and they map to the non-consecutive labels 37, 48 and 53
		// that applyRule's icon-set cases use.
		case 4: // Icon sets 
			switch (selRule) {
			case 0:
				optIndex = 37;
				break;
			case 1:
				optIndex = 48;
				break;
			case 2:
				optIndex = 53;
				break;				 
			default:
				optIndex = -1;
			}				
			break;

		// These two results make applyRule send only a range and a different nEditOption, with no
		// rule type.
		case 5: // Rule management
			switch (selRule) { 
			case 0: // Manage rules				 
				optIndex = 57;
				break;
			case 1: // Clear rules			 
				optIndex = 58;
				break;
			default:
				optIndex = -1;
			} 
			break;
			
		default:
			optIndex = -1;
			break;
		}
		// optIndex has been set on every path, including each default, so -1 is returned for any
		// unmatched menu or item.
		typeIndex = optIndex;
		return typeIndex;
	}
	
	/**
	 * Takes the object returned by getSheetEditCF() and copies all eight range fields of the
	 * caller's CellRange into its target range, leaving the rule fields for applyRule to set.
	 */
	private EV.SHEET_EDIT_C_F newSheetEditCF(CellRange range)
	{
		EV.SHEET_EDIT_C_F newSheetEditCF = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetEditCF();
		
		// set target range		
		EV.RANGE pTargetRange = newSheetEditCF.tCFtargetRuleRange;
		pTargetRange.nRow1 = range.startRow;
 		pTargetRange.nCol1 = range.startCol;
		pTargetRange.nRow2 = range.endRow;
		pTargetRange.nCol2 = range.endCol;
		pTargetRange.nLeft = range.left;
		pTargetRange.nTop = range.top;
		pTargetRange.nRight = range.right;
		pTargetRange.nBottom = range.bottom;
		
		return newSheetEditCF;
 	}

	/**
	 * Converts every given rule with toNativeRule and sends them all as one list with nEditOption
	 * 2 and a list size equal to the array length. An empty array sends a list of size zero, and a
	 * null array throws at rules.length before anything is sent. Array order is kept in the native
	 * list.
	 */
	@Override
	public void applyRules(CellFormatRule[] rules) {
		int nLen = rules.length;
		EV.SHEET_EDIT_C_F[] cfList = new EV.SHEET_EDIT_C_F[nLen];
		for(int i = 0; i < rules.length; i++)
			cfList[i] = toNativeRule(rules[i]);
		
		// The header is fetched after all conversions, so any exception inside toNativeRule
		// happens before the engine is called.
		EV.SHEET_EDIT_CFS_INFO cfsInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetEditCFSInfo();
		cfsInfo.nEditOption = 2;
		cfsInfo.nCfListSize = nLen;
		cfsInfo.pCFList = cfList;
		evInterface.ISetSheetEditCF(cfsInfo);
	}
	
	/**
	 * Builds a native rule from a CellFormatRule by reading back the same field pairs getRuleSet
	 * writes. It starts from getNewSheetCF(), not getSheetEditCF() as newSheetEditCF does. Every
	 * nested holder (format, bundle with rangeInfo, alignStyle and textStyle, formatText,
	 * borderInfo, flags, position, numberFormat) must be non-null; rules built by getRuleSet have
	 * them all.
	 */
	private EV.SHEET_EDIT_C_F toNativeRule(CellFormatRule rule) {
		EV.SHEET_EDIT_C_F rtn = com.privenex.office.evengine.EvInterface.getInterface().EV().getNewSheetCF();
		
		// set target range		
		EV.RANGE pTargetRange = rtn.tCFtargetRuleRange;
		// Range fields are copied one-to-one, as in newSheetEditCF.
		pTargetRange.nRow1 = rule.format.startRow;
 		pTargetRange.nCol1 = rule.format.startCol;
		pTargetRange.nRow2 = rule.format.endRow;
		pTargetRange.nCol2 = rule.format.endCol;
		pTargetRange.nLeft = rule.format.left;
		pTargetRange.nTop = rule.format.top;
		pTargetRange.nRight = rule.format.right;
		pTargetRange.nBottom = rule.format.bottom;
		
		// ruleId, enabled and formula go back to eRuleType, bStopIfTrue and pRangeText, reversing
		// getRuleSet.
		rtn.eRuleType = rule.ruleId;
		rtn.bStopIfTrue = rule.enabled;
		rtn.pRangeText = rule.formula;
		
		// cellValueBaseProperty		
		// cellValueBaseProperty - colorScaleCustomAttr
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = rule.bundle.rangeInfo.startRow;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = rule.bundle.rangeInfo.startCol;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = rule.bundle.rangeInfo.endRow;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = rule.bundle.rangeInfo.endCol;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = rule.bundle.rangeInfo.sheetIndex;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = rule.bundle.rangeInfo.rangeType;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = rule.bundle.rangeInfo.rangeName;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = rule.bundle.rangeInfo.rangeFormula;
		rtn.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = rule.bundle.rangeInfo.rangeText;
		// cellValueBaseProperty - databarCustomAttr
		rtn.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = rule.bundle.alignStyle.borderLeft;
		rtn.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = rule.bundle.alignStyle.borderRight;
		rtn.cellValueBaseProperty.databarCustomAttr.nFillColor = rule.bundle.alignStyle.borderTop;
		rtn.cellValueBaseProperty.databarCustomAttr.nBorderColor = rule.bundle.alignStyle.borderBottom;
		rtn.cellValueBaseProperty.databarCustomAttr.bGradiant = rule.bundle.alignStyle.hasBorder;
		rtn.cellValueBaseProperty.databarCustomAttr.bDrawBorder = rule.bundle.alignStyle.hasFill;
		rtn.cellValueBaseProperty.databarCustomAttr.bRTL = rule.bundle.alignStyle.wrapped;
		rtn.cellValueBaseProperty.databarCustomAttr.bShowValue = rule.bundle.alignStyle.indented;
		rtn.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = rule.bundle.alignStyle.indentLevel;
		rtn.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = rule.bundle.alignStyle.rotation;
		rtn.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = rule.bundle.alignStyle.textDirection;
		rtn.cellValueBaseProperty.databarCustomAttr.nAxisType = rule.bundle.alignStyle.lineStyle;
		rtn.cellValueBaseProperty.databarCustomAttr.nAxisColor = rule.bundle.alignStyle.lineColor;
		rtn.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = rule.bundle.alignStyle.locked;
		rtn.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = rule.bundle.alignStyle.hidden;
		rtn.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = rule.bundle.alignStyle.alignText;
		rtn.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = rule.bundle.alignStyle.alignValue;
		// cellValueBaseProperty - iconsetCustomAttr
		rtn.cellValueBaseProperty.iconsetCustomAttr.nIconType = rule.bundle.textStyle.fontSize;
		rtn.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = rule.bundle.textStyle.fontColor;
		rtn.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = rule.bundle.textStyle.backColor;
		rtn.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = rule.bundle.textStyle.horizontalAlign;
		rtn.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = rule.bundle.textStyle.verticalAlign;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = rule.bundle.textStyle.bold;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = rule.bundle.textStyle.italic;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = rule.bundle.textStyle.underline;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = rule.bundle.textStyle.strikethrough;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = rule.bundle.textStyle.wrapText;
		rtn.cellValueBaseProperty.iconsetCustomAttr.bShowValue = rule.bundle.textStyle.shrinkToFit;
		rtn.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = rule.bundle.textStyle.fontName;
		rtn.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = rule.bundle.textStyle.numberFormat;
		rtn.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = rule.bundle.textStyle.styleName;
		rtn.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = rule.bundle.textStyle.styleText;
		
		// containFormatOptionProperty			
		rtn.containFormatOptionProperty.nOperatorType = rule.formatText.textLength;
		rtn.containFormatOptionProperty.nTextColor = rule.formatText.textStart;
		rtn.containFormatOptionProperty.nFillColor = rule.formatText.textEnd;
		rtn.containFormatOptionProperty.nBorderColor = rule.formatText.textMode;
		rtn.containFormatOptionProperty.szCFRuleFormula1 = rule.formatText.prefix;
		rtn.containFormatOptionProperty.szCFRuleFormula2 = rule.formatText.suffix;
		rtn.containFormatOptionProperty.szCFRuleTimePeriod = rule.formatText.containsText;
		
		// top10Property
		rtn.top10Property.bPercent = rule.borderInfo.hasTop;
		rtn.top10Property.nRank = rule.borderInfo.topStyle;
		rtn.top10Property.bBottom = rule.borderInfo.hasBottom;
		rtn.top10Property.nTextColor = rule.borderInfo.bottomStyle;
		rtn.top10Property.nFillColor = rule.borderInfo.leftStyle;
		rtn.top10Property.nBorderColor = rule.borderInfo.rightStyle;
		
		// aboveAverageProperty				
		rtn.aboveAverageProperty.bAboveAverage = rule.flags.isVisible;
		rtn.aboveAverageProperty.bEqualAverage = rule.flags.isEnabled;
		rtn.aboveAverageProperty.nStdDev = rule.flags.priority; 
		rtn.aboveAverageProperty.nTextColor = rule.flags.stopIfTrue ;
		rtn.aboveAverageProperty.nFillColor = rule.flags.ruleType;
		rtn.aboveAverageProperty.nBorderColor = rule.flags.ruleOperator;
		
		// dupUniqueProperty				
		rtn.dupUniqueProperty.nTextColor = rule.position.row;
		rtn.dupUniqueProperty.nFillColor = rule.position.col;
		rtn.dupUniqueProperty.nBorderColor = rule.position.sheet;
		
		// expressionProperty
		rtn.expressionProperty.nTextColor = rule.numberFormat.decimalPlaces;
		rtn.expressionProperty.nFillColor = rule.numberFormat.formatType;
		rtn.expressionProperty.nBorderColor = rule.numberFormat.formatLocale;
		rtn.expressionProperty.szCFRuleExpression = rule.numberFormat.formatCode;
		
		// The caller places this object into the list that applyRules sends.
		return rtn;
	}
}
