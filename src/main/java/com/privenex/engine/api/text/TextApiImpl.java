/*
 * Implements TextAPI by forwarding each call to one of three helpers built with the instance.
 * Character formatting goes to a FontAttributeEditor, paragraph settings to a ParagraphApi holding
 * its own ParagraphFormat, and style positions to a FontStyleApi. A few methods query EvInterface
 * directly or derive a flag from charApi's current attributes before calling it. Each TextApiImpl
 * keeps separate helper state, so the format returned by getParagraphFormat belongs to that
 * instance and is refreshed in place on later calls.
 */
package com.privenex.engine.api.text;

import com.privenex.office.evengine.EvInterface;

class TextApiImpl extends TextAPI
{
	/**
	 * Every character method here shares this editor, so the super- and subscript toggles read
	 * their flags from the same editor that then applies the change.
	 */
	private FontAttributeEditor charApi = new FontAttributeEditor(new FontAttributes());
	/**
	 * The ParagraphFormat created here is the object getParagraphFormat hands back after each
	 * refresh.
	 */
	private ParagraphApi paraApi = new ParagraphApi(new ParagraphFormat());
	private FontStyleApi fontApi = new FontStyleApi();

	@Override
	public void setFontSize(float fFontSize) {
		charApi.setFontSize(fFontSize);
	}
	
	@Override
	public void setBackColor(int nColor) {
		charApi.setBackColor(nColor);
	}

	@Override
	public void setFontColor(int nColor) {
		charApi.setFontColor(nColor);
	}
	
	@Override
	public void applyCharFormat(boolean bUndoable) {
		charApi.applyCharFormat(bUndoable);
	}
	
	@Override
	public void setFontStyle(int fontStyleIndex) {
		// fontStyleIndex is 1-based here, whereas getFontStyleIndex reports a 0-based table
		// position.
		fontApi.setFontStyle(fontStyleIndex);
	}
	
	@Override
	public void setUnderlineColor(int color) {
		charApi.setUnderlineColor(color);
	}

	@Override
	public void setLeftMargin(int nLeftMargin) {
		paraApi.setLeftMargin(nLeftMargin);
	}
	
	@Override
	public void setWrapText() {
		paraApi.setWrapText();
	}
	
	@Override
	public void toggleBold() {
		charApi.toggleBold();
	}
	
	@Override
	public void toggleUnderline() {
		charApi.toggleUnderline();
	}
	
	@Override
	public void toggleItalic() {
		charApi.toggleItalic();
	}
	
	@Override
	public void toggleDoubleStrikeout() {
		// toggleShadow flips the double strikeout bit (0x4000) and clears the single one.
		charApi.toggleShadow();
	}
	
	@Override
	public void toggleStrikeout() {
		charApi.toggleStrikeout();
	}
	
	@Override
	public void setFontName(String fontName) {
		charApi.setFontName(fontName);
	}
	
	@Override
	public void setFirstLineIndent(int firstLine) {
		paraApi.setFirstLineIndent(firstLine);
	}
	
	@Override
	public void setSubscript(int spaceBefore, int spaceBehind) {
		charApi.setSubscript(spaceBefore, spaceBehind);
	}
	
	@Override
	public void clearCharFormat(boolean bUndoable) {
		charApi.clearCharFormat(bUndoable);
	}

	@Override
	public void setParaBottomSpacing(int bottom) {
		paraApi.setParaBottomSpacing(bottom);
	}

	@Override
	public void setParaTopSpacing(int top) {
		paraApi.setParaTopSpacing(top);
	}

	@Override
	public void setIndentation(int nIndent) {
		paraApi.setIndentation(nIndent);
	}

	@Override
	public void setRightMargin(int nRightMargin) {
		paraApi.setRightMargin(nRightMargin);
	}

	@Override
	public void increaseFontSize(boolean bUndoable) {
		charApi.increaseFontSize(bUndoable);
	}

	@Override
	public void decreaseFontSize(boolean bUndoable) {
		charApi.decreaseFontSize(bUndoable);
	}

	@Override
	public ParagraphFormat getParagraphFormat() {
		// Each call first refreshes the shared format from the engine, then returns that same
		// object.
		return paraApi.getParaInfo();
	}

	@Override
	public String[] getUseFontNames() {
		return charApi.getUseFontNames();
	}

	@Override
	public void setUnderline(FontUnderlineType underlineType, boolean bUndoable) {
		charApi.setUnderline(underlineType, bUndoable);
	}
	
	@Override
	public int getFontStyleIndex() {
		// Delegates the table lookup, so an engine style id missing from the table comes back as
		// 0.
		return fontApi.getFontStyleIndex();
	}

	@Override
	public int getWordShadingColor() {
		// Reads the shading info for argument 1 from the engine and casts its fill colour to int.
		return (int) EvInterface.getInterface().IGetWordShadingInfo(1).lShadingFillColor;
	}

	@Override
	public void setSuperSubscript(int sSPostion, int percent) {
		charApi.setSuperSubscript(sSPostion, percent);
	}

	@Override
	public FontAttributes getFontAttributes() {
		return charApi.getFontAttributes();
	}

	@Override
	public void setParaAlign(PARA_ALIGN align, boolean bUndoable) {
		paraApi.setAlignment(align, bUndoable);
	}
	
	@Override
	public void setBullet(int first_level, int format_index, boolean bUndo) {
		paraApi.setBullet(first_level, format_index, bUndo);
	}
	
	@Override
	public void setNumbering(int first_level,  int format_index, boolean bUndo, int index) {
		paraApi.setNumbering(first_level, format_index, bUndo, index);
	}

	@Override
	public void setLineSpacing(LINE_SPACING_TYPE eType, double columnValue, boolean bUndoable) {
		paraApi.setLineSpacing(eType, columnValue, bUndoable);
	}

	@Override
	public void setTextFlow(PARA_TEXTFLOW nTextFlow) {
		paraApi.setTextFlow(nTextFlow);
	}

	@Override
	public void setFontAttributes(FontAttributes fontAttributes) {
			charApi.setFontAttributes(fontAttributes);
	}

	@Override
	public void toggleSuperscript() {
		// Superscript is bit 1 of the font attributes, subscript bit 2 (see FontEffectButton.updateSelection).
		charApi.setSubscript(1, (charApi.getFontAttributes().fontAttFlags & 1) == 0 ? 1 : 0);
	}

	@Override
	public void toggleSubscript() {
		// The value-2 bit of fontAttFlags picks the second argument: flags 1 (bit clear) give
		// setSubscript(2, 1), while flags 2 or 3 give setSubscript(2, 0).
		charApi.setSubscript(2, (charApi.getFontAttributes().fontAttFlags & 2) == 0 ? 1 : 0);
	}

	@Override
	public void setBold(boolean enable) {
		charApi.setBold(enable);
	}

	@Override
	public void setItalic(boolean enable) {
		charApi.setItalic(enable);
	}

	@Override
	public void setStrikeout(boolean enable) {
		charApi.setStrikeout(enable);
	}

	@Override
	public void setTextCase(boolean isUpperCase) {
		charApi.setTextCase(isUpperCase);
	}

	@Override
	public void toggleCaps() {
		charApi.toggleCaps();
	}

	@Override
	public void toggleShadow() {
		charApi.toggleShadow();
	}

	@Override
	public void toggleEmboss() {
		charApi.toggleEmboss();
	}

	@Override
	public int getSelectionState() {
		// The editor's operation status: which kind of selection (text, frame, cell) is active.
		return EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;
	}
}
