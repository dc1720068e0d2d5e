/*
 * Marker interface that an activity implements so a view model can attach to it.
 */
package com.fenbeza.android.activities.binding;

public interface BindingView { }
