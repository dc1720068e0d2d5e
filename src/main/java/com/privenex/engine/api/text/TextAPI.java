/*
 * Declares the public text-formatting facade: one lazily created shared instance, abstract
 * operations for character and paragraph format, and the value types and enums they take.
 * getInstance builds a TextApiImpl on first use with double-checked locking. Callers then read
 * format through getFontAttributes or getParagraphFormat and change it through the setters and
 * toggles. FontAttributes and ParagraphFormat are inner classes that carry those values between
 * calls.
 */
package com.privenex.engine.api.text;

import com.privenex.office.evengine.EV;

public abstract class TextAPI
{	
	/**
	 * volatile makes double-checked locking publish the instance safely: a thread that sees a
	 * non-null value also sees a fully constructed object.
	 */
	private static volatile TextAPI instance;

	public static TextAPI getInstance() {
		
		if (null == instance) {
			synchronized (TextAPI.class) 
			{
				// The check is repeated inside the lock because another thread may have created
				// the instance between the first check and taking the lock; without it, two
				// instances could be built.
				if (null == instance) 
				{
				    instance = new TextApiImpl();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Package-private, so only classes in this package can subclass TextAPI.
	 */
	TextAPI() 
	{
		
	}
	
	abstract public void setFontAttributes(FontAttributes fontAttributes);
	
	abstract public FontAttributes getFontAttributes();
	
	abstract public void setFontName(String fontName);
	
	abstract public void setFontSize(float fontSize);
	
	abstract public void setFontColor(int fontColor);
	
	abstract public String[] getUseFontNames();
	
	abstract public void toggleBold();
	
	abstract public void setBold(boolean isBold);
	
	abstract public void toggleItalic();
	
	abstract public void setItalic(boolean isItalic);
	
	abstract public void setFontStyle(int iFontAtt);
	
	abstract public int getFontStyleIndex();
	
	abstract public void toggleShadow();
	
	abstract public void toggleEmboss();
	
	abstract public void toggleCaps();
	
	abstract public void setTextCase(boolean isUpperCase);
	
	abstract public void setSuperSubscript(int iNSType, int nApply);
	
	abstract public void setSubscript(int iNSType, int nApply);
	
	abstract public void setStrikeout(boolean isDoubleStrikeOut);
	
	abstract public void toggleStrikeout();

	abstract public void setBackColor(int backColor);
	
	abstract public void setUnderline(FontUnderlineType fontUnderlineType, boolean isColor);
	
	abstract public void setUnderlineColor(int underlineColor);
	
	abstract public void setIndentation(int iIndent);
	
	abstract public void setFirstLineIndent(int iIndent);
	
	abstract public void setLeftMargin(int iMargin);
	
	abstract public void setRightMargin(int iMargin);
	
	abstract public void setParaTopSpacing(int iSpacing);
	
	abstract public void setParaBottomSpacing(int iSpacing);
	
	abstract public void setLineSpacing(LINE_SPACING_TYPE lineSpacingType, double dSpacing, boolean isDoubleSpacing);
	
	abstract public void setNumbering(int nSubFunc, int nType, boolean bRecover, int nDocType);
	
	abstract public void setBullet(int nSubFunc, int bullet, boolean bRecover);
	
	abstract public void setParaAlign(PARA_ALIGN paraAlign, boolean isJustify);
	
	abstract public void setTextFlow(PARA_TEXTFLOW paraTextflow);
	
	abstract public int getSelectionState();
	
	abstract public ParagraphFormat getParagraphFormat();

	abstract public void applyCharFormat(boolean bUndoable);

	abstract public void clearCharFormat(boolean bUndoable);

	abstract public void increaseFontSize(boolean bUndoable);

	abstract public void decreaseFontSize(boolean bUndoable);

	abstract public void toggleUnderline();

	abstract public void toggleDoubleStrikeout();

	abstract public void toggleSuperscript();

	abstract public void toggleSubscript();

	abstract public void setWrapText();

	abstract public int getWordShadingColor();
	
	/**
	 * An inner, not static, class: creating one needs an enclosing TextAPI, for example
	 * TextAPI.getInstance().new ParagraphFormat().
	 */
	public class ParagraphFormat{
		
		public PARA_ALIGN align = PARA_ALIGN.NONE;		// 문단 정렬
		public PARA_ALIGN alignCopy = PARA_ALIGN.NONE; // 정렬 확인을 위한 Copy용

		public PARA_TEXTFLOW textFlow = PARA_TEXTFLOW.NONE;	// 글자 방향
		public PARA_TEXTFLOW textFlowCopy = PARA_TEXTFLOW.NONE;

		public ParagraphFormat() {
			LINE_SPACING_TYPE lineSpacing = LINE_SPACING_TYPE.NONE;	// 줄 간격
		}
	}
		
	/**
	 * Also an inner class. FontAttributeEditor copies fontAttFlags and fontAttMask to and from the
	 * engine's nFontAtt and nMaskFontAtt, and underlineType to nUNum.
	 */
	public class FontAttributes
	{
		public String fontName;
		public int underlineType;
		public int fontAttFlags;
		public int fontAttMask;
		/**
		 * width and height are cast to short when sent to the engine, and getFontAttributes never
		 * fills them.
		 */
		public int width;
		public int height;
		public String engFontName;
		public float fontSize;
		public EV.COLOR_INFO fontColor;
		public EV.COLOR_INFO backColor;
		public EV.COLOR_INFO underlineColor;
		/**
		 * Becomes the engine's bUndo in setFontAttributes; applyCharFormat overwrites it before
		 * sending.
		 */
		public boolean undoable;
	}

	public enum PARA_ALIGN
	{
		NONE,
		LEFT,
		CENTER,
		RIGHT,
		JUSTIFY,
		DISTRIBUTE,
		// Vertical Justify 
		TOP,
		MIDDLE,
		BOTTOM
	}
	
	public enum LINE_SPACING_TYPE
	{
		NONE,
		PERCENTAGE,
		ATLEAST,
		FIX,
		MULTIPLE
	}

	public enum PARA_TEXTFLOW
	{
		NONE,
		GARO,
		GARO_ROTATE,
		SERO,
		SERO_90,
		SERO_270,
		SERO_RTL,
		SERO_LTR,
		BIDI_LTR,
		BIDI_RTL
	}
	
	/**
	 * Ordinals are not the engine's underline codes. setUnderline maps each style, for example
	 * DOUBLE to 3, and leaves NONE unmapped.
	 */
	public enum FontUnderlineType
	{
		NONE,
		SINGLE,
		DOUBLE,
		THICK,
		DOTTED,
		DASH,
		DOTDASH,
		WAVY,
		WAVYHEAVY,
		WAVYDOUBLE
	}

}
