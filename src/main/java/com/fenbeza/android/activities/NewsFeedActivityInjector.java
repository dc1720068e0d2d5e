/*
 * Hands a NewsFeedActivity its shared-link utilities, its share-folder helper and its Utility,
 * writing each argument directly into the matching field. Repeated calls keep the last value.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.utils.Utility;

public final class NewsFeedActivityInjector {
  public static void setSharedLinksUtils(NewsFeedActivity target,
      SharedLinksUtils sharedLinksUtils) {
    target.sharedLinksUtils = sharedLinksUtils;
  }

  public static void setShareFolderHelper(NewsFeedActivity target,
      ShareFolderHelper shareFolderHelper) {
    target.shareFolderHelper = shareFolderHelper;
  }

  public static void setUtility(NewsFeedActivity target, Utility utility) {
    target.utility = utility;
  }
}
