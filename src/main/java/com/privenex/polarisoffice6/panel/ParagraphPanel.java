/*
 * Builds and drives a paragraph-formatting panel whose sections are alignment, vertical alignment,
 * list, indent, spacing, text direction and a left-to-right/right-to-left button pair. The
 * constructor captures the document type, sub type and view mode once. createView turns them into
 * hide flags, and initViews uses those flags to look up, style and show or hide each section.
 * attachContent then routes button picks through one Handler to the TextAPI engine calls in
 * setParagraphAlign, setTextFlowWord and setTextFlowPpt. onContentReady reads the engine's current
 * ParagraphFormat back into the visible controls, so it depends on initViews having assigned every
 * control first.
 */
package com.privenex.polarisoffice6.panel;

import com.privenex.engine.api.edit.EditAPI;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.engine.api.text.TextAPI.PARA_ALIGN;
import com.privenex.engine.api.text.TextAPI.PARA_TEXTFLOW;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitIndent;
import com.privenex.polarisoffice6.panel.kit.PanelKitList;
import com.privenex.polarisoffice6.panel.kit.PanelKitSpacing;

public class ParagraphPanel extends EditPanel implements EvConstants.EV_PARAGRAPH_MASK, EvConstants.EV_PARAGRAPH_ALIGN {

    /**
     * Assigned in initViews from contentView; attachContent and onContentReady dereference them,
     * so both rely on createView having run first.
     */
    private PanelButtonImage alignButton;
    private PanelButtonImage verticalAlignButton;

    private PanelKitSpacing spacingKit;
    private PanelKitList listKit;
    private PanelKitIndent indentKit;
    private PanelButtonImage textDirectionButton = null;
    private LinearLayout directionLayout;
    private ImageButton ltrButton;
    private ImageButton rtlButton;
    
    /**
     * Panel variant from the caller; it can hide the list section in initViews and gates the
     * button enabling in onContentReady.
     */
    private int panelType = 0;
    /**
     * Kept as fields, not locals like the other createView flags, because attachContent reads them
     * to skip wiring handlers for hidden kits.
     */
    private boolean listHidden = false;
    private boolean spacingHidden = false;
    private boolean indentHidden = false;
    
    /**
     * Captured once in the constructor and never refreshed, so a later change of selected object
     * needs a new panel.
     */
    private int docType;
    private int docSubType;
    private int viewMode;

    public ParagraphPanel(DocumentFragment fragment, EditPanelCommand panelCommandListener, int panelType) {
        super(fragment, panelCommandListener, LayoutRes.panel_edit_para);

        this.panelType = panelType;
        this.docType = fragment.getDocInfo().getDocType();
        this.docSubType = fragment.getDocInfo().getDocTypeCode();
        // The cast requires the fragment to be a BaseViewerFragment; any other DocumentFragment
        // throws ClassCastException here.
        this.viewMode = ((BaseViewerFragment)fragment).getView2().getSelectedObjectType();
    }
    
    /**
     * direction buttons' selection release
     */
    private void clearDirectionSelection() {
        // The null checks let this run before initViews has looked up the two buttons.
        if(ltrButton != null && ltrButton.isSelected()) {
            ltrButton.setSelected(false);
        }
        if(rtlButton != null && rtlButton.isSelected()) {
            rtlButton.setSelected(false);
        }
    }
    
    /**
     * Both buttons are cleared first, so any flow other than BIDI_LTR or BIDI_RTL leaves neither
     * selected. Unlike clearDirectionSelection there is no null check, so the buttons must already
     * be looked up.
     */
    private void setDirectionSelect(PARA_TEXTFLOW textflow) {
        
        clearDirectionSelection();
        
        switch(textflow) {
        case BIDI_LTR : 
            ltrButton.setSelected(true);
            break;
        case BIDI_RTL:
            rtlButton.setSelected(true);
            break;
        default : break;
        }
    }

