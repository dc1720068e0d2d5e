/*
 * Maps data-binding layouts to their binding classes. The first static table gives each of the 34
 * layout resource ids a case number; getDataBinder looks up that number, checks the root view's
 * tag string and constructs the matching binding, throwing when the tag is missing or wrong. The
 * second table maps the same tag strings back to layout ids for getLayoutId, with the passcode
 * layout listed under both its default and landscape tags. collectDependencies returns the
 * library's base adapters mapper, and convertBrIdToString names the two variable ids it knows.
 */
package com.fenbeza.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.databinding.AccountBinding;
import com.fenbeza.android.databinding.AddParticipantBindingImpl;
import com.fenbeza.android.databinding.BottomSheetContextMenuBindingImpl;
import com.fenbeza.android.databinding.ContactPickerBindingImpl;
import com.fenbeza.android.databinding.ContextMenuActionBinding;
import com.fenbeza.android.databinding.DrawerOnlyBinding;
import com.fenbeza.android.databinding.ExpandableMenuBinding;
import com.fenbeza.android.databinding.FeedbackBindingImpl;
import com.fenbeza.android.databinding.FileSearchBinding;
import com.fenbeza.android.databinding.FileVersionsBinding;
import com.fenbeza.android.databinding.ImageViewerBinding;
import com.fenbeza.android.databinding.LinearContainerBinding;
import com.fenbeza.android.databinding.MSPlacesAuthBinding;
import com.fenbeza.android.databinding.NewsFeedBinding;
import com.fenbeza.android.databinding.PanoramaSupportBinding2;
import com.fenbeza.android.databinding.PasscodeHorizontalBindingImpl;
import com.fenbeza.android.databinding.PasscodeSwitchBindingImpl;
import com.fenbeza.android.databinding.PasscodeVerticalBindingImpl;
import com.fenbeza.android.databinding.SearchBindingImpl;
import com.fenbeza.android.databinding.SettingsBinding;
import com.fenbeza.android.databinding.SettingsCacheSizeBinding;
import com.fenbeza.android.databinding.SharedFolderManageParticipantsBinding;
import com.fenbeza.android.databinding.SharedLinkBinding2;
import com.fenbeza.android.databinding.SharedLinkDownloadsBinding;
import com.fenbeza.android.databinding.SharedLinkSortBindingImpl;
import com.fenbeza.android.databinding.SharedLinksBinding;
import com.fenbeza.android.databinding.ShareLinkBindingImpl;
import com.fenbeza.android.databinding.SignUpBindingImpl;
import com.fenbeza.android.databinding.SortFilterBinding;
import com.fenbeza.android.databinding.SwitchItemBindingImpl;
import com.fenbeza.android.databinding.SyncSettingsBinding;
import com.fenbeza.android.databinding.TutorialBindingImpl;
import com.fenbeza.android.databinding.UploadStagingBinding;
import com.fenbeza.android.databinding.UploadsBinding;
import com.fenbeza.android.databinding.VideoStreamingBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBinderMapper so the data-binding runtime can ask it for bindings by layout id and
 * for layout ids by tag.
 */
