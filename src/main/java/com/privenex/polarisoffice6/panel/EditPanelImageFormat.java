/*
 * Builds the image format panel with line, effect, arrange and adjust sections, and keeps the
 * picture's brightness and contrast in step with two wheel controls. createView picks the wheel
 * scale from the document type through updateRangeMode. attachContent then builds the sub-panels,
 * creates wheelHandler and wires both wheels to it. onContentReady reads the picture correction
 * from the engine and moves the wheels to match. Wheel moves arrive as handler messages 0 and 1 or
 * through onAdjustValueChanged; each path converts values when needed and sends one of them to the
 * shared ObjectFormatProperty instance, while line edits go through the private map methods first.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

import app.log.AppLog;

public class EditPanelImageFormat extends EditPanel implements E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH
{
    /**
     * When true the wheels run from -100 to 100 and values pass to the engine unchanged. When
     * false they run from 0 to 100 with 50 as the centre and are rescaled in setBrightnessValue
     * and setContrastValue. Set by updateRangeMode, which has to run before createSubPanels reads
     * it.
     */
    private boolean signedRange = true;
    private WheelButton brightnessButton;
    private WheelButton contrastButton;
    private Button resetButton;
    private PanelLineButton lineButton;

    private ShapeEffectButton effectButton;
    private PanelKitArrange arrangeKit;
    private int panelMode;
    /**
     * These two hold whichever scale the last step left them in. In unsigned mode that is the
     * wheel scale (0 to 100) after onContentReady, and the engine scale (-100 to 100) after a
     * wheel change.
     */
    private int brightnessValue;
    private int contrastValue;

    /**
     * Receives wheel messages: what 0 comes from the brightness wheel and what 1 from the contrast
     * wheel, as registered in attachContent.
     */
    Handler wheelHandler;
    View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset restores the picture correction in the engine, then onContentReady pulls the
            // restored values back into the wheels.
            if (v.getId() == IdRes.imageFormatAdjust_reset_image) {
                ObjectFormatProperty.getInstance().resetPictureCorrection();
                onContentReady();
            }
        }
    };

    /**
     * Forwards each edit from the line button to the engine; arrow and dash codes are first
     * translated by the map methods at the end of the class.
     */
    PanelLineButton.PanelLineButtonListener lineButtonListener = new PanelLineButton.PanelLineButtonListener()
    {
        //------------------------
        // line Color
        //------------------------
        @Override
        public void onColorChanged(long colorValue)
        {
            AppLog.logMessage("EditPanelImageFormat", "onClickLineColor : " + colorValue);
            ObjectFormatProperty.getInstance().setFlags(colorValue);
        }

        //------------------------
        // line arrow start type
        //------------------------
        @Override
        public void onStartArrowChanged(int type)
        {
            AppLog.logMessage("EditPanelImageFormat", "onClickLineStart : " + type);
            // Start and end arrows share one panel-to-engine mapping; only the first argument to
            // applyLineOption differs (43 here, 44 for the end arrow).
            int engineType = mapArrowStartType(type);
            command.applyLineOption(43, engineType, 0);
        }

        //------------------------
        // line thickness
        //------------------------
        @Override
        public void onLineWidthChanged(int lineWidth)
        {
            AppLog.logMessage("EditPanelImageFormat", "onClickLineWidth : " + lineWidth);
            ObjectFormatProperty.getInstance().setDepth(lineWidth);
        }

        //------------------------
        // line transparency
        //------------------------
        @Override
        public void onLineOptionChanged(int opacity) {
        }

        @Override
        public void onOpacityChanged(int opacity)
        {
            AppLog.logMessage("EditPanelImageFormat", "onClickLineOpacity : " + opacity);
            ObjectFormatProperty.getInstance().setLineWidth(opacity);
        }

        //------------------------
        // line dash style
        //------------------------
        @Override
        public void onStyleChanged(int lineStyle)
        {
            AppLog.logMessage("EditPanelImageFormat", "onClickLineType : " + lineStyle);
            // Document type code 6 needs two engine values, so one panel style runs through two
            // maps. Styles 2 to 7 give a line type plus 1, and styles 8 to 11 give 1 plus a second
            // code; style 9, for example, gives 1 and 4.
            if (fragment.getDocInfo().getDocTypeCode() == 6)
            {
                int engineType = mapShapeLineType(lineStyle);
                int startType = mapArrowEndType(lineStyle);
                ObjectFormatProperty.getInstance().setOffset(startType, engineType);
            }
            else
            {
                // Other document types use a single dash code: panel styles 2 to 8 pass through
                // unchanged and anything else becomes 1.
                int engineType = mapDashStyle(lineStyle);
                ObjectFormatProperty.getInstance().setOpacity(engineType);
            }
        }

        //------------------------
        // line arrow end type
        //------------------------
        @Override
        public void onEndArrowChanged(int type)
        {

            AppLog.logMessage("EditPanelImageFormat", "onClickLineEnd : " + type);
            int engineType = mapArrowStartType(type);
            command.applyLineOption(44, engineType, 0);
        }
    };

    ShapeEffectButton.PanelEffectButtonListener effectButtonListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onChanged() {
            // After any effect change the line button re-reads its state from the shape, keeping
            // both sections in step.
            if (null != lineButton) {
                lineButton.updateFromShape();
            }
        }
    };

    public EditPanelImageFormat(DocumentFragment fragment, EditPanelCommand command, int mode) {
        super(fragment, command, LayoutRes.panel_edit_image_format);

        // panelMode is read later by createSubPanels and passed on to the line, effect and arrange
        // controls; mode 16 hides the adjust section.
        this.panelMode = mode;
    }

    public void bindScrollView() {
        // Either control may still be null before createSubPanels has run, hence the checks.
        if( null != lineButton )
            lineButton.updateFromShape();

        if( null != effectButton )
            effectButton.refreshEnabled();
    }

    public void updateRangeMode()
    {
        // Document types 1, 3 and 5 get the 0 to 100 wheel scale, and every other type gets -100
        // to 100. This uses getDocType, not the getDocTypeCode that is checked elsewhere for type
        // 6.
        int type = fragment.getDocInfo().getDocType();
        if(type == 1 || type == 3 || type == 5)
            this.signedRange = false;
        else
            this.signedRange = true;
    }

    public void setMode(EditPanelCommand command, int mode)
    {
        this.panelMode = mode;
        // Rebuilds every sub-panel so visibility and control setup follow the new mode.
        createSubPanels(fragment, null);
    }

    public void setContrastValue(boolean wheelChanged, EV.SHAPE_PICTURE_CORRECTION out)
    {
        // Converts between the two scales used in unsigned mode; with no correction given, the
        // wheel is converted as in the wheel-changed branch.
        if(wheelChanged)
        {
            // The wheel position v becomes an engine value by (v - 50) * 2, so 75 gives 50 and 0
            // gives -100. The three named cases give the same results as the formula.
            if(contrastButton.getIntData() == 50)
                contrastValue = 0;
            else if(contrastButton.getIntData() == 100 )
                contrastValue = 100;
            else if(contrastButton.getIntData() == 0 )
                contrastValue = -100;
            else
                contrastValue = (contrastButton.getIntData()-50)*2;
        }
        else
        {
            if(out != null)
            {
                // A correction is mapped back to a wheel position by n / 2 + 50, so -40 gives 30.
                // Integer division truncates toward zero, so -41 also gives 30.
                if(out.nContrast == 0)
                    this.contrastValue = 50;
                else if(out.nContrast == 100)
                    this.contrastValue = 100;
                else if(out.nContrast == -100)
                    this.contrastValue = 0;
                else
                    this.contrastValue = (int)out.nContrast /2 + 50;
            }
            else
            {
                this.contrastValue = (contrastButton.getIntData()-50)*2;
            }
        }
    }

    @Override
    protected void createView() {
        super.createView();

        super.bindTextViews(IdRes.anchor_image_line, IdRes.anchor_image_effect, IdRes.anchor_image_arrange, IdRes.anchor_image_adjust, 0);
        super.setTextResIds(StringRes.dm_line, StringRes.dm_effect, StringRes.dm_arrange, StringRes.dm_adjust, 0);
        // Sets signedRange here so createSubPanels can pick each wheel's range from it.
        updateRangeMode();

        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_image_line));
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_image_effect));
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_image_arrange));
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_image_adjust));
    }

    @Override
    public void applyTexts() {
        // Before inflation there are no views to label.
        if(!inflated)
            return;

        super.applyTexts();

        if( null != resetButton )
            resetButton.setText( StringRes.dm_reset_image_effect );

        // Titles are reapplied and each wheel refreshed so the new text is drawn. Every control is
        // null-checked, since createSubPanels may not have run.
        if( null != brightnessButton ){
            brightnessButton.setTitle( StringRes.dm_brightness, 0 );
            brightnessButton.refresh();
        }

        if( null != contrastButton ){
            contrastButton.setTitle( StringRes.dm_contrast, 0 );
            contrastButton.refresh();
        }

        if( null != lineButton )
            lineButton.updateFromShape();

        if( null != effectButton )
            effectButton.updateTextLabels();

        if( null != arrangeKit )
            arrangeKit.resetButtons();
    }

    @Override
    protected void attachContent() {
        super.attachContent();
        // Runs first because it looks up the wheels and the other controls that the rest of this
        // method uses.
        createSubPanels(fragment, command);

        // Created after createSubPanels, which on this first pass already handed wheelHandler to
        // the wheels while it was still null; the registrations below replace that.
        wheelHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                        // Whichever branch runs, each field ends as (wheel - 50) * 2 in the engine
                        // scale, so wheel 20 gives -60. Both fields are refreshed, but only
                        // brightness is sent for message 0.
                        if(!signedRange)
                        {
                            setBrightnessValue(false, null);
                            setContrastValue(true, null);
                        }
                        else
                        {
                            brightnessValue = brightnessButton.getIntData();
                            contrastValue = contrastButton.getIntData();
                        }
                        ObjectFormatProperty.getInstance().setBrightness(brightnessValue);
                        break;
                    case 1:
                        // Same conversion as message 0; only contrast is sent here.
                        if(!signedRange)
                        {
                            setBrightnessValue(true, null);
                            setContrastValue(false, null);
                        }
                        else
                        {
                            contrastValue = contrastButton.getIntData();
                            brightnessValue = brightnessButton.getIntData();
                        }
                        ObjectFormatProperty.getInstance().setContrast(contrastValue);
                        break;
                }
            }
        };

        brightnessButton.setMessageHandler(wheelHandler, 0);
        contrastButton.setMessageHandler(wheelHandler, 1);

        brightnessButton.reset();
        contrastButton.reset();

        lineButton.setupListeners();
        effectButton.initHandler();
        arrangeKit.initHandler();
    }

    /**
     * Same scale conversion as setContrastValue, applied to brightness.
     */
    public void setBrightnessValue(boolean wheelChanged, EV.SHAPE_PICTURE_CORRECTION out)
    {
        if(wheelChanged)
        {
            // Wheel 10 becomes (10 - 50) * 2 = -80 for the engine, and 50 becomes 0.
            if(brightnessButton.getIntData() == 50)
                brightnessValue = 0;
            else if(brightnessButton.getIntData() == 100 )
                brightnessValue = 100;
            else if(brightnessButton.getIntData() == 0 )
                brightnessValue = -100;
            else
                brightnessValue = (brightnessButton.getIntData()-50)*2;
        }
        else
        {
            if(out != null)
            {
                // Engine 60 becomes 60 / 2 + 50 = 80 on the wheel, and 0 becomes 50.
                if(out.nBrightness == 0)
                    this.brightnessValue = 50;
                else if(out.nBrightness == 100)
                    this.brightnessValue = 100;
                else if(out.nBrightness == -100)
                    this.brightnessValue = 0;
                else
                    this.brightnessValue = (int)out.nBrightness / 2 + 50;
            }
            else
            {
                this.brightnessValue = (brightnessButton.getIntData()-50)*2;
            }
        }
    }

    public void createSubPanels(DocumentFragment fragment, EditPanelCommand command)
    {
        // Nothing can be looked up before the layout is inflated.
        if( contentView == null )
            return;

        //------------------------
        // Image Adjust1
        //------------------------
        brightnessButton = (WheelButton) this.contentView.findViewById(IdRes.imageFormatAdjust01);
        brightnessButton.setStyleType( styleType );
        // The 14 and 15 given to the two wheels are the same ids onAdjustValueChanged tests for
        // brightness and contrast.
        brightnessButton.setup( getContext(), 4, 14);
        brightnessButton.setTitle( StringRes.dm_brightness, 0 );

        // Unsigned: 0 to 100 in 101 steps of 1, starting at 50. Signed: -100 to 100 in 201 steps,
        // starting at 0. Both starting points map to an engine value of 0.
        if(!signedRange)
            brightnessButton.setIntRangeDouble(0, 100, 101, 1, 50, 10, StringRes.dm_brightness, false);
        else
            brightnessButton.setIntRangeDouble(-100, 100, 201, 1, 0, 10, StringRes.dm_brightness, false);

        //------------------------
        // Image Adjust2
        //------------------------
        contrastButton = (WheelButton) this.contentView.findViewById(IdRes.imageFormatAdjust02);
        contrastButton.setStyleType( styleType );
        contrastButton.setup( getContext(), 4, 15);
        contrastButton.setTitle( StringRes.dm_contrast, 0 );
        if(!signedRange)
            contrastButton.setIntRangeDouble(0, 100, 101, 1, 50, 10, StringRes.dm_contrast, false);
        else
            contrastButton.setIntRangeDouble(-100, 100, 201, 1, 0, 10, StringRes.dm_contrast, false);
        // On the first call from attachContent wheelHandler is still null, so attachContent
        // registers it again; calls from setMode pass the live handler.
        brightnessButton.setMessageHandler(wheelHandler, 0);
        contrastButton.setMessageHandler(wheelHandler, 1);

        resetButton = (Button) this.contentView.findViewById(IdRes.imageFormatAdjust_reset_image);
        int resId = GUIStyleInfo.getDefaultButtonSelector( styleType );
        resetButton.setBackgroundResource( resId );
        resetButton.setOnClickListener( resetClickListener );

        // Mode 16 hides the whole adjust section: its anchor, both wheels and the reset button.
        if(panelMode == 16)
        {
            this.contentView.findViewById(IdRes.anchor_image_adjust).setVisibility(View.GONE);
            brightnessButton.setVisibility(View.GONE);
            contrastButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        }

        //------------------------
        // Image Line
        //------------------------
        lineButton = (PanelLineButton) this.contentView.findViewById(IdRes.imageLine);
        lineButton.setStyleType( styleType );
        lineButton.init(fragment, panelMode, 28, 7, true, false, true);
        lineButton.setPanelLineButtonListener(lineButtonListener);

        //------------------------
        // Image Effect
        //------------------------
        effectButton = (ShapeEffectButton) this.contentView.findViewById(IdRes.shapeEffect);
        effectButton.setStyleType( styleType );
        // The effect section also gets the range flag; in unsigned mode its anchor is retitled as
        // a shadow effect.
        effectButton.initialize(this.fragment, this.command, panelMode, signedRange);
        if(!signedRange)
            ((TextView)this.contentView.findViewById(IdRes.anchor_image_effect)).setText(StringRes.dm_shadow_effect);
        effectButton.setPanelEffectButtonListener(effectButtonListener);

        //------------------------
        // Image Transform(Arrange)
        //------------------------
        arrangeKit = (PanelKitArrange) this.contentView.findViewById(IdRes.imageFormatArrange);
        arrangeKit.setStyleType( styleType );
        arrangeKit.initArrange(this.fragment, this.command, panelMode);

        // Every sub-panel is built by this point, so they can now refresh from the current shape.
        bindScrollView();

        // Document type code 6 hides the effect section entirely.
        if (this.fragment.getDocInfo().getDocTypeCode() == 6) {
            ((TextView)this.contentView.findViewById(IdRes.anchor_image_effect)).setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContentReady() {
        if(!inflated)
            return;

        EV.SHAPE_PICTURE_CORRECTION out;

        // The same key both selects the shape info and indexes the entry taken from the returned
        // map.
        out = (EV.SHAPE_PICTURE_CORRECTION)EvShapeInterfaceUtil.getShapeInfo(1024).get(1024);

        // In unsigned mode the engine values become wheel positions first, so engine 0 becomes 50.
        // In signed mode they are used as they are.
        if(!signedRange)
        {
            setBrightnessValue(false, out);
            setContrastValue(false, out);
        }
        else
        {
            this.brightnessValue = (int)out.nBrightness;
            this.contrastValue = (int)out.nContrast;
        }

        brightnessButton.setIntValue( brightnessValue, false );
        contrastButton.setIntValue( contrastValue, false );

        // Then each sub-section re-reads its own state from the selected shape.
        bindScrollView();

        lineButton.updateFromShape();
        effectButton.refreshSelectedTab();
        arrangeKit.updateButtons();
    }

    public void updateColor(boolean hasShadow, int shadowColor, int transparency)
    {
        // Shadow colour and transparency go to the line button and, when the effect section
        // exists, to its neon colour.
        lineButton.onColorChanged(hasShadow, shadowColor, transparency);

        if(null != effectButton)
        {
            effectButton.updateNeonColor(hasShadow, shadowColor, transparency);
        }
    }

    public void onAdjustValueChanged(final int id, int newValue) {
        // Id 14 is brightness, 15 is contrast, and any other id does nothing. In unsigned mode
        // newValue is a wheel position, so 30 sends (30 - 50) * 2 = -40; in signed mode it is sent
        // as given. The other field is refreshed from its wheel so both stay in one scale.
        if(id == 14) {
            if(!signedRange)
            {
                brightnessButton.setIntValue(newValue, true);
                setBrightnessValue(true, null);
                setContrastValue(false, null);
            }
            else
            {
                brightnessButton.setIntValue(newValue, true);
                this.brightnessValue = newValue;
                this.contrastValue = contrastButton.getIntData();
            }
            ObjectFormatProperty.getInstance().setBrightness(brightnessValue);
        }
        else if(id == 15) {
            if(!signedRange)
            {
                contrastButton.setIntValue(newValue, true);
                setBrightnessValue(false, null);
                setContrastValue(true, null);
            }
            else
            {
                contrastButton.setIntValue(newValue, true);
                this.contrastValue = newValue;
                this.brightnessValue = brightnessButton.getIntData();
            }
            ObjectFormatProperty.getInstance().setContrast(contrastValue);
        }
    }

    //------------------------------
    // 1) 시작점 스타일
    //------------------------------
    private int mapArrowStartType(int panelType)
    {
        // Panel codes 1 to 5 become 0, 2, 1, 4, 5, and any other code falls back to 0. Used for
        // both the start and the end arrow.
        int engineType = 0;

        switch(panelType)
        {
            case 1 :
                engineType = 0;
                break;
            case 2 :
                engineType = 2;
                break;
            case 3 :
                engineType = 1;
                break;
            case 4 :
                engineType = 4;
                break;
            case 5 :
                engineType = 5;
                break;
        }
        return engineType;
    }

    //------------------------------
    // 2) 선 dash style
    //------------------------------
    private int mapDashStyle(int panelType)
    {
        // Panel dash codes 2 to 8 pass through unchanged; 1 and anything outside that range give
        // 1.
        int engineType = 1;

        switch(panelType)
        {
            case 2 :
                engineType = 2;
                break;
            case 3 :
                engineType = 3;
                break;
            case 4 :
                engineType = 4;
                break;
            case 5 :
                engineType = 5;
                break;
            case 6 :
                engineType = 6;
                break;
            case 7 :
                engineType = 7;
                break;
            case 8 :
                engineType = 8;
                break;
        }
        return engineType;
    }

    //------------------------------
    // 선 type (문서 확장 type 6)
    //------------------------------
    private int mapShapeLineType(int panelType)
    {
        // Line type for document type code 6: panel codes 2 to 7 become 4, 3, 7, 8, 6, 2.
        // Everything else, including styles 8 to 11, gives 1.
        int engineType = 1;

        switch(panelType)
        {
            case 2 :
                engineType = 4;
                break;
            case 3 :
                engineType = 3;
                break;
            case 4 :
                engineType = 7;
                break;
            case 5 :
                engineType = 8;
                break;
            case 6 :
                engineType = 6;
                break;
            case 7 :
                engineType = 2;
                break;
        }
        return engineType;
    }

    //------------------------------
    // 시작 type (문서 확장 type 6)
    //------------------------------
    private int mapArrowEndType(int panelType)
    {
        // Second value for document type code 6: panel codes 8 to 11 become 2, 4, 3, 5. Everything
        // else, including styles 2 to 7, gives 1.
        int engineType = 1;

        switch(panelType)
        {
            case 8 :
                engineType = 2;
                break;
            case 9 :
                engineType = 4;
                break;
            case 10 :
                engineType = 3;
                break;
            case 11 :
                engineType = 5;
                break;
        }
        return engineType;
    }

}