    @Override
    protected void createView() {
        super.createView();

        // Defaults: text direction starts hidden and is only revealed by the view-mode checks
        // below, while vertical align and the direction pair start shown.
        boolean hideTextDirection = true;
        boolean hideVerticalAlign = false;
        boolean hideDirectionButton = false;
        
        // decide which sections are hidden for the current document type and view mode
        if (    (viewMode == 6) ||
                (viewMode == 7) ||
                (viewMode == 18)) {
            hideTextDirection = false;
        }
        
        // Example: viewMode 0 with docType 1 reveals text direction; the list stays shown, but the
        // docType 1 branch below hides vertical align.
        if (viewMode == 0) {
            if (docType == 3 || docType == 1) {
                hideTextDirection = false;
            }
        } else {
            if (viewMode == 7 && docType == 3) {
                hideTextDirection = false;
            }
        }

        if (viewMode == 7 || viewMode == 18 ) {
            listHidden = true;
        }
        if (1 == viewMode || 2 == viewMode) {
            listHidden = true;
        }

        // This block runs after the view-mode checks, so for docType 2 in these modes it overrides
        // them and hides every optional section, including both direction controls.
        if (docType == 2) {
            if (viewMode == 6 || viewMode == 7
                    || viewMode == 18 || viewMode == 113) {
                spacingHidden = true;
                indentHidden = true;
                listHidden = true;
                hideDirectionButton = true;
                hideTextDirection = true;
            }
        } else if (docType == 1) {
            hideVerticalAlign = true;
        }

        // Sub type 29 hides both direction controls whatever the earlier checks decided.
        if(docSubType == 29) {
            hideTextDirection = true;
            hideDirectionButton = true;
        }
        if (docType == 6) {
            spacingHidden = true;
            hideVerticalAlign = true;
        }

        // The flags are passed positionally; the argument order must match the initViews parameter
        // order.
        initViews(hideTextDirection, spacingHidden, listHidden, indentHidden, hideVerticalAlign, hideDirectionButton);
        
        // Must follow initViews because it styles ltrButton and rtlButton, which initViews looks
        // up.
        bindScrollView();
    }

    @Override
    public void applyTexts() {
        
        // Before inflation contentView and the kits are not ready, so relabelling is skipped.
        if(!inflated) {
            return;
        }
        
        super.applyTexts();
        
        if (alignButton != null) {
            alignButton.refreshTitle();
        }
        
        if (verticalAlignButton != null) {
            verticalAlignButton.refreshTitle();
        }

        if (indentKit != null) {
            indentKit.releaseWheels();
        }
        
        if (spacingKit != null) {
            spacingKit.updateLabels();
        }

        if (listKit != null) {
            listKit.resetStartNumber();
        }

        if (textDirectionButton != null) {
            textDirectionButton.refreshTitle();
        }

        // The anchor labels are reset even when their section is GONE, because hiding leaves the
        // views in the layout.
        TextView lblAlign = (TextView) contentView.findViewById(IdRes.anchor_word_text_alignment);
        lblAlign.setText(StringRes.dm_align);
        TextView lblList = (TextView) contentView.findViewById(IdRes.anchor_word_text_list);
        lblList.setText(StringRes.dm_list);
        TextView lblIndent = (TextView) contentView.findViewById(IdRes.anchor_word_text_indent);
        lblIndent.setText(StringRes.dm_indent);
        TextView lblSpacing = (TextView) contentView.findViewById(IdRes.anchor_word_text_spacing);
        lblSpacing.setText(StringRes.dm_spacing);
        TextView lblTextDirection = (TextView) contentView.findViewById(IdRes.anchor_text_direction);
        lblTextDirection.setText(StringRes.dm_text_direction);
    }

