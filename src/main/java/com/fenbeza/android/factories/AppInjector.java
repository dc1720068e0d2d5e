/*
 * Declares a void inject overload for each app class whose objects are handed over to be filled
 * in. The classes cover the application object, activities, adapters, login screens and fragments,
 * search and sharing screens, dialogs and bottom sheets, broadcast receivers, services, a
 * documents provider and custom views. A caller passes an object that already exists. Nothing is
 * returned, so any effect of an implementation lands on the argument or elsewhere, never in a
 * return value. Which overload runs is fixed at compile time by the static type of the argument,
 * not by its runtime class.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.activities.AboutActivity;
import com.fenbeza.android.activities.AccountSettingsActivity;
import com.fenbeza.android.activities.ContactPickerActivity;
import com.fenbeza.android.activities.FeedbackActivity;
import com.fenbeza.android.activities.FilePickerActivity;
import com.fenbeza.android.activities.FileVersionsActivity;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.FolderSelectionActivity;
import com.fenbeza.android.activities.ImageViewerActivity;
import com.fenbeza.android.activities.MSPlacesAuthActivity;
import com.fenbeza.android.activities.NewsFeedActivity;
import com.fenbeza.android.activities.PanoramaSupportActivity;
import com.fenbeza.android.activities.PasscodeActivity;
import com.fenbeza.android.activities.SettingsActivity;
import com.fenbeza.android.activities.SplashActivity;
import com.fenbeza.android.activities.SvaAuthenticationActivity;
import com.fenbeza.android.activities.TutorialActivity;
import com.fenbeza.android.activities.UploadActivity;
import com.fenbeza.android.activities.VideoStreamingActivity;
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter;
import com.fenbeza.android.activities.adapters.InsightsExpandableAdapter;
import com.fenbeza.android.activities.adapters.LinkUsageAdapter;
import com.fenbeza.android.activities.login.BaseLoginFragment;
import com.fenbeza.android.activities.login.BookmarkListLoginActivity;
import com.fenbeza.android.activities.login.ConnectorLoginFragment;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginWebViewActivity;
import com.fenbeza.android.activities.login.SignUpActivity;
import com.fenbeza.android.activities.login.SuccessSignUpActivity;
import com.fenbeza.android.activities.login.FenbezaLoginFragment;
import com.fenbeza.android.activities.search.FileSearchActivity;
import com.fenbeza.android.activities.search.SearchFiltersActivity;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResetPasswordDialog;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResultsDialog;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
import com.fenbeza.android.activities.sharing.sharefolder.UpdateParticipantDialog;
import com.fenbeza.android.dialogs.AddNewContentDialog;
import com.fenbeza.android.dialogs.AddParticipantsDialog;
import com.fenbeza.android.dialogs.AuthorizationPasswordDialog;
import com.fenbeza.android.dialogs.AuthorizationRequiredDialog;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.dialogs.CreatePasswordDialog;
import com.fenbeza.android.dialogs.FileInfoDialog;
import com.fenbeza.android.dialogs.FileLockInfoDialog;
import com.fenbeza.android.dialogs.FolderInfoDialog;
import com.fenbeza.android.dialogs.RateAppDialog;
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog;
import com.fenbeza.android.dialogs.UsageSpaceDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.SharedFileActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuDialog;
import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuDialog;
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuDialog;
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuDialog;
import com.fenbeza.android.dialogs.sort.SortFolderBottomSheetDialog;
import com.fenbeza.android.dialogs.sort.SortSharedLinksBottomSheetDialog;
import com.fenbeza.android.insights.InsightsNotificationDeletedReceiver;
import com.fenbeza.android.provider.FenbezaDocumentsProvider;
import com.fenbeza.android.push.PushReceiverService;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiver;
import com.fenbeza.android.sync.ActionsQueueService;
import com.fenbeza.android.widgets.ContactView;
import com.fenbeza.android.widgets.EventGroupView;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.QuickNavigationFragment;
import com.fenbeza.android.widgets.SettingsCacheSizeSelector;
import com.fenbeza.android.widgets.SharedLinkItemView;
import com.fenbeza.android.widgets.SharedLinkPasswordView;
import com.fenbeza.android.widgets.VfsItemView;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenu;
import com.fenbeza.android.widgets.drawer.DrawerMenuInsight;
import com.fenbeza.android.widgets.drawer.DrawerSelectRecipientView;
import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidget;
import com.fenbeza.android.widgets.image.SPAvatarView;

/**
 * Every method is abstract and has no default body. Any implementing class must therefore provide
 * all overloads, and adding an overload here forces every implementer to add it too. For a call
 * such as inject(this), Java picks the most specific overload that matches the static type of the
 * expression. If that type has no overload of its own but extends or implements exactly one listed
 * type, the call binds to that supertype's overload.
 */
public interface AppInjector {
    /**
     * The parameter is named activity although the type is FenbezaApplication. Parameter names
     * play no part in overload selection, so this has no effect on which method a call reaches.
     */
    void inject(FenbezaApplication activity);
    void inject(AboutActivity activity);
    void inject(AccountSettingsActivity activity);
    void inject(ContactPickerActivity activity);
    void inject(FeedbackActivity activity);
    void inject(FilePickerActivity activity);
    void inject(FileVersionsActivity activity);
    void inject(FolderNavigationActivity activity);
    void inject(FolderSelectionActivity activity);
    void inject(ImageViewerActivity activity);
    void inject(MSPlacesAuthActivity activity);
    void inject(NewsFeedActivity activity);
    void inject(PanoramaSupportActivity activity);
    void inject(PasscodeActivity activity);
    void inject(SettingsActivity activity);
    void inject(SplashActivity activity);
    void inject(SvaAuthenticationActivity activity);
    void inject(TutorialActivity activity);
    void inject(UploadActivity activity);
    void inject(VideoStreamingActivity activity);

