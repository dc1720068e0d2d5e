/*
 * Shows 24 image style buttons in a grid and keeps their selection in step with the picture preset
 * of the selected object. createView looks up each button from styleIds in order, gives all of
 * them one click listener, and sets grid spacing and column count. A click marks only that button
 * selected and sends its preset number through setStyle. onContentReady reads the current preset
 * back and marks the matching button. Presets are not button positions: buttons 17 to 24 stand for
 * presets 18, 20, 21, 22 and 25 to 28.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

import app.log.AppLog;
import app.util.DisplayUtil;

public class EditPanelImageStyle extends EditPanelRelativeContentBase
{
    /**
     * Holds a preset number, not a button index; 0 leaves no button selected.
     */
    private int selectedStyle = 0;
    /**
     * Order matters: index i here is index i in styleButtons and in the presets table of
     * onContentReady.
     */
    private final int[] styleIds = new int[] {
            IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4,
            IdRes.style5, IdRes.style6, IdRes.style7, IdRes.style8,
            IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12,
            IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16,
            IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20,
            IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24
			};

    private ArrayList<ImageButton> styleButtons;
    /**
     * Only the clicked button stays selected.
     */
    View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for( ImageButton button : styleButtons ){
                if( id == button.getId() )
                    button.setSelected(true);
                else
                    button.setSelected(false);
            }

            // Maps button to preset, so style17 gives 18 and style21 gives 25. The same table
            // appears in onContentReady, so both must change together.
            if(id == IdRes.style1) selectedStyle = 1;
            else if(id == IdRes.style2) selectedStyle = 2;
            else if(id == IdRes.style3) selectedStyle = 3;
            else if(id == IdRes.style4) selectedStyle = 4;
            else if(id == IdRes.style5) selectedStyle = 5;
            else if(id == IdRes.style6) selectedStyle = 6;
            else if(id == IdRes.style7) selectedStyle = 7;
            else if(id == IdRes.style8) selectedStyle = 8;
            else if(id == IdRes.style9) selectedStyle = 9;
            else if(id == IdRes.style10) selectedStyle = 10;
            else if(id == IdRes.style11) selectedStyle = 11;
            else if(id == IdRes.style12) selectedStyle = 12;
            else if(id == IdRes.style13) selectedStyle = 13;
            else if(id == IdRes.style14) selectedStyle = 14;
            else if(id == IdRes.style15) selectedStyle = 15;
            else if(id == IdRes.style16) selectedStyle = 16;
            else if(id == IdRes.style17) selectedStyle = 18;
            else if(id == IdRes.style18) selectedStyle = 20;
            else if(id == IdRes.style19) selectedStyle = 21;
            else if(id == IdRes.style20) selectedStyle = 22;
            else if(id == IdRes.style21) selectedStyle = 25;
            else if(id == IdRes.style22) selectedStyle = 26;
            else if(id == IdRes.style23) selectedStyle = 27;
            else if(id == IdRes.style24) selectedStyle = 28;

            setStyle(selectedStyle);
        }
    };

    public EditPanelImageStyle(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, LayoutRes.panel_edit_image_style);
    }

    @Override
    protected void createView()
    {
        super.createView();

        // Filled by index so styleButtons.get(i) is the button for styleIds[i].
        styleButtons = new ArrayList<>( 24 );
        ImageButton btn;
        for( int i = 0; i < 24; i++ ){
            btn = (ImageButton) this.contentView.findViewById( styleIds[i] );
            btn.setOnClickListener( styleClickListener );
            styleButtons.add(i, btn);
        }

        Resources resources = getResources();
        int horzSpacing = resources.getDimensionPixelSize(DimenIds.panel_image_style_horizontal_space);
        int vertSpacing = resources.getDimensionPixelSize(DimenIds.panel_image_style_vertical_space);
        setSpacing(horzSpacing, vertSpacing);
        setButtonList( styleIds );

        // Six columns on a landscape tablet and three otherwise; the same test is repeated in
        // onConfigurationChanged and onContentReady.
        if( DisplayUtil.isTablet( activity )
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setColumnCount(6);
        else
            setColumnCount(3);

        // Needs styleButtons already filled, since it sets the panel item background on each one.
        bindScrollView();
    }

    @Override
    protected void attachContent()
    {
        super.attachContent();

    }

    public int getStyle()
    {
        // Reads the preset currently set on the selected object from the shared property instance.
        int style = ObjectFormatProperty.getInstance().getPicturePreset();
        AppLog.logMessage("#####", "getStyle " + style);

        return style;
    }

    protected void bindScrollView(){
        for( ImageButton button : styleButtons )
            button.setBackgroundResource( GUIStyleInfo.getPanelItemBgSelector( styleType ) );
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        // The column count follows the new orientation before the base class handles the change.
        if( DisplayUtil.isTablet( activity )
                && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setColumnCount(6);
        else
            setColumnCount(3);

        super.onConfigurationChanged(newConfig);
    }

    public void setStyle(int style)
    {
        AppLog.logMessage("#####", "setStyle " + style);
        // Takes a preset number, as produced by the click table, not a button index.
        ObjectFormatProperty.getInstance().setImageStylePreset(style);
    }

    @Override
    public void onContentReady()
    {
        if(!inflated)
            return;

        if( DisplayUtil.isTablet( activity )
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setColumnCount(6);
        else
            setColumnCount(3);

        // All buttons are cleared first, so a preset of 0, or one missing from the table such as
        // 17 or 19, leaves nothing selected.
        for( int i = 0; i < 24; i++ )
            styleButtons.get(i).setSelected(false);

        selectedStyle = getStyle();
        if(selectedStyle == 0)
            return;

        // Button order matches styleIds; presets above 16 are not contiguous.
        int[] presets = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                18, 20, 21, 22, 25, 26, 27, 28 };
        // Preset 20 is found at index 17, so styleButtons.get(17), the style18 button, is
        // selected.
        for( int i = 0; i < presets.length; i++ ){
            if( presets[i] == selectedStyle ){
                styleButtons.get(i).setSelected(true);
                break;
            }
        }
    }
}
