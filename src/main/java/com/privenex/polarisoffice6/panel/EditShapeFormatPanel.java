/*
 * Edit panel for shape formatting, with fill, line, opacity wheel, effect and arrange sections
 * that are shown or hidden by panelType and document type. createView looks up and initialises the
 * sub-controls, binds the section headers and registers them with the scroll view. attachContent
 * hides sections and installs the opacity handler. onContentReady and refreshSubControls pull the
 * current shape state back into the controls. User edits arrive through fillListener,
 * lineListener, effectListener and opacityHandler, which translate control indices into ShapeAPI
 * calls or command.applyLineOption. supportsEffects is derived from the document type code and
 * passed to the fill and effect controls.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;
import app.log.AppLog;

public class EditShapeFormatPanel extends EditPanel implements E.EV_BORDER_STYLE, E.EV_IMAGE_MASK,
        E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH {
    private CommonPanelColor colorButton;
    private PanelLineButton lineButton;
    private PanelKitFill fillPanel;
    private WheelButton fillTransparencyButton;
    private ShapeEffectButton effectButton;
    private PanelKitArrange arrangeButton;

    /**
     * Overwritten by computeSupportsEffects. When false, the effect header is relabelled to
     * dm_shadow_effect.
     */
    private boolean supportsEffects = true;
    /**
     * Selects the sections: 9 and 15 have no fill or opacity wheel; 14 and 15 have no effect
     * section; 18 also skips effect initialisation.
     */
    private int panelType;
    private DocumentFragment documentFragment = null;
    private Activity activity = null;

    public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo_Editor() {
        return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
    }

    public EditShapeFormatPanel(DocumentFragment fragment, EditPanelCommand command, int nPanelType) {
        super(fragment, command, LayoutRes.panel_edit_shape_format);
        this.documentFragment = fragment;
        this.activity = fragment.getActivity();
        this.panelType = nPanelType;

        // Sets supportsEffects from the document type; configureFill and the effect setup in
        // createView read it.
        computeSupportsEffects();
    }

    /**
     * For types 9 and 15 the fill panel is hidden. For other types it is initialised and wired to
     * fillListener. The colour button is hidden in both branches.
     */
    private void configureFill() {
        if(panelType == 9 || panelType == 15) {
            this.fillPanel.setVisibility(View.GONE);
            this.colorButton.setVisibility(View.GONE);
        } else {
            this.fillPanel.init(this.documentFragment, this.supportsEffects);
            this.fillPanel.setPanelFillListener(fillListener);
            this.colorButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachContent() {
        super.attachContent();

        // Type 14 hides the effect header and button. Type 9 hides the colour button, fill header
        // and fill panel. Type 15 hides the effect and fill headers, the effect button and the
        // colour button; configureFill has already hidden its fill panel. Every other type only
        // hides the colour button.
        switch(panelType) {
            case 14:
                this.contentView.findViewById(IdRes.anchor_effect).setVisibility(View.GONE);
                this.effectButton.setVisibility(View.GONE);
                break;
            case 9:
                this.colorButton.setVisibility(View.GONE);
                this.contentView.findViewById(IdRes.anchor_fill).setVisibility(View.GONE);
                this.fillPanel.setVisibility(View.GONE);
                break;
            case 15:
                this.contentView.findViewById(IdRes.anchor_effect).setVisibility(View.GONE);
                this.effectButton.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.GONE);
                this.contentView.findViewById(IdRes.anchor_fill).setVisibility(View.GONE);
               break;
            default:
                this.colorButton.setVisibility(View.GONE);
                break;
        }

        // Shown for the same types whose wheel createView configures with setup and a range.
        if(panelType != 9 && panelType != 15) {
            this.fillTransparencyButton.setVisibility(View.VISIBLE);
        }

        // what 2 comes from the opacity wheel, registered below with 2, and sets the fill index to
        // arg1. what 1 is routed to lineListener.onLineOptionChanged. Any other what is ignored.
        opacityHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int value = msg.arg1;
                switch(msg.what) {
                    case 2:
                        ShapeAPI.getShapeInstance().setFillIndex(value);
                        break;
                    case 1:
                        lineListener.onLineOptionChanged(value);
                        break;
                }
            }
        };

        this.fillTransparencyButton.setMessageHandler(opacityHandler, 2);
        this.lineButton.setupListeners();
        this.effectButton.initHandler();
        this.arrangeButton.initHandler();
        this.fillTransparencyButton.reset();
    }
    Handler opacityHandler;

    /**
     * Enables the opacity wheel only when the gesture processor reports that it cannot undo, and
     * disables it otherwise. The fragment must be a BaseViewerFragment whose document view uses an
     * EditGestureProc.
     */
    public void bindScrollView() {
        BaseViewerFragment baseViewerFragment = (BaseViewerFragment)this.documentFragment;
        EditGestureProc proc = (EditGestureProc)baseViewerFragment.getDocView().getGestureProc();
        if(proc.canUndo()) {
            this.setEnableOpacitySpin(false);
        } else {
           this.setEnableOpacitySpin(true);
        }
    }

    /**
     * Each control is refreshed only when it exists and is VISIBLE, so hidden sections are
     * skipped.
     */
    public void refreshSubControls() {
        if(this.effectButton != null && this.effectButton.getVisibility() == View.VISIBLE) {
            this.effectButton.refreshEnabled();
        }

        if(this.fillTransparencyButton != null && this.fillTransparencyButton.getVisibility() == View.VISIBLE) {
            this.bindScrollView();
        }

        if(this.lineButton != null && this.lineButton.getVisibility() == View.VISIBLE) {
            this.lineButton.updateFromShape();
        }

        if(this.fillPanel != null && this.fillPanel.getVisibility() == View.VISIBLE) {
            this.fillPanel.updateEnabledState();
        }
    }

    /**
     * Codes 1, 3, 5, 16 and 29 give false. Code 2 gives true only when the compatibility mode
     * version is at least 14, so version 12 gives false. Any other code gives true.
     */
    public void computeSupportsEffects() {
        switch(this.documentFragment.getDocInfo().getDocTypeCode()) {
            case 1:
                this.supportsEffects = false;
                break;
            case 2:
                this.supportsEffects = EvInterface.getInterface().IGetCompatibilityModeVersion() >= 14;
                break;
            case 3:
            case 5:
            case 16:
            case 29:
                this.supportsEffects = false;
                break;
            default:
                this.supportsEffects = true;
        }
    }

    /**
     * A disabled wheel is also dimmed to alpha 0.3, and enabling it restores full alpha.
     */
    public void setEnableOpacitySpin(boolean isEnabled) {
        if(isEnabled) {
            this.fillTransparencyButton.setEnabled(true);
            this.fillTransparencyButton.setAlpha(1.0f);
        } else {
            this.fillTransparencyButton.setEnabled(false);
            this.fillTransparencyButton.setAlpha(0.3f);
        }
    }

    @Override
    public void applyTexts() {
        // Before inflation there are no views to relabel.
        if(!inflated) return;
        super.applyTexts();

        if(this.colorButton != null) {
            this.colorButton.release();
        }
        if(this.fillPanel!= null) {
            this.fillPanel.setTabTexts();
        }
        if(this.arrangeButton != null) {
            this.arrangeButton.resetButtons();
        }
        if(this.lineButton != null) {
            this.lineButton.updateFromShape();
        }
        if(this.effectButton != null) {
            this.effectButton.updateTextLabels();
        }
    }

    @Override
    public void onContentReady() {
        if(!inflated) return;

        // Type 9 skips refreshSubControls, so its line button is refreshed only by the call below.
        if(this.panelType != 9)
            this.refreshSubControls();

        // Not null-checked, unlike the other controls, so createView must have run.
        this.lineButton.updateFromShape();
        if(this.colorButton != null && this.colorButton.getVisibility() == View.VISIBLE) {
            int selectedImage = (int) ShapeAPI.getShapeInstance().getHandle();
            this.colorButton.selectColor(selectedImage, false);
        }
        if(this.fillPanel != null && this.fillPanel.getVisibility() == View.VISIBLE) {
            this.fillPanel.refreshTab();
        }
        if(this.arrangeButton != null && this.arrangeButton.getVisibility() == View.VISIBLE) {
            this.arrangeButton.updateButtons();
        }
        if(this.effectButton != null && this.effectButton.getVisibility() == View.VISIBLE) {
            this.effectButton.refreshSelectedTab();
        }
        if(this.fillTransparencyButton != null && this.fillTransparencyButton.getVisibility() == View.VISIBLE) {
            int value = command.getFillTransparency();
            this.fillTransparencyButton.setIntValue(value, false);
        }
    }

    @Override
    protected void createView() {
        super.createView();

        // The opacity wheel is looked up inside fillPanel, not contentView.
        this.fillPanel = (PanelKitFill)this.contentView.findViewById(IdRes.fillColor);
        this.colorButton = (CommonPanelColor)this.contentView.findViewById(IdRes.fontColorSelection);
        this.lineButton = (PanelLineButton)this.contentView.findViewById(IdRes.shapeLine);
        this.fillTransparencyButton = (WheelButton)this.fillPanel.findViewById(IdRes.fillTransparency);
        this.effectButton = (ShapeEffectButton)this.contentView.findViewById(IdRes.shapeEffect);
        this.arrangeButton = (PanelKitArrange)this.contentView.findViewById(IdRes.imageFormatArrange);

        this.fillPanel.setStyleType(this.styleType);
        this.colorButton.setStyleType(this.styleType);
        this.lineButton.setStyleType(this.styleType);
        this.fillTransparencyButton.setStyleType(this.styleType);
        this.effectButton.setStyleType(this.styleType);
        this.arrangeButton.setStyleType(this.styleType);

        // Binds section headers to their texts in matching order: type 9 gets line, effect and
        // arrange; 15 gets line and arrange; 14 gets fill, line and arrange; all others get fill,
        // line, effect and arrange. Unused slots are 0.
        switch(panelType) {
            case 9:
                super.bindTextViews(IdRes.anchor_line, IdRes.anchor_effect, IdRes.anchor_arrange, 0, 0);
                super.setTextResIds(StringRes.dm_line, StringRes.dm_effect, StringRes.dm_arrange, 0, 0);
                break;
            case 15:
                super.bindTextViews(IdRes.anchor_line, IdRes.anchor_arrange, 0, 0, 0);
                super.setTextResIds(StringRes.dm_line, StringRes.dm_arrange, 0, 0, 0);
                break;
            case 14:
                super.bindTextViews(IdRes.anchor_fill, IdRes.anchor_line, IdRes.anchor_arrange, 0,0);
                super.setTextResIds(StringRes.dm_fill, StringRes.dm_line, StringRes.dm_arrange, 0,0);
                break;
            default:
                super.bindTextViews(IdRes.anchor_fill, IdRes.anchor_line, IdRes.anchor_effect, IdRes.anchor_arrange, 0);
                super.setTextResIds(StringRes.dm_fill, StringRes.dm_line, StringRes.dm_effect, StringRes.dm_arrange, 0);
                break;
        }

        // Both branches call configureFill. Types 9 and 15 initialise the line button with 22 and
        // 9, and pass false for the sixth flag when the doc type code is 29. Other types use 23
        // and 11 and also set up the opacity wheel.
        if((panelType == 9) || (panelType == 15)) {
            this.configureFill();
            this.lineButton.init(this.documentFragment, panelType, 22, 9,
                    true, this.documentFragment.getDocInfo().getDocTypeCode() != 29, true);
        } else {
            this.configureFill();
            this.lineButton.init(this.documentFragment, panelType, 23, 11,
                    true, false, true);
            this.fillTransparencyButton.setup(this.activity, 4, 31);
            // The wheel's initial value comes from the shape's getZIndex when fillPanel exists,
            // and is 0 otherwise.
            int initalIndex = 0;
            if(this.fillPanel != null) {
                initalIndex = ShapeAPI.getShapeInstance().getZIndex();
            }

            this.fillTransparencyButton.setIntRangeDouble(0, 100, 101, 1, initalIndex, 1, StringRes.dm_opaticy_per, true);
        }
        this.lineButton.setPanelLineButtonListener(lineListener);

        // The effect button is initialised for every type except 14, 15 and 18.
        if (panelType != 14
                && panelType != 15
                && panelType != 18) {
            effectButton.initialize(documentFragment, command, panelType, supportsEffects);
            if(!this.supportsEffects) {
                TextView compatEffect = (TextView)this.contentView.findViewById(IdRes.anchor_effect);
                compatEffect.setText(StringRes.dm_shadow_effect);
            }
            effectButton.setPanelEffectButtonListener(effectListener);

        }
        this.arrangeButton.initArrange(this.documentFragment, command, panelType);

        // Every section header is registered, including hidden ones, in the order fill, line,
        // opacity, effect, arrange.
        this.scrollView.addPanelView(this.contentView.findViewById(IdRes.anchor_fill));
        this.scrollView.addPanelView(this.contentView.findViewById(IdRes.anchor_line));
        this.scrollView.addPanelView(this.contentView.findViewById(IdRes.anchor_opacity_all));
        this.scrollView.addPanelView(this.contentView.findViewById(IdRes.anchor_effect));
        this.scrollView.addPanelView(this.contentView.findViewById(IdRes.anchor_arrange));

        // Doc type 6, read through getDocType rather than getDocTypeCode, hides the effect section
        // whatever the panelType.
        if(documentFragment.getDocInfo().getDocType() == 6) {
            ((TextView)this.contentView.findViewById(IdRes.anchor_effect)).setVisibility(View.GONE);
            this.effectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a colour change to each non-null control. Recent colours are updated only for the main
     * colour, and the colour button selects the colour only when selectedType equals its own type.
     */
    public void updateColor(boolean isMainColor, int selectedType, int color) {
        if(this.colorButton != null) {
            if(isMainColor) {
                this.colorButton.updateRecentColors();
            }
            if(selectedType == this.colorButton.getType()) {
                this.colorButton.selectColor(color, true);
            }
        }

        if(this.fillPanel != null) {
            this.fillPanel.updateColorPanel(isMainColor, selectedType, color);
        }

        if(this.lineButton != null) {
            this.lineButton.onColorChanged(isMainColor, selectedType, color);
        }

        if(this.effectButton != null) {
            this.effectButton.updateNeonColor(isMainColor, selectedType, color);
        }
    }

    public void applyEffect(int effectDepth, int effectOpacity) {
        if(this.effectButton != null) {
            this.effectButton.setWheelValue(effectDepth, effectOpacity);
        }
    }

    /**
     * Effect enablement is refreshed first. A fill mask type of 0 disables the opacity wheel; any
     * other mask lets bindScrollView decide from the undo state.
     */
    PanelKitFill.FillListener fillListener = new PanelKitFill.FillListener() {

        @Override
        public void onFillChanged(long fillMasktype) {
            if(effectButton != null) {
                effectButton.refreshEnabled();
            }
            if(fillMasktype == 0L) {
                setEnableOpacitySpin(false);
            } else {
                bindScrollView();
            }
        }
    };

    // maps the line button's arrow index to the engine's arrow type; 1 and unknown values map to 0
    private int mapArrowStart(int buttonValues) {
        // Mapping: 2 to 2, 3 to 1, 4 to 4, 5 to 5. Both arrow ends use it, so index 3 gives 1 for
        // the start and the end alike.
        int arrowStyle = 0;
        switch(buttonValues) {
            case 2:
                arrowStyle = 2;
                break;
            case 3:
                arrowStyle = 1;
                break;
            case 4:
                arrowStyle = 4;
                break;
            case 5:
                arrowStyle = 5;
                break;
            case 1:
            default:
                arrowStyle = 0;
                break;
        }
        return arrowStyle;
    }

    /**
     * Used only for doc type 6, together with mapLineTypeForShape. Mapping: 2 to 4, 3 to 3, 4 to
     * 7, 5 to 8, 6 to 6, 7 to 2; anything else gives 1.
     */
    private int mapLineTypeForTable(int index) {
        int value = 1;
        switch(index) {
            case 2:
                value = 4;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 7;
                break;
            case 5:
                value = 8;
                break;
            case 6:
                value = 6;
                break;
            case 7:
                value = 2;
                break;
        }
        return value;
    }

    /**
     * Indices 2 to 8 pass through unchanged; 1 and any value outside 2 to 8 give 1.
     */
    private int mapDashStyle(int index) {
        int value = 1;
        switch(index) {
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 4;
                break;
            case 5:
                value = 5;
                break;
            case 6:
                value = 6;
                break;
            case 7:
                value = 7;
                break;
            case 8:
                value = 8;
                break;
        }
        return value;
    }

    /**
     * Mapping: 8 to 2, 9 to 4, 10 to 3, 11 to 5; everything else gives 1. Index 3 therefore gives
     * 1 here, while mapLineTypeForTable gives 3.
     */
    private int mapLineTypeForShape(int index) {
        int value = 1;
        switch(index) {
            case 8:
                value = 2;
                break;
            case 9:
                value = 4;
                break;
            case 10:
                value = 3;
                break;
            case 11:
                value = 5;
                break;
        }
        return value;
    }

    /**
     * Each callback logs its index and then forwards it. The start and end arrows go through
     * command.applyLineOption with 43 and 44 and the mapped index; the other callbacks call
     * ShapeAPI setters directly.
     */
    PanelLineButton.PanelLineButtonListener lineListener = new PanelLineButton.PanelLineButtonListener() {
        @Override
        public void onStartArrowChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineStart : " + index);
            index = mapArrowStart(index);
            command.applyLineOption(43, index, 0);
        }

        @Override
        public void onLineWidthChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineWidth : " + index);
            // The line width index is applied through setDepth.
            ShapeAPI.getShapeInstance().setDepth(index);
        }

        @Override
        public void onLineOptionChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickAllOpactiy : " + index);
            // One value sets both the fill index and the line width. The same path is reached
            // through opacityHandler with what 1.
            ShapeAPI.getShapeInstance().setFillIndex(index);
            ShapeAPI.getShapeInstance().setLineWidth(index);
        }

        @Override
        public void onOpacityChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineOpacity : " + index);
            ShapeAPI.getShapeInstance().setLineWidth(index);
        }

        @Override
        public void onStyleChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineType : " + index);
            // For doc type 6, index 4 gives setOffset(1, 7) from the shape and table mappings.
            // Other documents call setOpacity with mapDashStyle(4), which is 4.
            if(documentFragment.getDocInfo().getDocType() == 6) {
                int type = mapLineTypeForTable(index);
                int type2 = mapLineTypeForShape(index);
                ShapeAPI.getShapeInstance().setOffset(type2, type);
            } else {
                int value = mapDashStyle(index);
                ShapeAPI.getShapeInstance().setOpacity(value);
            }
        }

        @Override
        public void onEndArrowChanged(int index) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineEnd : " + index);
            index = mapArrowStart(index);
            command.applyLineOption(44, index, 0);
        }

        @Override
        public void onColorChanged(long color) {
            AppLog.logMessage("EditPanelShapeFormat", "onClickLineColor : " + color);
            ShapeAPI.getShapeInstance().setFlags(color);
        }
    };

    /**
     * After an effect change, re-evaluates the opacity wheel from the undo state, reloads the line
     * button, and refreshes the fill panel only if it is currently shown.
     */
    ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onChanged() {
            if(fillTransparencyButton != null) {
                bindScrollView();
            }

            if(lineButton != null) {
                lineButton.updateFromShape();
            }

            if(fillPanel != null && fillPanel.isShown()) {
                fillPanel.updateEnabledState();
            }
        }
    };
}