    /**
     * Adapters get their own overloads, separate from the activities that may host them, so an
     * adapter instance can be passed directly under its own type.
     */
    void inject(EventGroupWrapperAdapter EventGroupWrapperAdapter);
    void inject(LinkUsageAdapter adapter);
    void inject(InsightsExpandableAdapter adapter);

    /**
     * BaseLoginFragment has an overload of its own. A call whose argument is statically typed as
     * BaseLoginFragment reaches this method even when the runtime object is a more specific listed
     * type, because resolution uses the static type only.
     */
    void inject(BaseLoginFragment baseLoginFragment);
    /**
     * The parameter name matchBookmarksView does not match its type BookmarkListLoginActivity.
     * Only the type decides which calls land here.
     */
    void inject(BookmarkListLoginActivity matchBookmarksView);
    void inject(ConnectorLoginFragment connectorLoginFragment);
    void inject(LoginActivity loginActivity);
    void inject(LoginWebViewActivity loginWebViewActivity);
    void inject(SignUpActivity signUpActivity);
    void inject(SuccessSignUpActivity successSignUpActivity);
    void inject(FenbezaLoginFragment fenbezaLoginFragment);

    /**
     * The search screens take one overload each; the filter screen and the result screen are
     * distinct entries.
     */
    void inject(FileSearchActivity fileSearchActivity);
    void inject(SearchFiltersActivity searchFiltersActivity);

    /**
     * Sharing activities and dialogs from the same package are declared together. The grouping
     * follows packages only, and declaration order inside the interface has no effect on
     * resolution.
     */
    void inject(CreateShareLinkActivity activity);
    void inject(SharedLinkActivity activity);
    void inject(SharedLinkDownloadsActivity activity);
    void inject(SharedLinkResetPasswordDialog dialog);
    void inject(SharedLinkResultsDialog dialog);
    void inject(ShareCreatedLinkActivity activity);

    /**
     * If an argument's static type is a subtype of two listed types and neither of those types is
     * more specific than the other, a call to inject does not compile. New entries that share
     * supertypes need care.
     */
    void inject(ShareFolderAddParticipantActivity activity);
    void inject(SharedFolderManageParticipantsActivity activity);
    void inject(UpdateParticipantDialog updateParticipantDialog);

    /**
     * Plain dialogs from the dialogs package are split across several groups below. Where a dialog
     * sits in the list changes nothing about which overload is chosen.
     */
    void inject(AddNewContentDialog dialog);
    void inject(CheckInConflictDialog dialog);
    void inject(FileInfoDialog dialog);
    void inject(FileLockInfoDialog dialog);
    void inject(RateAppDialog dialog);

    /**
     * Bottom-sheet context menus from the bottomsheet package each have an exact-type overload, so
     * none of them relies on a supertype fallback.
     */
    void inject(OwnedFileActionMenuDialog bottomSheetDialog);
    void inject(SharedFileActionMenuDialog fileMenuDialog);
    void inject(FileContextActionMenuDialog fileContextActionMenuDialog);

    void inject(ShareFolderOptionsDialog dialog);
    void inject(AuthorizationRequiredDialog dialog);
    void inject(AuthorizationPasswordDialog dialog);
    void inject(CreatePasswordDialog dialog);
    void inject(FolderInfoDialog dialog);
    void inject(UsageSpaceDialog dialog);

    /**
     * The action menus and the sort sheets for folders and shared links come from the
     * dialogs.actions and dialogs.sort packages.
     */
    void inject(FolderContextActionMenuDialog folderContextActionMenuDialog);
    void inject(ItemContextActionMenuDialog itemContextActionMenuDialog);
    void inject(SharedLinkContextMenuDialog sharedLinkContextMenuDialog);
    void inject(SortFolderBottomSheetDialog sortFolderBottomSheetDialog);
    void inject(SortSharedLinksBottomSheetDialog sortSharedLinksBottomSheetDialog);

    void inject(AddParticipantsDialog addParticipantsDialog);

    /**
     * These targets are not screens: a broadcast receiver for deleted insight notifications, a
     * documents provider, a push service, a receiver for synchronization-condition changes and the
     * actions queue service.
     */
    void inject(InsightsNotificationDeletedReceiver insightsNotificationDeletedReceiver);
    void inject(FenbezaDocumentsProvider provider);
    void inject(PushReceiverService pushReceiverService);
    void inject(SynchronizationConditionChangedReceiver synchronizationConditionChangedReceiver);
    void inject(ActionsQueueService actionsQueueService);

    /**
     * Custom views, drawer parts, a fragment and widgets each take their own overload. A view can
     * therefore pass itself under its exact class.
     */
    void inject(ContactView contactView);
    void inject(FolderNavigationListView folderNavigationListView);
    void inject(SettingsCacheSizeSelector cacheSizeSelector);
    void inject(SharedLinkPasswordView sharedLinkPasswordView);
    void inject(VfsItemView vfsItemView);
    void inject(QuickNavigationFragment quickNavigationFragment);
    void inject(DrawerLeftMenu drawerLeftMenu);
    void inject(DrawerMenuInsight drawerMenuInsight);
    void inject(DrawerSelectRecipientView drawerSelectRecipientView);
    void inject(DrawerView drawerView);
    void inject(DataTransferLimitWidget dataTransferLimitWidget);
    void inject(SharedLinkItemView sharedLinkItemView);
    /**
     * The parameter reuses the type name SPAvatarView as its identifier. This is legal Java, and
     * in a bodiless declaration it hides nothing that matters.
     */
    void inject(SPAvatarView SPAvatarView);
    void inject(EventGroupView EventGroupView);
}