public class LayoutBinderMapper extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the case numbers 1 to 34 used by the switch;
     * SparseIntArray.get returns 0 for a missing key, which is why 0 is never used as a case
     * number.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(34);
    static {
        // Numbers follow the layout names in alphabetical order; every listed layout also has a
        // case in getDataBinder and a tag in layoutTags, and those three places must stay in step.
        layoutIds.put(R.layout.ac_bookmark_list_login, 1);
        layoutIds.put(R.layout.ac_contact_picker, 2);
        layoutIds.put(R.layout.ac_create_share_link, 3);
        layoutIds.put(R.layout.ac_feedback, 4);
        layoutIds.put(R.layout.ac_file_search, 5);
        layoutIds.put(R.layout.ac_file_versions, 6);
        layoutIds.put(R.layout.ac_image_viewer, 7);
        layoutIds.put(R.layout.ac_newsfeed, 8);
        layoutIds.put(R.layout.ac_panorama_contact_support, 9);
        layoutIds.put(R.layout.ac_passcode, 10);
        layoutIds.put(R.layout.ac_search_filters, 11);
        layoutIds.put(R.layout.ac_share_created_link, 12);
        layoutIds.put(R.layout.ac_shared_link, 13);
        layoutIds.put(R.layout.ac_shared_link_downloads, 14);
        layoutIds.put(R.layout.ac_sign_up, 15);
        layoutIds.put(R.layout.ac_sva_authentication_activity, 16);
        layoutIds.put(R.layout.ac_tutorial, 17);
        layoutIds.put(R.layout.ac_upload, 18);
        layoutIds.put(R.layout.ac_upload_staging, 19);
        layoutIds.put(R.layout.ac_video_streaming, 20);
        layoutIds.put(R.layout.context_action_item, 21);
        layoutIds.put(R.layout.endpoint_settings, 22);
        layoutIds.put(R.layout.fragment_bottom_sheet_context_menu, 23);
        layoutIds.put(R.layout.fragment_share_folder_add_participant, 24);
        layoutIds.put(R.layout.fragment_share_folder_manage_participants, 25);
        layoutIds.put(R.layout.fragment_sort_folder_bottom_sheet, 26);
        layoutIds.put(R.layout.fragment_sort_shared_links_bottom_sheet, 27);
        layoutIds.put(R.layout.ms_places_auth, 28);
        layoutIds.put(R.layout.ms_settings, 29);
        layoutIds.put(R.layout.passcode_layout, 30);
        layoutIds.put(R.layout.settings_expandable_list, 31);
        layoutIds.put(R.layout.settings_help_layout, 32);
        layoutIds.put(R.layout.settings_storage_layout, 33);
        layoutIds.put(R.layout.settings_synchronize_layout, 34);
    }

    /**
     * Returns null for a layout that is not in the table; for a listed layout the root tag must
     * name that layout, or the call throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.ac_feedback gives 4; an unlisted layout gives 0 and goes straight to
        // the final null.
        int id = layoutIds.get(layoutId);
        // id is positive only for the 34 listed layouts.
        if(id > 0) {
            Object tag = view.getTag();
            // A listed layout whose root view has no tag cannot be matched, so this throws
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case returns or throws, so no case falls through; tags are compared with
            // equals, so a tag that is not a matching String never matches.
            switch(id) {
                // Binding class names do not always follow layout names: ac_bookmark_list_login
                // builds DrawerOnlyBinding, and each case fixes its own pairing.
                case 1:
                    if ("layout/ac_bookmark_list_login_0".equals(tag)) {
                        return new DrawerOnlyBinding(bindingComponent, view);
                    }
                    // A tag naming another layout, for example layout/ac_feedback_0 on this
                    // layout, ends here with the received tag in the message.
                    throw new IllegalArgumentException("The tag for ac_bookmark_list_login is invalid. Received: " + tag);
                case 2:
                    if ("layout/ac_contact_picker_0".equals(tag)) {
                        return new ContactPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_contact_picker is invalid. Received: " + tag);
                case 3:
                    if ("layout/ac_create_share_link_0".equals(tag)) {
                        return new SharedLinkBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_create_share_link is invalid. Received: " + tag);
                case 4:
                    // Example: R.layout.ac_feedback maps to 4, and a root tagged
                    // layout/ac_feedback_0 yields a FeedbackBindingImpl.
                    if ("layout/ac_feedback_0".equals(tag)) {
                        return new FeedbackBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_feedback is invalid. Received: " + tag);
                case 5:
                    if ("layout/ac_file_search_0".equals(tag)) {
                        return new FileSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_file_search is invalid. Received: " + tag);
                case 6:
                    if ("layout/ac_file_versions_0".equals(tag)) {
                        return new FileVersionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_file_versions is invalid. Received: " + tag);
                case 7:
                    if ("layout/ac_image_viewer_0".equals(tag)) {
                        return new ImageViewerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_image_viewer is invalid. Received: " + tag);
                case 8:
                    if ("layout/ac_newsfeed_0".equals(tag)) {
                        return new NewsFeedBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_newsfeed is invalid. Received: " + tag);
                case 9:
                    if ("layout/ac_panorama_contact_support_0".equals(tag)) {
                        return new PanoramaSupportBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_panorama_contact_support is invalid. Received: " + tag);
                // The only layout with two accepted tags: the default layout folder builds
                // PasscodeVerticalBindingImpl and the layout-land folder builds
                // PasscodeHorizontalBindingImpl, so the resource chosen for the orientation picks
                // the class under one layout id.
                case 10:
                    if ("layout/ac_passcode_0".equals(tag)) {
                        return new PasscodeVerticalBindingImpl(bindingComponent, view);
                    }
                    if ("layout-land/ac_passcode_0".equals(tag)) {
                        return new PasscodeHorizontalBindingImpl(bindingComponent, view);
                    }
                    // Any other tag, including one from another qualifier folder, throws.
                    throw new IllegalArgumentException("The tag for ac_passcode is invalid. Received: " + tag);
                case 11:
                    if ("layout/ac_search_filters_0".equals(tag)) {
                        return new SearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_search_filters is invalid. Received: " + tag);
                case 12:
                    if ("layout/ac_share_created_link_0".equals(tag)) {
                        return new ShareLinkBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_share_created_link is invalid. Received: " + tag);
                case 13:
                    if ("layout/ac_shared_link_0".equals(tag)) {
                        return new SharedLinksBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_shared_link is invalid. Received: " + tag);
                case 14:
                    if ("layout/ac_shared_link_downloads_0".equals(tag)) {
                        return new SharedLinkDownloadsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_shared_link_downloads is invalid. Received: " + tag);
                case 15:
                    if ("layout/ac_sign_up_0".equals(tag)) {
                        return new SignUpBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_sign_up is invalid. Received: " + tag);
                case 16:
                    if ("layout/ac_sva_authentication_activity_0".equals(tag)) {
                        return new LinearContainerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_sva_authentication_activity is invalid. Received: " + tag);
                case 17:
                    if ("layout/ac_tutorial_0".equals(tag)) {
                        return new TutorialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_tutorial is invalid. Received: " + tag);
                case 18:
                    if ("layout/ac_upload_0".equals(tag)) {
                        return new UploadsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_upload is invalid. Received: " + tag);
                case 19:
                    if ("layout/ac_upload_staging_0".equals(tag)) {
                        return new UploadStagingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_upload_staging is invalid. Received: " + tag);
                case 20:
                    if ("layout/ac_video_streaming_0".equals(tag)) {
                        return new VideoStreamingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ac_video_streaming is invalid. Received: " + tag);
                case 21:
                    if ("layout/context_action_item_0".equals(tag)) {
                        return new ContextMenuActionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for context_action_item is invalid. Received: " + tag);
                // endpoint_settings builds AccountBinding; here too, the case number and not the
                // class name ties the layout to its binding.
                case 22:
                    if ("layout/endpoint_settings_0".equals(tag)) {
                        return new AccountBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for endpoint_settings is invalid. Received: " + tag);
                case 23:
                    if ("layout/fragment_bottom_sheet_context_menu_0".equals(tag)) {
                        return new BottomSheetContextMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bottom_sheet_context_menu is invalid. Received: " + tag);
                case 24:
                    if ("layout/fragment_share_folder_add_participant_0".equals(tag)) {
                        return new AddParticipantBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_share_folder_add_participant is invalid. Received: " + tag);
                case 25:
                    if ("layout/fragment_share_folder_manage_participants_0".equals(tag)) {
                        return new SharedFolderManageParticipantsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_share_folder_manage_participants is invalid. Received: " + tag);
                case 26:
                    if ("layout/fragment_sort_folder_bottom_sheet_0".equals(tag)) {
                        return new SortFilterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sort_folder_bottom_sheet is invalid. Received: " + tag);
                case 27:
                    if ("layout/fragment_sort_shared_links_bottom_sheet_0".equals(tag)) {
                        return new SharedLinkSortBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sort_shared_links_bottom_sheet is invalid. Received: " + tag);
                case 28:
                    if ("layout/ms_places_auth_0".equals(tag)) {
                        return new MSPlacesAuthBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ms_places_auth is invalid. Received: " + tag);
                // ms_settings builds PasscodeSwitchBindingImpl, while passcode_layout in the next
                // case builds SwitchItemBindingImpl; swapping the two cases would hand each view
                // the other layout's binding.
                case 29:
                    if ("layout/ms_settings_0".equals(tag)) {
                        return new PasscodeSwitchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ms_settings is invalid. Received: " + tag);
                case 30:
                    if ("layout/passcode_layout_0".equals(tag)) {
                        return new SwitchItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passcode_layout is invalid. Received: " + tag);
                case 31:
                    if ("layout/settings_expandable_list_0".equals(tag)) {
                        return new SettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_expandable_list is invalid. Received: " + tag);
                // settings_help_layout builds ExpandableMenuBinding and settings_storage_layout
                // below builds SettingsCacheSizeBinding, again by case number.
                case 32:
                    if ("layout/settings_help_layout_0".equals(tag)) {
                        return new ExpandableMenuBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_help_layout is invalid. Received: " + tag);
                case 33:
                    if ("layout/settings_storage_layout_0".equals(tag)) {
                        return new SettingsCacheSizeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_storage_layout is invalid. Received: " + tag);
                case 34:
                    if ("layout/settings_synchronize_layout_0".equals(tag)) {
                        return new SyncSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_synchronize_layout is invalid. Received: " + tag);
            }
        }
        // Reached only when the lookup gave 0, since every case from 1 to 34 returns or throws;
        // null signals that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty view array gives null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            // Only views[0] is examined; the other views are not read.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // For a listed layout a tagged first view still ends here, because no case builds a
        // binding from several root views; an untagged one throws above.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds a single mapper: the data-binding library's base adapters mapper, which
        // is why the capacity is 1.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /** Root tag of each bound layout to its layout id, for DataBindingUtil.bind on a view that has one. */
    private static final java.util.HashMap<String, Integer> layoutTags = new java.util.HashMap<String, Integer>(36);
    static {
        // Thirty-five entries, one more than layoutIds, because ac_passcode appears under both its
        // default and landscape tags, and both map to the same R.layout id.
        layoutTags.put("layout/ac_bookmark_list_login_0", R.layout.ac_bookmark_list_login);
        layoutTags.put("layout/ac_contact_picker_0", R.layout.ac_contact_picker);
        layoutTags.put("layout/ac_create_share_link_0", R.layout.ac_create_share_link);
        layoutTags.put("layout/ac_feedback_0", R.layout.ac_feedback);
        layoutTags.put("layout/ac_file_search_0", R.layout.ac_file_search);
        layoutTags.put("layout/ac_file_versions_0", R.layout.ac_file_versions);
        layoutTags.put("layout/ac_image_viewer_0", R.layout.ac_image_viewer);
        layoutTags.put("layout/ac_newsfeed_0", R.layout.ac_newsfeed);
        layoutTags.put("layout/ac_panorama_contact_support_0", R.layout.ac_panorama_contact_support);
        layoutTags.put("layout/ac_passcode_0", R.layout.ac_passcode);
        layoutTags.put("layout-land/ac_passcode_0", R.layout.ac_passcode);
        layoutTags.put("layout/ac_search_filters_0", R.layout.ac_search_filters);
        layoutTags.put("layout/ac_share_created_link_0", R.layout.ac_share_created_link);
        layoutTags.put("layout/ac_shared_link_0", R.layout.ac_shared_link);
        layoutTags.put("layout/ac_shared_link_downloads_0", R.layout.ac_shared_link_downloads);
        layoutTags.put("layout/ac_sign_up_0", R.layout.ac_sign_up);
        layoutTags.put("layout/ac_sva_authentication_activity_0", R.layout.ac_sva_authentication_activity);
        layoutTags.put("layout/ac_tutorial_0", R.layout.ac_tutorial);
        layoutTags.put("layout/ac_upload_0", R.layout.ac_upload);
        layoutTags.put("layout/ac_upload_staging_0", R.layout.ac_upload_staging);
        layoutTags.put("layout/ac_video_streaming_0", R.layout.ac_video_streaming);
        layoutTags.put("layout/context_action_item_0", R.layout.context_action_item);
        layoutTags.put("layout/endpoint_settings_0", R.layout.endpoint_settings);
        layoutTags.put("layout/fragment_bottom_sheet_context_menu_0", R.layout.fragment_bottom_sheet_context_menu);
        layoutTags.put("layout/fragment_share_folder_add_participant_0", R.layout.fragment_share_folder_add_participant);
        layoutTags.put("layout/fragment_share_folder_manage_participants_0", R.layout.fragment_share_folder_manage_participants);
        layoutTags.put("layout/fragment_sort_folder_bottom_sheet_0", R.layout.fragment_sort_folder_bottom_sheet);
        layoutTags.put("layout/fragment_sort_shared_links_bottom_sheet_0", R.layout.fragment_sort_shared_links_bottom_sheet);
        layoutTags.put("layout/ms_places_auth_0", R.layout.ms_places_auth);
        layoutTags.put("layout/ms_settings_0", R.layout.ms_settings);
        layoutTags.put("layout/passcode_layout_0", R.layout.passcode_layout);
        layoutTags.put("layout/settings_expandable_list_0", R.layout.settings_expandable_list);
        layoutTags.put("layout/settings_help_layout_0", R.layout.settings_help_layout);
        layoutTags.put("layout/settings_storage_layout_0", R.layout.settings_storage_layout);
        layoutTags.put("layout/settings_synchronize_layout_0", R.layout.settings_synchronize_layout);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same "not found" value the first table uses for a missing key.
        if (tag == null) {
            return 0;
        }
        Integer id = layoutTags.get(tag);
        // HashMap.get returns null for an unknown tag, so this check comes before unboxing; for
        // example, layout-land/ac_feedback_0 is not listed and returns 0.
        return id == null ? 0 : id;
    }

    /** The only variable id the bindings share by name: 39, the view model every activity sets. 0 is "all". */
    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case 0:
                return "_all";
            case 39:
                return "viewModel";
            // No other id has a name here, so each one gives null.
            default:
                return null;
        }
    }
}
