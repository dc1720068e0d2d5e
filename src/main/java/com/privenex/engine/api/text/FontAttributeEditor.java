/*
 * Turns character-format requests on the current selection into engine calls, and reads the
 * current format back. Nearly every method follows one sequence: fetch a fresh EV.FONT_INFO from
 * evInterface.IGetFontAttInfo_Editor(), edit the fields for one attribute, overwrite nMaskFontAtt
 * with that attribute's value and usually zero nMaskFontAttEx, set bUndo, then hand the record
 * back through ISetFontAttribute. Toggles read the current bit first. Where detectDocType()
 * returns 2, bold, italic and strikeout take their current state from IGetFormatInfo() instead of
 * the font flags. The only shared state is the fontAttributes holder, which getFontAttributes
 * fills and applyCharFormat sends back.
 */
package com.privenex.engine.api.text;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

class FontAttributeEditor extends DocTypeBase
{
	/**
	 * Holder passed in at construction and kept as that same instance. getFontAttributes
	 * overwrites its fields and returns it, and applyCharFormat sends whatever it holds, so all
	 * callers share one mutable object.
	 */
	protected TextAPI.FontAttributes fontAttributes;
			
	public FontAttributeEditor(TextAPI.FontAttributes fontAttributes)
	{
		this.fontAttributes = fontAttributes;
	}
		
	void setFontSize(float fontSize)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.fFSize = fontSize;
		fontInfo.fontAtt.nMaskFontAtt = 4;
		fontInfo.bUndo = true;
	
