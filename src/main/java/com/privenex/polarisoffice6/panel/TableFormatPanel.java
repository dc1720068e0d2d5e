/*
 * Drives a table-formatting panel that reads the current border and fill state from
 * EvInterface.IGetBorderProperty and writes cell color and border changes through
 * TablePropertyApi. createView finds and configures the widgets, attachContent installs the
 * Handler that receives border-button messages, and onContentReady copies engine state back into
 * the widgets (the first time through bindScrollView). The line-button listener stores style,
 * width and color in fields that setBorderStyleOn later sends along with the border mask. Doc type
 * 2 takes its own branches for button counts, line-style codes and which sections are visible; doc
 * types 1 and 3 share line-style handling, and doc type 3 also toggles the arrange section.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.PanelLineTableButton;

import app.log.AppLog;

public class TableFormatPanel extends EditPanel implements EvConstants.EV_BORDER_STYLE
{
    private CommonPanelColor						fontColorPanel	= null;
    private PanelLineTableButton					tableLineButton	= null;
    
    private PanelButtonImage						border01Button	= null;
    private PanelButtonImage						border02Button	= null;
    private PanelKitArrange							arrangeKit		= null;
    
    private TextView								fillLabel		= null;
    private TextView								lineLabel		= null;
    private TextView								borderLabel		= null;
    private TextView								arrangeLabel	= null;

    /**
     * Read once in the constructor. Value 2 selects the sheet branches, and 1 and 3 pass
     * line-style values straight through in onStyleChanged, with 3 also controlling arrange
     * visibility.
     */
    private int										docType			= -1;

    /**
     * Last border snapshot taken from the engine. updateDocumentButtons reads it without fetching,
     * so bindScrollView and onContentReady assign it before calling that method.
     */
    private EV.GUI_BORDER_EVENT borderEvent;

	/**
	 * These three fields are the arguments setBorderStyleOn passes to setCellBorder. lineStyle
	 * changes only in onStyleChanged and in onColorChanged(0). setBorderStyleOn overwrites
	 * lineWidth and lineColor from tableLineButton before each use.
	 */
	private int										lineWidth	= 1;
	private long 									lineColor	= 0xff000000;
	private int										lineStyle 	= 0;
	/**
	 * Set to -1 in createView and to 0 after the first onContentReady, so only the first
	 * content-ready pass goes through bindScrollView.
	 */
	private int initState;

    public TableFormatPanel(DocumentFragment fragment, EditPanelCommand command, boolean subPanel)
    {
        super( fragment, command, LayoutRes.panel_edit_table_format );
        this.docType 	= fragment.getDocInfo().getDocType();
    }

    
    //-----------------------------------------------------------------
    //   create view
    //-----------------------------------------------------------------
    @Override
    protected void createView()
    {
        super.createView();
        this.initState	= -1;
        
        this.fontColorPanel = (CommonPanelColor)contentView.findViewById( IdRes.fontColorSelection );
        this.fontColorPanel.setStyleType(styleType);
        
        // The panel type chosen here (14 for sheets, 12 otherwise) is also what updateColor
        // compares against before selecting a color.
        if( 2 == this.docType)
            this.fontColorPanel.setType(14);
        else
            this.fontColorPanel.setType(12);
        
        // Each color pick is applied to the selected cells immediately. The handler returns true
        // to mark the message as consumed.
        this.fontColorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                long color = fontColorPanel.getColor();
                TablePropertyApi.getInstance().setCellColor(color);
                return true;
            }
        } );

        this.tableLineButton = (PanelLineTableButton)contentView.findViewById( IdRes.tableLine );
        this.tableLineButton.setStyleType(styleType);
        
        // Sheets and other documents pass different values to init, and only the non-sheet call
        // sets the first flag to true.
        if( 2 == this.docType)
            this.tableLineButton.init( fragment, 7, 26, 15, false, false, false);
        else
            this.tableLineButton.init( fragment, 7, 27, 13, true, false, false );
        this.tableLineButton.setPanelLineButtonListener( lineButtonListener );

        this.border01Button = (PanelButtonImage)contentView.findViewById( IdRes.table_border01 );
        this.border01Button.setStyleType(styleType);
        this.border01Button.initButtons( 6, false, ArrayRes.table_border_01 );
        this.border02Button = (PanelButtonImage)contentView.findViewById( IdRes.table_border02 );
        this.border02Button.setStyleType(styleType);
        
       
        // Sheets get four border02 buttons shifted by setButtonLeft(6), and other documents get
        // six. In both cases the handler adds 6 to border02 messages before mapping them to a
        // mask.
        if ( 2 == fragment.getDocInfo().getDocType() )
        {
        	this.border02Button.initButtons( 4, false, ArrayRes.table_border_02_sheet , true);
        	this.border02Button.setButtonLeft(6);
        }
        else
	        this.border02Button.initButtons( 6, false, ArrayRes.table_border_02 , true);
        
        // Both border groups start with nothing selected. refreshBorderSelection sets the real
        // selection once the engine state is read.
        this.border01Button.clearSelection();
        this.border02Button.clearSelection();
        this.contentView.findViewById( IdRes.anchor_arrange ).setVisibility( View.VISIBLE );
        this.arrangeKit = (PanelKitArrange)this.contentView.findViewById( IdRes.imageFormatArrange );
        this.arrangeKit.setStyleType(styleType);
        this.arrangeKit.initArrange( fragment, command, 7 );
        
        this.fillLabel 		= (TextView)this.contentView.findViewById( IdRes.anchor_fill );
        this.lineLabel 		= (TextView)this.contentView.findViewById( IdRes.anchor_line );
        this.borderLabel 	= (TextView)this.contentView.findViewById( IdRes.anchor_border );
        this.arrangeLabel 	= (TextView)this.contentView.findViewById( IdRes.anchor_arrange );
        // The four section labels are registered with scrollView in the same order they appear:
        // fill, line, border, arrange.
        scrollView.addPanelView( this.fillLabel );
        scrollView.addPanelView( this.lineLabel );
        scrollView.addPanelView( this.borderLabel );
        scrollView.addPanelView( this.arrangeLabel );
    }

    //-----------------------------------------------------------------
    //  queue message
    //-----------------------------------------------------------------
    Handler handler;

    @Override
    public void applyTexts()
    {
        // Nothing is updated until the layout has been inflated. The label setText calls below
        // rely on createView having found those views.
        if ( false == this.inflated )
            return;
        super.applyTexts();
        
        if ( null != this.fontColorPanel )
            this.fontColorPanel.updateRecentColors();
        
        if ( null != this.tableLineButton )
            this.tableLineButton.updateFromShape();
        
        if ( null != this.arrangeKit )
            this.arrangeKit.resetButtons();
        
        this.fillLabel.setText( StringRes.dm_fill );
        this.lineLabel.setText( StringRes.dm_line );
        this.borderLabel.setText( StringRes.dm_border );
        this.arrangeLabel.setText( StringRes.dm_arrange );
    }

    @Override
    protected void attachContent()
    {
        super.attachContent();
        
        this.handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // arg1 is a 1-based message number in the form toBorderMask expects, and arg2
                // equal to 1 means the border is being turned on.
                int type = msg.arg1 - 1;
                boolean order = (1 == msg.arg2);

                switch (msg.what)
                {
                case 0: // table border 01
                    // type 3 means arg1 is 4, which toBorderMask maps to mask 0. The button is
                    // deselected and setBorderStyleOff runs whatever arg2 says.
                    if (type == 3)
                    {
                        // Always off
                        border01Button.deselectButton(msg.arg1);
                        setBorderStyleOff(msg.arg1);
                    }
                    else
                    {
                    	if (order)
                            setBorderStyleOn(msg.arg1);
                        else
                            setBorderStyleOff(msg.arg1);
                    }

                    // Passing true makes refreshBorderSelection fetch the engine mask again, so
                    // the buttons show the resulting state, including the combined buttons,
                    // instead of only the one that was clicked.
                    refreshBorderSelection(true, 0);
                    break;

                case 1: // table border 02
                    // The offset moves border02 messages 1..6 to 7..12, which toBorderMask maps to
                    // masks 1, 4, 32, 16, 64 and 128.
                    if (order)
                        setBorderStyleOn(msg.arg1 + 6);
                    else
                        setBorderStyleOff(msg.arg1 + 6);

                    refreshBorderSelection(true, 0);
                    break;
                }
            }
        };
        
        // The what codes 0 and 1 given here are the cases the handler switches on.
        this.border01Button.setMessageHandler( this.handler, 0 );
        this.border02Button.setMessageHandler( this.handler, 1 );
        this.tableLineButton.setupListeners();
        this.arrangeKit.initHandler();
    }
    
    private void bindScrollView()
    {
        // First-time binding. Unlike the later onContentReady path, it takes the line style from
        // the engine and also sets line width and hides the arrange section for sheets.
        this.borderEvent = getBorderProperty();
        refreshBorderSelection(false, this.borderEvent.nBorderMask);
        if ( 2 == this.docType )
        {
            this.fontColorPanel.selectColor( this.borderEvent.nCellColor.nColor, false );
            if ( null != this.tableLineButton )
            {
                this.tableLineButton.setColor( this.borderEvent.nBorderLeftColor.nColor );
                int index = this.toLineStyleIndex(this.borderEvent.nBorderStyle);
                // An engine style outside 1..13 gives -1. The line types are then cleared and the
                // color is set to 0 instead of selecting an index.
                if (index == -1)
                {
                    this.tableLineButton.clearLineTypes();
                    this.tableLineButton.setColor(0L);
                }
                else this.tableLineButton.setLineTypeIndex(index);
                
                // The engine width is divided by 20, so nBorderWidth 30 is shown as 1.5.
                this.tableLineButton.setLineWidthFloat( this.borderEvent.nBorderWidth / 20.0f );
            }
            this.arrangeLabel.setVisibility( View.GONE );
            this.arrangeKit.setVisibility( View.GONE );
            
            // TODO Same with updateSheetButtons() in onContentReady()
            this.updateSheetButtons();
        }
        else
        {
            updateDocumentButtons();
        }
    }

    @Override
    public void onContentReady()
    {    	
    	if ( false == this.inflated )
            return;

        // On the first call the widgets are bound from scratch and the method returns. The code
        // below runs only on later calls.
        if ( -1 ==this.initState )
        {
            this.bindScrollView();
            this.initState = 0;
            return;
        }

        this.borderEvent = getBorderProperty();
        refreshBorderSelection(false, this.borderEvent.nBorderMask);
        if ( 2 == this.docType )
        {
            this.fontColorPanel.selectColor( this.borderEvent.nCellColor.nColor, false );
            if ( null != this.tableLineButton ){
                this.tableLineButton.setColor( this.borderEvent.nBorderLeftColor.nColor );
                // Later calls take the index from the lineStyle field, not from the engine.
                // lineStyle starts at 0 and is reset to 0 by onColorChanged(0), and
                // toLineStyleIndex maps 0 to -1.
                this.tableLineButton.setLineTypeIndex( this.toLineStyleIndex(this.lineStyle) );
            }
            
            // TODO Same with bindScrollView()
            this.updateSheetButtons();
        }
        else
        {
        	updateDocumentButtons();
        }
    }

    private void updateSheetButtons()
    {
        // The four buttons are enabled first so they come back once neither limit applies, and are
        // then disabled if either limit check on the sheet fragment is true.
        this.border01Button.setButtonEnabled(0, true);
        this.border01Button.setButtonEnabled(2, true);
        this.border02Button.setButtonEnabled(2, true);
        this.border02Button.setButtonEnabled(3, true);
        
        if(((SheetEditorFragment)fragment).isBorderLimited() || ((SheetEditorFragment)fragment).isSelectionLimited())
        {
            this.border01Button.setButtonEnabled(0, false);
            this.border01Button.setButtonEnabled(2, false);
            this.border02Button.setButtonEnabled(2, false);
            this.border02Button.setButtonEnabled(3, false);
        }
    }
    
    private void updateDocumentButtons()
    {
        // When bit 65536 is set in nColorMask, the fill panel selects color 0 instead of the
        // engine's cell color.
        if ( this.hasFlag(this.borderEvent.nColorMask, 65536) )
    		this.fontColorPanel.selectColor( 0L, false );
    	else
    		this.fontColorPanel.selectColor( this.borderEvent.nCellColor.nColor, false );

    	if ( null != this.tableLineButton )
    	{
            this.tableLineButton.setColor( this.borderEvent.nBorderLeftColor.nColor );
            this.tableLineButton.setLineWidthFloat( this.borderEvent.nBorderWidth / 20.0f );
        }
    	
    	boolean showArrange = false;
		// For doc type 3, the arrange label and kit are shown only while the document view's
		// gesture mode is 4, and hidden otherwise.
		if ( 3 == this.docType )
    	{
    		showArrange = ( ((BaseViewerFragment)fragment).getDocView().getGestureMode() == 4 );
    		if ( showArrange )
    		{
                if ( null != this.arrangeKit )
                {
                    this.arrangeLabel.setVisibility( View.VISIBLE );
                    this.arrangeKit.setVisibility( View.VISIBLE );
                }
    		}
    		else
    		{
                if ( null != this.arrangeKit )
                {
                    this.arrangeLabel.setVisibility( View.GONE );
                    this.arrangeKit.setVisibility( View.GONE );
    		    }
    		}
        }
		else
		{
		    // For other doc types, type code 29 disables border02 buttons 4 and 5 and hides the
		    // arrange section.
		    if ( fragment.getDocInfo().getDocTypeCode() == 29 )
            {
                this.border02Button.setButtonEnabled( 4, false);
                this.border02Button.setButtonEnabled( 5, false);
                this.arrangeLabel.setVisibility( View.GONE );
                this.arrangeKit.setVisibility( View.GONE );
            }
		}

		// Arrange buttons are refreshed only when the kit is visible, so a hidden kit is left
		// unchanged.
		if ( null != this.arrangeKit && View.VISIBLE == this.arrangeKit.getVisibility() )
		    this.arrangeKit.updateButtons();
    }
    
    //-----------------------------------------------------------------
    //   refresh ui
    //-----------------------------------------------------------------
    private void refreshBorderSelection( boolean event, int maskInput)
    {
    	int mask;
        // With event true, maskInput is ignored and the mask and borderEvent are fetched from the
        // engine again.
        if (event)
        {
            this.borderEvent = getBorderProperty();
            mask = this.borderEvent.nBorderMask;
        }
        else
            mask = maskInput;

        // For type code 16, six border01 buttons and two border02 buttons follow the engine's
        // bBorderOutlineEnabled flag, read by a separate getBorderProperty call.
        if( 16 == fragment.getDocInfo().getDocTypeCode())
        {
            boolean enabled = (getBorderProperty().bBorderOutlineEnabled == 1);
            this.border01Button.setButtonEnabled( 0, enabled );
            this.border01Button.setButtonEnabled( 1, enabled );
            this.border01Button.setButtonEnabled( 2, enabled );
            this.border01Button.setButtonEnabled( 4, enabled );
            this.border01Button.setButtonEnabled( 5, enabled );
            this.border02Button.setButtonEnabled( 0, enabled );
            this.border02Button.setButtonEnabled( 1, enabled );
        }

        this.border01Button.clearSelection();
        this.border02Button.clearSelection();
        
        // A zero mask leaves both groups fully cleared.
        if (mask == 0)
            return;
        
        // The single-bit checks follow toBorderMask: bit 2 matches message 5, bit 8 message 6, and
        // bits 1, 4, 32, 16, 64, 128 match messages 7 to 12. For example, mask 10 selects border01
        // buttons 4 and 5 only.
        if (hasFlag(mask, 2))
            this.border01Button.setSelection( 4 );
        if (hasFlag(mask, 8))
            this.border01Button.setSelection( 5 );

        if (hasFlag(mask, 1))
            this.border02Button.setSelection( 0 );
        if (hasFlag(mask, 4))
            this.border02Button.setSelection( 1 );

        if (hasFlag(mask, 32))
            this.border02Button.setSelection( 2 );
        if (hasFlag(mask, 16))
            this.border02Button.setSelection( 3 );
        
        if (hasFlag(mask, 64))
            this.border02Button.setSelection( 4 );
        if (hasFlag(mask, 128))
            this.border02Button.setSelection( 5 );

        // The combined border01 buttons 0..2 are shown selected only when every bit of their
        // mask is set. With mask 2 (button 4 of border01 on), none of them is selected.
        if ((mask & 63) == 63)
            this.border01Button.setSelection( 0 );
        if ((mask & 15) == 15)
            this.border01Button.setSelection( 1 );
        if ((mask & 48) == 48)
            this.border01Button.setSelection( 2 );
    }
    
    public void updateColor( boolean reset, int type, int color )
    {
        // reset only refreshes the recent-color list. A color is selected in the fill panel only
        // when type equals that panel's type, and the line button is always told about the change.
        if ( reset )
        	this.fontColorPanel.updateRecentColors();

        if ( type == this.fontColorPanel.getType() )
        	this.fontColorPanel.selectColor( color, true );
        
        if ( null != this.tableLineButton )
        	this.tableLineButton.onColorChanged( reset, type, color );
    }
    
    //-----------------------------------------------------------------
    //   apply
    //-----------------------------------------------------------------
    public EV.GUI_BORDER_EVENT getBorderProperty()
    {
        return EvInterface.getInterface().IGetBorderProperty();
    }
    
    /**
     * Passes the mask for the message to TablePropertyApi.setDateFormat. Message 4 and unknown
     * messages produce mask 0.
     */
    public void setBorderStyleOff( int msg )
    {
        TablePropertyApi.getInstance().setDateFormat( toBorderMask(msg) );
    }

    public void setBorderStyleOn( int msg )
    {
    	// The mask comes from the message, and color and width are read from the line button at
    	// click time. lineStyle is the last value stored by the listener.
    	int border = toBorderMask(msg);
    	lineColor		= this.tableLineButton.getLineColor();
		lineWidth 	= this.tableLineButton.getLineWidth();
    	TablePropertyApi tableProperty = TablePropertyApi.getInstance();
        tableProperty.setCellBorder( border, lineStyle, lineColor, lineWidth );
    }

    
    //-----------------------------------------------------------------
    //   event listener
    //-----------------------------------------------------------------
    PanelLineButton.PanelLineButtonListener lineButtonListener = new PanelLineButton.PanelLineButtonListener()
    {
        @Override
        public void onStartArrowChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineStart : " + value );
        }

        @Override
        public void onLineWidthChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineWidth : " + value );
            // The stored width lasts only until the next setBorderStyleOn, which reloads it from
            // tableLineButton.getLineWidth.
            lineWidth = value;
        }

        @Override
        public void onLineOptionChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickAllOpactiy : " + value );
        }

        @Override
        public void onOpacityChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineOpacity : " + value );
        }

        @Override
        public void onStyleChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineType : " + value );

            int	lineType;
            // For sheets, the 1-based value is turned into an engine style code. For example,
            // value 3 gives case 2 and style 4, and toLineStyleIndex(4) returns 2, so the two
            // tables invert each other. Values outside 1..13 fall back to style 1.
            if (2 == docType)
            {
                switch (value - 1)
                {
                case 0:
                    lineType = 1;
                    break;
                case 1:
                    lineType = 7;
                    break;
                case 2:
                    lineType = 4;
                    break;
                case 3:
                    lineType = 3;
                    break;
                case 4:
                    lineType = 9;
                    break;
                case 5:
                    lineType = 11;
                    break;
                case 6:
                    lineType = 12;
                    break;
                case 7:
                    lineType = 10;
                    break;
                case 8:
                    lineType = 8;
                    break;
                case 9:
                    lineType = 2;
                    break;
                case 10:
                    lineType = 5;
                    break;
                case 11:
                    lineType = 6;
                    break;
                case 12:
                    lineType = 13;
                    break;
                default:
                    lineType = 1;
                    break;
                }
            }
            else if (1 == docType || 3 == docType)
            {
                // doc type 3 uses line types offset by 30
                if (3 == docType)
                    value += 30;

                // The check runs after the offset. When the result is 2 and the document is
                // PDF-compatible, border02 buttons 4 and 5 are disabled; otherwise they are
                // re-enabled.
                if (TablePropertyApi.getInstance().isPdfCompatible() && value == 2)
                {
                    border02Button.setButtonEnabled(4, false);
                    border02Button.setButtonEnabled(5, false);
                }
                else
                {
                    border02Button.setButtonEnabled(4, true);
                    border02Button.setButtonEnabled(5, true);
                }
                lineType = value;
            }
            else
            {
                lineType = 1;
            }
            // Stored only; it takes effect on the next setBorderStyleOn call.
            lineStyle = lineType;
        }

        @Override
        public void onEndArrowChanged(int value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineEnd : " + value );
        }

        @Override
        public void onColorChanged(long value)
        {
            AppLog.logMessage( "EditPanelTableFormat", "onClickLineColor : " + value );
            // A zero color clears the style to 0 and sets lineColor back to its initial value,
            // 0xff000000.
            if (0L == value)
            {
            	// no color: reset the line style and color
            	lineStyle = 0;
            	lineColor = 0xff000000;
            }
            else lineColor = value;
        }
    };
    
    
    // maps a border button message to the engine's border mask
    private int toBorderMask( int msg )
    {
    	// Messages are 1-based. 1, 2 and 3 give combined masks (63 is bits 1 through 32, 15 is
    	// 1|2|4|8, 48 is 16|32), 4 gives 0, and 5..12 give single bits. Anything else gives 0.
    	int	type;
        switch (msg - 1)
        {
        case 0: type = 63;		break;
        case 1: type = 15;		break;
        case 2: type = 48;		break;
        case 3: type = 0;		break;
        case 4: type = 2;		break;
        case 5: type = 8;		break;
        case 6: type = 1;		break;
        case 7: type = 4;		break;
        case 8: type = 32;		break;
        case 9: type = 16;		break;
        case 10: type = 64;		break;
        case 11: type = 128;	break;
        default: type = 0;
        }
        return type;
    }

    private boolean hasFlag( int maskOperand, int maskOperator )
    {
        // True when any bit of maskOperator is set in maskOperand, not only when all of them are.
        return (0 != (maskOperand & maskOperator));
    }
    
    // maps an engine border style to the line button's style index, -1 if unknown
    private int toLineStyleIndex(int msg)
    {
        int 	lineType;
        
        // Inverse of the sheet table in onStyleChanged. For example, style 7 returns 1 because
        // value 2 (case 1) produced style 7. Codes outside 1..13, including 0, return -1.
        switch (msg) {
            case 1:
            	lineType = 0;
            	break;
            case 2:
                lineType = 9; 
                break;
            case 3:
                lineType = 3;
                break;
            case 4:
                lineType = 2;
                break;
            case 5:
                lineType = 10;
                break;
            case 6:
                lineType = 11;
                break;
            case 7:
                lineType = 1;
                break;
            case 8:
                lineType = 8;
                break;
            case 9:
            	lineType = 4;
            	break;
            case 10:
            	lineType = 7;
            	break;
            case 11:
                lineType = 5;
                break;
            case 12:
                lineType = 6;
                break;
            case 13:
                lineType = 12;
                break;
            default:
                lineType = -1;
                break;
        }
        return lineType;
    }

}
