/*
 * Turns one engine SlideAPI.AnimationInfo into the values a user interface needs for a single
 * animation entry: the effect's duration, a drawable id for the effect icon, and a string resource
 * id that names the kind of animated object. The constructor checks FeatureFlags.isExportEnabled()
 * to choose between two ways of naming the effect: the extended pair (preset class and preset id)
 * or the older pair (preset type and animation type). It copies only the pair that matches the
 * flag, then runs updateFrameIcon and then updateAnimationIcon. updateAnimationIcon checks the
 * same flag again, so it reads only the pair the constructor filled; the other pair stays NONE.
 * Two mutable flags ride along with the derived ids: a selection toggle and a finished marker that
 * can only be set.
 */
package com.privenex.document.slide;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils.FeatureFlags;

/**
 * < 클래스 설명 >
 * 애니메이션 정보를 갖는 클래스
 *
 */

public class SlideAnimationInfo {

    /**
     * Drawable id for the effect icon, set only by updateAnimationIcon. Some paths assign nothing,
     * such as a switch default or an emphasis preset outside the listed constants. On those paths
     * it keeps its initial 0, so getIconRes can return 0 and callers must be ready for that.
     */
    private int iconRes = 0;
    /**
     * Despite its name, this holds an id taken from StringRes, not DrawableRes. It is the text
     * label for the animated object's kind. updateFrameIcon always assigns it, because that
     * method's switch has a default branch.
     */
    private int frameIconRes = 0;
    /**
     * Filled from params.type only when the export flag is off. With the flag on it stays NONE,
     * and updateAnimationIcon's extended branch never reads it.
     */
    private ANIMATION_TYPE animationType  = ANIMATION_TYPE.NONE;
    /**
     * Filled from params.presetType only when the export flag is off. With the flag off, it is the
     * first value updateAnimationIcon tests when choosing which table to use.
     */
    private ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;

    /**
     * Filled from params.extPresetClass only when the export flag is on. With the flag on, it
     * chooses among the emphasis, entrance, exit and path tables in updateAnimationIcon.
     */
    private ANIMATION_EXT_PRESET_CLASS_TYPE   extPresetClass = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    /**
     * Filled from params.extPresetId only when the export flag is on. Within the chosen table it
     * is matched by constant name for emphasis and path, and by ordinal for entrance and exit.
     */
    private ANIMATION_EXT_PRESET_ID_TYPE   extPresetId    = ANIMATION_EXT_PRESET_ID_TYPE.NONE;


    /**
     * Copied unchanged from params.duration in both flag branches. No unit conversion or range
     * check is applied here.
     */
    private int duration = 0;
    /**
     * Numeric frame kind copied from params.frameType. updateFrameIcon maps codes 1 through 181 to
     * specific labels and sends every other value, including 0 and negatives, to the generic
     * dm_shape label.
     */
    private int shapeType = 0;
    /**
     * Starts false and changes only through toggleSelected.
     */
    private boolean selected = false;
    /**
     * Starts false. markFinished sets it to true, and no method in this class sets it back to
     * false.
     */
    private boolean finished = false;

    /**
     * params is dereferenced unconditionally, so a null argument throws NullPointerException
     * before any field is set. The icon ids are ready as soon as construction returns; no later
     * call is needed to fill them.
     */
    public SlideAnimationInfo(boolean mbConvertPPTX, SlideAPI.AnimationInfo params){

        // The flag decides which pair of effect fields gets populated. updateAnimationIcon relies
        // on reading the same flag value later. If the flag changed in between, that method would
        // read the pair that was left at NONE and fall through to the unknown icon.
        if( FeatureFlags.isExportEnabled() ) {

            // Extended path: the preset class and id replace the older type pair. animationType
            // and presetType keep their NONE initializers.
            this.extPresetClass = params.extPresetClass;
            this.extPresetId = params.extPresetId;
            this.duration = params.duration;
        }
        else {
            // Older path: the animation type and preset type are copied, and the extended class
            // and id keep their NONE initializers.
            this.animationType = params.type;
            this.presetType = params.presetType;
            this.duration = params.duration;
        }

        // Set outside the flag check, because the frame label does not depend on how the effect is
        // described. It must be assigned before updateFrameIcon runs below, which reads it.
        this.shapeType = params.frameType;



        int sequenceId = params.order;
        // Both updates must come after every field assignment above, since each reads the fields
        // just copied. Calling them earlier would map the NONE and 0 defaults instead. The two do
        // not depend on each other, so their relative order does not matter.
        updateFrameIcon();
        updateAnimationIcon();
    }

