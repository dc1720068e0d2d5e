/*
 * Supplies the settings screen's expandable list: each string in groups is a section title, and
 * each section has exactly one child. The child's view is chosen by comparing the title with
 * localized resource strings. For most sections the child reuses convertView only when its data
 * binding has the expected type; otherwise it inflates a fresh layout. It then sets a presenter as
 * the binding's model and calls attachView with the activity. Presenters injected through the
 * constructor are shared across every rebind. The favorites and help presenters are instead
 * created whenever their layout is freshly inflated, and are kept in fields for later reuse.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.SettingsActivity;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.databinding.AbstractSettingsCacheSizeBinding;
import com.fenbeza.android.databinding.AbstractSwitchItemBinding;
import com.fenbeza.android.databinding.ExpandableLevelsBaseBinding;
import com.fenbeza.android.databinding.ExpandableListItemBinding;
import com.fenbeza.android.databinding.SyncSettingsBaseBinding;
import com.fenbeza.android.dialogs.presenter.FragmentDialogController;
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl;
import com.fenbeza.android.dialogs.presenter.ProgressPresenter;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.SyncConditionManager;

import java.util.ArrayList;

@AutoFactory(allowSubclasses = true)
public class SettingsAdapter extends BaseExpandableListAdapter {
	private final SettingsActivity activity;
	private final FragmentDialogController dialogFactory;
	private final LayoutInflater inflater;
	private final ProgressPresenter dialogOptions;
	private final SharedLinksUtils sharedLinksUtils;
	private final FavoriteOptionsPresenterFactory settingsPresenter;
	private final SyncPresenterFactory settingsDialogs;
	private final SyncConditionManager syncController;
	private final EndpointManager endpointManager;
	private final SettingsCacheSizeViewModel storageHelper;
	private final PasscodePresenter passcodePresenter;
	private final WopiPreferencesViewModel microsoftHelper;
	/**
	 * Section titles in display order. The same list backs both getGroup and getChild, so
	 * positions index into it directly.
	 */
	private final ArrayList<String> groups;
	private final SupportPresenterFactory supportPresenterFactory;

	/**
	 * Stays null until the help section is first inflated. After that it is replaced only when
	 * that layout is inflated again.
	 */
	private SupportPresenter supportPresenter;
	/**
	 * Recreated each time the favorites layout is freshly inflated. A reused view is bound to the
	 * most recently created instance.
	 */
	private FavoriteOptionsPresenter helpPresenter;

	public SettingsAdapter(SettingsActivity activity,
						   ArrayList<String> groups,
						   FragmentDialogController dialogFactory,
						   ProgressPresenter dialogOptions,
						   @Provided SupportPresenterFactory supportPresenterFactory,
						   @Provided SharedLinksUtils sharedLinksUtils,
						   @Provided FavoriteOptionsPresenterFactory settingsPresenter,
						   @Provided SyncPresenterFactory settingsDialogs,
						   @Provided SyncConditionManager syncController,
						   @Provided EndpointManager endpointManager,
						   @Provided SettingsCacheSizeViewModel storageHelper,
						   @Provided PasscodePresenter passcodePresenter,
						   @Provided WopiPreferencesViewModel microsoftHelper) {
        this.groups = groups;
        this.activity = activity;
		this.dialogFactory = dialogFactory;
		this.dialogOptions = dialogOptions;
        inflater = LayoutInflater.from(activity);
        this.supportPresenterFactory = supportPresenterFactory;
        this.sharedLinksUtils = sharedLinksUtils;
        this.settingsPresenter = settingsPresenter;
		this.settingsDialogs = settingsDialogs;
        this.syncController = syncController;
        this.endpointManager = endpointManager;
        this.storageHelper = storageHelper;
        this.passcodePresenter = passcodePresenter;
        this.microsoftHelper = microsoftHelper;
    }

    /**
     * Each of these as*Binding helpers returns null when the recycled view has no binding, or a
     * binding of another layout type. That null tells getChildView to inflate instead of reuse.
     */
    private AbstractSwitchItemBinding asPasscodeBinding(View v) {
    	ViewDataBinding binding = DataBindingUtil.getBinding(v);
    	return (binding instanceof AbstractSwitchItemBinding) ? (AbstractSwitchItemBinding) binding : null;
	}

    private ExpandableLevelsBaseBinding asHelpBinding(View v) {
        ViewDataBinding binding = DataBindingUtil.getBinding(v);
        return (binding instanceof ExpandableLevelsBaseBinding) ? (ExpandableLevelsBaseBinding) binding : null;
    }

    private AbstractSettingsCacheSizeBinding asStorageBinding(View v) {
        ViewDataBinding binding = DataBindingUtil.getBinding(v);
        return (binding instanceof AbstractSettingsCacheSizeBinding) ? (AbstractSettingsCacheSizeBinding) binding : null;
    }

    private SyncSettingsBaseBinding asSynchronizeBinding(View v) {
    	ViewDataBinding binding = DataBindingUtil.getBinding(v);
    	return (binding instanceof SyncSettingsBaseBinding) ? (SyncSettingsBaseBinding) binding : null;
	}

	private ExpandableListItemBinding asMicrosoftBinding(View v) {
		ViewDataBinding binding = DataBindingUtil.getBinding(v);
		return (binding instanceof ExpandableListItemBinding) ? (ExpandableListItemBinding) binding : null;
	}

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Sections are matched by exact string equality against the current resources. A title
        // matching none of these branches falls through, and the passed convertView is returned
        // unchanged.
        if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.favorites_settings))) {
			SyncSettingsBaseBinding synchronizeBinding = null;
			if (null != convertView) {
				synchronizeBinding = asSynchronizeBinding(convertView);
			}
			if (null == synchronizeBinding) {
				synchronizeBinding = DataBindingUtil.inflate(inflater, R.layout.settings_synchronize_layout, parent, false);
				// A new presenter is built only together with a new layout, wrapping the activity
				// in a new LoadingPresenterImpl.
				helpPresenter = settingsPresenter.create(new LoadingPresenterImpl(activity));
			}
			synchronizeBinding.setViewModel(helpPresenter);
			synchronizeBinding.executePendingBindings();
			// attachView runs on every bind, including reuse, with null as its second argument.
			helpPresenter.attachView(activity, null);

			// When no home endpoint exists, limits are switched on in the sync controller every
			// time this child is bound.
			if (!endpointManager.hasHomeEndpoint()) {
				syncController.setLimitsEnabled(true);
			}

			return synchronizeBinding.getRoot();
        } else if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.shared_link_setting_section_title)) ||
		        getGroup(groupPosition).equals(activity.getResources().getString(R.string.shared_link_setting_section_title_for_sync))) {
            // This section never reuses convertView: it inflates each time and builds a
            // SharedLinksSwitchController around the switch. That instance is not stored, and the
            // new view is returned by the final return statement.
            convertView = inflater.inflate(R.layout.settings_shared_links_layout, parent, false);
            final SwitchCompat linkSharedLinkState = (SwitchCompat) convertView.findViewById(R.id.shared_links_checkbox);

            new SharedLinksSwitchController(activity, linkSharedLinkState, sharedLinksUtils);
        } else if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.storage_settings))) {
            AbstractSettingsCacheSizeBinding storageBinding = null;
            if (convertView != null) {
                storageBinding = asStorageBinding(convertView);
            }
            if (null == storageBinding) {
                storageBinding = DataBindingUtil.inflate(inflater, R.layout.settings_storage_layout, parent, false);
            }
            // Storage always binds the single injected view model, so every bind shares its state.
            storageBinding.setViewModel(storageHelper);
            storageHelper.attachView(activity, null);
            return storageBinding.getRoot();
		} else if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.passcode_settings_passcode))) {
			AbstractSwitchItemBinding passcodeBinding = null;
			if (null != convertView) {
				passcodeBinding = asPasscodeBinding(convertView);
			}
			if (null == passcodeBinding) {
				passcodeBinding = DataBindingUtil.inflate(inflater, R.layout.passcode_layout, parent, false);
			}
			// The single injected passcode presenter is bound each time, so the switch state
			// survives view recycling.
			passcodeBinding.setItemModel(passcodePresenter);
			passcodeBinding.executePendingBindings();
			passcodePresenter.attachView(activity, null);
			return passcodeBinding.getRoot();
		} else if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.microsoft_settings_title))) {
			ExpandableListItemBinding microsoftBinding = null;
			if (null != convertView) {
				microsoftBinding = asMicrosoftBinding(convertView);
			}
			if (null == microsoftBinding) {
				microsoftBinding = DataBindingUtil.inflate(inflater, R.layout.ms_settings, parent, false);
			}
			microsoftBinding.setExpandableItem(microsoftHelper);
			microsoftBinding.executePendingBindings();
			microsoftHelper.attachView(activity, null);
			return microsoftBinding.getRoot();
		} else if (getGroup(groupPosition).equals(activity.getResources().getString(R.string.help))) {
			ExpandableLevelsBaseBinding helpBinding = null;
			if (convertView != null) {
				helpBinding = asHelpBinding(convertView);
			}
			if (null == helpBinding) {
				// The help presenter is created only when the layout is freshly inflated. It takes
				// a dialog presenter built from the activity, the dialog controller and the
				// progress presenter, plus a new LoadingPresenterImpl.
				supportPresenter = supportPresenterFactory.create(
						settingsDialogs.createPresenter(activity, dialogFactory, dialogOptions),
						new LoadingPresenterImpl(activity));

				helpBinding = DataBindingUtil.inflate(inflater, R.layout.settings_help_layout, parent, false);
			}
			helpBinding.setViewModel(supportPresenter);
			supportPresenter.attachView(activity, null);
			return helpBinding.getRoot();
		}
    	return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each section has exactly one child, its content view.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, so the stable ids reported by hasStableIds hold only while the
        // groups list is not reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // All group rows share one layout, so any non-null recycled view can be reused.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.settings_menu_first_level_item, parent, false);
        }

        TextView name = convertView.findViewById(R.id.first_level_setting_name);
        View divider = convertView.findViewById(R.id.group_divider_options_view);
        View topPadding = convertView.findViewById(R.id.group_top_padding_holder);

        // Both views are set on every bind, because a recycled row may carry the other state. The
        // first group shows top padding and no divider; every other group shows a divider and no
        // padding.
        if(groupPosition == 0){
            divider.setVisibility(View.GONE);
            topPadding.setVisibility(View.VISIBLE);
        }else {
            divider.setVisibility(View.VISIBLE);
            topPadding.setVisibility(View.GONE);
        }

        name.setText(getGroup(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
