/*
 * Translates slide-animation and slide-show settings between the SlideAPI enums held in an
 * AnimationInfo and the integer codes that the evInterface calls take and return, and forwards
 * slide-show control calls unchanged. Writes (applySlideAnimation, previewAnimation) turn each
 * enum into a code with an encode method, and reads (getAnimationInfo) turn each code back with
 * the matching parse method, so each parse/encode pair must stay mirror images for a value to
 * survive a round trip. FileUtils.FeatureFlags.isExportEnabled() picks one of two encodings on
 * each call. One is an extended form built from preset class, preset ID and preset subtype. The
 * other is a legacy form built from type, direction, shape, spokes, vanishing point and preset
 * type. The flag is read afresh in every method, so a write and a later read agree only while it
 * holds the same value.
 */
package com.privenex.engine.api.slide;

import app.config.FileUtils;
import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

/**
 * Declares no fields of its own. Every engine call goes through evInterface, which this class does
 * not declare and so takes from the DocTypeBase hierarchy. Being package-private, the class is
 * reachable only from code in com.privenex.engine.api.slide.
 */
class SlideAnimationMapper extends DocTypeBase {
    /**
     * Decodes a legacy animation code read back from the engine. Codes 0 to 36 run without gaps,
     * and above that only 62, 63, 64, 87 and 98 are known. Any other value, such as 40 or 136,
     * matches no case and keeps the NONE default. Keep each case in step with encodeAnimationType:
     * for example, 12 decodes to ROTATE and encodes back to 12.
     */
    private SlideAPI.ANIMATION_TYPE parseAnimationType(int animationType) {
        // Starting from NONE gives every unknown code a defined result, so this method never
        // returns null.
        SlideAPI.ANIMATION_TYPE type = SlideAPI.ANIMATION_TYPE.NONE;
        switch (animationType) {
            case 0:
                type = SlideAPI.ANIMATION_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_TYPE.APPEAR;
                break;
            case 2:
                type = SlideAPI.ANIMATION_TYPE.FADE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_TYPE.FLY_IN;
                break;
            case 4:
                type = SlideAPI.ANIMATION_TYPE.FLOAT_IN;
                break;
            case 5:
                type = SlideAPI.ANIMATION_TYPE.BREAKS;
                break;
            case 6:
                type = SlideAPI.ANIMATION_TYPE.WIPE;
                break;
            case 7:
                type = SlideAPI.ANIMATION_TYPE.SHAPES;
                break;
            case 8:
                type = SlideAPI.ANIMATION_TYPE.WHEEL;
                break;
            case 9:
                type = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                break;
            case 10:
                type = SlideAPI.ANIMATION_TYPE.GROW_TURN;
                break;
            case 11:
                type = SlideAPI.ANIMATION_TYPE.ZOOM;
                break;
            case 12:
                type = SlideAPI.ANIMATION_TYPE.ROTATE;
                break;
            case 13:
                type = SlideAPI.ANIMATION_TYPE.BOUNCE;
                break;
            case 14:
                type = SlideAPI.ANIMATION_TYPE.PULSE;
                break;
            case 15:
                type = SlideAPI.ANIMATION_TYPE.COLOR_PULSE;
                break;
            case 16:
                type = SlideAPI.ANIMATION_TYPE.TEETER;
                break;
            case 17:
                type = SlideAPI.ANIMATION_TYPE.GROW_SHRINK;
                break;
            case 18:
                type = SlideAPI.ANIMATION_TYPE.DESATURATE;
                break;
            case 19:
                type = SlideAPI.ANIMATION_TYPE.DARKEN;
                break;
            case 20:
                type = SlideAPI.ANIMATION_TYPE.LIGHTEN;
                break;
            case 21:
                type = SlideAPI.ANIMATION_TYPE.TRANSPARENCY;
                break;
            case 22:
                type = SlideAPI.ANIMATION_TYPE.OBJECT_COLOR;
                break;
            case 23:
                type = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;
                break;
            case 24:
                type = SlideAPI.ANIMATION_TYPE.LINE_COLOR;
                break;
            case 25:
                type = SlideAPI.ANIMATION_TYPE.FILL_COLOR;
                break;
            case 26:
                type = SlideAPI.ANIMATION_TYPE.BRUSH_COLOR;
                break;
            case 27:
                type = SlideAPI.ANIMATION_TYPE.FONT_COLOR;
                break;
            case 28:
                type = SlideAPI.ANIMATION_TYPE.UNDERLINE;
                break;
            case 29:
                type = SlideAPI.ANIMATION_TYPE.BOLD_FLASH;
                break;
            case 30:
                type = SlideAPI.ANIMATION_TYPE.BOLD_REVEAL;
                break;
            case 31:
                type = SlideAPI.ANIMATION_TYPE.WAVES;
                break;
            case 32:
                type = SlideAPI.ANIMATION_TYPE.BLINK;
                break;
            case 33:
                type = SlideAPI.ANIMATION_TYPE.DISAPPEAR;
                break;
            case 34:
                type = SlideAPI.ANIMATION_TYPE.FLY_OUT;
                break;
            case 35:
                type = SlideAPI.ANIMATION_TYPE.FLOAT_OUT;
                break;
            case 36:
                type = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;
                break;
            // Codes 37 to 61 have no case and decode to NONE. Only these five higher codes are
            // recognised above 36.
            case 62:
                type = SlideAPI.ANIMATION_TYPE.LINEDOWN;
                break;
            case 63:
                type = SlideAPI.ANIMATION_TYPE.ROTATEDOWN;
                break;
            case 64:
                type = SlideAPI.ANIMATION_TYPE.OVALDOWN;
                break;
            case 87:
                type = SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU;
                break;
            case 98:
                type = SlideAPI.ANIMATION_TYPE.BUZZSAW;
                break;
        }

        return type;
    }

