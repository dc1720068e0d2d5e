/*
 * Hands a FileVersionsActivity its Utility by assigning the utility field directly.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.utils.Utility;

public final class FileVersionsActivityInjector {
  public static void setUtility(FileVersionsActivity target, Utility utility) {
    target.utility = utility;
  }
}
