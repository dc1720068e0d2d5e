/*
 * Assigns collaborators into an AddNewContentDialog's package-visible fields: setContentListener
 * puts an MdmManager into userSettings, and setContentHelper puts an IntentHelper into
 * capabilityChecker.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.mdm.MdmManager;

/**
 * Dialog injector.
 */
public final class AddNewContentDialogInjector {

  public static void setContentListener(final AddNewContentDialog dialog, final MdmManager mdmManager) {
    dialog.userSettings = mdmManager;
  }

  public static void setContentHelper(final AddNewContentDialog dialog, final IntentHelper intentHelper) {
    dialog.capabilityChecker = intentHelper;
  }

}
