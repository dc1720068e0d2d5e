/*
 * Base activity that finishes with RESULT_CANCELED and a SdCardUnMounted extra when a file-scheme
 * media-unmounted broadcast arrives. It also tracks orientation and display locale across
 * configuration changes, and holds one common dialog and one progress dialog. The media receiver
 * is registered in onCreate, unregistered in onStop and registered again in onRestart, so it
 * listens only until the activity stops and again after each restart. onDestroy tries to
 * unregister once more and logs the failure when the receiver is already gone. Window settings
 * come from DisplayUtil and depend on whether the save feature flag is disabled.
 */
package app.log;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.event.EventActivity;
import com.privenex.common.progress.BaseProgressFragment;
import com.privenex.common.progress.ProgressHelper;

import app.config.FileUtils;
import app.util.DisplayUtil;

public abstract class BaseActivity extends EventActivity implements ActionListener {
    /**
     * Current orientation.
     */
    private int orientation;
    /**  Current Display Locale Id */
    private int localeId;
    /**
     * Null while unregistered; onRestart checks this to decide whether to register again.
     */
    private ActionReceiver mediaReceiver;
    protected BaseDialogFragment currentDialog;
    protected BaseProgressFragment progressDialog;

    /**
     * Executes the action received from the receiver. External SD card unmounted
     */
    @Override
    public void onAction(String action) {
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        setResult(RESULT_CANCELED, intent);
        BaseActivity.this.finish();
    }

    /**
     * Gets the orientation of the current configuration.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Applies the window settings for the given orientation.
     *
     * @param orientation
     *            : the current orientation
     */
    protected void applyOrientation(int orientation) {
        // With saving disabled, the orientation argument is ignored and the default window
        // settings apply.
        if (FileUtils.FeatureFlags.isSaveDisabled()) {
            DisplayUtil.applyDefaultWindowSettings(this);
        }
        else {
            DisplayUtil.applyWindowOrientation(getWindow(), orientation);
        }
    }

    protected IntentFilter createMediaReceiverFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Unmount broadcasts carry a file URI, and a filter with no data scheme matches only
        // intents without data, so without this line the receiver would never fire.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {

        // Check for configuration change and notify the subclasses.
        if (orientation != newConfiguration.orientation) {
            // The field is updated before applyOrientation, which subclasses may override, so
            // getOrientation already returns the new value inside that call.
            DisplayUtil.applyWindowOrientation(getWindow(), newConfiguration.orientation);
            orientation = newConfiguration.orientation;
            applyOrientation(orientation);
        }

        // Locales are compared by the id DisplayUtil derives, and onLocaleChanged runs only when
        // that id differs from the stored one.
        int currentId = DisplayUtil.getLocaleId(newConfiguration.locale);
        if (localeId != currentId) {
            localeId = currentId;
            onLocaleChanged(localeId);
        }

        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both baselines are taken before super.onCreate, so later configuration changes are
        // compared against the starting state.
        localeId = DisplayUtil.getCurrentLocaleId(getResources());
        orientation = getResources().getConfiguration().orientation;
        mediaReceiver = new ActionReceiver();
        mediaReceiver.setListener(this);
        registerReceiver(mediaReceiver, createMediaReceiverFilter());

        super.onCreate(savedInstanceState);
        AppLog.logDebug("***", "BaseActivity start:" + System.currentTimeMillis());

        if (FileUtils.FeatureFlags.isSaveDisabled()) {
            DisplayUtil.applyDefaultWindowSettings(this);
        }
        else {
            DisplayUtil.applyWindowOrientation(getWindow(), orientation);
        }
    }

    @Override
    protected void onDestroy() {

        try {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
        catch (IllegalArgumentException | NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
        currentDialog = null;
        progressDialog = null;

        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers again only if onStop unregistered the receiver and cleared the field, which
        // avoids registering it twice.
        if (mediaReceiver == null) {
            mediaReceiver = new ActionReceiver();
            mediaReceiver.setListener(this);
            registerReceiver(mediaReceiver, createMediaReceiverFilter());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // The receiver is registered again in onRestart.
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;

        } catch (IllegalArgumentException e) {
            AppLog.logStackTrace(e.getStackTrace());
        } catch (NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }
    /**
     * Called when the display locale changes.
     */
    protected void onLocaleChanged(int localeId) {
    }

    public void showCommonDialog ( final DialogFactory.DialogType type, final Object... args ) {
        // Replaces the reference to any earlier dialog without dismissing it, and uses the type's
        // string as the fragment tag.
        currentDialog = DialogFactory.create(type, args);
        currentDialog.show(getFragmentManager(), type.getString());
    }
    public void showProgress(final ProgressHelper.ProgressTypeInfo pTypeInfo, final Object... args) {
        // Keeps at most one progress dialog: further calls are ignored until dismissProgress
        // clears the field.
        if(this.progressDialog == null) {
            this.progressDialog = ProgressHelper.showProgress(pTypeInfo, args);
            this.progressDialog.show(getFragmentManager(), pTypeInfo.getString());
        }
    }
    public void dismissProgress(final ProgressHelper.ProgressTypeInfo pTypeInfo) {
        String tag = pTypeInfo.toString();
        BaseProgressFragment currentDialog = (BaseProgressFragment)getFragmentManager().findFragmentByTag(tag);
        if (currentDialog != null) {
            // dismissAllowingStateLoss lets this run even after instance state has been saved,
            // where a plain dismiss would throw.
            currentDialog.dismissAllowingStateLoss();
        }
        // Cleared even when no fragment was found under the tag, so a later showProgress can show
        // again.
        progressDialog = null;
    }
}
