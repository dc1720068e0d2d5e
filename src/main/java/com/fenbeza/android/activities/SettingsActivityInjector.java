/*
 * Gives a SettingsActivity its ExpandableAdapterFactory through a setter named setExpandableList,
 * which writes the field settingsExternalListAdapterFactory.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.widgets.expandable3levellist.ExpandableAdapterFactory;

public final class SettingsActivityInjector {
  public static void setExpandableList(SettingsActivity target,
      ExpandableAdapterFactory expandableAdapterFactory) {
    target.settingsExternalListAdapterFactory = expandableAdapterFactory;
  }
}
