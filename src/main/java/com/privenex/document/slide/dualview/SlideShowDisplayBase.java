package com.privenex.document.slide.dualview;

import android.app.Activity;

import com.privenex.document.slide.SlideEditorFragment;

/**
 * What a slide show on a second display offers its host: showing, hiding and refreshing the
 * presentation, its size and surface, and the display listener. mode 1 is the slide show host
 * (SlideShowActivity2), other modes the slide editor.
 */
public abstract class SlideShowDisplayBase {

	protected Activity activity;
	protected SlideEditorFragment editorFragment;
	protected int mode;

	public abstract void dismissPresentation();

	public abstract int getDisplayHeight();

	public abstract int getDisplayWidth();

	/** The presentation fills the second display. */
	public int getPresentationHeight() {
		return getDisplayHeight();
	}

	public abstract SlideShowExternalSurfaceView getSurfaceView();

	public abstract boolean hasExternalDisplay();

	public abstract void hidePresentation();

	public abstract void refreshPresentation();

	public abstract void registerListener();

	public abstract void showPresentation();

	public abstract void unregisterListener();

	public abstract void setCallback(SlideShowDisplayController.DisplayCallback callback);
}