    Handler handler;
    @Override
    protected void attachContent() {

        super.attachContent();

        // The no-argument Handler binds to the looper of the thread running attachContent. Each
        // button posts its registered code in what and its picked value in arg1.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final int value = msg.arg1;

                switch (msg.what) {
                    case 1:
                        setParagraphAlign(1, value);
                        break;
                    case 2:
                        setParagraphAlign(2, value);
                        break;
                    case 4:
                        setTextFlowWord(value);
                        break;
                    case 5:
                        setTextFlowPpt(value);
                        break;
                }
            }
        };
        // Codes 1 and 2 both reach setParagraphAlign but pick its horizontal or vertical mapping.
        // verticalAlignButton gets a handler even when its row is GONE.
        alignButton.setMessageHandler(handler, 1);
        verticalAlignButton.setMessageHandler(handler, 2);
        // Word-style text flow values (code 4) for docType 1 or 6, the other mapping (code 5) for
        // docType 3; for any other docType the direction button is given no handler.
        if( 1 == docType
                || 6 == docType)
        {
            textDirectionButton.setMessageHandler(handler, 4);
        }
        else if( 3 == docType)
        {
            textDirectionButton.setMessageHandler(handler, 5);
        }
        // These hide checks use the fields set in createView; the panelType-based list hiding in
        // initViews does not change listHidden.
        if(!spacingHidden) spacingKit.release();
        if(!listHidden) {
            listKit.setupHandler();
        }
        if(!indentHidden) indentKit.initHandlers();
    }
    
    protected void bindScrollView() {
        // The two selectors form a left/right segmented pair, matching the LTR and RTL button
        // positions.
        int leftImageRes = GUIStyleInfo.getMultiLeftSelector(styleType);
        int rightImageRes = GUIStyleInfo.getMultiRightSelector(styleType);
        
        ltrButton.setBackgroundResource(leftImageRes);
        rtlButton.setBackgroundResource(rightImageRes);
    }

    public void setDir(PARA_TEXTFLOW left_to_right) {
        // The alignment row is reselected from a fresh read after the flow change, so it shows
        // whatever alignment the engine reports once the direction has switched.
        TextAPI.getInstance().setTextFlow(left_to_right);

        TextAPI.ParagraphFormat pFormat = TextAPI.getInstance().getParagraphFormat();

        // Same 0-based index mapping as in onContentReady; alignments not listed leave the current
        // selection unchanged.
        switch (pFormat.align) {
            case LEFT:
                alignButton.setSelection(0);
                break;
            case CENTER:
                alignButton.setSelection(1);
                break;
            case RIGHT:
                alignButton.setSelection(2);
                break;
            case JUSTIFY:
                alignButton.setSelection(3);
                break;
            case DISTRIBUTE:
                alignButton.setSelection(4);
                break;
        }
    }

    public void setTextFlowPpt(int index)
    {
        // Values arriving from the button start at 1; any value outside 1 to 6 sends NONE to the
        // engine.
        PARA_TEXTFLOW textflow = PARA_TEXTFLOW.NONE;
        switch(index)
        {
            case 1:
                textflow = PARA_TEXTFLOW.GARO;
                break;
            case 2:
                textflow = PARA_TEXTFLOW.SERO;
                break;
            case 3:
                textflow = PARA_TEXTFLOW.SERO_90;
                break;
            case 4:
                textflow = PARA_TEXTFLOW.SERO_270;
                break;
            case 5:
                textflow = PARA_TEXTFLOW.SERO_RTL;
                break;
            case 6:
                textflow = PARA_TEXTFLOW.SERO_LTR;
                break;
        }
        TextAPI.getInstance().setTextFlow(textflow);
    }

    public void setTextFlowWord(int index)
    {
        // Same scheme as setTextFlowPpt, except that 5 maps to GARO_ROTATE and there is no 6.
        // Example: index 5 sends GARO_ROTATE, which onContentReady later shows as selection 4.
        PARA_TEXTFLOW textflow = PARA_TEXTFLOW.NONE;
        switch(index)
        {
            case 1:
                textflow = PARA_TEXTFLOW.GARO;
                break;
            case 2:
                textflow = PARA_TEXTFLOW.SERO;
                break;
            case 3:
                textflow = PARA_TEXTFLOW.SERO_90;
                break;
            case 4:
                textflow = PARA_TEXTFLOW.SERO_270;
                break;
            case 5:
                textflow = PARA_TEXTFLOW.GARO_ROTATE;
                break;
        }
        TextAPI.getInstance().setTextFlow(textflow);
    }

    public void initViews(boolean hideTextDirection, boolean hideSpacing, boolean hideList, boolean hideIndent, boolean hideVerticalAlign, boolean hideDirectionButton) {

        // Each control is looked up and styled before its hide check, so later code can call it
        // even when its section is GONE.
        alignButton = (PanelButtonImage) contentView.findViewById(IdRes.fontParaAlign01);
        alignButton.setStyleType(styleType);
        // docType 2 gets a three-button alignment row from a different array; the others get five.
        if (docType != 2) {
            alignButton.initButtons(5, true, ArrayRes.fontpara_align_01);
        } else {
            alignButton.initButtons(3, true, ArrayRes.sheet_align_01);
        }

        verticalAlignButton = (PanelButtonImage) contentView.findViewById(IdRes.fontParaAlign02);
        verticalAlignButton.setStyleType(styleType);
        if (hideVerticalAlign) {
            contentView.findViewById(IdRes.fontParaAlign02).setVisibility(View.GONE);
        } else {
            // A bottom margin on the alignment row is only added when a vertical-align row follows
            // beneath it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alignButton.getLayoutParams();
            params.bottomMargin = 5;
            alignButton.setLayoutParams(params);
            verticalAlignButton.initButtons(3, true, ArrayRes.fontpara_align_02);
        }

        spacingKit = (PanelKitSpacing) contentView.findViewById(IdRes.panelSpacing);
        spacingKit.setStyleType(styleType);
        if (hideSpacing) {
            contentView.findViewById(IdRes.anchor_word_text_spacing).setVisibility(View.GONE);
            contentView.findViewById(IdRes.panelSpacing).setVisibility(View.GONE);
        } else {
            spacingKit.setup(fragment, command);
        }
        
        listKit = (PanelKitList) contentView.findViewById(IdRes.panelList);
        listKit.setStyleType(styleType);
        listKit.setPanelType(panelType);
        if (hideList) {
            contentView.findViewById(IdRes.anchor_word_text_list).setVisibility(View.GONE);
            contentView.findViewById(IdRes.panelList).setVisibility(View.GONE);
        } else {
            // For these panel types only the views are hidden and listHidden stays false, so
            // attachContent still sets up the list handler, while onContentReady skips the refresh
            // because it checks visibility.
            if (panelType == 4 || 
                panelType == 14 || 
                panelType == 15) {
                
                contentView.findViewById(IdRes.anchor_word_text_list).setVisibility(View.GONE);
                contentView.findViewById(IdRes.panelList).setVisibility(View.GONE);
            } else {
                listKit.bindFragment(fragment, docType);
            }
        }
        
        indentKit = (PanelKitIndent) contentView.findViewById(IdRes.panelindent);
        indentKit.setStyleType(styleType);
        if (hideIndent) {
            contentView.findViewById(IdRes.anchor_word_text_indent).setVisibility(View.GONE);
            contentView.findViewById(IdRes.panelindent).setVisibility(View.GONE);
        } else {
            indentKit.bindFragment(fragment,command);
        }
        // Linked even when one of the two kits is hidden.
        listKit.setPanelKitIndent(indentKit);
        
        textDirectionButton = (PanelButtonImage) contentView.findViewById(IdRes.textdirection01);
        textDirectionButton.setStyleType(styleType);

        // For sub types 1, 2, 5, 6 and 16 the row is initialised with a sub-type-specific array
        // and hideTextDirection is not consulted here; only 1 and 2 force it VISIBLE.
        switch (docSubType) {
            case 1:
            case 2:
                textDirectionButton.initButtons(5, true, ArrayRes.word_text_direction);
                textDirectionButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                textDirectionButton.initButtons(6, true, ArrayRes.pptx_text_direction);
                break;
            case 5:
            case 16:
                textDirectionButton.initButtons(2, true, ArrayRes.ppt_text_direction);
                break;
            default:
                // For other sub types the button is left without initButtons; when it is not
                // hidden, onContentReady may still make it visible and select an index.
                if (hideTextDirection) {
                    textDirectionButton.setVisibility(View.GONE);
                }
                break;
        }

        directionLayout = (LinearLayout)contentView.findViewById(IdRes.textdirection02);
        ltrButton = (ImageButton) contentView.findViewById(IdRes.text_left_to_right);
        rtlButton = (ImageButton) contentView.findViewById(IdRes.text_right_to_left);
        
        // When hidden, no click listener is attached, so the pair cannot change the flow.
        if (hideDirectionButton) {
            directionLayout.setVisibility(View.GONE);
        } else {
            ltrButton.setOnClickListener(clickListener);
            rtlButton.setOnClickListener(clickListener);
        }
        
        // The shared label is hidden only when both direction controls are hidden.
        if (hideTextDirection && hideDirectionButton) {
            contentView.findViewById(IdRes.anchor_text_direction).setVisibility(View.GONE);
        }

        // Each of the five anchor labels is registered with the scroll view, including those whose
        // sections were hidden above.
        scrollView.addPanelView((TextView)contentView.findViewById(IdRes.anchor_word_text_alignment));
        scrollView.addPanelView((TextView)contentView.findViewById(IdRes.anchor_word_text_list));
        scrollView.addPanelView((TextView)contentView.findViewById(IdRes.anchor_word_text_indent));
        scrollView.addPanelView((TextView)contentView.findViewById(IdRes.anchor_word_text_spacing));
        scrollView.addPanelView((TextView)contentView.findViewById(IdRes.anchor_text_direction));
        
        // This hides the two buttons individually; for docType 6 directionLayout itself can stay
        // visible with its listeners attached.
        if (docType == 6 || docSubType == 29) {
            ltrButton.setVisibility(View.GONE);
            rtlButton.setVisibility(View.GONE);
        }
    }

    public void applyValue(int kind, int value) {
        // Kinds 8 to 10 go to spacing and 11 to 13 to indent; any other kind is ignored. The kit
        // is called even if its section is hidden.
        switch (kind) {
        case 8: case 9: case 10: 
            spacingKit.setWheelValue(kind, value);
            break;
        case 11: case 12: case 13:
            indentKit.applyValue(kind, value);
            break;
        }
    }

    /** Refreshes the controls from the current paragraph format. */
    @Override
    public void onContentReady() {
        if(!inflated) {
            return;
        }
        
        // The direction row's visibility is settled here, before the text-direction refresh at the
        // end, which only runs while the row is VISIBLE.
        if(1 == docType && 29 != docSubType)
        {
            int nBlock = EditAPI.getInstance().getCaretInfo().statusOp;
    
            // text direction changes are blocked
            if ( (nBlock & 0x4000000) == 0x4000000
                || (nBlock & 0x8000000) == 0x8000000) {
                textDirectionButton.setVisibility(View.GONE);
            } else {
                textDirectionButton.setVisibility(View.VISIBLE);
                // With panelType 1 and bit 0 of statusOpEx set, buttons 2 and 3 are disabled;
                // otherwise they are re-enabled, so a previous refresh's disabling does not
                // persist.
                if (panelType == 1 && 
                    (EditAPI.getInstance().getCaretInfo().statusOpEx & 1) != 0) {
                    
                    textDirectionButton.setButtonEnabled(2, false);
                    textDirectionButton.setButtonEnabled(3, false);
                } else {
                    textDirectionButton.setButtonEnabled(2, true);
                    textDirectionButton.setButtonEnabled(3, true);
                }
            }
        }
        
        // One read of the format feeds every section below.
        TextAPI.ParagraphFormat pFormat = TextAPI.getInstance().getParagraphFormat();

        // Alignment
        switch (pFormat.align) {
            // Engine values map to 0-based selections: LEFT 0 to DISTRIBUTE 4. setParagraphAlign
            // receives the same choices 1-based, e.g. selection 2 arrives as value 3, which is
            // RIGHT.
            case LEFT:
                alignButton.setSelection(0);
                break;
            case CENTER:
                alignButton.setSelection(1);
                break;
            case RIGHT:
                alignButton.setSelection(2);
                break;
            case JUSTIFY:
                alignButton.setSelection(3);
                break;
            case DISTRIBUTE:
                alignButton.setSelection(4);
                break;
        }

        // Vertical Alignment
        if (verticalAlignButton != null) {
            // Vertical alignment is read from alignCopy, not from align.
            switch (pFormat.alignCopy) {
                case TOP:
                    verticalAlignButton.setSelection(0);
                    break;
                case MIDDLE:
                    verticalAlignButton.setSelection(1);
                    break;
                case BOTTOM:
                    verticalAlignButton.setSelection(2);
                    break;
            }
        }

        if (spacingKit != null) {
            // Each kit is refreshed only when VISIBLE, so sections hidden by initViews or by panel
            // type are skipped.
            if (spacingKit.getVisibility() == View.VISIBLE) {
                spacingKit.refreshFromEngine();
            }
        }

        if (listKit != null) {
            if (listKit.getVisibility() == View.VISIBLE ) {
                listKit.refreshSelection();
            }
        }

        // Text Indentation
        if (indentKit != null) {
            if (indentKit.getVisibility() == View.VISIBLE) {
                indentKit.refreshValues();
            }
        }

        if (directionLayout != null) {
            // Left-to-right / right-to-left buttons
            if (directionLayout.getVisibility() == View.VISIBLE) {
                // The direction pair reflects textFlowCopy, while the text-direction row below
                // reads textFlow.
                setDirectionSelect(pFormat.textFlowCopy);
            }
        }

        // Text Direction
        if (textDirectionButton != null) {
            if (textDirectionButton.getVisibility() == View.VISIBLE) {
                // Starting at 0 means GARO and any unlisted flow, such as NONE, both select the
                // first button.
                int nIndex = 0;
                switch (pFormat.textFlow) {
                case GARO:
                    break;
                case SERO:
                    nIndex = 1;
                    break;
                case SERO_90:
                    nIndex = 2;
                    break;
                case SERO_270:
                    nIndex = 3;
                    break;
                case SERO_RTL:
                // SERO_RTL and GARO_ROTATE share index 4 because they occupy the fifth button of
                // the two different arrays.
                case GARO_ROTATE:
                    nIndex = 4;
                    break;
                case SERO_LTR:
                    nIndex = 5;
                    break;
                }
                textDirectionButton.setSelection(nIndex);
            }
        }
    }

    public void setParagraphAlign(int nType, int nValue) {
        // Unknown values in either branch leave NONE, which is still sent to the engine.
        PARA_ALIGN Align_Para = PARA_ALIGN.NONE;
        // Type 1 is the horizontal mapping; any other type uses the vertical mapping.
        if (nType == 1) {
            switch (nValue) {
                case 1:
                    Align_Para = PARA_ALIGN.LEFT;
                    break;
                case 2:
                    Align_Para = PARA_ALIGN.CENTER;
                    break;
                case 3:
                    Align_Para = PARA_ALIGN.RIGHT;
                    break;
                case 4:
                    Align_Para = PARA_ALIGN.JUSTIFY;
                    break;
                case 5:
                    Align_Para = PARA_ALIGN.DISTRIBUTE;
                    break;
            }
        } else {
            switch (nValue) {
                case 1:
                    Align_Para = PARA_ALIGN.TOP;
                    break;
                case 2:
                    Align_Para = PARA_ALIGN.MIDDLE;
                    break;
                case 3:
                    Align_Para = PARA_ALIGN.BOTTOM;
                    break;
            }
        }
        // One TextAPI call serves both horizontal and vertical alignment.
        TextAPI.getInstance().setParaAlign(Align_Para, true);
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap on the already-selected button does nothing, so the engine is only called when
            // the direction actually changes; the pair's selection is set here after setDir
            // returns.
            if(v == ltrButton) {
                if (!v.isSelected()) {
                    setDir(PARA_TEXTFLOW.BIDI_LTR);
                    ltrButton.setSelected(true);
                    rtlButton.setSelected(false);
                }
            } else if(v == rtlButton) {
                if (!v.isSelected()) {
                    setDir(PARA_TEXTFLOW.BIDI_RTL);
                    ltrButton.setSelected(false);
                    rtlButton.setSelected(true);
                }
            }
        }
        
    };
}
