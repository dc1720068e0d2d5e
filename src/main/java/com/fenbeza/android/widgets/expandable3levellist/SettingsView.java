/*
 * View contract that the settings presenters call into: dialogs, messages, activity launches, and
 * nested callbacks for confirmations and activity results.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Intent;

import com.fenbeza.android.activities.binding.BindingView;

public interface SettingsView extends BindingView {
    void openPrivacyPolicy();

    void showMessage(int resId);

    void showErrorDialog(int title, int message, int icon);

    void showConfirmDialog(int title, int message, boolean invalidateView, CompletionListener confirmListener);

    /**
     * PasscodePresenter passes itself as resultListener and tells its flows apart by requestCode.
     */
    void startActivityForResult2(Intent activityIntent, int requestCode, ActivityResultListener resultListener);

    void showText(String linkSharedLinkState);

    void showErrorMessage(int errDetailsMessageId);

    void showRateDialog();

    void startActivity(Intent intent);

    public interface CompletionListener {
        void onComplete();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
