/*
 * Base fragment that ties host configuration, an SD card unmount receiver, and dialog and progress
 * display together. The unmount receiver is registered in onActivityCreated, released in onStop,
 * and created again in onStart when its field is null. On any matching broadcast, onAction cancels
 * and finishes the host activity. Orientation and language are kept in fields and forwarded to the
 * dialogKey and argsKey hooks when they change. One progress dialog is tracked at a time: a second
 * showProgress call is ignored until dismissProgress clears the field.
 */
package app.log;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import app.config.FileUtils;
import app.util.DisplayUtil;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogFactory.DialogType;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.event.EventFragment;
import com.privenex.common.progress.BaseProgressFragment;
import com.privenex.common.progress.ProgressHelper;
import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.SdkSession;

@SuppressWarnings("unused")
public abstract class BaseFragment extends EventFragment implements ActionListener {
    private ActionReceiver eventReceiver;
    private int orientation;
    private int language;

    protected BaseDialogFragment dialog;
    protected BaseProgressFragment progressDialog;

    /**
     * Wall-clock time when a SAVE progress was shown; 0 means no save timing is pending.
     */
    private long saveStartTime = 0;

    public void dismissProgress(ProgressTypeInfo progressType) {
        BaseProgressFragment progressDialog = null;
        // Looks the dialog up by the progress type's string tag, but only while the fragment has a
        // fragment manager.
        if(getFragmentManager() != null) progressDialog = (BaseProgressFragment)getFragmentManager().findFragmentByTag(progressType.toString());
        if(progressDialog == null && this.progressDialog != null && progressType.toString().equals(this.progressDialog.getTag()))
            progressDialog = this.progressDialog; // just shown: the tag finds it only once its transaction has run
        if(progressDialog != null)
            progressDialog.dismissAllowingStateLoss();
        // Cleared in every case, so the next showProgress can create a new dialog.
        this.progressDialog = null;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Matches media-unmounted broadcasts for file: URIs; every registration of the event receiver
     * uses this filter, so a subclass override changes all of them.
     */
    protected IntentFilter createIntentFilter() {
        IntentFilter rtn = new IntentFilter();
        rtn.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        rtn.addDataScheme("file");
        return rtn;
    }

    /**
     * Empty hook called from onConfigurationChanged when the locale language changes;
     * BitmapFragment overrides it.
     */
    protected void argsKey(int language) {   }

    /**
     * Runs after an orientation change. With saving disabled, the display settings are applied to
     * the whole activity; otherwise the orientation is set on the host window again.
     */
    protected void dialogKey(int orientation) {
        if(FileUtils.FeatureFlags.isSaveDisabled())
            DisplayUtil.applyToActivity(getActivity());
        else
            DisplayUtil.applyWindowOrientation(getHostWindow(), orientation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Language and orientation are captured first, so onConfigurationChanged has a baseline to
        // compare against.
        language = DisplayUtil.getResourceLanguage(getResources());
        orientation = getResources().getConfiguration().orientation;

        this.eventReceiver = new ActionReceiver();
        this.eventReceiver.setListener(this);
        // Registered here; the non-null field then stops onStart from registering a second
        // receiver.
        registerReceiver(this.eventReceiver, createIntentFilter());

        super.onActivityCreated(savedInstanceState);
        AppLog.logDebug("***", "BaseActivity start:" + System.currentTimeMillis());

        if(FileUtils.FeatureFlags.isSaveDisabled())
            DisplayUtil.applyToActivity(getActivity());
        else
            DisplayUtil.applyWindowOrientation(this.getHostWindow(), orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real change runs this block. For example, a locale-only change keeps the same
        // orientation and goes straight to the language check.
        if (orientation != newConfig.orientation)
        {
            DisplayUtil.applyWindowOrientation(getHostWindow(), newConfig.orientation);

            orientation = newConfig.orientation;

            // The field is updated first, so dialogKey receives the new value.
            this.dialogKey(orientation);
        }

        int newLanguage = DisplayUtil.getLocaleLanguage(newConfig.locale);
        if(this.language != newLanguage) {
            this.language = newLanguage;
            this.argsKey(this.language);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        try {
            // Usually already null here because onStop released it. IllegalArgumentException and
            // NullPointerException from removeReceiver are logged and swallowed, so teardown still
            // reaches super.onDestroy.
            this.removeReceiver(this.eventReceiver);
            this.eventReceiver = null;
        } catch(IllegalArgumentException e) {
            AppLog.logStackTrace(e.getStackTrace());
        } catch(NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        dialog = null;
        progressDialog = null;

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The field is null after onStop, so a fragment returning to the foreground gets a fresh
        // receiver.
        if(this.eventReceiver == null) {
            this.eventReceiver = new ActionReceiver();
            this.eventReceiver.setListener(this);
            registerReceiver(this.eventReceiver, createIntentFilter());
        }
    }

    @Override
    public void onStop() {
        // Releases the unmount receiver. It is registered again in onStart.
        super.onStop();

        try {
            this.removeReceiver(this.eventReceiver);
            this.eventReceiver = null;
        } catch(IllegalArgumentException e) {
            AppLog.logStackTrace(e.getStackTrace());
        } catch(NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    public void onAction(String action) {
        // Every received action is treated as an unmount: the host gets RESULT_CANCELED with
        // SdCardUnMounted set to true, then finishes.
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        this.setHostResult(Activity.RESULT_CANCELED, intent);

        getActivity().finish();
    }

    public void showDialog(DialogType type, Object... args) {
        // Each call replaces the dialog field; the previous dialog is no longer referenced here
        // and is not dismissed.
        dialog = DialogFactory.create(type, args);
        dialog.show(getFragmentManager(), type.getString());
    }

    public void showDialogForResult(DialogType type, Intent intent, int requestCode, Object... args) {
        dialog = DialogFactory.create(type, args);
        dialog.show(getFragmentManager(), type.getString());

        // The intent and request code are set after show, on the same dialog object.
        dialog.setIntent(intent);
        dialog.setRequestCode(requestCode);
    }

    public void showDialogWithIntent(DialogType type, Intent intent, Object... args) {
        dialog = DialogFactory.create(type, args);
        dialog.show(getFragmentManager(), type.getString());
        dialog.setIntent(intent);
    }

    public void showProgress(ProgressTypeInfo progressType, Object... args) {
        // When B2BConfig.hasAInfo() is true, OPEN progress is also reported to the SDK progress
        // callback as started; hideProgress reports it as finished.
        if(B2BConfig.hasAInfo() && progressType.equals(ProgressViewType.OPEN))
            SdkSession.getInstance().getConfig().progressCallback.onProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);

        // Only one progress dialog is tracked, so a call while one is shown does nothing beyond
        // the callback above.
        if(progressDialog == null) {
            progressDialog = ProgressHelper.showProgress(progressType, args);
            progressDialog.show(getFragmentManager(), progressType.getString());
            if(progressType == ProgressViewType.SAVE)
                saveStartTime = System.currentTimeMillis();
        }
    }

    public void hideProgress(final ProgressTypeInfo progressType) {
        if(B2BConfig.hasAInfo() && progressType.equals(ProgressViewType.OPEN))
            SdkSession.getInstance().getConfig().progressCallback.onProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);

        // Keep the save progress visible for at least one second
        long delay = 0;
        // Example: shown at 10000 ms and hidden at 10400 ms gives saveEndTime 11000 and a delay of
        // 600 ms; hidden at 11500 ms gives 0. saveStartTime is reset, so a later hide is not
        // delayed.
        if (progressType == ProgressViewType.SAVE && saveStartTime != 0) {
            long currentTime = System.currentTimeMillis();
            long saveEndTime = saveStartTime + 1000;

            delay = (currentTime < saveEndTime) ? saveEndTime - currentTime : 0;
            saveStartTime = 0;
        }

        // With the default flag set, the minimum display time is dropped and dismissal is posted
        // with no delay.
        if(B2BConfig.useDefaultFlag) {
            delay = 0;
        }

        // The Handler is bound to the calling thread's looper, so dismissProgress runs later on
        // that thread even when the delay is 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress(progressType);
            }
        }, delay);
    }
}
