/*
 * Thin front for the slide show's second-screen support: each method forwards to a
 * SlideShowDisplayController, created in the constructor with the given owner and mode and held as
 * a SlideShowDisplayBase.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;

import com.privenex.document.slide.SlideEditorFragment;

public class SlideShowExternalDisplay {

    private SlideShowDisplayBase controller = null;

    public SlideShowExternalDisplay(Activity parent, int mode) {
        controller = new SlideShowDisplayController(parent, mode);
    }
    public SlideShowExternalDisplay(SlideEditorFragment parent, int mode) {
        controller = new SlideShowDisplayController(parent, mode);
    }

    public void dismissPresentation() {
        controller.dismissPresentation();
    }

    public int getDisplayHeight() {
        return controller.getDisplayHeight();
    }

    /**
     * SlideShowDisplayController does not override getPresentationHeight, so the
     * SlideShowDisplayBase version answers.
     */
    public int getPresentationHeight() {
        return controller.getPresentationHeight();
    }

    public int getDisplayWidth() {
        return controller.getDisplayWidth();
    }

    public SlideShowExternalSurfaceView getSurfaceView() {
        return controller.getSurfaceView();
    }

    public boolean hasExternalDisplay() {
        return controller.hasExternalDisplay();
    }

    public void hidePresentation() {
        controller.hidePresentation();
    }

    public void refreshPresentation() {
        controller.refreshPresentation();
    }

    public void registerListener() {
        controller.registerListener();
    }

    public void showPresentation() {
        controller.showPresentation();
    }

    public void unregisterListener() {
        controller.unregisterListener();
    }

    /**
     * Package-private; the controller ignores the callback on KitKat and later.
     */
    void setCallback(SlideShowDisplayController.DisplayCallback callback) {
        controller.setCallback(callback);
    }
}
