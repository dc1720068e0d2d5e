package com.privenex.office.docview.gesture;

import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Process-wide gesture switches that the gesture processors set when they are built: whether an
 * edit gesture processor is active, and whether the active one serves a PDF document. It also
 * gives the fling thresholds that the page-swipe checks compare against.
 */
public final class EngineBridge {

	/** Minimum swipe length for a page fling, in dp. */
	private static final int MIN_FLING_DISTANCE_DP = 30;

	private static boolean enabled = false;
	private static boolean pdfMode = false;

	private EngineBridge() {}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setPdfMode(boolean value) {
		pdfMode = value;
	}

	public static boolean isPdfMode() {
		return pdfMode;
	}

	/** Minimum swipe distance in pixels for the current screen density. */
	public static int getMinFlingDistance() {
		return (int) (MIN_FLING_DISTANCE_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** The platform's minimum fling velocity, in pixels per second. */
	@SuppressWarnings("deprecation")
	public static int getMinFlingVelocity() {
		return ViewConfiguration.getMinimumFlingVelocity();
	}
}
