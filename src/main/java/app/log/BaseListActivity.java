/*
 * Base list activity that tracks screen orientation and locale language, and finishes itself when
 * storage is unmounted. onCreate records both values, applies the orientation to the window and
 * registers an ActionReceiver before calling super. onConfigurationChanged compares the new
 * configuration against the stored values and calls applyOrientation or the abstract
 * onLanguageChanged when one differs. onDestroy unregisters the receiver.
 */
package app.log;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import app.config.FileUtils;
import app.util.DisplayUtil;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.porting.TrackedListActivity;

public abstract class BaseListActivity extends TrackedListActivity implements ActionListener {
    private ActionReceiver eventReceiver;
    private int language;

    protected int orientation;

    protected IntentFilter createIntentFilter() {
        IntentFilter rtn = new IntentFilter();
        rtn.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        rtn.addDataScheme("file");
        return rtn;
    }

    @Override
    public void onAction(String action) {
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        // Every received action ends the activity with RESULT_CANCELED and SdCardUnMounted set to
        // true.
        this.setResult(RESULT_CANCELED, intent);
        finish();
    }

    protected abstract void onLanguageChanged(int language);

    /**
     * Subclass hook. With saving disabled nothing is applied; otherwise the window orientation is
     * set again.
     */
    protected void applyOrientation(int orientation) {
        if(FileUtils.FeatureFlags.isSaveDisabled())
            return;
        DisplayUtil.applyWindowOrientation(getWindow(), orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            // The window is updated before the hook, so a subclass that skips
            // super.applyOrientation still gets the new orientation.
            DisplayUtil.applyWindowOrientation(getWindow(), orientation);
            this.applyOrientation(orientation);
        }

        int newLanguage = DisplayUtil.getLocaleLanguage(newConfig.locale);
        if(language != newLanguage) {
            language = newLanguage;
            this.onLanguageChanged(language);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        language = DisplayUtil.getResourceLanguage(getResources());
        orientation = getResources().getConfiguration().orientation;
        DisplayUtil.applyWindowOrientation(getWindow(), orientation);

        this.eventReceiver = new ActionReceiver();
        this.eventReceiver.setListener(this);
        registerReceiver(this.eventReceiver, createIntentFilter());

        super.onCreate(savedInstanceState);
        AppLog.logDebug("***", "BaseActivity start:" + System.currentTimeMillis());
        if(FileUtils.FeatureFlags.isSaveDisabled())
            DisplayUtil.applyToActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered with no null check; the receiver is created in onCreate and cleared only
        // here.
        unregisterReceiver(this.eventReceiver);
        this.eventReceiver = null;

        System.gc();
        super.onDestroy();
    }
}
