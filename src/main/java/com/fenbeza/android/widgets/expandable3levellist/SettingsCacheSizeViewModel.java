package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Bindable;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.preferences.CacheSettings;
import com.fenbeza.android.widgets.BytesPickerView;

/**
 * The cache size row of the settings list: shows the stored cache size limit and lets the user pick
 * a new one, as SettingsCacheSizeSelector does for its own view. A limit below the current
 * unpinned cache size is refused and the picker stays open.
 */
public class SettingsCacheSizeViewModel extends BaseViewModel<SettingsView> {
    /** Data-binding id of selectedSizeText. */
    private static final int SELECTED_SIZE_TEXT = 3;

    private final Context context;
    private final CacheManager cacheManager;
    private final DataViewHelper dataViewHelper;
    /** The label follows the stored size, which the row's SettingsCacheSizeSelector sets too. */
    private final SharedPreferences.OnSharedPreferenceChangeListener sizeListener = (preferences, key) -> notifyPropertyChanged(SELECTED_SIZE_TEXT);

    public SettingsCacheSizeViewModel(Context context, CacheManager cacheManager, DataViewHelper dataViewHelper) {
        this.context = context;
        this.cacheManager = cacheManager;
        this.dataViewHelper = dataViewHelper;
        CacheSettings.addListener(context, sizeListener);
    }

    @Bindable
    public String getSelectedSizeText() {
        return dataViewHelper.formatFileSize(CacheSettings.getEncryptedStorageSize(context), true);
    }

    /**
     * The picker is shown on the attached view when it is an activity, so the dialog gets its
     * window; with no such view nothing is shown.
     */
    public void showSizePicker() {
        if (!(getView() instanceof Context)) {
            return;
        }
        Context uiContext = (Context) getView();
        BytesPickerView sizePicker = new BytesPickerView(uiContext);
        sizePicker.setBytes(CacheSettings.getEncryptedStorageSize(context));

        AlertDialog.Builder builder = BaseDialog.newBuilderForContext(uiContext);
        builder.setTitle(uiContext.getString(R.string.set_cache_size_limit));
        builder.setView(sizePicker);
        builder.setPositiveButton(uiContext.getString(R.string.ok), (dialogInterface, i) -> {
            // replaced after show(), so a refused value keeps the dialog open
        });
        builder.setNegativeButton(uiContext.getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            if (sizePicker.getBytes() < cacheManager.getUnpinnedSize()) {
                Toast.makeText(uiContext, uiContext.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), Toast.LENGTH_LONG).show();
            } else {
                CacheSettings.setEncryptedStorageSize(context, sizePicker.getBytes());
                dialog.dismiss();
            }
        });
    }
}
