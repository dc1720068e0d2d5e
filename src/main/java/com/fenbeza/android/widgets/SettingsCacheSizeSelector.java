/*
 * A settings row that shows the encrypted storage size limit and lets the user change it in a
 * dialog. The label reads the value from CacheSettings at creation and again on each change
 * reported through the registered listener. A click builds an AlertDialog holding a
 * BytesPickerView. After the dialog is shown, the OK handler is replaced so an invalid choice
 * keeps the dialog open. A size below the cache manager's unpinned size is refused with a toast;
 * otherwise it is saved and shown.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.preferences.CacheSettings;

import javax.inject.Inject;

public class SettingsCacheSizeSelector extends LinearLayout {

    private final TextView sizeText;

    /**
     * Recreated for each dialog in setNumberPicker; the OK handler reads it.
     */
    private BytesPickerView sizePicker;

    /** The size the row's other picker (SettingsCacheSizeViewModel) stores shows here too. */
    private final SharedPreferences.OnSharedPreferenceChangeListener sizeListener =
            (preferences, key) -> setMaxCacheSizeText(CacheSettings.getEncryptedStorageSize(getContext()));

    @Inject
    CacheManager cacheManager;

    public SettingsCacheSizeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        DaggerInitializer
                .buildComponent()
                .inject(this);
        LayoutInflater.from(context).inflate(R.layout.wdgt_bytes_picker, this);
        sizeText = findViewById(R.id.max_cache_size);
        // Skipped in the layout editor, where no preference is read and no listener is registered.
        if (!isInEditMode()) {
            setMaxCacheSizeText(CacheSettings.getEncryptedStorageSize(getContext()));
            CacheSettings.addListener(context, sizeListener);
        }

        setOnClickListener(view -> showSizeDialog());
    }

    private void showSizeDialog() {
        // The handler must be replaced after show, because AlertDialog creates its buttons only
        // then, and a handler set through the builder would always dismiss the dialog.
        AlertDialog d = buildDialog();
        d.show();
        d.setCanceledOnTouchOutside(true);
        setupSaveButtonListener(d);
    }


    /**
     * Shows whole gigabytes when the size is an exact multiple of 1024 MB, and megabytes
     * otherwise. Example: 2147483648 bytes is 2048 MB, an exact multiple, so it shows 2 GB;
     * 1610612736 bytes is 1536 MB, shown as MB. Sizes under 1 MB give 0 MB, which counts as a
     * multiple, so they show 0 GB.
     */
    private void setMaxCacheSizeText(long bytes) {
        long kilobytes = bytes / 1024;
        long megabytes = kilobytes / 1024;

        boolean useMbForSyncpointDisplay = megabytes % 1024 != 0;

        String size = getContext().getString(useMbForSyncpointDisplay ? R.string.size_MB : R.string.size_GB,
                (int) (useMbForSyncpointDisplay ? megabytes : megabytes / 1024));
        sizeText.setText(size);
    }


    private void setNumberPicker(AlertDialog.Builder ab) {
        sizePicker = new BytesPickerView(getContext());
        sizePicker.setBytes(CacheSettings.getEncryptedStorageSize(getContext()));
        ab.setView(sizePicker);
    }


    private void setTitle(AlertDialog.Builder ab) {
        ab.setTitle(getContext().getString(R.string.set_cache_size_limit));
    }


    private void setupCancelButton(AlertDialog.Builder ab) {
        ab.setNegativeButton(getContext().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
    }

    private void setupSaveButton(AlertDialog.Builder ab) {
        // The dialog has a positive button only if one is declared here; this empty handler is
        // only a placeholder.
        ab.setPositiveButton(getContext().getString(R.string.ok), (dialogInterface, i) -> {
            // handled in setupSaveButtonListener
        });
    }

    private void setupSaveButtonListener(AlertDialog alertDialog) {
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            // An invalid size leaves the dialog open so the user can pick again.
            if (sizePicker.getBytes() < cacheManager.getUnpinnedSize()) {
                Toast.makeText(getContext(), getContext().getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), Toast.LENGTH_LONG).show();
            } else {
                CacheSettings.setEncryptedStorageSize(getContext(), sizePicker.getBytes());
                setMaxCacheSizeText(sizePicker.getBytes());
                alertDialog.dismiss();
            }
        });
    }

    private AlertDialog buildDialog() {
        AlertDialog.Builder ab = BaseDialog.newBuilderForContext(getContext());
        setTitle(ab);
        setNumberPicker(ab);
        setupSaveButton(ab);
        setupCancelButton(ab);
        return ab.create();
    }
}
