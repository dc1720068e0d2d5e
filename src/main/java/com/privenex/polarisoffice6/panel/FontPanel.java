/*
 * Lets the user read and change font size, color, effects, background color and font face. Changes
 * are written through TextAPI; current values are read from TextAPI or, for sheet cells, from
 * SheetCellAPI cell data. createView runs initControls, which finds and configures each control
 * and fills the font list. attachContent then installs the handlers, and onContentReady refreshes
 * every control from the current selection, so it needs both earlier steps done. cellData is a
 * cache shared by the getters and onContentReady, and fontNameList is the list whose order the
 * font list's selection and messages index.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontPanel extends EditPanel implements EvConstants.EV_MASK_ATT {
	private FontSizeButton			fontSizeButton;
	private CommonPanelColor		fontColorButton;
	private CommonPanelColor		bgColorPanel;
	private FontEffectButton		fontEffectButton;
	private PanelList				fontList;
	/**
	 * Created in attachContent; it turns font list selection messages into TextAPI.setFontName
	 * calls.
	 */
	Handler messageHandler;
	
	// 표시해야 하는 글자 추가 
	private TextView fontSizeLabel 		= null;
	private TextView fontColorLabel 	= null;
	private TextView effectLabel 		= null;
	private TextView fontFaceLabel 		= null;
	private TextView highlightLabel		= null;
	/**
	 * Picks the font color button type in initControls: 1, 5 and 6 give type 1; 3, 4 and 14 give
	 * type 3; 12 gives type 5. Any other value leaves the button's own default.
	 */
	private int panelType = 0;
	
	/**
	 * Set by initControls when the document category is 2 and never cleared afterwards; it selects
	 * the selected-object-based branch of onContentReady.
	 */
	private boolean isSpecialMode = false;

	/**
	 * Indices 0 to 7 form the default list used when the engine returns no face names. Indices 8
	 * to 10 are alternative names that selectFontInList maps to indices 5 to 7.
	 */
	private String[] fontNames = {
			"Times New Roman",		"Arial", 		"Tahoma", 		"Courier New", 		"Verdana",
			"Gulim",				"Dotum",		"Batang",		"굴림", 				"돋움",			
			"바탕"
		};
	/**
	 * Backing data for the font list. Message positions from the list are one-based, so position n
	 * selects fontNameList.get(n - 1).
	 */
	List<String> fontNameList;
	private int docType;
	/**
	 * Fetched again on each onContentReady for sheet cells; the getters below fetch it only while
	 * null and reuse it otherwise.
	 */
	private SheetCellAPI.SheetCellProperties cellData = null;

	/*
	 * Constructor
	 */
	public FontPanel(DocumentFragment handler, EditPanelCommand editCmd, int panelType) {
		super(handler, editCmd, LayoutRes.panel_edit_font);
		this.panelType = panelType;
		fontNameList = new ArrayList<String>();
		// Stored once here, while the getters below read the document type from the fragment on
		// each call.
		docType = handler.getDocInfo().getDocType();
	}

	@Override
	public void onContentReady() {
		if (!inflated) {
			return;
		}
		
		String fontName 	= null;
		int iFontSize	 	= 0;
		int nFontEffect 	= 0;
		int nFontUNum 		= 0;
		long fontColor 		= -1;
		long bgColor 		= 0;
		long fontUColor 	= -1;
		
		// May be null; a sheet cell without a font name then yields a null fontName.
		String[] faceNames = TextAPI.getInstance().getUseFontNames();
		
		if( isSpecialMode ) {
			// This local shadows the docType field and holds the selected object type, not the
			// document type.
			int docType = ((BaseViewerFragment)fragment).getView2().getSelectedObjectType();
			// Only these selected object types read TextAPI attributes. All others read the cached sheet
			// cell.
			if( docType == 6 || docType == 7 || docType == 9 || docType == 5
					|| docType == 18 || docType == 113) {

                TextAPI.FontAttributes attrs = TextAPI.getInstance().getFontAttributes();
                fontName 	= attrs.engFontName;
                iFontSize 	= (int) attrs.fontSize;
                nFontUNum 	= attrs.underlineType;
                fontColor 	= attrs.fontColor.nColor;
                bgColor 	= attrs.backColor.nColor;
                fontUColor 	= attrs.underlineColor.nColor;
                nFontEffect = attrs.fontAttFlags;
			} else	{
				// Refetches the cell data on every refresh, replacing whatever the getters cached.
				cellData = SheetCellAPI.getSheetCellInstance().getCellLayout();
				fontName = cellData.commentText != null ? cellData.commentText : (faceNames != null ? faceNames[0] : null);
				
				// font size is only valid when its flag is set
				if((cellData.serialValue & 4L) > 0)
					iFontSize = cellData.fontStyle;
				
				fontColor = (int)cellData.dateValue;
				
				// nStart and nEnd become the underline number. spanStart alone gives 1, and
				// spanEnd gives 3 and wins when both are set. For example, spanStart 1 and spanEnd
				// 0 give nFontEffect 0x100 and nFontUNum 1.
				int nStart = 0;
				int nEnd = 0;
				
				// Each positive cell field sets one effect bit, and spanStart and spanEnd both map
				// to 0x100.
				if (cellData.mergeWidth > 0)
					nFontEffect |= 0x80;
				if (cellData.spanStart > 0){
					nFontEffect |= 0x100; nStart = 1;
				}
				if (cellData.zoomLevel > 0)
					nFontEffect |= 0x400;
				if (cellData.rowIndex > 0)
					nFontEffect |= 0x200;			
				if (cellData.spanEnd > 0){
					nFontEffect |= 0x100; nEnd = 3;
				}
				if ( cellData.mergeHeight > 0 )
					nFontEffect |= 0x01;
				if (cellData.columnCount > 0)
					nFontEffect |= 0x02;
				
				nFontUNum = nEnd > 0 ? nEnd : nStart;
				// For cell data the underline color is forced to 0, replacing the -1 default.
				fontUColor = 0;
			}
		} else {
            TextAPI.FontAttributes attrs = TextAPI.getInstance().getFontAttributes();
            fontName 	= attrs.engFontName;
            iFontSize 	= (int) attrs.fontSize;
            nFontUNum 	= attrs.underlineType;
            fontColor 	= attrs.fontColor.nColor;
            fontUColor 	= attrs.underlineColor.nColor;
            nFontEffect = attrs.fontAttFlags;
            // Here the background color counts only when mask bit 0x8000 is set; the text branch
            // above reads it unconditionally.
            bgColor 	= ( attrs.fontAttMask & 0x8000 ) == 0x8000
                        ? attrs.backColor.nColor : 0;
        }

		// Filled before any selection is applied, because selectFontInList searches this list.
		populateFontList(fontName);
		
		// A size of 0 (flag unset or no size) leaves the size button unchanged.
		if (iFontSize > 0) fontSizeButton.selectFontSize(iFontSize);
		fontColorButton.selectColor(fontColor, false);
		
        // Passing true hides the highlight row. In doc modes 1 and 6 it is hidden for the listed
        // selected object types and shown otherwise. In other modes it is always hidden.
        if (1 == fragment.getDocInfo().getCategory() || 6 == fragment.getDocInfo().getCategory()) {
            int mode = ((BaseViewerFragment)fragment).getView2().getSelectedObjectType();
            setHighlightVisible( (mode == 4 || mode == 0 || mode == 6 || mode == 1 || mode == 2 || mode == 18) ? true : false);
        } else {
            setHighlightVisible(true);
        }
		// bgColorPanel is the fontBGColorSelection view that setHighlightVisible hides, so only a
		// shown background panel receives the color.
		if (bgColorPanel != null && bgColorPanel.getVisibility() == View.VISIBLE) 
			bgColorPanel.selectColor(bgColor, false);
		
		fontEffectButton.updateSelection(nFontEffect, nFontUNum, fontUColor);
		
		selectFontInList(fontName);
	}
	
	private void selectFontInList(String succName) {
		// Searches case-insensitively for succName first; the name mapping is tried only if that
		// fails.
		boolean bHasFontName = false;
		int nFontNameIdx = -1;
		
		// 1. font의 index를 체크한다. 
		for(int i=0; i<fontNameList.size(); i++)	{
			if (fontNameList.get(i).equalsIgnoreCase(succName))	{
				bHasFontName = true;
				nFontNameIdx = i;
				break;
			}
		}
        
		// 2. 한글 폰트명인 경우 영문 폰트명으로 매핑한다.
        String strDisplayName = null;
        if(!bHasFontName)
        {
            // String.matches treats the stored name as a regular expression that must match the
            // whole of succName. Indices 8, 9 and 10 map to 5, 6 and 7.
            if ( succName.matches( fontNames[8] ) )
                strDisplayName = fontNames[5];
            else if ( succName.matches( fontNames[9] ) )
                strDisplayName = fontNames[6];
            else if ( succName.matches( fontNames[10] ) )
                strDisplayName = fontNames[7];
        }
        // 2-1. 매핑된 폰트명으로 Index 검색
        if( strDisplayName != null && strDisplayName.length() > 0 )
        {
        	for(int i=0; i<fontNameList.size(); i++)	{
        		if (fontNameList.get(i).equalsIgnoreCase(strDisplayName)){
        			nFontNameIdx = i;
        			break;
        		}
        	}
        }        
        // 3. list로 세팅해준다.
        if(nFontNameIdx >= 0)
        	fontList.setSelection(nFontNameIdx);
        else
        	fontList.setSelection(-1);
	}
	
    // true hides the highlight controls, false shows them again
    private void setHighlightVisible( boolean bVisible )
    {
    	if ( bVisible )
    	{
    		// The hide path may build the view itself, while the show path below relies on
    		// contentView already existing.
    		if ( contentView == null ) createView();
            
            View anchor = contentView.findViewById( IdRes.anchor_word_text_fonthighlight );
            if ( anchor != null )
                anchor.setVisibility( View.GONE );

            View selection = contentView.findViewById( IdRes.fontBGColorSelection );
            if ( selection != null )
                selection.setVisibility( View.GONE );
    	}
        else
        {
        	// Showing needs bgColorPanel, which initControls sets; before that the call does
        	// nothing.
        	if( bgColorPanel != null )
        	{
                View anchor = contentView.findViewById( IdRes.anchor_word_text_fonthighlight );
                if ( anchor != null )
                    anchor.setVisibility( View.VISIBLE );

                View selection = contentView.findViewById( IdRes.fontBGColorSelection );
                if ( selection != null )
                    selection.setVisibility( View.VISIBLE );        		
        	}
        }
    }
    
    public void initControls(int docMode)
    {
    	// Category 2 switches onContentReady to reads based on the selected object type.
    	if( fragment.getDocInfo().getCategory() == 2 )
    		isSpecialMode = true;
    	
    	// font size
    	fontSizeButton = ( FontSizeButton ) contentView.findViewById( IdRes.fontSizeButton );
    	fontSizeButton.setStyleType( styleType );
        // docMode is the document category that createView passes in.
        fontSizeButton.bindPanel( this, docMode );
        
        // font color
        fontColorButton = ( CommonPanelColor ) contentView.findViewById( IdRes.fontColorSelection );
        fontColorButton.setStyleType( styleType );
        
		if(panelType == 1 ||
				panelType == 5 ||
				panelType == 6)
			fontColorButton.setType(1);
		else if(panelType == 3 || 
				panelType == 4 || 
				panelType == 14)
			fontColorButton.setType(3);
		else if(panelType == 12)
			fontColorButton.setType(5);
        
		// For doc types 3 and 4 this fills cellData through getCellStyle. Later getters then reuse
		// that cached object instead of calling getCellLayout.
		fontColorButton.selectColor(getFontColor(), false);
		
		// Every color-change message writes the button's current color straight to TextAPI.
		fontColorButton.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage( Message msg ) {
				int nColor = fontColorButton.getColor();
				TextAPI.getInstance().setFontColor( nColor );
				return true;
			}
		});
		
		// font effect
		fontEffectButton = ( FontEffectButton ) contentView.findViewById( IdRes.fontEffectButton );
		
		fontEffectButton.setExtType( docType );
        fontEffectButton.setPanel( this );
        
        // font background color
        bgColorPanel = ( CommonPanelColor ) contentView.findViewById( IdRes.fontBGColorSelection );
        bgColorPanel.setStyleType( styleType );

        // Only categories 1 and 6 get a working background color control. Other categories hide
        // the label and panel here, and onContentReady's setHighlightVisible(true) keeps them
        // hidden on each refresh.
        if ( (1 == fragment.getDocInfo().getCategory() ) 
        		|| (6 == fragment.getDocInfo().getCategory() ) )
        {
            bgColorPanel.setType( 2 );
            bgColorPanel.selectColor(TextAPI.getInstance().getFontAttributes().backColor.nColor, false);
            bgColorPanel.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Messages with arg2 equal to 1 are ignored, so they change the panel without
                    // writing to TextAPI.
                    if(msg.arg2 == 1) return true;
                    TextAPI.getInstance().setBackColor(bgColorPanel.getColor());
                    return true;
                }
            });
        }
        else
        {
    		contentView.findViewById( IdRes.anchor_word_text_fonthighlight ).setVisibility( View.GONE );
    		contentView.findViewById( IdRes.fontBGColorSelection ).setVisibility( View.GONE );
        }

		// font list
		fontList = ( PanelList ) contentView.findViewById( IdRes.fontfaceListView );
		fontList.setStyleType( styleType );
        // Loaded before bindScrollViewInternal, which reads system font names from this list when
        // B2BConfig.useSystemFonts is on.
        fontList.setupSystemFontList();

        fontSizeLabel = ( TextView ) contentView.findViewById( IdRes.anchor_word_text_fontsize );
        fontColorLabel = ( TextView ) contentView.findViewById( IdRes.anchor_word_text_fontcolor );
        effectLabel = ( TextView ) contentView.findViewById( IdRes.word_text_fonteffect );
        fontFaceLabel = ( TextView ) contentView.findViewById( IdRes.anchor_word_text_fontface );
		highlightLabel = ( TextView ) contentView.findViewById( IdRes.anchor_word_text_fonthighlight );

		// vertical scroll에 등록.
		scrollView.addPanelView( fontSizeLabel );
		scrollView.addPanelView( fontColorLabel );
		scrollView.addPanelView( effectLabel );
		scrollView.addPanelView( fontFaceLabel );
		scrollView.addPanelView( highlightLabel );

        bindScrollViewInternal();
        
        if(B2BConfig.useSystemFonts())
        	scrollView.disableFling();

	}

	/*
	 * 현재 폰트명으로 폰트 리스트를 채운다.
	 */
	private void bindScrollViewInternal() {
		// Runs during initControls, so the list already has entries before attachContent installs
		// its selection handler.
		populateFontList(getCurrentFontName(1));
	}

	/**
	 * Enables or greys out every control of the panel; nothing happens before it is inflated.
	 */
	public void updateState(boolean enabled) {
		if (!inflated)
			return;
		// Disables every view in the tree, then dims the whole panel to 30% opacity; 1f restores
		// full opacity.
		setTreeEnabled(contentView, enabled);
		contentView.setAlpha(enabled ? 1f : 0.3f);
	}

	/**
	 * Depth-first recursion: each view is set, and each group recurses into every child.
	 */
	private static void setTreeEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				setTreeEnabled(group.getChildAt(i), enabled);
		}
	}

	@Override
	public void applyTexts() {
		if (!inflated)
			return;

		// The inflated check guards the label calls below, which rely on initControls having found
		// the labels.
		super.applyTexts();
		if (fontEffectButton != null)
		        fontEffectButton.resetUnderlineSelection();
		if (fontColorButton != null)
			fontColorButton.release();
		if (bgColorPanel != null)
			bgColorPanel.release();
		if (fontList != null)
			fontList.refreshView();

        //common button
        fontSizeLabel.setText( StringRes.dm_font_size) ;
        fontColorLabel.setText( StringRes.dm_font_color) ;
        effectLabel.setText( StringRes.dm_effect) ;
        fontFaceLabel.setText( StringRes.dm_font) ;
        highlightLabel.setText( StringRes.dm_highlight ) ;	
	}
	
	@Override
	protected void createView() {
		super.createView();
		// Controls are configured right after the base view is built, with the document category
		// passed as the mode.
		initControls( fragment.getDocInfo().getCategory() );
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
		
        // font size
        fontSizeButton.setupHandlers();
		
        // font effect
        fontEffectButton.createHandlers();
		
        // font list
		messageHandler = new Handler() {
		    @Override
			public void handleMessage( Message msg ) {
				// arg1 is the one-based list position, so arg1 1 selects fontNameList.get(0).
				// Messages whose what is not 1 are ignored.
				int index = msg.arg1;
				if ( msg.what == 1 ) {

                    TextAPI.getInstance().setFontName( fontNameList.get( index - 1 ) );
                    if( B2BConfig.useSystemFonts() == true ){
                        fontList.setFontNameLabel(fontNameList.get(index - 1));
                    }
                }
			}
		};
		fontList.setMessageHandler( messageHandler, 1 );
	}

	/**
	 * For doc types 3 and 4 the color is cellData.dateValue, with cellData fetched via
	 * getCellStyle only if nothing is cached yet. Other types read the TextAPI font color, so the
	 * -1 default is always overwritten.
	 */
	public long getFontColor()
	{
		long pColor = -1;
		if((fragment.getDocInfo().getDocType() == 3) ||
			(fragment.getDocInfo().getDocType() == 4))
		{
			if(cellData == null)
				cellData = SheetCellAPI.getSheetCellInstance().getCellStyle();
			pColor = cellData.dateValue;
		}
		else
        {
            TextAPI.FontAttributes attr = TextAPI.getInstance().getFontAttributes();
            pColor = attr.fontColor.nColor;
        }
        return pColor;
	}
	
	/**
	 * Cell data yields only four effect bits here (0x400, 0x200, 0x100 and 0x80). For example,
	 * zoomLevel 1 and mergeWidth 2 give 0x480. onContentReady's cell branch also derives 0x01 and
	 * 0x02.
	 */
	public int getFontEffect()
	{
		int pEffect = -1;
		if((fragment.getDocInfo().getDocType() == 3) ||
			(fragment.getDocInfo().getDocType() == 4))
		{
			if(cellData == null)
				cellData = SheetCellAPI.getSheetCellInstance().getCellLayout();
			
			pEffect = 0;
			if (cellData.zoomLevel > 0)		pEffect |= 0x400;
            if (cellData.rowIndex > 0) 		pEffect |= 0x200;
            if (cellData.spanStart > 0)		pEffect |= 0x100;
			if (cellData.mergeWidth > 0)	pEffect |= 0x80;
		}
		else
        {
            TextAPI.FontAttributes attr = TextAPI.getInstance().getFontAttributes();
		    pEffect = attr.fontAttFlags;
        }
        return pEffect;
	}
	
	/**
	 * For doc types 3 and 4 this returns the same dateValue as getFontColor.
	 */
	public long getFontUColor()
	{
		long pColor = -1;
		if((fragment.getDocInfo().getDocType() == 3) ||
			(fragment.getDocInfo().getDocType() == 4))
		{
			if(cellData == null)
				cellData = SheetCellAPI.getSheetCellInstance().getCellLayout();
			pColor = cellData.dateValue;
		}
		else
		{
            TextAPI.FontAttributes attr = TextAPI.getInstance().getFontAttributes();
            pColor = attr.underlineColor.nColor;
		}
        return pColor;
	}
	
	/**
	 * For doc types 3 and 4 it only makes sure cellData is cached and returns 0.
	 */
	public int getFontUNum()
	{
		int pUNum = 0;
		if((fragment.getDocInfo().getDocType() == 3) ||
			(fragment.getDocInfo().getDocType() == 4))
		{
			if(cellData == null)
				cellData = SheetCellAPI.getSheetCellInstance().getCellLayout();
		}
		else 
		{
            TextAPI.FontAttributes attr = TextAPI.getInstance().getFontAttributes();
            pUNum = attr.underlineType;
		}
        return pUNum;
	}
	
	/**
	 * With bParaMask, every control refreshes its recent colors and the effect button gets the
	 * color first. The color then goes to the control whose type matches font_color_type. The
	 * final fallback to the effect button runs only without bParaMask, so that button never
	 * receives the color twice.
	 */
	public void updateColor(boolean bParaMask, int font_color_type, int newcolor) {
		if (bParaMask) {
			fontColorButton.updateRecentColors();
			if (bgColorPanel != null) bgColorPanel.updateRecentColors();
			if (fontEffectButton != null) {
				fontEffectButton.updateColor(bParaMask, font_color_type, newcolor);
			}
		}
		if (font_color_type == fontColorButton.getType()) {
			fontColorButton.selectColor(newcolor, true);
		} else {
			if (bgColorPanel != null && font_color_type == bgColorPanel.getType() )	{
				bgColorPanel.selectColor(newcolor, true);
			} else if (!bParaMask) {
				fontEffectButton.updateColor(bParaMask, font_color_type, newcolor);
			}	
		}
	}
	
	/*
	 * update textview only.
	 */
	public void setFontSizeValue(int pointSize, int twipsSize) {
        // Only the twips value reaches the button.
        fontSizeButton.setFontSize( twipsSize );
	}
	
	/*
	 * from engine
	 */
	public String getCurrentFontName(int length) {
		String fontName = null;
		// Sheet doc types read the cached cell's commentText, falling back to the engine's first
		// used face name.
		if((fragment.getDocInfo().getDocType() == 3) ||
			(fragment.getDocInfo().getDocType() == 4))
		{
			if(cellData == null)
				cellData = SheetCellAPI.getSheetCellInstance().getCellLayout();
			fontName = cellData.commentText;
			if (fontName == null) {
			    String[] faceNames = TextAPI.getInstance().getUseFontNames();
                fontName = faceNames != null ? faceNames[0] : null;
            }
		}
		else
		{			
            TextAPI.FontAttributes attr = TextAPI.getInstance().getFontAttributes();
            fontName = attr.engFontName;
		}
		return fontName;
	}

	/*
	 * 현재 font 와 사용했던 font list Setting
	 */
	public void populateFontList(String currentFontName) {
		// Rebuilt from scratch on each call, so positions always follow the latest source list.
		fontNameList.clear();
		
        if( B2BConfig.useSystemFonts() == true ){
            String[] systemFontNames = fontList.getSystemFontNames();
            Collections.addAll(fontNameList, systemFontNames);
            fontList.setFontNameLabel(currentFontName);
            
        } else {
    		// set default font list(english)
    		String[] faceNames = TextAPI.getInstance().getUseFontNames();
    		boolean fontNameExists = false;
    		if (faceNames == null) {
    			// Without engine face names, only the eight defaults at indices 0 to 7 are listed.
    			for (int i = 0; i < 8; i++) {
    				String name = fontNames[i];
    				fontNameList.add(name);
    				// Matching is case-insensitive, so "arial" counts as present.
    				if (currentFontName.equalsIgnoreCase(name)) fontNameExists = true;
    			}
    		} else {
    			for (String name: faceNames) {
    				fontNameList.add(name);
    				if (currentFontName.equalsIgnoreCase(name)) fontNameExists = true;
    			}
    		}
    		// An unlisted current name is appended last. For example, with no face names and a
    		// current name not among the defaults, the list holds nine entries with that name at
    		// index 8.
    		if (!fontNameExists) fontNameList.add(currentFontName);
        }
		
	}	
}