		// Only bit 0x40 of the extended mask is cleared, and the other bits as read from the
		// engine are kept; most setters here zero the whole field instead.
		fontInfo.fontAtt.nMaskFontAttEx &= ~0x40;
	
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setFontName(String fontName)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Both the English and the local name get the same string, so a later getFontAttributes
		// reports equal fontName and engFontName.
		fontInfo.fontAtt.szEngFontName = fontName;
		fontInfo.fontAtt.szFontName = fontName;
		fontInfo.fontAtt.nMaskFontAtt = 3;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setFontColor(int color)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nFColor = color;
		// The color goes into both nFColor and stFColor.nColor so the two color fields agree.
		fontInfo.fontAtt.stFColor.nColor = color;
		fontInfo.fontAtt.nMaskFontAtt = 16384;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);
	}
	
	void setUnderlineColor(int color)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 4194304;
		// Flag 0x100 is set along with the color; setUnderline sets the same bit when isColor is
		// true outside doc type 2.
		fontInfo.fontAtt.nFontAtt |= 0x100;
		fontInfo.fontAtt.stUColor.nColor = color;
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);		
	}
	
	String[] getUseFontNames()
	{
		return evInterface.IGetUseFontNames();
	}
	
	void toggleBold()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
	
		int attFlags = 0;
		// In doc type 2 the state comes from bBold, mapped to 1024 (0x400) or 0 so the bit test
		// below works for either source. For example, bBold 1 gives 1024, the bit counts as set,
		// and it is cleared.
		if (detectDocType() == 2)
		{
			attFlags = evInterface.IGetFormatInfo().bBold == 1 ? 1024 : 0;
		}
		else
			attFlags = fontInfo.fontAtt.nFontAtt;
	
		// 마스크를 설정
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 32;
		// The test uses attFlags but the change is made on nFontAtt as read, so bit 0x400 is the
		// only flag that differs from the engine's record.
		if ((attFlags & 0x400) == 0)
			fontInfo.fontAtt.nFontAtt = (fontInfo.fontAtt.nFontAtt | 0x400);
		else
			fontInfo.fontAtt.nFontAtt = (fontInfo.fontAtt.nFontAtt & (~0x400));
	
		fontInfo.bUndo = true;
	
		evInterface.ISetFontAttribute(fontInfo);
	}

	void toggleShadow()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
	
		// 마스크를 설정
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 2097152;
	
		// 취소선이 있으면 해제
		if ((fontInfo.fontAtt.nFontAtt & 0x80) != 0) {
			// When the 0x80 bit flipped by toggleStrikeout is set, its mask 0x100 joins the shadow
			// mask, giving 2097152 | 256 = 2097408, and 0x80 is cleared in the same call. The two
			// attributes therefore exclude each other.
			fontInfo.fontAtt.nMaskFontAtt |= 0x100;
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt & (~0x80);
		}
	
		// Unlike toggleBold, the state is always read from nFontAtt, whatever detectDocType()
		// returns.
		if ((fontInfo.fontAtt.nFontAtt & 0x4000) == 0) {
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt | 0x4000;
		}
		else {
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt & (~0x4000);
		}
	
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}
	
	void toggleItalic()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
	
		int attFlags = 0;
		if (detectDocType() == 2){
			// bItalic 1 maps to 512 (0x200), so the bit counts as set and is cleared; any other
			// value maps to 0 and the bit is set.
			attFlags = evInterface.IGetFormatInfo().bItalic == 1 ? 512 : 0;
		}
		else
			attFlags = fontInfo.fontAtt.nFontAtt;
	
		// 마스크를 설정
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 64;
	
		if ((attFlags & 0x200) == 0)
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt | 0x200;
		else
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt & (~0x200);
	
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void toggleCaps()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
	
		// 마스크를 설정
		fontInfo.fontAtt.nMaskFontAtt = 512;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
	
		// There is no doc-type branch here: bit 0x20 is read and flipped directly on nFontAtt.
		if ((fontInfo.fontAtt.nFontAtt & 0x20) == 0) {
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt | 0x20;
		}
		else {
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt & (~0x20);
		}
	
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);		
	}
	
	void toggleStrikeout()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		
		int attFlags = 0;
		if (detectDocType() == 2){
			// bStrikeout 1 maps to 128 (0x80). Because attFlags is then only 128 or 0, the 0x4000
			// check below is never taken in doc type 2.
			attFlags = evInterface.IGetFormatInfo().bStrikeout == 1 ? 128 : 0;
		}
		else
			attFlags = fontInfo.fontAtt.nFontAtt;
	
		// 마스크를 설정
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 256;
	
		// 그림자가 있으면 해제
		if ((attFlags & 0x4000) != 0) {
			// This mirrors toggleShadow: the shadow mask 2097152 is added so that clearing 0x4000
			// is sent together with the strikeout change.
			fontInfo.fontAtt.nMaskFontAtt |= 2097152;
			fontInfo.fontAtt.nFontAtt = fontInfo.fontAtt.nFontAtt & (~0x4000);
		}
	
		if ((attFlags & 0x80) == 0) {
			fontInfo.fontAtt.nFontAtt |= 0x80;
		}
		else {
			fontInfo.fontAtt.nFontAtt &= (~0x80);
		}
	
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void  setSuperSubscript(int iNSType, int nApply)
	{
		/* iNSType: 0 = none, 1 = superscript, 2 = subscript */
		/* nApply: 1 = set, otherwise clear */
		if (0 == iNSType) return;
	
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
	
		// Superscript uses flag 8 with mask 65536, and subscript uses flag 4 with mask 131072;
		// these are not the bits 1 and 2 that setSubscript uses. A type other than 0, 1 or 2 skips
		// both branches and sends the record with the mask as read.
		if (1 == iNSType) { // Set Superscript
			fontInfo.fontAtt.nMaskFontAtt = 65536;
			fontInfo.fontAtt.nMaskFontAttEx = 0;
			if (1 == nApply)
				fontInfo.fontAtt.nFontAtt |= 8;
			else
				fontInfo.fontAtt.nFontAtt &= ~8;
		}
		else if (2 == iNSType) { // Set Subscript
			fontInfo.fontAtt.nMaskFontAtt = 131072;
			fontInfo.fontAtt.nMaskFontAttEx = 0;
			if (1 == nApply)
				fontInfo.fontAtt.nFontAtt |= 4;
			else
				fontInfo.fontAtt.nFontAtt &= ~4;
		}
	
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}
	
	void setBackColor(int color)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.stBColor.nColor = color;
		// -1 marks no color: bNoColor becomes true while -1 is still stored as nColor. The auto
		// color and the theme palette index are reset to 0 in every case.
		fontInfo.fontAtt.stBColor.bNoColor = color == -1 ? true : false;
		fontInfo.fontAtt.stBColor.bAutoColor = 0;
		fontInfo.fontAtt.stBColor.nThemePaletteIndex = 0;
		fontInfo.fontAtt.nMaskFontAtt = 32768;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setItalic(boolean enable)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 64;
		
		// Unlike toggleItalic, neither the current state nor the doc type is read; the bit is
		// forced to the requested value.
		if (enable)
			fontInfo.fontAtt.nFontAtt |= 0x200;
		else
			fontInfo.fontAtt.nFontAtt &= ~0x200;
		
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setStrikeout(boolean enable)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 256;
		
		// Unlike toggleStrikeout, the 0x4000 shadow bit and its mask are left alone.
		if (enable)
			fontInfo.fontAtt.nFontAtt |= 0x80;
		else
			fontInfo.fontAtt.nFontAtt &= ~0x80;
		
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);		
	}

	TextAPI.FontAttributes getFontAttributes()
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Each field copied here comes from a new engine read, but width, height and undoable are
		// not refreshed and keep earlier values.
		fontAttributes.fontName = fontInfo.fontAtt.szFontName;
		fontAttributes.engFontName = fontInfo.fontAtt.szEngFontName;
		fontAttributes.fontSize = fontInfo.fontAtt.fFSize;
		fontAttributes.underlineType = fontInfo.fontAtt.nUNum;
		// The color fields take the engine's COLOR_INFO references, so the holder and fontInfo
		// share those objects.
		fontAttributes.fontColor = fontInfo.fontAtt.stFColor;
		fontAttributes.backColor = fontInfo.fontAtt.stBColor;
		fontAttributes.underlineColor = fontInfo.fontAtt.stUColor;
		fontAttributes.fontAttFlags = fontInfo.fontAtt.nFontAtt;
		fontAttributes.fontAttMask = fontInfo.fontAtt.nMaskFontAtt;
			
		return fontAttributes;
	}

	void setSubscript(int iNSType, int nApply)
	{
		/* iNSType: 1 = superscript, 2 = subscript */
		/* nApply: 1 = set, otherwise clear */

		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Flags 1 and 2 are both cleared before either is set, so they are never on together after
		// this call. For example, iNSType 2 with nApply 1 leaves 2 set and 1 clear. Only the
		// chosen side's mask (8192 or 4096) is sent.
		fontInfo.fontAtt.nFontAtt &= ~1;
		fontInfo.fontAtt.nFontAtt &= ~2;

		if (1 == iNSType) { // Set Superscript
			fontInfo.fontAtt.nMaskFontAttEx = 0;
			fontInfo.fontAtt.nMaskFontAtt = 8192;
			if (1 == nApply)
				fontInfo.fontAtt.nFontAtt |= 1;
			else
				fontInfo.fontAtt.nFontAtt &= ~1;
		}
		else if (2 == iNSType) { // Set Subscript
			fontInfo.fontAtt.nMaskFontAttEx = 0;
			fontInfo.fontAtt.nMaskFontAtt = 4096;
			if (1 == nApply)
				fontInfo.fontAtt.nFontAtt |= 2;
			else
				fontInfo.fontAtt.nFontAtt &= ~2;
		}

		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setUnderline(TextAPI.FontUnderlineType fontUnderlineType, boolean isColor)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();

		// Enum order does not match the engine codes: DOUBLE is ordinal 2 but sends 3, and THICK
		// sends 11. NONE and any unlisted value leave nUNum as read.
		switch(fontUnderlineType){
			case SINGLE: fontInfo.fontAtt.nUNum = 1; break;
			case DOUBLE: fontInfo.fontAtt.nUNum = 3; break;
			case THICK: fontInfo.fontAtt.nUNum = 11; break;
			case DOTTED: fontInfo.fontAtt.nUNum = 4; break;
			case DASH: fontInfo.fontAtt.nUNum = 5; break;
			case DOTDASH: fontInfo.fontAtt.nUNum = 7; break;
			case WAVY: fontInfo.fontAtt.nUNum = 9; break;
			case WAVYHEAVY: fontInfo.fontAtt.nUNum = 17; break;
			case WAVYDOUBLE: fontInfo.fontAtt.nUNum = 10; break;
			default:break;
		}
		
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 128;
		
		// In doc type 2, flag 0x100 is always set, and isColor false resets nUNum to 0, dropping
		// the style chosen above. Elsewhere, isColor only sets or clears 0x100 and the style
		// stays.
		if (detectDocType() == 2){
			fontInfo.fontAtt.nFontAtt |= 0x100;
			if (!isColor)
				fontInfo.fontAtt.nUNum = 0;
		}
		else {
			if (isColor)
				fontInfo.fontAtt.nFontAtt |= 0x100;
			else
				fontInfo.fontAtt.nFontAtt &= ~0x100;
		}
		
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setTextCase(boolean isUpperCase)
	{
		// Case codes 2 and 3 go straight to the engine; no FONT_INFO is read or sent.
		if (isUpperCase)  
			evInterface.IChangeCase(2);
		else
			evInterface.IChangeCase(3);			
	}

	void setBold(boolean enable)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.nMaskFontAtt = 32;
		
		if (enable)
			fontInfo.fontAtt.nFontAtt |= 0x400;
		else
			fontInfo.fontAtt.nFontAtt &= ~0x400;
		
		fontInfo.bUndo = true;
		
		evInterface.ISetFontAttribute(fontInfo);
	}

	void setFontAttributes(TextAPI.FontAttributes fontAttributes)
	{
		// 속성 정보를 가져옴
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Each holder field overwrites the engine record, including the mask, so the caller
		// chooses which attributes apply through fontAttMask. nMaskFontAttEx keeps its read value.
		fontInfo.fontAtt.szEngFontName = fontAttributes.engFontName;
		fontInfo.fontAtt.szFontName = fontAttributes.fontName;
		fontInfo.fontAtt.fFSize = fontAttributes.fontSize;
		fontInfo.fontAtt.nUNum = (short)fontAttributes.underlineType;
		fontInfo.fontAtt.nMaskFontAtt = fontAttributes.fontAttMask;
		fontInfo.fontAtt.nFontAtt = fontAttributes.fontAttFlags;
		fontInfo.fontAtt.stFColor = fontAttributes.fontColor;
		fontInfo.fontAtt.stBColor = fontAttributes.backColor;
		fontInfo.fontAtt.stUColor = fontAttributes.underlineColor;
		// Casting to short wraps values outside -32768..32767; for example, a width of 40000
		// becomes -25536. underlineType above is cast the same way.
		fontInfo.fontAtt.nWidth = (short)fontAttributes.width;
		fontInfo.fontAtt.nHeight = (short)fontAttributes.height;
		fontInfo.bUndo = fontAttributes.undoable;
		
		evInterface.ISetFontAttribute(fontInfo);
	}

	/** Sends the held attributes back to the engine, as setFontAttributes does, with the given undo flag. */
	void applyCharFormat(boolean bUndoable)
	{
		// The flag is written into the shared holder itself, so it stays set for later calls.
		// Width and height are sent as last assigned, because getFontAttributes does not fill
		// them.
		fontAttributes.undoable = bUndoable;
		setFontAttributes(fontAttributes);
	}

	/** Removes bold, italic, underline, strikeout and the other character attributes of the selection. */
	void clearCharFormat(boolean bUndoable)
	{
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// The mask joins the values used by setBold (32), setItalic (64), setUnderline (128),
		// setStrikeout (256), toggleCaps (512), toggleShadow (2097152), setSuperSubscript (65536,
		// 131072) and setSubscript (8192, 4096). The size (4), font color (16384), back color
		// (32768) and underline color (4194304) masks are not included.
		fontInfo.fontAtt.nMaskFontAtt = 32 | 64 | 128 | 256 | 512 | 2097152 | 65536 | 131072 | 8192 | 4096;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		// The whole flag word is zeroed, and nUNum 0 drops any underline style.
		fontInfo.fontAtt.nFontAtt = 0;
		fontInfo.fontAtt.nUNum = 0;
		fontInfo.bUndo = bUndoable;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void increaseFontSize(boolean bUndoable)
	{
		changeFontSize(1, bUndoable);
	}

	void decreaseFontSize(boolean bUndoable)
	{
		changeFontSize(-1, bUndoable);
	}

	/** Steps the size one point, keeping it at 1 point or more. */
	private void changeFontSize(int step, boolean bUndoable)
	{
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// For example, 10 + 1 gives 11, while 1.5 - 1 gives 0.5, which is raised to 1. A
		// fractional size keeps its fraction as long as it stays at 1 or above.
		float size = fontInfo.fontAtt.fFSize + step;
		if (size < 1)
			size = 1;
		fontInfo.fontAtt.fFSize = size;
		fontInfo.fontAtt.nMaskFontAtt = 4;
		// As in setFontSize, only bit 0x40 of the extended mask is cleared.
		fontInfo.fontAtt.nMaskFontAttEx &= ~0x40;
		fontInfo.bUndo = bUndoable;
		evInterface.ISetFontAttribute(fontInfo);
	}

	/** Single underline on, or off when the selection is underlined. */
	void toggleUnderline()
	{
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Any nonzero style, such as 3 from a double underline, becomes 0, and only 0 turns into
		// 1. So toggling back always gives a single underline.
		fontInfo.fontAtt.nUNum = fontInfo.fontAtt.nUNum == 0 ? 1 : 0;
		fontInfo.fontAtt.nMaskFontAtt = 128;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}

	void toggleEmboss()
	{
		EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
		// Here the attribute is chosen only through the extended mask 0x10, with nMaskFontAtt
		// zeroed. The XOR flips bit 0x10 of nFontAtt whatever the doc type.
		fontInfo.fontAtt.nMaskFontAtt = 0;
		fontInfo.fontAtt.nMaskFontAttEx = 0x10;
		fontInfo.fontAtt.nFontAtt ^= 0x10;
		fontInfo.bUndo = true;
		evInterface.ISetFontAttribute(fontInfo);
	}
}
