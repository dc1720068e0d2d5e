/*
 * Turns edit-panel choices into document engine calls for paragraph attributes, text formatting,
 * line style, shape fill and shadow. Most methods follow the same read-modify-write pattern: fetch
 * the engine's current info structure or shape-info table, overwrite fields, then hand it back.
 * isUndoable returns true for every selector, so each undo flag it feeds is set. The three
 * 24-entry palette arrays are read in parallel by index, and together one index describes a single
 * preset line.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Color;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class EditPanelCommand implements E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_LINE_COLOR_SELECTOR,
											E.EV_SHAPE_FORMAT_SELECTOR,E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET,
											E.EV_SHAPE_3DROTATION_PRESET,E.EV_SHAPE_CROPPING_SELECTOR{


	/**
	 * The fragment argument is not stored; every call goes through the engine singletons.
	 */
	public EditPanelCommand(DocumentFragment documentFragment) {
	}

	public void setParagraphAttributes(int nAction, int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargineValue, int a_RightMarginValue,
												int a_FirstLineType, int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, int a_ParaTopValue, int a_ParaBottomValue, int a_Bidi, int a_Flow) {
		boolean bUndoble = isUndoable(nAction);
		// Starts from the editor's current paragraph attributes and overwrites each listed field
		// before writing the structure back.
		EV.PARAATT_INFO paraattInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
		paraattInfo.a_MaskAtt = a_MaskAtt;
		paraattInfo.a_VAlign = a_VAlign;
		paraattInfo.a_HAlign = a_HAlign;
		paraattInfo.a_LeftMargineValue = a_LeftMargineValue;
		paraattInfo.a_RightMarginValue = a_RightMarginValue;
		paraattInfo.a_FirstLineType = a_FirstLineType;
		paraattInfo.a_FirstLineValue = a_FirstLineValue;
		paraattInfo.a_LineSpace = a_LineSpace;
		paraattInfo.a_LineSpaceValue = a_LineSpaceValue;
		paraattInfo.a_ParaTopValue = a_ParaTopValue;
		paraattInfo.a_ParaBottomValue = a_ParaBottomValue;
		paraattInfo.a_Bidi = a_Bidi;
		paraattInfo.a_Flow = a_Flow;
		
		// Because isUndoable is true for every action, a_Undo always ends up 1.
		if (bUndoble) {
			paraattInfo.a_Undo = 1;
		} else {
			paraattInfo.a_Undo = 0;
		}
		
		EvInterface.getInterface().ISetParaAttribute(paraattInfo);
		
	}

	/**
	 * Only id reaches the engine; nAction is not read.
	 */
	public void applyTextSetting(int nAction, int id) {
		TextAPI textAPI = TextAPI.getInstance();
		
		textAPI.setFontStyle(id);
	}
	
	public void updateLineStyle(int selector, int value){
		
		boolean bUndoble = true;
		// In the table for selector 12, key 8 holds the line style and key 4 the line color. Both
		// are required, and a missing one throws.
		Hashtable<Integer,Object> lineInfo = EvShapeInterfaceUtil.getShapeInfo(12); 
		EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE) lineInfo.get(8);
		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) lineInfo.get(4);

		if (lineStyle == null) 
			throw new NullPointerException("LineStyle Info is NULL, request Selector = " + 12);
		
		if (lineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + 12);
		
		// A color selector of 0 first gets a default visible line: selector 1, the first palette
		// color, width 20, dash 1 and the first compound type.
		if (lineColor.nLineColorSelector == 0) {
			
			lineColor.nLineColorSelector = 1;
			lineColor.nSolidColor.nColor = linePaletteColors[0];
			lineColor.nSolidColor.nThemePaletteIndex = 0;
			
			lineStyle.nWidth = 20;
			lineStyle.nDashType = 1;
			lineStyle.nCompoundType = linePaletteCompound[0];	
			lineInfo.put(4, lineColor);
		}
		
		switch (selector) {
			case 40:
				// value is a percentage of the default width 20, truncated to an int: 150 gives 30
				// and 33 gives 6.
				lineStyle.nWidth = (int)(((float)value / 100.0f) * 20.0f);
				break;
			case 41:
				lineStyle.nDashType = value;
				break;
			case 43:
				// Choosing a begin arrow when the type was 0 and the size is below 1 gives size 5.
				// Choosing type 0 clears the size to 0.
				if (lineStyle.stArrow.nBeginType == 0 && lineStyle.stArrow.nBeginSize < 1)
					lineStyle.stArrow.nBeginSize = 0x05;
				
				lineStyle.stArrow.nBeginType = value;
				if (value == 0)
					lineStyle.stArrow.nBeginSize = 0x00;
				break;
				
			case 44:
				// The end arrow follows the same sizing rule.
				if (lineStyle.stArrow.nEndType == 0 && lineStyle.stArrow.nEndSize < 1)
					lineStyle.stArrow.nEndSize = 0x05;
				
				lineStyle.stArrow.nEndType = value;
				if (value == 0)
					lineStyle.stArrow.nEndSize = 0x00;
				break;
		}
		
		lineInfo.put(8, lineStyle);
		
		// Always written back as an undoable change.
		EvShapeInterfaceUtil.setShapeInfo(lineInfo, bUndoble);
	}

	public void applyEffectOption(int selector, int value, int undoRedo) {
		// The false flag has no effect, because applyShapeStyle recomputes it from the selector.
		applyShapeStyle(selector, value, undoRedo, false);
	}
	
	public void applyParagraphAlign(int nAction, int align) {
		boolean bUndoble = isUndoable(nAction);
		
		if (bUndoble) {
			EvInterface.getInterface().IParagraphAlign(align);
		} else {
			EvInterface.getInterface().IParagraphAlign(align);
		}
	}
	
	/**
	 * Only actions 34 and 48 do anything, and param is not read.
	 */
	public void applyShapeStyle(int nAction, int id, int param, boolean bUndoble) {
		
		bUndoble = isUndoable(nAction);
		
		switch (nAction) {
		case 34:
			EvInterface.getInterface().ISetShadowStyle(id);
			break;
			
		case 48:
			ShapeAPI shapeAPI = ShapeAPI.getShapeInstance();
			// id is a 1-based index into the 24-entry palettes, so it must be 1 to 24. For
			// example, id 8 gives index 7: the red entry, width 2*20 = 40 and compound 1.
			shapeAPI.setFillColor(linePaletteColors[id-1], linePaletteWidths[id-1]*20, linePaletteCompound[id-1]);
			break;
		}
	}
	
	
	public static enum FontUnderLine {
		None,	
		UnderLindeStyle1,
		UnderLindeStyle2,
		UnderLindeStyle3,
		UnderLindeStyle4,
		UnderLindeStyle5,
		UnderLindeStyle6,
		UnderLindeStyle7,
		UnderLindeStyle8,
		UnderLindeStyle9,
		UnderLindeStyle10,
		UnderLindeStyle11,
		UnderLindeStyle12,
		UnderLindeStyle13,
		UnderLindeStyle14,
		UnderLindeStyle15,
		UnderLindeStyle16,
	}
	
	public static enum FontUpperLower {
		None,			// no meaning
		SentenceCase, 	// Sentence case
		Uppercase,		// UPPERCASE
		Lowercase,		// lowercase
		Dummy,			// no meaning
		ToggleCase,		// tOGGLE cASE
		CapitalizeEachCase,	// Capitalize Each Word
		HalfWidthCase,	// half width case
		FillWidthCase	// full width case
	}
	
	public static enum FontPosition {
		Complex,		// Complex script
		Normal,			// Normal
		SuperScript,	// SuperScript
		SubScript		// SubScript
	}
	
	public static enum FontRelief {
		Complex,	// Complex bit mask
		None,		// none
		Emboss,		// embossed
		Engrave		// engraved
	}


	
	/**
	 * Four colors in blocks of six. Combined with the alternating widths and the 1,1,2,2,4,4
	 * compound pattern, each block holds every pairing of two widths with three compound types.
	 */
	private int[] linePaletteColors = {
			Color.BLACK,           	//black
			Color.BLACK,
			Color.BLACK,
			Color.BLACK,
			Color.BLACK,
			Color.BLACK,
			0xFFFF4D5A,				//red
			0xFFFF4D5A,
			0xFFFF4D5A,
			0xFFFF4D5A,
			0xFFFF4D5A,
			0xFFFF4D5A,
			0xFF699AFF,				//blue
			0xFF699AFF,
			0xFF699AFF,
			0xFF699AFF,
			0xFF699AFF,
			0xFF699AFF,
			0xFF86C927,				//green
			0xFF86C927,
			0xFF86C927,
			0xFF86C927,
			0xFF86C927,
			0xFF86C927,
	};
	
	private int[] linePaletteWidths = {
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
			1,
			2,
	};
	
	private int[] linePaletteCompound = {
			1,
			1,
			2,
			2,
			4,
			4,
			1,
			1,
			2,
			2,
			4,
			4,
			1,
			1,
			2,
			2,
			4,
			4,
			1,
			1,
			2,
			2,
			4,
			4,
	};
	
	int lineColorLight = 0xFFFF4D5A;
	int lineColorMid = 0xFF699AFF;
	int lineColorDark = 0xFF86C927;
	
	private boolean isUndoable(int selector)
	{
		return true;
	}

	// 아무일도 하지 않습니다.
	public void doNothing(){}

	public int getFillTransparency(){
	
		// Key 2 of the selector-6 table is the fill; a missing fill throws.
		Hashtable<Integer,Object> fillInfo = EvShapeInterfaceUtil.getShapeInfo(6); 
		EV.SHAPE_FILL fillStyle = (EV.SHAPE_FILL) fillInfo.get(2);
		
		if (fillStyle == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + 6);
		
		int nTransparency = 0;
		
		// Selectors 0 and 1 read the solid value, 2 reads the first gradient stop and 3 reads the
		// picture fill; any other selector leaves the result at 0.
		switch (fillStyle.nFillSelector) {
		case 0:
		case 1:
			nTransparency = fillStyle.nSolidTransparency;
			break;			
		case 2:
			nTransparency = fillStyle.stGradientFill.stGradientStop[0].nGradientStopTranparency;
			break;		
		case 3:
			nTransparency = fillStyle.stPictureFill.nPictureTransparency;	
			break;
		}

		return nTransparency;
	}
	
	public void applyTextFormat(int selector, String engFontName, int size,
			int underline, int attMask, int attFlags, int fontColor,
			int backColor, int underlineColor, int width, int height) {
		
		// Overwrites the engine's current font attributes, using engFontName for both the English
		// and the general font name.
		TextAPI.FontAttributes fontAttr = TextAPI.getInstance().getFontAttributes();
		
		fontAttr.engFontName = engFontName;
		fontAttr.fontName = engFontName;
		fontAttr.fontSize = size;
		fontAttr.underlineType = underline;
		fontAttr.fontAttMask = attMask;
		fontAttr.fontAttFlags = attFlags;
		fontAttr.fontColor.nColor = fontColor;
		fontAttr.backColor.nColor = backColor;
		fontAttr.underlineColor.nColor = underlineColor;
		fontAttr.width = width;
		fontAttr.height = height;

		if (isUndoable(selector)) {
			fontAttr.undoable = true;
		} else {
			fontAttr.undoable = false;
		}

		TextAPI.getInstance().setFontAttributes(fontAttr);
	}

	public void applyLineOption(int selector, int value, int selector2) {
		// Only the arrow selectors 43 and 44 are forwarded. Width 40 and dash 41, which
		// updateLineStyle also handles, are dropped here, and selector2 is not read.
		switch (selector) {
			case 43:
			case 44:
				updateLineStyle(selector, value);
				break;
		}
	}
}