    /**
     * Chooses iconRes from the effect description. It works as a two-level lookup: the flag picks
     * which enum pair to read, the preset class or type picks a table, and the effect constant
     * picks the drawable within that table. It is private and called only from the constructor, so
     * the icon is computed once per object.
     */
    private void updateAnimationIcon(){
        if( FeatureFlags.isExportEnabled() ) {
            // Emphasis effects are matched by constant name, so this table does not depend on the
            // declaration order in ANIMATION_EXT_PRESET_ID_TYPE. The same constant names map to
            // the same drawables in the older branch further down.
            if(extPresetClass == ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS){
                // A Java switch on a null enum reference throws NullPointerException. The field
                // starts as NONE, but a null extPresetId copied from params would fail here.
                switch (extPresetId) {
                    case PULSE:
                        iconRes = DrawableRes.ico_ani_emphasis_01;
                        break;
                    case COLOR_PULSE:
                        iconRes = DrawableRes.ico_ani_emphasis_02;
                        break;
                    case TEETER:
                        iconRes = DrawableRes.ico_ani_emphasis_03;
                        break;
                    case ROTATE:
                        iconRes = DrawableRes.ico_ani_emphasis_04;
                        break;
                    case GROW_SHRINK:
                        iconRes = DrawableRes.ico_ani_emphasis_05;
                        break;
                    case DESATURATE:
                        iconRes = DrawableRes.ico_ani_emphasis_06;
                        break;
                    case DARKEN:
                        iconRes = DrawableRes.ico_ani_emphasis_07;
                        break;
                    case LIGHTEN:
                        iconRes = DrawableRes.ico_ani_emphasis_08;
                        break;
                    case TRANSPARENCY:
                        iconRes = DrawableRes.ico_ani_emphasis_09;
                        break;
                    case OBJECT_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_10;
                        break;
                    case COMPLEMENTARY_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_11;
                        break;
                    case LINE_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_12;
                        break;
                    case FILL_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_13;
                        break;
                    // NOT_SUPPORT gets the generic unknown icon rather than being left at 0.
                    case NOT_SUPPORT:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // These six constants share one body through fall-through. Each of them ends
                    // with the unknown icon, just like NOT_SUPPORT.
                    case BRUSH_COLOR:
                    case FONT_COLOR:
                    case UNDERLINE:
                    case BOLD_FLASH:
                    case BOLD_REVEAL:
                    case WAVES:
                    {
                        // 공식? 적으로 아직 지원하지 않는 로직임.
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // An emphasis constant not listed above assigns nothing. iconRes keeps its
                    // previous value, which is 0 when this runs from the constructor.
                    default:
                }
            }
            else if(extPresetClass == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE){
                // preset ids are matched by their ordinal
                switch (extPresetId.ordinal()) {
                    // Matching on ordinal() ties this table to the declaration order of
                    // ANIMATION_EXT_PRESET_ID_TYPE. Inserting or moving a constant there silently
                    // shifts these icons. The numbering is not one-to-one: ordinals 1–6 give
                    // entrance_01–06, ordinals 42–45 give entrance_07, and ordinal 7 gives
                    // entrance_08. For example, ordinal 12 yields entrance_13.
                    case 1:
                        iconRes = DrawableRes.ico_ani_entrance_01;
                        break;
                    case 2:
                        iconRes = DrawableRes.ico_ani_entrance_02;
                        break;
                    case 3:
                        iconRes = DrawableRes.ico_ani_entrance_03;
                        break;
                    case 4:
                        iconRes = DrawableRes.ico_ani_entrance_04;
                        break;
                    case 5:
                        iconRes = DrawableRes.ico_ani_entrance_05;
                        break;
                    case 6:
                        iconRes = DrawableRes.ico_ani_entrance_06;
                        break;
                    // Four different ordinals share the seventh entrance drawable.
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                        iconRes = DrawableRes.ico_ani_entrance_07;
                        break;
                    case 7:
                        iconRes = DrawableRes.ico_ani_entrance_08;
                        break;
                    case 8:
                        iconRes = DrawableRes.ico_ani_entrance_09;
                        break;
                    case 9:
                        iconRes = DrawableRes.ico_ani_entrance_10;
                        break;
                    case 10:
                        iconRes = DrawableRes.ico_ani_entrance_11;
                        break;
                    case 11:
                        iconRes = DrawableRes.ico_ani_entrance_12;
                        break;
                    case 12:
                        iconRes = DrawableRes.ico_ani_entrance_13;
                        break;
                    // Ordinal 41 is the only entrance ordinal given the unknown icon explicitly.
                    // Unlisted ordinals, such as 13 through 40, leave iconRes unchanged instead.
                    case 41:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // An unmatched entrance ordinal leaves iconRes at its prior value (0 during
                    // construction), not at the unknown icon.
                    default:
                        break;
                }
            }
            else if(extPresetClass == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT){
                // preset ids are matched by their ordinal
                switch (extPresetId.ordinal()) {
                    // The exit table reuses the entrance numbering for ordinals 2, 5, 6, 7, 8, 10,
                    // 11 and 12, as well as for the 42–45 group. Four slots come from different
                    // ordinals: 32 gives exit_01, 33 gives exit_03, 34 gives exit_04 and 35 gives
                    // exit_10. So ordinal 1 or 9, which map in the entrance table, produce nothing
                    // here.
                    case 32:
                        iconRes = DrawableRes.ico_ani_exit_01;
                        break;
                    case 2:
                        iconRes = DrawableRes.ico_ani_exit_02;
                        break;
                    case 33:
                        iconRes = DrawableRes.ico_ani_exit_03;
                        break;
                    case 34:
                        iconRes = DrawableRes.ico_ani_exit_04;
                        break;
                    case 5:
                        iconRes = DrawableRes.ico_ani_exit_05;
                        break;
                    case 6:
                        iconRes = DrawableRes.ico_ani_exit_06;
                        break;
                    // As in the entrance table, ordinals 42 through 45 all select the seventh
                    // drawable.
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                        iconRes = DrawableRes.ico_ani_exit_07;
                        break;
                    case 7:
                        iconRes = DrawableRes.ico_ani_exit_08;
                        break;
                    case 8:
                        iconRes = DrawableRes.ico_ani_exit_09;
                        break;
                    case 35:
                        iconRes = DrawableRes.ico_ani_exit_10;
                        break;
                    case 10:
                        iconRes = DrawableRes.ico_ani_exit_11;
                        break;
                    case 11:
                        iconRes = DrawableRes.ico_ani_exit_12;
                        break;
                    case 12:
                        iconRes = DrawableRes.ico_ani_exit_13;
                        break;
                    // Ordinal 41 explicitly gets the unknown icon. Other unmatched ordinals fall
                    // to the default and assign nothing.
                    case 41:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    default:
                        break;
                }
            }
            else if(extPresetClass == ANIMATION_EXT_PRESET_CLASS_TYPE.PATH){
                // Path effects are matched by constant name, like emphasis, so this table does not
                // depend on enum order. Only five constants are mapped.
                switch (extPresetId) {
                    case LINEDOWN:
                        iconRes = DrawableRes.ico_ani_route_01;
                        break;
                    case OVALDOWN:
                        iconRes = DrawableRes.ico_ani_route_02;
                        break;
                    case ROTATEDOWN:
                        iconRes = DrawableRes.ico_ani_route_03;
                        break;
                    case BUZZSAW:
                        iconRes = DrawableRes.ico_ani_route_04;
                        break;
                    case REPEATHORIZONTALFIGU:
                        iconRes = DrawableRes.ico_ani_route_05;
                        break;
                    // Any other path constant leaves iconRes unchanged.
                    default:
                        break;
                }
            }
            else if(extPresetId == ANIMATION_EXT_PRESET_ID_TYPE.NONE){
                iconRes = DrawableRes.ico_ani_unknown;
            }
            else
            {
                iconRes = DrawableRes.ico_ani_unknown;
            }
        }
        else {
            // Older description: presetType picks the table and animationType picks the icon. The
            // drawables are the same as in the extended branch, but the entrance and exit ordinal
            // tables here are numbered against ANIMATION_TYPE, not the extended id enum.
            if (presetType == ANIMATION_PRESET_TYPE.EMPHASIS) {
                // The same name-based emphasis mapping as the extended branch. For example, PULSE
                // gives emphasis_01 and FILL_COLOR gives emphasis_13. A null animationType would
                // throw here.
                switch (animationType) {
                    case PULSE:
                        iconRes = DrawableRes.ico_ani_emphasis_01;
                        break;
                    case COLOR_PULSE:
                        iconRes = DrawableRes.ico_ani_emphasis_02;
                        break;
                    case TEETER:
                        iconRes = DrawableRes.ico_ani_emphasis_03;
                        break;
                    case ROTATE:
                        iconRes = DrawableRes.ico_ani_emphasis_04;
                        break;
                    case GROW_SHRINK:
                        iconRes = DrawableRes.ico_ani_emphasis_05;
                        break;
                    case DESATURATE:
                        iconRes = DrawableRes.ico_ani_emphasis_06;
                        break;
                    case DARKEN:
                        iconRes = DrawableRes.ico_ani_emphasis_07;
                        break;
                    case LIGHTEN:
                        iconRes = DrawableRes.ico_ani_emphasis_08;
                        break;
                    case TRANSPARENCY:
                        iconRes = DrawableRes.ico_ani_emphasis_09;
                        break;
                    case OBJECT_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_10;
                        break;
                    case COMPLEMENTARY_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_11;
                        break;
                    case LINE_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_12;
                        break;
                    case FILL_COLOR:
                        iconRes = DrawableRes.ico_ani_emphasis_13;
                        break;
                    // NOT_SUPPORT is given the unknown icon explicitly.
                    case NOT_SUPPORT:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // Six constants fall through to a single body that assigns the unknown icon.
                    case BRUSH_COLOR:
                    case FONT_COLOR:
                    case UNDERLINE:
                    case BOLD_FLASH:
                    case BOLD_REVEAL:
                    case WAVES:
                    {
                        // 공식? 적으로 아직 지원하지 않는 로직임.
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // Unlisted emphasis constants assign nothing and keep iconRes at 0 during
                    // construction.
                    default:
                }
            }
            else if(presetType == ANIMATION_PRESET_TYPE.ENTERANCE){
                // animation types are matched by their ordinal
                switch (animationType.ordinal()) {
                    // This table is a plain sequence: ANIMATION_TYPE ordinals 1 through 13 map
                    // straight to entrance_01 through entrance_13. Ordinal 7 therefore gives
                    // entrance_07 here, whereas ext id ordinal 7 gives entrance_08 in the extended
                    // table. Like the extended table, it shifts if ANIMATION_TYPE constants are
                    // reordered.
                    case 1:
                        iconRes = DrawableRes.ico_ani_entrance_01;
                        break;
                    case 2:
                        iconRes = DrawableRes.ico_ani_entrance_02;
                        break;
                    case 3:
                        iconRes = DrawableRes.ico_ani_entrance_03;
                        break;
                    case 4:
                        iconRes = DrawableRes.ico_ani_entrance_04;
                        break;
                    case 5:
                        iconRes = DrawableRes.ico_ani_entrance_05;
                        break;
                    case 6:
                        iconRes = DrawableRes.ico_ani_entrance_06;
                        break;
                    case 7:
                        iconRes = DrawableRes.ico_ani_entrance_07;
                        break;
                    case 8:
                        iconRes = DrawableRes.ico_ani_entrance_08;
                        break;
                    case 9:
                        iconRes = DrawableRes.ico_ani_entrance_09;
                        break;
                    case 10:
                        iconRes = DrawableRes.ico_ani_entrance_10;
                        break;
                    case 11:
                        iconRes = DrawableRes.ico_ani_entrance_11;
                        break;
                    case 12:
                        iconRes = DrawableRes.ico_ani_entrance_12;
                        break;
                    case 13:
                        iconRes = DrawableRes.ico_ani_entrance_13;
                        break;
                    // In this enum, ordinal 42 is the one marked explicitly with the unknown icon.
                    // In the extended table the same role is played by 41.
                    case 42:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // Any other entrance ordinal assigns nothing.
                    default:
                        break;
                }
            }
            else if(presetType == ANIMATION_PRESET_TYPE.EXIT){
                // animation types are matched by their ordinal
                switch (animationType.ordinal()) {
                    // Most exit slots use the same ordinal as the matching entrance slot: 2, 5–9
                    // and 11–13 keep their own numbers. Four slots come from other ordinals
                    // instead: 33 gives exit_01, 34 gives exit_03, 35 gives exit_04 and 36 gives
                    // exit_10. For example, ordinal 4 maps in the entrance table but produces
                    // nothing here.
                    case 33:
                        iconRes = DrawableRes.ico_ani_exit_01;
                        break;
                    case 2:
                        iconRes = DrawableRes.ico_ani_exit_02;
                        break;
                    case 34:
                        iconRes = DrawableRes.ico_ani_exit_03;
                        break;
                    case 35:
                        iconRes = DrawableRes.ico_ani_exit_04;
                        break;
                    case 5:
                        iconRes = DrawableRes.ico_ani_exit_05;
                        break;
                    case 6:
                        iconRes = DrawableRes.ico_ani_exit_06;
                        break;
                    case 7:
                        iconRes = DrawableRes.ico_ani_exit_07;
                        break;
                    case 8:
                        iconRes = DrawableRes.ico_ani_exit_08;
                        break;
                    case 9:
                        iconRes = DrawableRes.ico_ani_exit_09;
                        break;
                    case 36:
                        iconRes = DrawableRes.ico_ani_exit_10;
                        break;
                    case 11:
                        iconRes = DrawableRes.ico_ani_exit_11;
                        break;
                    case 12:
                        iconRes = DrawableRes.ico_ani_exit_12;
                        break;
                    case 13:
                        iconRes = DrawableRes.ico_ani_exit_13;
                        break;
                    // Ordinal 42 explicitly gets the unknown icon. Other unmatched ordinals fall
                    // to the default below.
                    case 42:
                    {
                        iconRes = DrawableRes.ico_ani_unknown;
                    }
                    break;
                    // An unmatched exit ordinal leaves iconRes unchanged.
                    default:
                        break;
                }
            }
            else if(presetType == ANIMATION_PRESET_TYPE.PATH){
                // Path effects are matched by name, using the same five constants and drawables as
                // the extended path table.
                switch (animationType) {
                    case LINEDOWN:
                        iconRes = DrawableRes.ico_ani_route_01;
                        break;
                    case OVALDOWN:
                        iconRes = DrawableRes.ico_ani_route_02;
                        break;
                    case ROTATEDOWN:
                        iconRes = DrawableRes.ico_ani_route_03;
                        break;
                    case BUZZSAW:
                        iconRes = DrawableRes.ico_ani_route_04;
                        break;
                    case REPEATHORIZONTALFIGU:
                        iconRes = DrawableRes.ico_ani_route_05;
                        break;
                    // Any other path constant assigns nothing.
                    default:
                        break;
                }
            }
            else if(animationType == ANIMATION_TYPE.NOT_SUPPORT){
                iconRes = DrawableRes.ico_ani_unknown;
            }
            else
            {
                iconRes = DrawableRes.ico_ani_unknown;
            }
        }
    }

    /**
     * Each call flips the flag, so an even number of calls leaves it where it started. A caller
     * that needs a particular state should read isSelected first.
     */
    public void toggleSelected(){
        selected = !selected;
    }

    public boolean isSelected(){
        return selected;
    }
    /**
     * Returns true only after markFinished has been called on this object.
     */
    public boolean isFinished(){
        return finished;
    }

    /**
     * Returns the value copied from params at construction. Nothing in this class changes it
     * afterwards.
     */
    public int getDuration(){
        return duration ;
    }

    /**
     * The id is computed once, when the object is constructed. updateAnimationIcon is private and
     * only the constructor calls it, so this value never changes afterwards.
     */
    public int getIconRes(){
        return iconRes;
    }

    /**
     * The id comes from StringRes, not DrawableRes, so it should be resolved as a string resource
     * even though the getter's name says icon.
     */
    public int getFrameIconRes(){ return frameIconRes; }

    /**
     * There is no matching reset, so the finished state lasts for the life of the object.
     */
    public void markFinished(){   finished = true; }

    /**
     * Maps shapeType to a StringRes label for the animated object. It is public, but shapeType is
     * only assigned in the constructor, so calling it again gives the same result. For example,
     * shapeType 17 gives dm_PDFOval, and 0 or 182 gives dm_shape through the default.
     */
    public void updateFrameIcon() {
        // Several codes share a label. For example, 15 and 16 both select
        // slide_ani_frame_text_box. A label alone therefore cannot always recover the original
        // code.
        switch (shapeType) {
            // Codes 1 through 5 select line, arrow and connector labels; the rectangle family
            // starts at 6.
            case 1:
                frameIconRes = StringRes.dm_line;
                break; // dm_line
            case 2:
                frameIconRes = StringRes.dm_arrow;
                break; // dm_arrow
            case 3:
                frameIconRes = StringRes.slide_ani_frame_elbow_connector;
                break;
            case 4:
                frameIconRes = StringRes.slide_ani_frame_curved_connector;
                break;
            case 5:
                frameIconRes = StringRes.slide_ani_frame_freeform;
                break;
            case 6:
                frameIconRes = StringRes.dm_shape_rectangle;
                break; //  dm_shape_rectangle
            case 7:
                frameIconRes = StringRes.slide_ani_frame_rounded_rectangle;
                break;
            case 8:
                frameIconRes = StringRes.slide_ani_frame_snip_single_coner_rectangle;
                break;
            case 9:
                frameIconRes = StringRes.slide_ani_frame_snip_same_side_coner_rectangle;
                break;
            case 10:
                frameIconRes = StringRes.slide_ani_frame_snip_diagonal_coner_rectangle;
                break;
            case 11:
                frameIconRes = StringRes.slide_ani_frame_snip_and_round_single_coner_rectangle;
                break;
            case 12:
                frameIconRes = StringRes.slide_ani_frame_round_single_coner_rectangle;
                break;
            case 13:
                frameIconRes = StringRes.slide_ani_frame_round_same_side_coner_rectangle;
                break;
            case 14:
                frameIconRes = StringRes.slide_ani_frame_round_diagonal_coner_rectangle;
                break;
            // Two different codes resolve to the same text-box string here.
            case 15:
                frameIconRes = StringRes.slide_ani_frame_text_box;
                break;
            case 16:
                frameIconRes = StringRes.slide_ani_frame_text_box;
                break;
            case 17:
                frameIconRes = StringRes.dm_PDFOval;
                break; // dm_PDFOval
            case 18:
                frameIconRes = StringRes.slide_ani_frame_isosceles_triangle;
                break;
            case 19:
                frameIconRes = StringRes.slide_ani_frame_right_triangle;
                break;
            case 20:
                frameIconRes = StringRes.slide_ani_frame_parallelogram;
                break;
            case 21:
                frameIconRes = StringRes.slide_ani_frame_trapezoid;
                break;
            case 22:
                frameIconRes = StringRes.slide_ani_frame_diamond;
                break;
            case 23:
                frameIconRes = StringRes.slide_ani_frame_regular_pentagon;
                break;
            case 24:
                frameIconRes = StringRes.slide_ani_frame_heptagon;
                break;
            case 25:
                frameIconRes = StringRes.slide_ani_frame_heptagon;
                break;
            case 26:
                frameIconRes = StringRes.slide_ani_frame_octagon;
                break;
            case 27:
                frameIconRes = StringRes.slide_ani_frame_decagon;
                break;
            case 28:
                frameIconRes = StringRes.slide_ani_frame_dodecagon;
                break;
            case 29:
                frameIconRes = StringRes.slide_ani_frame_pie;
                break;
            case 30:
                frameIconRes = StringRes.slide_ani_frame_chord;
                break;
            case 31:
                frameIconRes = StringRes.slide_ani_frame_teardrop;
                break;
            // Codes 32 through 57 select frame, bracket, brace and assorted basic-shape labels.
            // Some of these reuse shared strings such as po_title_clouds for code 50.
            case 32:
                frameIconRes = StringRes.slide_ani_frame_frame;
                break;
            case 33:
                frameIconRes = StringRes.slide_ani_frame_half_frame;
                break;
            case 34:
                frameIconRes = StringRes.slide_ani_frame_l_shape;
                break;
            case 35:
                frameIconRes = StringRes.slide_ani_frame_diagonal_stripe;
                break;
            case 36:
                frameIconRes = StringRes.slide_ani_frame_plus;
                break;
            case 37:
                frameIconRes = StringRes.slide_ani_frame_plaque;
                break;
            case 38:
                frameIconRes = StringRes.slide_ani_frame_can;
                break;
            case 39:
                frameIconRes = StringRes.slide_ani_frame_cube;
                break;
            case 40:
                frameIconRes = StringRes.slide_ani_frame_bevel;
                break;
            case 41:
                frameIconRes = StringRes.slide_ani_frame_donut;
                break;
            case 42:
                frameIconRes = StringRes.slide_ani_frame_no_symbol;
                break;
            case 43:
                frameIconRes = StringRes.slide_ani_frame_block_arc;
                break;
            case 44:
                frameIconRes = StringRes.slide_ani_frame_folded_corner;
                break;
            case 45:
                frameIconRes = StringRes.slide_ani_frame_smiley_face;
                break;
            case 46:
                frameIconRes = StringRes.slide_ani_frame_heart;
                break;
            case 47:
                frameIconRes = StringRes.slide_ani_frame_lightning_bolt;
                break;
            case 48:
                frameIconRes = StringRes.slide_ani_frame_sun;
                break;
            case 49:
                frameIconRes = StringRes.slide_ani_frame_moon;
                break;
            case 50:
                frameIconRes = StringRes.po_title_clouds;
                break;
            case 51:
                frameIconRes = StringRes.slide_ani_frame_arc;
                break;
            case 52:
                frameIconRes = StringRes.slide_ani_frame_double_bracket;
                break;
            case 53:
                frameIconRes = StringRes.slide_ani_frame_double_brace;
                break;
            case 54:
                frameIconRes = StringRes.slide_ani_frame_left_bracket;
                break;
            case 55:
                frameIconRes = StringRes.slide_ani_frame_right_bracket;
                break;
            case 56:
                frameIconRes = StringRes.slide_ani_frame_left_brace;
                break;
            case 57:
                frameIconRes = StringRes.slide_ani_frame_right_brace;
                break;
            // Codes 58 through 84 select arrow and arrow-callout labels. For example, 58 gives the
            // right arrow and 84 gives the circular arrow callout.
            case 58:
                frameIconRes = StringRes.slide_ani_frame_right_arrow;
                break;
            case 59:
                frameIconRes = StringRes.slide_ani_frame_left_arrow;
                break;
            case 60:
                frameIconRes = StringRes.slide_ani_frame_up_arrow;
                break;
            case 61:
                frameIconRes = StringRes.slide_ani_frame_down_arrow;
                break;
            case 62:
                frameIconRes = StringRes.slide_ani_frame_left_right_arrow;
                break;
            case 63:
                frameIconRes = StringRes.slide_ani_frame_up_down_arrow;
                break;
            case 64:
                frameIconRes = StringRes.slide_ani_frame_quad_arrow;
                break;
            case 65:
                frameIconRes = StringRes.slide_ani_frame_left_right_up_arrow;
                break;
            case 66:
                frameIconRes = StringRes.slide_ani_frame_bent_arrow;
                break;
            case 67:
                frameIconRes = StringRes.slide_ani_frame_u_turn_arrow;
                break;
            case 68:
                frameIconRes = StringRes.slide_ani_frame_left_up_arrow;
                break;
            case 69:
                frameIconRes = StringRes.slide_ani_frame_bent_up_arrow;
                break;
            case 70:
                frameIconRes = StringRes.slide_ani_frame_curved_right_arrow;
                break;
            case 71:
                frameIconRes = StringRes.slide_ani_frame_curved_left_arrow;
                break;
            case 72:
                frameIconRes = StringRes.slide_ani_frame_curved_up_arrow;
                break;
            case 73:
                frameIconRes = StringRes.slide_ani_frame_curved_down_arrow;
                break;
            case 74:
                frameIconRes = StringRes.slide_ani_frame_striped_right_arrow;
                break;
            case 75:
                frameIconRes = StringRes.slide_ani_frame_notched_right_arrow;
                break;
            case 76:
                frameIconRes = StringRes.slide_ani_frame_pentagon;
                break;
            case 77:
                frameIconRes = StringRes.slide_ani_frame_chevron_up;
                break;
            case 78:
                frameIconRes = StringRes.slide_ani_frame_right_arrow_callout;
                break;
            case 79:
                frameIconRes = StringRes.slide_ani_frame_down_arrow_callout;
                break;
            case 80:
                frameIconRes = StringRes.slide_ani_frame_left_arrow_callout;
                break;
            case 81:
                frameIconRes = StringRes.slide_ani_frame_up_arrow_callout;
                break;
            case 82:
                frameIconRes = StringRes.slide_ani_frame_left_right_arrow_callout;
                break;
            case 83:
                frameIconRes = StringRes.slide_ani_frame_quad_arrow_callout;
                break;
            case 84:
                frameIconRes = StringRes.slide_ani_frame_circular_arrow_callout;
                break;
            // Codes 85 through 90 select equation-sign labels. Code 85 reuses the same plus string
            // as code 36, and code 89 borrows dm_conditional_format_equal.
            case 85:
                frameIconRes = StringRes.slide_ani_frame_plus;
                break;
            case 86:
                frameIconRes = StringRes.slide_ani_frame_equation_minus;
                break;
            case 87:
                frameIconRes = StringRes.slide_ani_frame_equation_multiply;
                break;
            case 88:
                frameIconRes = StringRes.slide_ani_frame_equation_division;
                break;
            case 89:
                frameIconRes = StringRes.dm_conditional_format_equal;
                break; // dm_conditional_format_equal
            case 90:
                frameIconRes = StringRes.slide_ani_frame_equation_not_equal;
                break;
            // Codes 91 through 118 select process, decision, storage and similar labels. Several
            // of them, such as 94, 110, 111 and 112, borrow general-purpose strings instead of
            // slide_ani_frame entries.
            case 91:
                frameIconRes = StringRes.slide_ani_frame_process;
                break;
            case 92:
                frameIconRes = StringRes.slide_ani_frame_alternate_process;
                break;
            case 93:
                frameIconRes = StringRes.slide_ani_frame_decision;
                break;
            case 94:
                frameIconRes = StringRes.dm_chart_data;
                break; // dm_chart_data
            case 95:
                frameIconRes = StringRes.slide_ani_frame_predefined_process;
                break;
            case 96:
                frameIconRes = StringRes.slide_ani_frame_internal_storage;
                break;
            case 97:
                frameIconRes = StringRes.slide_ani_frame_document;
                break;
            case 98:
                frameIconRes = StringRes.slide_ani_frame_multi_document;
                break;
            case 99:
                frameIconRes = StringRes.slide_ani_frame_terminator;
                break;
            case 100:
                frameIconRes = StringRes.slide_ani_frame_preparation;
                break;
            case 101:
                frameIconRes = StringRes.slide_ani_frame_manual_input;
                break;
            case 102:
                frameIconRes = StringRes.slide_ani_frame_manual_operation;
                break;
            case 103:
                frameIconRes = StringRes.slide_ani_frame_connector;
                break;
            case 104:
                frameIconRes = StringRes.slide_ani_frame_off_page_connector;
                break;
            case 105:
                frameIconRes = StringRes.slide_ani_frame_card;
                break;
            case 106:
                frameIconRes = StringRes.slide_ani_frame_punched_tape;
                break;
            case 107:
                frameIconRes = StringRes.slide_ani_frame_summing_junction;
                break;
            case 108:
                frameIconRes = StringRes.slide_ani_frame_or;
                break;
            case 109:
                frameIconRes = StringRes.slide_ani_frame_collate;
                break;
            case 110:
                frameIconRes = StringRes.dm_sort;
                break; // dm_sort
            case 111:
                frameIconRes = StringRes.cm_btn_extract;
                break; // cm_btn_extract
            case 112:
                frameIconRes = StringRes.dm_merge;
                break; // dm_merge
            case 113:
                frameIconRes = StringRes.slide_ani_frame_stored_data;
                break;
            case 114:
                frameIconRes = StringRes.slide_ani_frame_delay;
                break;
            case 115:
                frameIconRes = StringRes.slide_ani_frame_sequential_access_storagey;
                break;
            case 116:
                frameIconRes = StringRes.slide_ani_frame_magnetic_disk;
                break;
            case 117:
                frameIconRes = StringRes.slide_ani_frame_direct_access_storage;
                break;
            case 118:
                frameIconRes = StringRes.slide_ani_frame_display;
                break;
            // Codes 119 through 138 select explosion, star, ribbon, scroll and wave labels. The
            // numbers run in order, from the 4-point star at 121 to the 32-point star at 130.
            case 119:
                frameIconRes = StringRes.slide_ani_frame_explosion_1;
                break;
            case 120:
                frameIconRes = StringRes.slide_ani_frame_explosion_2;
                break;
            case 121:
                frameIconRes = StringRes.slide_ani_frame_4_point_star;
                break;
            case 122:
                frameIconRes = StringRes.slide_ani_frame_5_point_star;
                break;
            case 123:
                frameIconRes = StringRes.slide_ani_frame_6_point_star;
                break;
            case 124:
                frameIconRes = StringRes.slide_ani_frame_7_point_star;
                break;
            case 125:
                frameIconRes = StringRes.slide_ani_frame_8_point_star;
                break;
            case 126:
                frameIconRes = StringRes.slide_ani_frame_10_point_star;
                break;
            case 127:
                frameIconRes = StringRes.slide_ani_frame_12_point_star;
                break;
            case 128:
                frameIconRes = StringRes.slide_ani_frame_16_point_star;
                break;
            case 129:
                frameIconRes = StringRes.slide_ani_frame_24_point_star;
                break;
            case 130:
                frameIconRes = StringRes.slide_ani_frame_32_point_star;
                break;
            case 131:
                frameIconRes = StringRes.slide_ani_frame_up_ribbon;
                break;
            case 132:
                frameIconRes = StringRes.slide_ani_frame_down_ribbon;
                break;
            case 133:
                frameIconRes = StringRes.slide_ani_frame_curved_up_ribbon;
                break;
            case 134:
                frameIconRes = StringRes.slide_ani_frame_curved_down_ribbon;
                break;
            case 135:
                frameIconRes = StringRes.slide_ani_frame_vertical_scroll;
                break;
            case 136:
                frameIconRes = StringRes.slide_ani_frame_horizontal_scroll;
                break;
            case 137:
                frameIconRes = StringRes.slide_ani_frame_waves;
                break;
            case 138:
                frameIconRes = StringRes.slide_ani_frame_double_waves;
                break;
            // Codes 139 through 154 select callout labels. The line callouts come in groups of
            // three (1, 2 and 3) for each of four variants: plain, accent bar, no border, and
            // border with accent bar.
            case 139:
                frameIconRes = StringRes.slide_ani_frame_rectangular_callout;
                break;
            case 140:
                frameIconRes = StringRes.slide_ani_frame_rounded_rectangular_callout;
                break;
            case 141:
                frameIconRes = StringRes.slide_ani_frame_oval_callout;
                break;
            case 142:
                frameIconRes = StringRes.slide_ani_frame_cloud_callout;
                break;
            case 143:
                frameIconRes = StringRes.slide_ani_frame_line_callout_1;
                break;
            case 144:
                frameIconRes = StringRes.slide_ani_frame_line_callout_2;
                break;
            case 145:
                frameIconRes = StringRes.slide_ani_frame_line_callout_3;
                break;
            case 146:
                frameIconRes = StringRes.slide_ani_frame_line_callout_1_accent_bar;
                break;
            case 147:
                frameIconRes = StringRes.slide_ani_frame_line_callout_2_accent_bar;
                break;
            case 148:
                frameIconRes = StringRes.slide_ani_frame_line_callout_3_accent_bar;
                break;
            case 149:
                frameIconRes = StringRes.slide_ani_frame_line_callout_1_no_border;
                break;
            case 150:
                frameIconRes = StringRes.slide_ani_frame_line_callout_2_no_border;
                break;
            case 151:
                frameIconRes = StringRes.slide_ani_frame_line_callout_3_no_border;
                break;
            case 152:
                frameIconRes = StringRes.slide_ani_frame_line_callout_1_border_and_accent_bar;
                break;
            case 153:
                frameIconRes = StringRes.slide_ani_frame_line_callout_2_border_and_accent_bar;
                break;
            case 154:
                frameIconRes = StringRes.slide_ani_frame_line_callout_3_border_and_accent_bar;
                break;
            // Codes 155 through 165 select back, forward, beginning, end, return, movie, document,
            // sound and similar labels. Some borrow general strings, such as fm_root_folder_name
            // for 159 and po_menu_item_help for 165.
            case 155:
                frameIconRes = StringRes.slide_ani_frame_back_or_previous;
                break;
            case 156:
                frameIconRes = StringRes.slide_ani_frame_forward_or_next;
                break;
            case 157:
                frameIconRes = StringRes.slide_ani_frame_beginning;
                break;
            case 158:
                frameIconRes = StringRes.slide_ani_frame_end;
                break;
            case 159:
                frameIconRes = StringRes.fm_root_folder_name;
                break;
            case 160:
                frameIconRes = StringRes.cm_information;
                break; // cm_information
            case 161:
                frameIconRes = StringRes.slide_ani_frame_return;
                break;
            case 162:
                frameIconRes = StringRes.slide_ani_frame_movie;
                break;
            // Code 163 resolves to the same document string as code 97.
            case 163:
                frameIconRes = StringRes.slide_ani_frame_document;
                break;
            // Codes 166 through 181 select labels for custom shapes, tables, pictures, diagrams,
            // charts, media, groups, objects and placeholders. Only 177 through 181 use
            // placeholder-specific strings.
            case 164:
                frameIconRes = StringRes.slide_ani_frame_sound;
                break;
            case 165:
                frameIconRes = StringRes.po_menu_item_help;
                break; // po_menu_item_help
            case 166:
                frameIconRes = StringRes.dm_custom;
                break;
            case 167:
                frameIconRes = StringRes.dm_table;
                break; // dm_table
            case 168:
                frameIconRes = StringRes.slide_ani_frame_picture;
                break;
            case 169:
                frameIconRes = StringRes.slide_ani_frame_diagram;
                break;
            case 170:
                frameIconRes = StringRes.dm_chart;
                break; // dm_chart
            case 171:
                frameIconRes = StringRes.dm_video;
                break; // dm_video
            case 172:
                frameIconRes = StringRes.slide_ani_frame_audio;
                break;
            case 173:
                frameIconRes = StringRes.dm_group;
                break; // dm_group
            case 174:
                frameIconRes = StringRes.slide_ani_frame_object;
                break;
            case 175:
                frameIconRes = StringRes.fm_property_item_title;
                break; // fm_property_item_title
            case 176:
                frameIconRes = StringRes.dm_font_text_style_6;
                break; // dm_font_text_style_6
            case 177:
                frameIconRes = StringRes.slide_ani_frame_placeholder_object;
                break;
            case 178:
                frameIconRes = StringRes.slide_ani_frame_placeholder_text;
                break;
            case 179:
                frameIconRes = StringRes.slide_ani_frame_placeholder_picture;
                break;
            case 180:
                frameIconRes = StringRes.slide_ani_frame_placeholder_vertical_title;
                break;
            case 181:
                frameIconRes = StringRes.slide_ani_frame_placeholder_vertical_text;
                break;
            // Every code not listed above, including 0, negatives and values above 181, gets the
            // generic dm_shape label. This is why frameIconRes is always assigned after
            // construction.
            default:
                frameIconRes = StringRes.dm_shape;
                break; // dm_shape
        }
    }
}
