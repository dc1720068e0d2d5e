package com.privenex.document.slide;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.StringRes;
import app.config.FeatureFlags;
import app.log.BitmapActivity;

/**
 * Slide screen for choosing an animation preset for a shape. It keeps the chosen preset in the
 * fields below and marks the matching button as selected.
 */
public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, DocumentActionBar5.ActionListener{

    /**
     * These buttons are the entrance presets, one per preset, in the same order as the ENTERANCE
     * branches of updateSelectedAnimationButton.
     */
    private ImageButton appearButton = null;
    private ImageButton entrance02Button = null;
    private ImageButton entrance03Button = null;
    private ImageButton animationButton = null;
    private ImageButton breaksInButton = null;
    private ImageButton entrance06Button = null;
    private ImageButton entrance07Button = null;
    private ImageButton entrance08Button = null;
    /**
     * Despite its name, this button belongs to the entrance group: both mappings use it for the
     * RANDOM_BARS entrance preset.
     */
    private ImageButton emphasisButton = null;
    private ImageButton entrance10Button = null;
    private ImageButton entrance11Button = null;
    private ImageButton entrance12Button = null;
    private ImageButton bounceInButton = null;
    
    /**
     * The emphasis presets run from here to buttonPreview. The names do not tell which preset each
     * button is; only updateSelectedAnimationButton fixes that. For example, buttonNext is
     * FILL_COLOR and closeButton is FONT_COLOR.
     */
    private ImageButton buttonBottom = null;
    private ImageButton colorPulseButton = null;
    private ImageButton emphasis03Button = null;
    private ImageButton emphasis04Button = null;
    private ImageButton emphasis05Button = null;
    private ImageButton desaturateButton = null;
    private ImageButton darkenButton = null;
    private ImageButton emphasis08Button = null;
    private ImageButton emphasis09Button = null;
    private ImageButton emphasis10Button = null;
    private ImageButton complementaryColorButton = null;
    private ImageButton emphasis12Button = null;
    private ImageButton buttonNext = null;    
    private ImageButton brushColorButton = null;
    private ImageButton closeButton = null;
    private ImageButton buttonPrev = null;
    private ImageButton boldFlashButton = null;
    private ImageButton boldRevealButton = null;
    private ImageButton buttonPreview = null;
        
    /**
     * These buttons are the exit presets, parallel to the entrance group. Several presets share an
     * ID value with an entrance preset but use their own button.
     */
    private ImageButton disappearButton = null;
    private ImageButton exit02Button = null;
    private ImageButton exit03Button = null;
    private ImageButton exit04Button = null;
    private ImageButton breaksOutButton = null;
    private ImageButton exit06Button = null;
    private ImageButton exit07Button = null;
    private ImageButton exit08Button = null;
    private ImageButton exit09Button = null;
    private ImageButton exit10Button = null;
    private ImageButton exit11Button = null;
    private ImageButton exit12Button = null;
    private ImageButton bounceOutButton = null;
    
    /**
     * These buttons are the motion-path presets, matched in the PATH branches.
     */
    private ImageButton lineDownButton = null;
    private ImageButton optionButton47 = null;
    private ImageButton optionButton48 = null;
    private ImageButton buzzsawButton = null;
    private ImageButton optionButton50 = null;    
    
    /**
     * This is the button last marked selected. It stays at its previous value when no branch of
     * updateSelectedAnimationButton matches.
     */
    private ImageButton selectedButton = null; 

    private TextView directionText = null;
    private TextView diagramText = null;
    
    private RadioButton clickEffectRadio = null;

    /**
     * The preset type and animation type are read when FeatureFlags.isExportEnabled() is false;
     * the ext class and ext id are read when it is true.
     */
    private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
    
    private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;

    /**
     * The default trigger is WITHEFFECT. selectClickTrigger is the only place here that changes
     * it.
     */
    private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    
    /**
     * 0 falls into the default branch of updateOptionLabels, which shows only the direction label.
     */
    private int animationCategory = 0;

    // Shows the option labels that fit the current animation category.
    private void updateOptionLabels() { 
        
        // Hide both labels first, so a category that shows one label, such as 5, 6 or 7, never
        // leaves the other label visible from an earlier category.
        this.directionText.setVisibility(View.GONE);
        this.diagramText.setVisibility(View.GONE);
        
        // Label mapping: 2 shows direction plus the slide_ani_ico_entrance_07 text. 8 shows
        // direction plus amount. 9 shows direction plus size. 5 and 6 show sequence alone. 7 shows
        // amount alone. Every other value shows direction alone.
        switch(this.animationCategory) {
        case 2:
        case 8:
        case 9:
            this.directionText.setVisibility(View.VISIBLE);
            this.diagramText.setVisibility(View.VISIBLE);
            // The direction text is the same for all three categories; only the second label
            // differs.
            if (this.animationCategory == 2) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.slide_ani_ico_entrance_07);
            } else if (this.animationCategory == 8) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.slide_ani_option_amount);
            } else if (this.animationCategory == 9) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.dm_size);
            }
            break;

        case 5:
        case 6:
            this.directionText.setVisibility(View.VISIBLE);
            this.directionText.setText(StringRes.slide_ani_option_sequence);
            break;

        case 7:
            this.directionText.setVisibility(View.VISIBLE);
            // Category 7 reuses the direction label to show the amount caption, and diagramText
            // stays hidden.
            this.directionText.setText(StringRes.slide_ani_option_amount);
            break;

        default:                
            this.directionText.setVisibility(View.VISIBLE);
            this.directionText.setText(StringRes.dm_sort_direction);
            break;
        }        
    }
      
    /**
     * This method maps the current preset state to its button and marks that button selected. The
     * same buttons serve two parallel mappings; the feature flag picks which pair of fields is
     * read.
     */
    private void updateSelectedAnimationButton() {
        if(FeatureFlags.isExportEnabled()) {
            // Check the class before the ID, because one ID maps to different buttons per class.
            // For example, ROTATE maps to entrance12Button under ENTERANCE, emphasis04Button under
            // EMPHASIS, and exit12Button under EXIT.
            if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                // CIRCLE, BOX, DIAMOND and PLUS all land on entrance07Button, the same button that
                // SHAPES selects in the non-ext mapping.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR)
                    this.selectedButton = appearButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
                    this.selectedButton = entrance02Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    this.selectedButton = entrance03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN)
                    this.selectedButton = animationButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
                    this.selectedButton = breaksInButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
                    this.selectedButton = entrance06Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
                    this.selectedButton = entrance08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
                    this.selectedButton = emphasisButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN)
                    this.selectedButton = entrance10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
                    this.selectedButton = entrance11Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = entrance12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
                    this.selectedButton = bounceInButton;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                // Emphasis IDs. ROTATE repeats here with its own button, so this branch must stay
                // separate from the entrance one.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE)
                    this.selectedButton = buttonBottom;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE)
                    this.selectedButton = colorPulseButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER)
                    this.selectedButton = emphasis03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = emphasis04Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK)
                    this.selectedButton = emphasis05Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE)
                    this.selectedButton = desaturateButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN)
                    this.selectedButton = darkenButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN)
                    this.selectedButton = emphasis08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY)
                    this.selectedButton = emphasis09Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR)
                    this.selectedButton = emphasis10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR)
                    this.selectedButton = complementaryColorButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR)
                    this.selectedButton = emphasis12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR)
                    this.selectedButton = buttonNext;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR)
                    this.selectedButton = brushColorButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR)
                    this.selectedButton = closeButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE)
                    this.selectedButton = buttonPrev;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH)
                    this.selectedButton = boldFlashButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL)
                    this.selectedButton = boldRevealButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WAVES)
                    this.selectedButton = buttonPreview;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                // Exit IDs. FADE, BREAKS, WIPE, WHEEL, RANDOM_BARS, ZOOM, ROTATE and BOUNCE also
                // appear under ENTERANCE but select the exit buttons here. The four shape IDs
                // share exit07Button.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR)
                    this.selectedButton = disappearButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
                    this.selectedButton = exit02Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT)
                    this.selectedButton = exit03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT)
                    this.selectedButton = exit04Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
                    this.selectedButton = breaksOutButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
                    this.selectedButton = exit06Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
                    this.selectedButton = exit08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
                    this.selectedButton = exit09Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN)
                    this.selectedButton = exit10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
                    this.selectedButton = exit11Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = exit12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
                    this.selectedButton = bounceOutButton;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
                // Path IDs. Any other ID under PATH leaves selectedButton unchanged.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN)
                    this.selectedButton = lineDownButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN)
                    this.selectedButton = optionButton47;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN)
                    this.selectedButton = optionButton48;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW)
                    this.selectedButton = buzzsawButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU)
                    this.selectedButton = optionButton50;
            }
        }
        else {
            // Same mapping keyed on presetType and animationType. Here the single SHAPES value
            // stands for the four shape IDs of the ext mapping.
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE) {
                // An animationType with no branch here leaves selectedButton at its earlier value.
                if(this.animationType == SlideAPI.ANIMATION_TYPE.APPEAR)
                    this.selectedButton = appearButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FADE)
                    this.selectedButton = entrance02Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLY_IN)
                    this.selectedButton = entrance03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLOAT_IN)
                    this.selectedButton = animationButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BREAKS)
                    this.selectedButton = breaksInButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WIPE)
                    this.selectedButton = entrance06Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHAPES)
                    this.selectedButton = entrance07Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WHEEL)
                    this.selectedButton = entrance08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
                    this.selectedButton = emphasisButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.GROW_TURN)
                    this.selectedButton = entrance10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ZOOM)
                    this.selectedButton = entrance11Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = entrance12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
                    this.selectedButton = bounceInButton;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                if(this.animationType == SlideAPI.ANIMATION_TYPE.PULSE)
                    this.selectedButton = buttonBottom;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.COLOR_PULSE)
                    this.selectedButton = colorPulseButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.TEETER)
                    this.selectedButton = emphasis03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = emphasis04Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.GROW_SHRINK)
                    this.selectedButton = emphasis05Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.DESATURATE)
                    this.selectedButton = desaturateButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.DARKEN)
                    this.selectedButton = darkenButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.LIGHTEN)
                    this.selectedButton = emphasis08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.TRANSPARENCY)
                    this.selectedButton = emphasis09Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.OBJECT_COLOR)
                    this.selectedButton = emphasis10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR)
                    this.selectedButton = complementaryColorButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.LINE_COLOR)
                    this.selectedButton = emphasis12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FILL_COLOR)
                    this.selectedButton = buttonNext;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BRUSH_COLOR)
                    this.selectedButton = brushColorButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FONT_COLOR)
                    this.selectedButton = closeButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.UNDERLINE)
                    this.selectedButton = buttonPrev;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOLD_FLASH)
                    this.selectedButton = boldFlashButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOLD_REVEAL)
                    this.selectedButton = boldRevealButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WAVES)
                    this.selectedButton = buttonPreview;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                // SHAPES selects exit07Button and SHRINK_TURN selects exit10Button, mirroring the
                // ext exit branch.
                if(this.animationType == SlideAPI.ANIMATION_TYPE.DISAPPEAR)
                    this.selectedButton = disappearButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FADE)
                    this.selectedButton = exit02Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT)
                    this.selectedButton = exit03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLOAT_OUT)
                    this.selectedButton = exit04Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BREAKS)
                    this.selectedButton = breaksOutButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WIPE)
                    this.selectedButton = exit06Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHAPES)
                    this.selectedButton = exit07Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WHEEL)
                    this.selectedButton = exit08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
                    this.selectedButton = exit09Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHRINK_TURN)
                    this.selectedButton = exit10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ZOOM)
                    this.selectedButton = exit11Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = exit12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
                    this.selectedButton = bounceOutButton;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.PATH) {
                // Path presets use the same five buttons as the ext PATH branch.
                if(this.animationType == SlideAPI.ANIMATION_TYPE.LINEDOWN)
                    this.selectedButton = lineDownButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.OVALDOWN)
                    this.selectedButton = optionButton47;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATEDOWN)
                    this.selectedButton = optionButton48;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BUZZSAW)
                    this.selectedButton = buzzsawButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU)
                    this.selectedButton = optionButton50;
            }
        }

        // selectedButton can still be null when nothing has ever matched. This method only sets
        // selection; it never clears it on another button.
        if (this.selectedButton != null) {
            this.selectedButton.setSelected(true);
            // The selection is applied through selectAnimation only while isNotEffectId() is true.
            // Otherwise the button is highlighted without that call.
            if ( this.isNotEffectId() == true )
                this.selectAnimation(this.selectedButton.getId(), false);
        }
    }

    /**
     * Switches the trigger to click. The field is set before the radio is checked, so any
     * checked-change callback fired by setChecked already sees CLICKEFFECT.
     */
    private void selectClickTrigger() {
        this.triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
        this.clickEffectRadio.setChecked(true);
    }

}
