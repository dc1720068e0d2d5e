/*
 * Android Presentation that shows the slide show layout on the Display passed in, using the
 * owner's Context. onCreate inflates the layout and keeps its SlideShowExternalSurfaceView, so
 * getSurfaceView returns null until the presentation has been shown for the first time.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

@SuppressLint("NewApi")
public class SlideShowExternalPresentation extends Presentation {

    private SlideShowExternalSurfaceView surfaceView = null;

    public SlideShowExternalPresentation(Context context, Display display) {
        super(context, display);
    }

    public SlideShowExternalSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.slide_show_presentation_layout);

        // The view with this id must be a SlideShowExternalSurfaceView, or the cast throws
        // ClassCastException.
        surfaceView = (SlideShowExternalSurfaceView) findViewById(IdRes.slide_show_external_image);
    }
}
