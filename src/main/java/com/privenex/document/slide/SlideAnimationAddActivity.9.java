package com.privenex.document.slide;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import app.config.FeatureFlags;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

/**
 * Editing screen for adding a slide animation. It keeps the chosen effect's preset fields and the
 * option buttons in step with what the user selects.
 */
public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener,
        EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE,
        DocumentActionBar5.ActionListener {

    private ImageButton closeButton = null;
    private ImageButton applyButton = null;
    private ImageButton previewButton = null;
    private ImageButton entranceTabButton = null;
    private ImageButton emphasisTabButton = null;
    private ImageButton exitTabButton = null;
    private ImageButton optionTabButton = null;

    private ImageButton primaryOptionButton = null;
    private ImageButton secondaryOptionButton = null;

    private LinearLayout detailLayout = null;
    private LinearLayout fly4Layout = null;
    private LinearLayout floatLayout = null;
    private LinearLayout flyLayout = null;
    private LinearLayout scaleLayout = null;

    private LinearLayout splitLayout = null;
    private LinearLayout wheelLayout = null;
    private LinearLayout zoomLayout = null;
    private LinearLayout rotateLayout = null;
    private LinearLayout opacityLayout = null;
    private LinearLayout randomBarLayout = null;
    private LinearLayout shapeLayout = null;
    private LinearLayout colorLayout = null;

    /**
     * selectAnimation writes only slot 0, because its index local never moves from 0.
     */
    private LinearLayout[] categoryLayouts = new LinearLayout[2];
    private ImageButton[] effectButtons = new ImageButton[SlideAnimationAddActivity.EFFECT_BUTTON_IDS.length];
    private ImageButton[] detailButtons = new ImageButton[SlideAnimationAddActivity.DETAIL_BUTTON_IDS.length];

    private SlideAnimationAddColorPalette colorPalette = null;

    /**
     * These two fields are filled only when export is disabled. The three ext fields below are
     * filled only when it is enabled, so each path leaves the other path's fields as they were.
     */
    private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    /**
     * Option group of the current effect. In the code shown, 0 is rotate or grow/shrink, 1 is the
     * fly, float, split, wipe and random-bar effects, 2 is shape, 3 is wheel, 4 is zoom, 5 is the
     * color effects and 7 is transparency. Value 6 is tested as a color group, but nothing here
     * sets it.
     */
    private int animationCategory = 0;
    /**
     * Only set from colorPalette, and only for color groups 5 and 6.
     */
    private int color = 0;

    // Shows the option layout for the chosen effect and records its preset; with isSpecialAnimation
    // the default option buttons are selected as well.
    private void selectAnimation(int animationOption, boolean isSpecialAnimation) {

        // Always 0 here, so every effect replaces the single slot categoryLayouts[0].
        int index = 0;
        int mainAnimationOption = 0;
        int subAnimationOption = 0;

        // Previous option layouts are hidden before the new one is shown, so only one effect's
        // options are visible at a time.
        if ( categoryLayouts != null ) {
            setDetailVisible(false);
            clearLayouts();
        }

        // Made visible before the match so that most effects show it. The color effects set it
        // back to GONE.
        detailLayout.setVisibility(View.VISIBLE);

        // The two halves map the same effect icons to the same layouts, main options and
        // categories. They differ only in which preset fields they write, so an effect added to
        // one half must be added to the other.
        if (FeatureFlags.isExportEnabled()) {
            if (animationOption == IdRes.ico_ani_entrance_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_07) {
                // Shapes is the only entrance effect with a secondary option. subAnimationOption
                // picks the default detail button used when isSpecialAnimation is set.
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                // In this half, neither shape branch assigns extPresetIdType, so it keeps whatever
                // the previous selection left there.
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_entrance_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_entrance_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                animationCategory = 4;
            } else if (animationOption == IdRes.ico_ani_emphasis_02) {
                // Color effects show the palette instead of detailLayout. They set no main option,
                // so mainAnimationOption stays 0.
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_04) {
                // Rotate and grow/shrink both use category 0 and both set a secondary default
                // option.
                rotateLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = rotateLayout;
                mainAnimationOption = IdRes.ico_ani_option_rotate_01;
                subAnimationOption = IdRes.ico_ani_option_rotate_03;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_05) {
                scaleLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = scaleLayout;
                mainAnimationOption = IdRes.ico_ani_option_scale_01;
                subAnimationOption = IdRes.ico_ani_option_scale_04;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_09) {
                opacityLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = opacityLayout;
                mainAnimationOption = IdRes.ico_ani_option_opacity_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                animationCategory = 7;
            } else if (animationOption == IdRes.ico_ani_emphasis_10) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_12) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_13) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_exit_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_exit_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_exit_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                animationCategory = 4;
            }
        } else {
            // The export-off half has the same mapping as above, but it records presetType and
            // animationType. Here Shapes does set an animation type.
            if (animationOption == IdRes.ico_ani_entrance_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.FLY_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.FLOAT_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.WIPE;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_entrance_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_entrance_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                animationCategory = 4;
            } else if (animationOption == IdRes.ico_ani_emphasis_02) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.COLOR_PULSE;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_04) {
                rotateLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = rotateLayout;
                mainAnimationOption = IdRes.ico_ani_option_rotate_01;
                subAnimationOption = IdRes.ico_ani_option_rotate_03;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_05) {
                scaleLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = scaleLayout;
                mainAnimationOption = IdRes.ico_ani_option_scale_01;
                subAnimationOption = IdRes.ico_ani_option_scale_04;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.GROW_SHRINK;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_09) {
                opacityLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = opacityLayout;
                mainAnimationOption = IdRes.ico_ani_option_opacity_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.TRANSPARENCY;
                animationCategory = 7;
            } else if (animationOption == IdRes.ico_ani_emphasis_10) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.OBJECT_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_12) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.LINE_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_13) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.FILL_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_exit_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.FLY_OUT;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.FLOAT_OUT;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.WIPE;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_exit_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_exit_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                animationCategory = 4;
            }
        }

        // If animationOption matches no branch, no new layout is shown and mainAnimationOption
        // stays 0. animationCategory and the preset fields also keep their previous values, and
        // both paths below still run.
        if (isSpecialAnimation) {
            int category = this.animationCategory;
            // The palette is reset to -1, and color is read back from the palette rather than set
            // to -1 directly, so the field holds whatever value the palette reports.
            if (category == 5 || category == 6) {
                colorPalette.setColor(-1);
                color = colorPalette.getColor();
            }

            // The returned index goes straight into effectButtons, so it must lie within
            // EFFECT_BUTTON_IDS.length. For color effects it is looked up from mainAnimationOption
            // 0.
            int classIdx = findClassIndex(mainAnimationOption);
            applyPresetFromLayout();
            // The selection is cleared before the default button is marked, so exactly one effect
            // button ends up selected.
            clearSelectedButtons();
            effectButtons[classIdx].setSelected(true);
            ImageButton[] buttons = effectButtons;
            // primaryOptionButton must point at the same button that was just selected, because
            // updateAnimationOption is given that button's id.
            primaryOptionButton = buttons[classIdx];
            updateAnimationOption(buttons[classIdx].getId());
            // The secondary default is applied only after updateAnimationOption, since
            // isSpecialEffectId is checked against the state that call leaves. presetIdx indexes
            // detailButtons, so it must lie within DETAIL_BUTTON_IDS.length.
            if (isSpecialEffectId()) {
                int presetIdx = findPresetIndex(subAnimationOption);
                detailButtons[presetIdx].setSelected(true);
                secondaryOptionButton = detailButtons[presetIdx];
            }
        } else {
            // On this path the returned index is not used, and the current options are restored by
            // selectCurrentOptions instead of by defaults.
            findClassIndex(mainAnimationOption);
            clearSelectedButtons();
            // Any exception from restoring options or applying the color is caught and dropped. In
            // that case the buttons stay cleared, but updateOptionLabels below still runs.
            try {
                selectCurrentOptions();
                // Only color groups 5 and 6 re-apply the stored color. Other groups leave color
                // untouched.
                if (animationCategory == 5 || animationCategory == 6) {
                    applyColor();
                }
            } catch (Exception e) {}
        }

        // Runs on both paths, and after any failure in the try block, so the labels always match
        // the fields set above.
        updateOptionLabels();
    }

}
