/*
 * Declares the abstract entry point for conditional-format operations and the data holders those
 * operations pass around. getInstance lazily builds one shared ConditionalFormatEditor under a
 * lock on the class object, and every caller then gets that same object. A single rule is applied
 * as a SheetCFData plus a CellRange, and several rules as a CellFormatRule array. Rules are read
 * back through CondFormatRuleSet. The nested holders are non-static inner classes, so each one can
 * only be created through an existing ConditionalFormatAPI instance.
 */
package com.privenex.engine.api.conditionalfomat;

import app.share.DocTypeBase;
import app.sheet.control.CellRange;

public abstract class ConditionalFormatAPI extends DocTypeBase
{
    /**
     * Package-private, so only classes in this package can subclass it; other code reaches the
     * implementation through getInstance.
     */
    ConditionalFormatAPI()
    {
    }
    
    // Singleton
    static private ConditionalFormatAPI instance = null;

    static public ConditionalFormatAPI getInstance()
    {
        // The outer null check skips the lock once the instance exists. The inner check, made
        // while holding the lock, stops two threads that both saw null from each creating an
        // editor.
        if (instance == null)
        {
            synchronized (ConditionalFormatAPI.class)
            {
                if (instance == null)
                {
                	instance = new ConditionalFormatEditor();
                }
            }
        }
        return instance;
    }
    
	public abstract void applyRule( SheetCFData ruleData, CellRange a_range );
    public abstract void applyRules( CellFormatRule[] rules );    
    public abstract CondFormatRuleSet getRuleSet();    
    public abstract int getRuleCount();
    
    
    /**
     * rules starts null, and ruleCount is a separate field that nothing in this class keeps equal
     * to the array length.
     */
    public class CondFormatRuleSet
    {
    	public CellFormatRule[] 	rules = null;
    	public int 					ruleCount;
    	public boolean 				dirty;
    	public int 					activeSheet;
    	public int 					sheetCount;
    	public float 				zoom;
    }
    
    public class CellFormatRule
    {
        /**
         * Fills every object field, so a fresh rule has no null parts, while enabled starts false
         * and ruleId starts at 0. Each holder created here is an inner class bound to the same
         * outer instance as this rule.
         */
        public CellFormatRule()
        {
            format = new CellRange();
            formula = "";
            bundle = new CellFormatBundle();
            formatText = new CellFormatText();
            borderInfo = new CellBorderInfo();
            flags = new CellStyleFlags();
            position = new CellPosition();
            numberFormat = new CellNumberFormat();
        }
        
        public boolean enabled;        
        public String formula;
        public CellFormatBundle bundle;
        public CellFormatText formatText;
        public CellBorderInfo borderInfo;
        public CellRange format;
        public CellStyleFlags flags;
        public CellPosition position;
        public CellNumberFormat numberFormat;
        public int ruleId;        
    }    
    
    /**
     * This holder has no constructor, so rangeInfo, alignStyle and textStyle stay null until a
     * caller assigns them, even inside a newly built CellFormatRule.
     */
    public class CellFormatBundle
    {
        public CellRangeInfo rangeInfo;
        public CellAlignStyle alignStyle;
        public CellTextStyle textStyle;    
    }
    
    public class CellFormatText
    {
         public int textMode;
         public int textLength;
         public int textStart;
         public int textEnd;
         public String prefix;
         public String suffix;
         public String containsText;
         
         /**
          * The three strings start empty rather than null; the int fields keep Java's default of
          * 0.
          */
         public CellFormatText()
         {
        	 prefix = "";
        	 suffix = "";
        	 containsText = "";
         }
    }
    
    public class CellBorderInfo
    {
         public int topStyle;         
         public int bottomStyle;
         public int leftStyle;
         public int rightStyle;
         public boolean hasTop;
         public boolean hasBottom;
    }
    
    public class CellStyleFlags
    {
         public boolean isEnabled;
         public boolean isVisible;
        public int stopIfTrue;
        public int priority;
        public int ruleType;
        public int ruleOperator;                    
    }    
    
    public class CellPosition
    {
            public int row;
            public int col;
            public int sheet;    
    }
    
    public class CellNumberFormat
    {
        public int formatType;
        public int formatLocale;
        public String formatCode;
        public int decimalPlaces;
        
        public CellNumberFormat()
        {
        	formatCode = "";
        }
    }    
    
    /**
     * The bounds and sheetIndex default to 0, unlike SheetCFData whose positions default to -1, so
     * a 0 here does not tell an unset range from row or column 0.
     */
    public class CellRangeInfo
    {
        public int startRow;
        public int endRow;
        public int startCol;
        public int endCol;
        public String rangeName;
        public String rangeText;
        public String rangeFormula;
        public int rangeType;
        public int sheetIndex;
        
        public CellRangeInfo()
        {
        	rangeName = "";
        	rangeText = "";
        	rangeFormula = "";
        }
                                
    }    
    
    public class CellAlignStyle
    {
        public String alignText;
        public String alignValue;        
        public int horizontalAlign;
        public int verticalAlign;
        public int textDirection;
        public int rotation;        
        public int indentLevel;
        public int borderLeft;
        public int borderRight;
        public int borderTop;
        public int borderBottom;
        public boolean wrapped;
        public boolean locked;
        public boolean hidden;
        public boolean shrinkToFit;
        public boolean indented;        
        public boolean hasBorder;
        public boolean hasFill;
        public int lineColor;
        public int lineStyle;
        
        public CellAlignStyle()
        {
        	alignText = ""; alignValue = "";
        }
    }
    
    /**
     * horizontalAlign, verticalAlign and shrinkToFit also appear in CellAlignStyle, and nothing in
     * these classes keeps the two copies equal.
     */
    public class CellTextStyle
    {
         public String fontName;
          public String numberFormat;

          public int fontColor;
          public int fontSize;
          public int backColor;
          public int patternType;
          public int patternColor;
          
          public boolean bold;
          public boolean italic;
          public boolean underline;
          public boolean strikethrough;
          public boolean superscript;
          public boolean subscript;

          public int horizontalAlign;
          public int verticalAlign;
          public boolean wrapText;
          public boolean shrinkToFit;

          public String styleName;
          public String styleText;
          
          /**
           * The four strings start empty; colors, sizes, pattern values and style flags keep their
           * 0 and false defaults.
           */
          public CellTextStyle()
          {
          	fontName = "";
          	numberFormat = "";
          	styleName = "";
          	styleText = "";
          }



    }
}
