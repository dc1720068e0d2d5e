package com.privenex.document.slide;

import android.view.View;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5.ActionListener;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_OPTION_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.polarisoffice6.IdRes;

/**
 * Screen that keeps the transition option picked from the ico_ani_option_* icons. setOptionType is
 * the only method here that writes mTransitionOptionType.
 */
public class SlideTransitionActivity extends BitmapActivity implements EngineDrawListener, PptEditorListener,
        ActionListener {

    /**
     * Starts as NONE, the same value cut_01 selects. Reading the field cannot tell "nothing tapped
     * yet" apart from "cut_01 tapped".
     */
    private TRANSITION_OPTION_TYPE mTransitionOptionType = TRANSITION_OPTION_TYPE.NONE;

    /**
     * Maps a tapped option icon to a transition option. The view is expected to be one of the
     * ico_ani_option_* icons. Any other id falls through every branch and leaves
     * mTransitionOptionType at its previous value, so a stray tap never resets it to NONE.
     * Branches are tested in order and the first equal id wins. If two IdRes fields ever shared a
     * value, the later branch would never be reached.
     */
    public void setOptionType(View view) {
        // Only the view id is read. That is why one handler can serve every option icon; no other
        // state on the view affects the result.
        int id = view.getId();

        // An if/else chain works whether or not the IdRes fields are compile-time constants.
        // Rewriting it as a switch would require them to be constants.
        if (id == IdRes.ico_ani_option_cut_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.NONE;
        } else if (id == IdRes.ico_ani_option_cut_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        } else if (id == IdRes.ico_ani_option_fade_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SOFTEN;
        } else if (id == IdRes.ico_ani_option_fade_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        } else if (id == IdRes.ico_ani_option_push_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_push_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_push_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_push_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_wipe_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_wipe_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_wipe_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_wipe_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_wipe_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_spilt_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL_OUT;
        } else if (id == IdRes.ico_ani_option_spilt_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_IN;
        } else if (id == IdRes.ico_ani_option_spilt_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_OUT;
        } else if (id == IdRes.ico_ani_option_spilt_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL_IN;
        } else if (id == IdRes.ico_ani_option_reveal_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_reveal_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_reveal_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_reveal_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_randombar_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_randombar_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_shape_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CIRCLE;
        } else if (id == IdRes.ico_ani_option_shape_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMOND;
        } else if (id == IdRes.ico_ani_option_shape_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PLUS;
        } else if (id == IdRes.ico_ani_option_shape_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_shape_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_uncover_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_uncover_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_uncover_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_uncover_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_uncover_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_cover_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_cover_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_cover_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cover_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_cover_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_cover_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_cover_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_cover_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_checkerboard_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_checkerboard_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_blinds_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_blinds_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_clock_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CLOCKWISE;
        } else if (id == IdRes.ico_ani_option_clock_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.COUNTER_CLOCKWISE;
        } else if (id == IdRes.ico_ani_option_clock_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.WEDGE;
        } else if (id == IdRes.ico_ani_option_ripple_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CENTER;
        } else if (id == IdRes.ico_ani_option_ripple_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_ripple_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_ripple_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_ripple_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_glitter_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_glitter_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_TOP;
        } else if (id == IdRes.ico_ani_option_glitter_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_glitter_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_glitter_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_glitter_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_TOP;
        } else if (id == IdRes.ico_ani_option_glitter_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_glitter_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_vortex_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_vortex_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_vortex_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_vortex_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_shred_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.STRIPS_IN;
        } else if (id == IdRes.ico_ani_option_shred_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.STRIPS_OUT;
        } else if (id == IdRes.ico_ani_option_shred_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PARTICLES_IN;
        } else if (id == IdRes.ico_ani_option_shred_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PARTICLES_OUT;
        } else if (id == IdRes.ico_ani_option_switch_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_switch_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_flip_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_flip_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_gallery_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_gallery_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cube_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_cube_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_cube_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cube_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_doors_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_doors_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_box_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_box_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_box_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_box_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_zoom_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_zoom_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_pan_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_pan_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_pan_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_pan_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_ferriswheel_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_ferriswheel_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_conveyor_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_conveyor_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_rotate_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_rotate_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_rotate_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_rotate_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_window_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_window_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_orbit_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_orbit_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_orbit_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_orbit_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_flythrough_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_flythrough_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_flythrough_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN_WITH_BOUNCE;
        } else if (id == IdRes.ico_ani_option_flythrough_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT_WITH_BOUNCE;
        } else if (id == IdRes.ico_ani_option_fall_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_fall_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_increased_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_increased_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_wind_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_wind_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_peel_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_peel_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_page_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_LEFT;
        } else if (id == IdRes.ico_ani_option_page_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_RIGHT;
        } else if (id == IdRes.ico_ani_option_page_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_LEFT;
        } else if (id == IdRes.ico_ani_option_page_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_RIGHT;
        } else if (id == IdRes.ico_ani_option_airplane_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_airplane_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_origami_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_origami_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }
    }

}
