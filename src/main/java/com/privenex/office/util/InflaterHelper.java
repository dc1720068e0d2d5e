package com.privenex.office.util;

import android.app.Fragment;
import android.view.LayoutInflater;

/**
 * The layout inflater a document fragment inflates its views with: the given one, moved onto the
 * host activity's context so the activity's theme applies.
 */
public final class InflaterHelper {

	private InflaterHelper() {
	}

	public static LayoutInflater getInflater(LayoutInflater inflater, Fragment fragment) {
		if (fragment == null || fragment.getActivity() == null || inflater.getContext() == fragment.getActivity())
			return inflater;
		return inflater.cloneInContext(fragment.getActivity());
	}

	public static LayoutInflater createInflater(LayoutInflater inflater, Fragment fragment) {
		return getInflater(inflater, fragment);
	}

	public static LayoutInflater getThemedInflater(LayoutInflater inflater, Fragment fragment) {
		return getInflater(inflater, fragment);
	}

	public static LayoutInflater wrap(LayoutInflater inflater, Fragment fragment) {
		return getInflater(inflater, fragment);
	}
}
