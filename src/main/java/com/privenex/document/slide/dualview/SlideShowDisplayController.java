/*
 * Finds and drives a second screen for the slide show through the system DisplayManager, treating
 * the display at index 1 of getDisplays as the external one. showPresentation builds a
 * SlideShowExternalPresentation on that display and reuses it while the display stays valid, and
 * getSurfaceView exposes its surface once it has been shown. Below KitKat, hidePresentation
 * discards the presentation, and refreshPresentation rebuilds it and then fires the stored
 * DisplayCallback. From registerListener until unregisterListener, removal of a display posts
 * message 3 to the owner chosen by mode.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.privenex.document.slide.SlideEditorFragment;

@SuppressLint("NewApi")
public class SlideShowDisplayController extends SlideShowDisplayBase {

    private DisplayManager displayManager = null;
    private SlideShowExternalPresentation presentation = null;

    /**
     * Invoked only from refreshPresentation, on versions below KitKat.
     */
    public interface DisplayCallback {
        void onDismissed();
    }
    private DisplayCallback callback = null;

    /**
     * Only the fragment constructor sets editorFragment here, so the mode 0 branch of the removal
     * listener acts only for controllers built with a fragment.
     */
    public SlideShowDisplayController(Activity parent, int mode) {
        this.activity = parent;
        this.displayManager = (DisplayManager) parent.getSystemService(Context.DISPLAY_SERVICE);
        this.mode = mode;
    }

    public SlideShowDisplayController(SlideEditorFragment parent, int mode) {
        this.editorFragment = parent;
        // The fragment must be attached, because getActivity is dereferenced to reach the display
        // service.
        this.activity = parent.getActivity();
        this.displayManager = (DisplayManager) parent.getActivity().getSystemService(Context.DISPLAY_SERVICE);
        this.mode = mode;
    }

    @Override
    public void dismissPresentation() {
        // Unlike hidePresentation, this keeps the presentation object, and an
        // IllegalArgumentException from dismiss is swallowed.
        try {
            if(presentation != null)
                if(presentation.isShowing()) presentation.dismiss();
        } catch(IllegalArgumentException e) {}
    }

    @Override
    public int getDisplayHeight() {
        // Height in pixels of the display at index 1, or 0 when fewer than two displays exist;
        // getDisplayWidth works the same way for the width.
        if(this.hasExternalDisplay()) {
            Point size = new Point();
            displayManager.getDisplays()[1].getSize(size);
            return size.y;
        } else {
            return 0;
        }
    }

    @Override
    public SlideShowExternalSurfaceView getSurfaceView() {
        // Null until a presentation exists; its surface view is set in the presentation's
        // onCreate, which Android runs on the first show.
        return (presentation != null) ? presentation.getSurfaceView() : null;
    }

    @Override
    public int getDisplayWidth() {
        if(this.hasExternalDisplay()) {
            Point size = new Point();
            displayManager.getDisplays()[1].getSize(size);
            return size.x;
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasExternalDisplay() {
         // Any second display counts, so with two displays present this returns true.
         return (displayManager.getDisplays().length > 1) ? true : false;
    }

    @Override
    public void hidePresentation() {

        if(presentation != null) {
            if(presentation.isShowing()) presentation.dismiss();
        }

        // Below KitKat the presentation is dropped, so the next showPresentation builds a fresh
        // one.
        if(!supportsPresentation())
            presentation = null;
    }

    @Override
    public void refreshPresentation() {

        if(supportsPresentation()) {
            // On KitKat and later, an existing presentation is shown again if its display is still
            // valid; with no presentation yet, nothing happens.
            if(presentation != null && presentation.getDisplay().isValid()) {
                if(!presentation.isShowing())
                    presentation.show();
            }
        } else {
            // Below KitKat, showPresentation creates the presentation if needed and shows it, and
            // the owner is then told through onDismissed.
            showPresentation();
            if(this.callback != null) this.callback.onDismissed();
        }
    }

    @Override
    public void registerListener() {
        // With a null handler, the listener runs on the calling thread's looper; each registration
        // needs a matching unregisterListener.
        displayManager.registerDisplayListener(displayListener, null);
    }

    @Override
    public void showPresentation() {
        if(hasExternalDisplay()) {
            // The presentation is bound to the display found on first show and reused while that
            // display stays valid. Without an external display nothing happens.
            if(presentation == null || !presentation.getDisplay().isValid())
                presentation = new SlideShowExternalPresentation(activity, getSecondaryDisplay());
            presentation.show();
        }
}

    @Override
    public void unregisterListener() {
        displayManager.unregisterDisplayListener(displayListener);
    }

    public Display getSecondaryDisplay() {
        // Null when fewer than two displays are present.
        return (hasExternalDisplay()) ? displayManager.getDisplays()[1] : null;
    }

    public boolean supportsPresentation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void setCallback(DisplayCallback callback)
    {
        // On KitKat and later the callback is ignored, since refreshPresentation never calls it
        // there.
        if(supportsPresentation()) return;
        this.callback = callback;
    }

    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
        }

        // notify the slide show owner that the external display went away
        @Override
        public void onDisplayRemoved(int displayId) {

            // Mode 1 casts activity to SlideShowActivity2 and posts message 3 to its handler after
            // 350 ms. Mode 0 posts message 3 through the fragment's showRotateObject handler. Any
            // other mode ignores the removal.
            switch(mode)
            {
                case 1:
                    ((SlideShowActivity2)activity).getHandler().sendEmptyMessageDelayed(3, 350);
                    break;

                case 0:
                    if(editorFragment != null)
                        editorFragment.showRotateObject().sendEmptyMessage(3);
                    break;
            }
        }
    };
}