    /**
     * Decodes a legacy direction code. Code 9 has no case, so the recognised codes are 0 to 8 and
     * 10 to 26, while 9, negative codes and anything above 26 return NONE. The braces around each
     * case only scope the assignment; each case still ends with its own break, so none falls
     * through.
     */
    private SlideAPI.ANIMATION_DIRECTION_TYPE parseDirectionType(int directionType) {
        SlideAPI.ANIMATION_DIRECTION_TYPE type = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
        switch (directionType) {
            case 0: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
            }
            break;
            case 1: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
            }
            break;
            case 2: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
            }
            break;
            case 3: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
            }
            break;
            case 4: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
            }
            break;
            case 5: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
            }
            break;
            case 6: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
            }
            break;
            case 7: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
            }
            break;
            case 8: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
            }
            break;
            // After FROM_TOPRIGHT at 8 the numbering resumes at 10. encodeDirectionType never
            // produces 9 either, so the gap is the same in both directions.
            case 10: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT;
            }
            break;
            case 11: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT;
            }
            break;
            case 12: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
            }
            break;
            case 13: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
            }
            break;
            case 14: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
            }
            break;
            case 15: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
            }
            break;
            case 16: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
            }
            break;
            case 17: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
            }
            break;
            case 18: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
            }
            break;
            case 19: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
            }
            break;
            case 20: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL;
            }
            break;
            case 21: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
            }
            break;
            case 22: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.OUT;
            }
            break;
            case 23: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
            }
            break;
            case 24: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
            }
            break;
            case 25: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
            }
            break;
            case 26: {
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
            }
            break;
        }
        return type;
    }

    /**
     * Decodes the preset-class number of the extended encoding. Codes 0 to 6 map one to one, and
     * anything else yields NONE. Unlike parsePresetType there is no CUSTOM_PATH entry, so VERB is
     * 6 here but 7 in the legacy preset type, and the two decoders are not interchangeable. Its
     * inverse is encodeExtPresetClass.
     */
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE parseExtPresetClassType(int presetClass) {
        SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
        switch(presetClass) {
            case 0:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                break;
            case 2:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                break;
            case 4:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.MEDIACALL;
                break;
            case 5:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                break;
            case 6:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.VERB;
                break;
        }

        return type;
    }

    /**
     * Decodes the legacy preset type. It numbers the same as the extended class up to PATH at 5,
     * then has CUSTOM_PATH at 6 and VERB at 7. For example, 6 yields CUSTOM_PATH here, while
     * parseExtPresetClassType(6) yields VERB.
     */
    private SlideAPI.ANIMATION_PRESET_TYPE parsePresetType(int presetType) {
        SlideAPI.ANIMATION_PRESET_TYPE type = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
        switch(presetType) {
            case 0:
                type = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                break;
            case 2:
                type = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                break;
            case 4:
                type = SlideAPI.ANIMATION_PRESET_TYPE.MEDIACALL;
                break;
            case 5:
                type = SlideAPI.ANIMATION_PRESET_TYPE.PATH;
                break;
            case 6:
                type = SlideAPI.ANIMATION_PRESET_TYPE.CUSTOM_PATH;
                break;
            case 7:
                type = SlideAPI.ANIMATION_PRESET_TYPE.VERB;
                break;
        }

        return type;
    }

    /**
     * Decodes a rotation angle in degrees, where the sign gives the direction: negative angles map
     * to the COUNTERCLOCKWISE constants and positive ones to CLOCKWISE. Only the nine exact angles
     * -720, -360, -180, -90, 0, 90, 180, 360 and 720 are recognised. An angle such as 45 or 270
     * becomes NONE and is written back as 0 by encodeRotateType, so it is not kept across a read
     * and a write.
     */
    private SlideAPI.ANIMATION_ROTATE_TYPE parseRotateType(int rotateType) {
        SlideAPI.ANIMATION_ROTATE_TYPE type = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
        switch(rotateType){
            case -720:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                break;
            case -360:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                break;
            case -180:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                break;
            case -90:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                break;
            case 0:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
                break;
            case 90:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                break;
            case 180:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                break;
            case 360:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                break;
            case 720:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                break;
        }

        return type;
    }

    /**
     * Decodes a scale percentage. Only 0, 25, 50, 100, 150 and 400 are recognised; any other
     * percentage, for example 200, falls back to NONE. Because 0 and every unlisted percentage
     * both produce NONE, they cannot be told apart after decoding.
     */
    private SlideAPI.ANIMATION_SCALE_TYPE parseScaleType(int scaleType) {
        SlideAPI.ANIMATION_SCALE_TYPE type = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
        switch(scaleType) {
            case 0:
                type = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
                break;
            case 25:
                type = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                break;
            case 50:
                type = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                break;
            case 100:
                type = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                break;
            case 150:
                type = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                break;
            case 400:
                type = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                break;
        }

        return type;
    }

    /**
     * Decodes legacy shape codes 0 to 4 one to one; encodeShapeType returns the same numbers for
     * the same constants.
     */
    private SlideAPI.ANIMATION_SHAPE_TYPE parseShapeType(int shapeType) {
        SlideAPI.ANIMATION_SHAPE_TYPE type = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
        switch(shapeType) {
            case 0:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
                break;
            case 2:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.BOX;
                break;
            case 3:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND;
                break;
            case 4:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.PLUS;
                break;
        }

        return type;
    }

    /**
     * The code is an index, not a spoke count. Codes 1 to 4 map to SPOKES_1 to SPOKES_4, but 5
     * maps to SPOKES_8. So a stored 5 stands for SPOKES_8, encodeSpokesType turns SPOKES_8 back
     * into 5, and a stored 8 decodes to NONE.
     */
    private SlideAPI.ANIMATION_SPOKES_TYPE parseSpokesType(int spokesType) {
        SlideAPI.ANIMATION_SPOKES_TYPE type = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
        switch(spokesType) {
            case 0:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
                break;
            case 2:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2;
                break;
            case 3:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3;
                break;
            case 4:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4;
                break;
            case 5:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8;
                break;
        }

        return type;
    }

    /**
     * Decodes a transparency percentage in quarter steps: 0, 25, 50, 75 and 100. A value between
     * steps, such as 30, is not rounded; it becomes NONE and is written back as 0.
     */
    private SlideAPI.ANIMATION_TRANSPARENT_TYPE parseTransparentType(int transparentType) {
        SlideAPI.ANIMATION_TRANSPARENT_TYPE type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
        switch(transparentType) {
            case 0:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
                break;
            case 25:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
                break;
            case 50:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
                break;
            case 75:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
                break;
            case 100:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
                break;
        }

        return type;
    }

    /**
     * Decodes trigger codes 0, 1 and 2. This enum has no NONE fallback, so the default is
     * CLICKEFFECT: an unrecognised code such as 3 reads back as CLICKEFFECT and is later written
     * as 0.
     */
    private SlideAPI.ANIMATION_TRIGGER_TYPE parseTriggerType(int triggerType) {
        SlideAPI.ANIMATION_TRIGGER_TYPE type = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
        switch(triggerType) {
            case 0:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
                break;
            case 1:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
                break;
            case 2:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
                break;
        }

        return type;
    }

    /**
     * Decodes 0, 1 and 2 one to one; any other value yields NONE, which encodeVanishingPointType
     * writes as 0.
     */
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE parseVanishingPointType(int vanishingPointType) {
        SlideAPI.ANIMATION_VANISHING_POINT_TYPE type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
        switch(vanishingPointType) {
            case 0:
                type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
                break;
            case 1:
                type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
                break;
            case 2:
                type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
                break;
        }

        return type;
    }

    /**
     * Encodes every field the active encoding uses and sends the animation to the engine in one
     * call. isAdd selects ISetSlideAnimationAdd instead of ISetSlideAnimation, and both calls get
     * the same argument list. The extended path sends 12 values and the legacy path 15, so each
     * list must match the parameter order of the overload it calls. A null animation, or a null
     * enum in any field the chosen branch reads, throws NullPointerException before the engine is
     * called.
     */
    public void applySlideAnimation(SlideAPI.AnimationInfo animation, boolean isAdd) {
        if (FileUtils.FeatureFlags.isExportEnabled()) {
            int nPageNum          = animation.pageNum;
            int nPresetClass      = encodeExtPresetClass(animation.extPresetClass);
            // The preset number depends on class, ID and subtype together. For example, ENTERANCE
            // with FLOAT_IN and FLOAT_UP gives 42, and the same class and ID with FLOAT_DOWN gives
            // 47.
            int nPresetId         = computeExtPresetValue(animation.extPresetClass, animation.extPresetId, animation.extPresetSubType);
            // The subtype code also depends on the class, because the centre subtypes differ
            // between entrance and exit: SLIDE_CENTER gives 528 under ENTERANCE and 544 under
            // EXIT.
            int nSubType          = encodeExtPresetSubType(animation.extPresetClass, animation.extPresetSubType);
            int nTriggerType      = encodeTriggerType(animation.trigger);
            // Duration and delay pass through unchanged; this method does no unit conversion or
            // range check on them.
            int nDuration         = animation.duration;
            int nDelay            = animation.delay;
            int nTransparent      = encodeTransparentType(animation.transparent);
            int nScaleX           = encodeScaleType(animation.scaleX);
            int nScaleY           = encodeScaleType(animation.scaleY);
            int nRotate           = encodeRotateType(animation.rotate);
            // The colour is held as a long, but the engine calls below narrow it with (int), which
            // under Java rules keeps only the low 32 bits.
            long nColorInfo       = animation.color;

            // This branch never reads type, direction, shape, spokes, vanishingPoint or
            // presetType, so values in those fields have no effect while the flag is on.
            if (isAdd) {
                evInterface.ISetSlideAnimationAdd(nPageNum, nPresetClass, nPresetId, nSubType, nTriggerType, nDuration, nDelay,
                        (int) nColorInfo, nTransparent, nScaleX, nScaleY, nRotate);
            } else {
                evInterface.ISetSlideAnimation(nPageNum, nPresetClass, nPresetId, nSubType, nTriggerType, nDuration, nDelay,
                        (int) nColorInfo, nTransparent, nScaleX, nScaleY, nRotate);
            }
        } else {
            // In the legacy encoding the extended preset fields are not read. The effect is
            // described instead by separate type, direction, shape, spokes, vanishing-point and
            // preset-type codes.
            int nPageNum = animation.pageNum;
            int nAnimationType = encodeAnimationType(animation.type);
            int nDirectionType = encodeDirectionType(animation.direction);
            int nShapesType = encodeShapeType(animation.shape);
            int nSpokesType = encodeSpokesType(animation.spokes);
            int nVanishingPointType = encodeVanishingPointType(animation.vanishingPoint);
            int nPresetType = encodePresetType(animation.presetType);
            int nTriggerType = encodeTriggerType(animation.trigger);
            int nDuration = animation.duration;
            int nDelay = animation.delay;
            int nTransparent = encodeTransparentType(animation.transparent);
            int nScaleX = encodeScaleType(animation.scaleX);
            int nScaleY = encodeScaleType(animation.scaleY);
            int nRotate = encodeRotateType(animation.rotate);
            long nColorInfo = animation.color;

            if (isAdd) {
                evInterface.ISetSlideAnimationAdd(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,
                        nTriggerType, nDuration, nDelay, (int) nColorInfo, nTransparent, nScaleX, nScaleY, nRotate);
            } else {
                evInterface.ISetSlideAnimation(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,
                        nTriggerType, nDuration, nDelay, (int) nColorInfo, nTransparent, nScaleX, nScaleY, nRotate);
            }
        }
    }

    /**
     * Passes the seven SlideEffectInfo fields in their declared order, which must match the
     * parameter order of ISlideShowStart.
     */
    public void startSlideShow(SlideAPI.SlideEffectInfo config) {
        // The ternary turns redraw into 1 or 0 so it travels as a number like the other six
        // fields.
        evInterface.ISlideShowStart(config.width, config.height, config.pageNum, config.offsetX, config.offsetY, config.effectType, config.redraw ? 1 : 0);
    }

    /**
     * Passes its four arguments straight to ISlideShowPlayAsync without validation; playSlideShow
     * forwards the same four values to ISlideShowPlay.
     */
    public void playSlideShowAsync(int startSlide, int loop, int nDelay, boolean hasAnimation) {
        evInterface.ISlideShowPlayAsync(startSlide, loop, nDelay, hasAnimation);
    }

    /**
     * Forwards the frame selection to the engine as given; this method checks no range.
     */
    public void setFrameSelect(int frameSelect) {
        evInterface.ISetSlideAnimationFrameSelect(frameSelect);
    }

    /**
     * Forwards directly to ISlideShowContinue, with no check here of whether a slide show is
     * running.
     */
    public void continueSlideShow() {
        evInterface.ISlideShowContinue();
    }

    /**
     * Encodes the animation the same way as applySlideAnimation but sends it to
     * ISetSlideAnimationPreview. The two branches call different overloads. The extended one takes
     * the page number, then two zero arguments, and the colour narrowed to int. The legacy one
     * takes no page number at all and receives the colour as the full long in the last position.
     */
    public void previewAnimation(SlideAPI.AnimationInfo animation) {
        if (FileUtils.FeatureFlags.isExportEnabled()) {
            int nPageNum = animation.pageNum;
            int nPresetClass = encodeExtPresetClass(animation.extPresetClass);
            int nPresetId = computeExtPresetValue(animation.extPresetClass, animation.extPresetId, animation.extPresetSubType);
            int nSubType = encodeExtPresetSubType(animation.extPresetClass, animation.extPresetSubType);
            int nTriggerType = encodeTriggerType(animation.trigger);
            int nDuration = animation.duration;
            int nDelay = animation.delay;
            int nTransparent = encodeTransparentType(animation.transparent);
            int nScaleX = encodeScaleType(animation.scaleX);
            int nScaleY = encodeScaleType(animation.scaleY);
            int nRotate = encodeRotateType(animation.rotate);
            long nColorInfo = animation.color;

            // The two literal zeros between the page number and the preset class are fixed here
            // and never come from the animation.
            evInterface.ISetSlideAnimationPreview(nPageNum, 0, 0, nPresetClass, nPresetId, nSubType, nTriggerType, nDuration, nDelay,
                    (int) nColorInfo, nTransparent, nScaleX, nScaleY, nRotate);
        } else {
            int nAnimationType = encodeAnimationType(animation.type);
            int nDirectionType = encodeDirectionType(animation.direction);
            int nShapesType = encodeShapeType(animation.shape);
            int nSpokesType = encodeSpokesType(animation.spokes);
            int nVanishingPointType = encodeVanishingPointType(animation.vanishingPoint);
            int nPresetType = encodePresetType(animation.presetType);
            int nTriggerType = encodeTriggerType(animation.trigger);
            int nDuration = animation.duration;
            int nDelay = animation.delay;
            int nTransparent = encodeTransparentType(animation.transparent);
            int nScaleX = encodeScaleType(animation.scaleX);
            int nScaleY = encodeScaleType(animation.scaleY);
            int nRotate = encodeRotateType(animation.rotate);
            long nColorInfo = animation.color;

            // Argument order differs from the legacy ISetSlideAnimation call: the colour is not
            // between delay and transparency but comes last, after rotate, and it is passed as a
            // long without the cast.
            evInterface.ISetSlideAnimationPreview(nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,
                    nTriggerType, nDuration, nDelay, nTransparent, nScaleX, nScaleY, nRotate, nColorInfo);
        }
    }

    /**
     * Copies only preset class, preset ID, order and frame fields from an extended ANIMATION_INFO
     * into animation and returns the same object. Page, timing, subtype and the visual fields keep
     * whatever they held. The class is decoded first because parseExtPresetId needs it to choose
     * the right numbering table.
     */
    SlideAPI.AnimationInfo fillExtAnimationInfo(EV.ANIMATION_INFO info, SlideAPI.AnimationInfo animation) {
        animation.extPresetClass            = parseExtPresetClassType(info.nPresetClass);
        animation.extPresetId               = parseExtPresetId(animation.extPresetClass, info.nPresetID);
        animation.order                     = info.nOrder;
        animation.frameType                 = info.nFrameType;
        animation.frameId                   = info.nFrameID;

        return animation;
    }

    /**
     * Reads the animation at index from the engine and writes the decoded values into the caller's
     * animation, which is also the return value; no new object is created. Each branch fills only
     * the fields of its own encoding, so fields of the other encoding keep whatever the caller
     * left in them. In both branches order, frameType and frameId are copied without decoding.
     */
    public SlideAPI.AnimationInfo getAnimationInfo(int index, SlideAPI.AnimationInfo animation) {
        if (FileUtils.FeatureFlags.isExportEnabled()) {
            EV.ANIMATION_INFO info = evInterface.IGetAnimationExtInfo(index);

            animation.extPresetClass = parseExtPresetClassType(info.nPresetClass);
            // The class must be decoded before the ID, because one number means different effects
            // in different classes: 8 is DIAMOND under ENTERANCE but ROTATE under EMPHASIS.
            animation.extPresetId = parseExtPresetId(animation.extPresetClass, info.nPresetID);
            // The subtype decoder gets the raw preset number as well as the decoded ID. Since 42
            // and 47 both decode to FLOAT_IN or FLOAT_OUT, only the raw number tells up from down
            // when the subtype code alone does not.
            animation.extPresetSubType = parseExtPresetSubType(info.nPresetID, animation.extPresetId, info.nSubType);
            animation.pageNum = info.nPageNum;
            // The extended record calls its trigger field nTimingType, while the legacy record
            // uses nTriggerType; both are decoded by parseTriggerType.
            animation.trigger = parseTriggerType(info.nTimingType);
            animation.duration = info.nDuration;
            animation.delay = info.nDelay;
            animation.transparent = parseTransparentType(info.nTransparency);
            animation.scaleX = parseScaleType(info.nScaleX);
            animation.scaleY = parseScaleType(info.nScaleY);
            animation.rotate = parseRotateType(info.nAngle);
            // The colour comes from the nested nColorinfo record, so a null nColorinfo throws
            // NullPointerException on this line.
            animation.color = info.nColorinfo.nColor;
            animation.order = info.nOrder;
            animation.frameType = info.nFrameType;
            animation.frameId = info.nFrameID;
        } else {
            // Legacy records come from IGetAnimationInfo rather than IGetAnimationExtInfo. The
            // index is the same; only the flag decides which call is made.
            EV.SLIDE_ANIMATION_INFO info = evInterface.IGetAnimationInfo(index);

            animation.pageNum = info.nPageNum;
            animation.type = parseAnimationType(info.nAnimationType);
            animation.direction = parseDirectionType(info.nDirectionType);
            animation.shape = parseShapeType(info.nShapesType);
            animation.spokes = parseSpokesType(info.nSpokesType);
            animation.vanishingPoint = parseVanishingPointType(info.nVanishingPointType);
            animation.presetType = parsePresetType(info.nPresetType);
            animation.trigger = parseTriggerType(info.nTriggerType);
            animation.duration = info.nDuration;
            animation.delay = info.nDelay;
            animation.transparent = parseTransparentType(info.nTransparency);
            animation.scaleX = parseScaleType(info.nScaleX);
            animation.scaleY = parseScaleType(info.nScaleY);
            animation.rotate = parseRotateType(info.nAngle);
            animation.color = info.nColorinfo.nColor;
            animation.order = info.nOrder;
            animation.frameType = info.nFrameType;
            animation.frameId = info.nFrameID;
        }
        return animation;
    }

    /**
     * Inverse of parseAnimationType, plus NOT_SUPPORT, which is sent as 136. parseAnimationType
     * has no case for 136, so a NOT_SUPPORT animation read back from the engine becomes NONE. A
     * constant with no case here sends 0, and a null argument throws NullPointerException at the
     * enum switch.
     */
    private int encodeAnimationType(SlideAPI.ANIMATION_TYPE animationType) {
        int type = 0;
        switch (animationType){
            case NONE:
                type = 0;
                break;
            case APPEAR:
                type = 1;
                break;
            case FADE:
                type = 2;
                break;
            case FLY_IN:
                type = 3;
                break;
            case FLOAT_IN:
                type = 4;
                break;
            case BREAKS:
                type = 5;
                break;
            case WIPE:
                type = 6;
                break;
            case SHAPES:
                type = 7;
                break;
            case WHEEL:
                type = 8;
                break;
            case RANDOM_BARS:
                type = 9;
                break;
            case GROW_TURN:
                type = 10;
                break;
            case ZOOM:
                type = 11;
                break;
            case ROTATE:
                type = 12;
                break;
            case BOUNCE:
                type = 13;
                break;
            case PULSE:
                type = 14;
                break;
            case COLOR_PULSE:
                type = 15;
                break;
            case TEETER:
                type = 16;
                break;
            case GROW_SHRINK:
                type = 17;
                break;
            case DESATURATE:
                type = 18;
                break;
            case DARKEN:
                type = 19;
                break;
            case LIGHTEN:
                type = 20;
                break;
            case TRANSPARENCY:
                type = 21;
                break;
            case OBJECT_COLOR:
                type = 22;
                break;
            case COMPLEMENTARY_COLOR:
                type = 23;
                break;
            case LINE_COLOR:
                type = 24;
                break;
            case FILL_COLOR:
                type = 25;
                break;
            case BRUSH_COLOR:
                type = 26;
                break;
            case FONT_COLOR:
                type = 27;
                break;
            case UNDERLINE:
                type = 28;
                break;
            case BOLD_FLASH:
                type = 29;
                break;
            case BOLD_REVEAL:
                type = 30;
                break;
            case WAVES:
                type = 31;
                break;
            case BLINK:
                type = 32;
                break;
            case DISAPPEAR:
                type = 33;
                break;
            case FLY_OUT:
                type = 34;
                break;
            case FLOAT_OUT:
                type = 35;
                break;
            case SHRINK_TURN:
                type = 36;
                break;
            case LINEDOWN:
                type = 62;
                break;
            case ROTATEDOWN:
                type = 63;
                break;
            case OVALDOWN:
                type = 64;
                break;
            case REPEATHORIZONTALFIGU:
                type = 87;
                break;
            case BUZZSAW:
                type = 98;
                break;
            case NOT_SUPPORT:
                type = 136;
                break;
        }

        return type;
    }

    /**
     * Inverse of parseDirectionType, and it never produces 9. A constant with no case falls
     * through to 0, the same code as NONE.
     */
    private int encodeDirectionType(SlideAPI.ANIMATION_DIRECTION_TYPE directionType) {
        int type = 0;
        switch (directionType){
            case NONE:
                type = 0;
                break;
            case FROM_BOTTOM:
                type = 1;
                break;
            case FROM_LEFT:
                type = 2;
                break;
            case FROM_RIGHT:
                type = 3;
                break;
            case FROM_TOP:
                type = 4;
                break;
            case FROM_BOTTOMLEFT:
                type = 5;
                break;
            case FROM_BOTTOMRIGHT:
                type = 6;
                break;
            case FROM_TOPLEFT:
                type = 7;
                break;
            case FROM_TOPRIGHT:
                type = 8;
                break;
            case LEFT:
                type = 10;
                break;
            case RIGHT:
                type = 11;
                break;
            case TO_TOP:
                type = 12;
                break;
            case TO_BOTTOMLEFT:
                type = 13;
                break;
            case TO_DOWNRIGHT:
                type = 14;
                break;
            case TO_TOPLEFT:
                type = 15;
                break;
            case TO_TOPRIGHT:
                type = 16;
                break;
            case FLOAT_UP:
                type = 17;
                break;
            case FLOAT_DOWN:
                type = 18;
                break;
            case HORIZONTAL:
                type = 19;
                break;
            case VERTICAL:
                type = 20;
                break;
            case IN:
                type = 21;
                break;
            case OUT:
                type = 22;
                break;
            case HORIZONTAL_IN:
                type = 23;
                break;
            case HORIZONTAL_OUT:
                type = 24;
                break;
            case VERTICAL_IN:
                type = 25;
                break;
            case VERTICAL_OUT:
                type = 26;
                break;
        }

        return type;
    }

    /**
     * Inverse of parseShapeType; NONE and any constant without a case both give 0.
     */
    private int encodeShapeType(SlideAPI.ANIMATION_SHAPE_TYPE shapeType) {
        int type = 0;

        switch (shapeType){
            case NONE:
                type = 0;
                break;
            case CIRCLE:
                type = 1;
                break;
            case BOX:
                type = 2;
                break;
            case DIAMOND:
                type = 3;
                break;
            case PLUS:
                type = 4;
                break;
        }

        return type;
    }

    /**
     * SPOKES_8 is written as 5, an index rather than the spoke count, to match parseSpokesType.
     */
    private int encodeSpokesType(SlideAPI.ANIMATION_SPOKES_TYPE spokesType) {
        int type = 0;
        switch (spokesType){
            case NONE:
                type = 0;
                break;
            case SPOKES_1:
                type = 1;
                break;
            case SPOKES_2:
                type = 2;
                break;
            case SPOKES_3:
                type = 3;
                break;
            case SPOKES_4:
                type = 4;
                break;
            case SPOKES_8:
                type = 5;
                break;
        }

        return type;
    }

    /**
     * Inverse of parseVanishingPointType for the three constants 0, 1 and 2.
     */
    private int encodeVanishingPointType(SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType) {
        int type = 0;

        switch (vanishingPointType){
            case NONE:
                type = 0;
                break;
            case OBJECT_CENTER:
                type = 1;
                break;
            case SLIDE_CENTER:
                type = 2;
                break;
        }

        return type;
    }

    /**
     * Legacy preset-type numbering, with CUSTOM_PATH at 6 and VERB at 7. The extended class
     * numbering in encodeExtPresetClass has no CUSTOM_PATH and puts VERB at 6.
     */
    private int encodePresetType(SlideAPI.ANIMATION_PRESET_TYPE presetType) {
        int type = 0;
        switch (presetType){
            case NONE:
                type = 0;
                break;
            case EMPHASIS:
                type = 1;
                break;
            case ENTERANCE:
                type = 2;
                break;
            case EXIT:
                type = 3;
                break;
            case MEDIACALL:
                type = 4;
                break;
            case PATH:
                type = 5;
                break;
            case CUSTOM_PATH:
                type = 6;
                break;
            case VERB:
                type = 7;
                break;
        }

        return type;
    }

    /**
     * CLICKEFFECT shares code 0 with the initial value, so the engine sees it the same as any
     * constant without a case.
     */
    private int encodeTriggerType(SlideAPI.ANIMATION_TRIGGER_TYPE triggerType) {
        int type = 0;

        switch (triggerType){
            case CLICKEFFECT:
                type = 0;
                break;
            case WITHEFFECT:
                type = 1;
                break;
            case AFTETEFFECT:
                type = 2;
                break;
        }

        return type;
    }

    /**
     * Writes transparency back as a percentage; only the five quarter steps 0, 25, 50, 75 and 100
     * can be produced.
     */
    private int encodeTransparentType(SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType) {
        int type = 0;
        switch (transparentType){
            case NONE:
                type = 0;
                break;
            case QUARTER:
                type = 25;
                break;
            case HALF:
                type = 50;
                break;
            case THREE_QUARTER:
                type = 75;
                break;
            case FULL:
                type = 100;
                break;
        }
        return type;
    }

    /**
     * Writes the scale as a percentage, from SNIPPETY at 25 up to HUGE at 400, with NORMAL at 100
     * and NONE at 0. The same encoder serves both scaleX and scaleY.
     */
    private int encodeScaleType(SlideAPI.ANIMATION_SCALE_TYPE scaleType) {
        int type = 0;

        switch (scaleType){
            case NONE:
                type = 0;
                break;
            case SNIPPETY:
                type = 25;
                break;
            case SMALL:
                type = 50;
                break;
            case NORMAL:
                type = 100;
                break;
            case LARGE:
                type = 150;
                break;
            case HUGE:
                type = 400;
                break;
        }

        return type;
    }

    /**
     * Writes the signed angle in degrees. For example, COUNTERCLOCKWISE_180 becomes -180, and
     * parseRotateType maps -180 back to the same constant.
     */
    private int encodeRotateType(SlideAPI.ANIMATION_ROTATE_TYPE rotateType) {
        int type = 0;
        switch (rotateType){
            case NONE:
                type = 0;
                break;
            case CLOCKWISE_90:
                type = 90;
                break;
            case CLOCKWISE_180:
                type = 180;
                break;
            case CLOCKWISE_360:
                type = 360;
                break;
            case CLOCKWISE_720:
                type = 720;
                break;
            case COUNTERCLOCKWISE_90:
                type = -90;
                break;
            case COUNTERCLOCKWISE_180:
                type = -180;
                break;
            case COUNTERCLOCKWISE_360:
                type = -360;
                break;
            case COUNTERCLOCKWISE_720:
                type = -720;
                break;
        }

        return type;
    }

    /**
     * Sends the same seven SlideEffectInfo fields as startSlideShow, in the same order and with
     * redraw as 1 or 0, but to ISlideShowEnd.
     */
    public void endSlideShow(SlideAPI.SlideEffectInfo config) {
        evInterface.ISlideShowEnd(config.width, config.height, config.pageNum, config.offsetX, config.offsetY, config.effectType, config.redraw ? 1 : 0);
    }

    /**
     * Forwards the same four arguments as playSlideShowAsync, but to ISlideShowPlay, without
     * validation.
     */
    public void playSlideShow(int startSlide, int loop, int nDelay, boolean hasAnimation) {
        evInterface.ISlideShowPlay(startSlide, loop, nDelay, hasAnimation);
    }

    /**
     * NORMAL sends 0, and the waiting variants send the negative codes -1, -2 and -3. A null type
     * throws NullPointerException.
     */
    public void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE type) {
        int nType = 0;
        // There is no default case: a constant without a case here keeps the initial 0 and reaches
        // the engine as the NORMAL code.
        switch(type) {
            case NORMAL:
                nType = 0;
                break;
            case NEXT_WAITING:
                nType = -1;
                break;
            case PREV_WAITING:
                nType = -2;
                break;
            case END_WAITING:
                nType = -3;
                break;
        }

        evInterface.IStopSlideEffect(nType);
    }

    /**
     * checkPause selects between two engine queries: true asks IIsSlideShowing and false asks
     * IIsSlideShow. The result is returned as is, so the engine decides what each query reports.
     */
    public boolean isSlideShowing(boolean checkPause) {
        if (checkPause == true) {
            return evInterface.IIsSlideShowing();
        } else {
            return evInterface.IIsSlideShow();
        }
    }

    /**
     * Returns an animation count selected by type from the counters of whichever encoding the flag
     * selects. frameNum is read only for FRAME_INDEX; LIST and FRAME ignore it. Any other type
     * leaves the count at 0, and a null type throws NullPointerException at the switch.
     */
    public int getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE type, int frameNum) {
        int animationCount = 0;
        if (FileUtils.FeatureFlags.isExportEnabled()) {
            switch (type) {
                case LIST:
                    animationCount = evInterface.IGetAnimationSeqTotalCount();
                    break;
                case FRAME:
                    animationCount = evInterface.IGetFrameAnimation_Count();
                    break;
                case FRAME_INDEX: {
                    // The extended index lookup also needs a page, so the current page is read
                    // from the engine config at the moment of the call. The middle argument is
                    // always 0.
                    int page = evInterface.IGetConfig().nCurPage;
                    animationCount = evInterface.IGetFrameAnimation_Index(page, 0, frameNum);
                }
                break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case LIST:
                    animationCount = evInterface.IGetSlideAnimationList_Count();
                    break;
                case FRAME:
                    animationCount = evInterface.IGetSlideFrameAnimation_Count();
                    break;
                case FRAME_INDEX:
                    // The legacy index lookup takes only the frame number and no page.
                    animationCount = evInterface.IGetSlideFrameAnimation_Index(frameNum);
                    break;
                default:
                    break;
            }
        }
        return animationCount;
    }

    /**
     * Builds the extended preset number from class and ID, and also uses the subtype for the float
     * effects. Numbering is per class, so the same ID can map to different numbers: ROTATE is 43
     * for ENTERANCE, 8 for EMPHASIS and 45 for EXIT. Any ID not listed for its class returns 0, as
     * does every ID under PATH, MEDIACALL, VERB or NONE. The results must stay in step with
     * parseExtPresetId, which decodes the same tables.
     */
    private int computeExtPresetValue(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE presetClass, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE presetId, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE subType) {
        int type = 0;

        // Enterance
        if ( presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE ) {
            // Entrance numbering, for example APPEAR 1, FLY_IN 2 and BOX 4. Most IDs that also
            // appear under EXIT use the same number there.
            switch (presetId){
                case APPEAR:
                    type = 1;
                    break;
                case CIRCLE:
                    type = 6;
                    break;
                case DIAMOND:
                    type = 8;
                    break;
                case FADE:
                    type = 10;
                    break;
                case FLY_IN:
                    type = 2;
                    break;
                case GROW_TURN:
                    type = 19;
                    break;
                case PLUS:
                    type = 13;
                    break;
                case BOX:
                    type = 4;
                    break;
                case RANDOM_BARS:
                    type = 14;
                    break;
                case WIPE:
                    type = 22;
                    break;
                case ZOOM:
                    type = 53;
                    break;
                case ROTATE:
                    type = 43;
                    break;
                case BREAKS:
                    type = 16;
                    break;
                case WHEEL:
                    type = 21;
                    break;
                case BOUNCE:
                    type = 26;
                    break;
                // The float entrance needs the subtype to choose its number: FLOAT_UP gives 42,
                // FLOAT_DOWN gives 47, and any other subtype leaves 0.
                case FLOAT_IN:
                    if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                        type = 42;
                    } else if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                        type = 47;
                    }
                    break;
                default:
                    break;
            }
        }
        // Emphasis
        else if ( presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS ) {
            // Emphasis numbering reuses small numbers with unrelated meanings; for example, 1 is
            // FILL_COLOR here but APPEAR under ENTERANCE. The class sent alongside is what gives
            // the number its meaning.
            switch (presetId){
                case PULSE:
                    type = 26;
                    break;
                case COLOR_PULSE:
                    type = 27;
                    break;
                case GROW_SHRINK:
                    type = 6;
                    break;
                case DESATURATE:
                    type = 25;
                    break;
                case DARKEN:
                    type = 24;
                    break;
                case LIGHTEN:
                    type = 30;
                    break;
                case TRANSPARENCY:
                    type = 9;
                    break;
                case OBJECT_COLOR:
                    type = 19;
                    break;
                case FILL_COLOR:
                    type = 1;
                    break;
                case LINE_COLOR:
                    type = 7;
                    break;
                case COMPLEMENTARY_COLOR:
                    type = 21;
                    break;
                case TEETER:
                    type = 32;
                    break;
                // EMPHASIS ROTATE is 8, while 8 under ENTERANCE means DIAMOND; only the class
                // keeps them apart.
                case ROTATE:
                    type = 8;
                    break;
                default:
                    break;
            }
        }
        // Exit
        else if ( presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT ) {
            // Exit numbering matches entrance for shared IDs such as CIRCLE 6 and WIPE 22. ROTATE
            // differs here, and SHRINK_TURN at 31 appears only under EXIT.
            switch (presetId){
                case DISAPPEAR:
                    type = 1;
                    break;
                case CIRCLE:
                    type = 6;
                    break;
                case DIAMOND:
                    type = 8;
                    break;
                case FADE:
                    type = 10;
                    break;
                case FLY_OUT:
                    type = 2;
                    break;
                case PLUS:
                    type = 13;
                    break;
                case BOX:
                    type = 4;
                    break;
                case RANDOM_BARS:
                    type = 14;
                    break;
                case WIPE:
                    type = 22;
                    break;
                case ZOOM:
                    type = 53;
                    break;
                // The exit rotate is 45, not the 43 used for the entrance rotate; parseExtPresetId
                // maps each number back under its own class.
                case ROTATE:
                    type = 45;
                    break;
                case BREAKS:
                    type = 16;
                    break;
                case WHEEL:
                    type = 21;
                    break;
                case BOUNCE:
                    type = 26;
                    break;
                // Same up/down split as FLOAT_IN, giving 42 or 47, and 0 for any other subtype.
                case FLOAT_OUT:
                    if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                        type = 42;
                    } else if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                        type = 47;
                    }
                    break;
                case SHRINK_TURN:
                    type = 31;
                    break;
                default:
                    break;
            }
        }
        // Path
        else if ( presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH ) {
            // This switch has only a default, so every PATH preset returns 0.
            switch (presetId){
                default:
                    break;
            }
        }

        return type;
    }

    /**
     * Decodes an extended preset number with the table of its class. Classes other than ENTERANCE,
     * EMPHASIS and EXIT, and numbers not listed, give NONE. Decoding loses information because
     * several numbers share an ID: 42 and 47 give FLOAT_IN or FLOAT_OUT, 26 and 56 give BOUNCE,
     * and 53 and 54 give ZOOM under ENTERANCE. computeExtPresetValue writes 26 for BOUNCE and 53
     * for ZOOM, so a preset read as 56 or 54 is written back as 26 or 53.
     */
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE parseExtPresetId(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE presetClass, int presetValue) {
        SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
        // A null presetClass would throw NullPointerException here. parseExtPresetClassType never
        // returns null, so getAnimationInfo cannot reach that case.
        switch (presetClass){
            case ENTERANCE:
            {
                switch (presetValue) {
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 10:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 13:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 14:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 16:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 19:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    // Both float numbers collapse to FLOAT_IN here; parseExtPresetSubType recovers
                    // up or down from the raw number.
                    case 42:
                    case 47:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                        break;
                    case 56:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 43:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    case 53:
                    case 54:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    default:
                        break;
                }
            }
            break;
            case EMPHASIS:
            {
                switch (presetValue) {
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                        break;
                    case 7:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    case 9:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                        break;
                    case 19:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;
                        break;
                    case 24:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
                        break;
                    case 25:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
                        break;
                    case 27:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                        break;
                    case 30:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
                        break;
                    case 32:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
                        break;
                    default:
                        break;
                }
            }
            break;
            case EXIT:
            {
                // Exit reuses most entrance numbers for the matching effects. DISAPPEAR, FLY_OUT
                // and FLOAT_OUT stand in place of APPEAR, FLY_IN and FLOAT_IN, and SHRINK_TURN is
                // added at 31 and ROTATE at 45.
                switch (presetValue) {
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 10:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 13:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 14:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 16:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 31:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
                        break;
                    case 42:
                    case 47:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                        break;
                    case 53:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    case 56:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 45:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    default:
                        break;
                }
            }
            break;
        }

        return type;
    }

    /**
     * Maps a subtype to its engine code. The edge directions are 1 for top, 2 for right, 4 for
     * bottom and 8 for left, and each corner is the sum of its two edges: FROM_TOPRIGHT is 1+2=3
     * and FROM_BOTTOMLEFT is 8+4=12. IN and OUT are 16 and 32, and the slide-centre codes add 512
     * to those. A null subType throws NullPointerException at the switch.
     */
    private int encodeExtPresetSubType(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE presetClass, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE subType) {
        int type = 0;

        switch(subType) {
            case FROM_BOTTOM:
            // SPOKES_4 and FROM_BOTTOM both send 4. parseExtPresetSubType reads it back as
            // SPOKES_4 for WHEEL and as FROM_BOTTOM for FLY_IN, WIPE and FLY_OUT.
            case SPOKES_4:
                type = 4;
                break;
            case FROM_LEFT:
                type = 8;
                break;
            case FROM_RIGHT:
            case SPOKES_2:
                type = 2;
                break;
            case FROM_TOP:
            case SPOKES_1:
                type = 1;
                break;
            case FROM_BOTTOMLEFT:
                type = 12;
                break;
            case FROM_BOTTOMRIGHT:
                type = 6;
                break;
            case FROM_TOPLEFT:
                type = 9;
                break;
            case FROM_TOPRIGHT:
            case SPOKES_3:
                type = 3;
                break;
            // OBJECT_CENTER depends on the class: 16 under ENTERANCE, 32 under EXIT, and 0 for any
            // other class.
            case OBJECT_CENTER:
                if (presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    type = 16;
                } else if (presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    type = 32;
                }
                break;
            case FLOAT_UP:
                type = 17;
                break;
            case FLOAT_DOWN:
                type = 18;
                break;
            case HORIZONTAL_IN:
                type = 26;
                break;
            case HORIZONTAL_OUT:
                type = 42;
                break;
            case VERTICAL_IN:
                type = 21;
                break;
            case VERTICAL_OUT:
                type = 37;
                break;
            case IN:
                type = 16;
                break;
            case OUT:
                type = 32;
                break;
            // SPOKES_8 and VERTICAL both send 5; when decoded, the preset ID (WHEEL or
            // RANDOM_BARS) tells them apart.
            case SPOKES_8:
            case VERTICAL:
                type = 5;
                break;
            case HORIZONTAL:
                type = 10;
                break;
            // SLIDE_CENTER is 512 more than the matching OBJECT_CENTER code (16+512=528,
            // 32+512=544); other classes get 0.
            case SLIDE_CENTER:
                if (presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    type = 528;
                } else if (presetClass == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    type = 544;
                }
                break;
            case NONE:
            default:
                break;
        }

        return type;
    }

    /**
     * Decodes the subtype code using the already decoded preset ID, because one code means
     * different things for different effects: 4 is FROM_BOTTOM for FLY_IN, WIPE and FLY_OUT but
     * SPOKES_4 for WHEEL. IDs outside these groups, such as FADE or APPEAR, always give NONE, as
     * does any code not listed for its group.
     */
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE parseExtPresetSubType(int presetValue, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE presetId, int subType) {
        SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

        // parseExtPresetId never returns null, so this switch always receives a constant when
        // called from getAnimationInfo.
        switch (presetId) {
            case FLY_IN:
            case WIPE:
            case FLY_OUT:
                switch(subType) {
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                        break;
                    case 3:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                        break;
                    case 9:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                        break;
                    case 12:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                        break;
                }
                break;
            case CIRCLE:
            case BOX:
            case DIAMOND:
            case PLUS:
                switch(subType) {
                    // The hexadecimal constants 0x0010 and 0x0020 equal 16 and 32, the IN and OUT
                    // codes that encodeExtPresetSubType sends.
                    case 0x0010:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
                        break;
                    case 0x0020:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
                        break;
                }
                break;
            case BREAKS:
                switch(subType) {
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
                        break;
                    case 37:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
                        break;
                    case 42:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
                        break;
                }
                break;
            case RANDOM_BARS:
                switch(subType) {
                    case 5:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
                        break;
                    case 10:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
                        break;
                }
                break;
            case FLOAT_IN:
            case FLOAT_OUT:
                switch(subType) {
                    case 17:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        break;
                    case 18:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        break;
                    // When the subtype code is neither 17 nor 18, the raw preset number decides:
                    // 42 means FLOAT_UP and 47 means FLOAT_DOWN, matching computeExtPresetValue.
                    // For example, preset 47 with subtype 0 decodes to FLOAT_DOWN.
                    default:
                        if (presetValue == 42) {
                            type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        } else if (presetValue == 47) {
                            type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        }
                        break;
                }
                break;
            case WHEEL:
                switch(subType) {
                    case 5:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
                        break;
                    case 3:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
                        break;
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
                        break;
                }
                break;
            case ZOOM:
                switch(subType) {
                    // Both 16 and 32 give OBJECT_CENTER, and both 528 and 544 give SLIDE_CENTER.
                    // The entrance or exit distinction is dropped here and rebuilt from the preset
                    // class when encoding.
                    case 16:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                        break;
                    case 32:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                        break;
                    case 528:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                        break;
                    case 544:
                        type = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                        break;
                }
                break;
        }

        return type;
    }

    /**
     * Inverse of parseExtPresetClassType for codes 0 to 6; NONE and any constant without a case
     * give 0. A null class throws NullPointerException, and applySlideAnimation and
     * previewAnimation call this before anything else, so they throw it too.
     */
    private int encodeExtPresetClass(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE presetType) {
        int type = 0;

        switch (presetType){
            case NONE:
                type = 0;
                break;
            case EMPHASIS:
                type = 1;
                break;
            case ENTERANCE:
                type = 2;
                break;
            case EXIT:
                type = 3;
                break;
            case MEDIACALL:
                type = 4;
                break;
            case PATH:
                type = 5;
                break;
            case VERB:
                type = 6;
                break;
        }

        return type;
    }
}
