package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity.PasscodeActivityLaunchMode;
import com.fenbeza.android.databinding.AbstractSettingsCacheSizeBinding;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.activities.sharing.SharingTest;
import com.fenbeza.android.widgets.BytesPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The settings screen without an account: the storage section's cache size, the passcode section, and the lock it brings up after time away. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsTheCacheSizeAndTurningThePasscodeOnOpensThePasscodeScreenInSetMode() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ExpandableListView sections = settings.findViewById(R.id.list_settings);
        assertEquals(settings.getString(R.string.passcode_settings_passcode), sections.getExpandableListAdapter().getGroup(2));
        sections.setSelectedGroup(1); // the storage section shows the cache size (50 MB unless changed)
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.size_MB, 50), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
        sections.setSelectedGroup(2); // scrolled to the passcode section
        ShadowLooper.idleMainLooper();
        CompoundButton passcode = settings.findViewById(R.id.passcode_checkbox);
        assertTrue(passcode.isEnabled());
        passcode.performClick();

        ShadowActivity.IntentForResult started = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PasscodeActivityLaunchMode.SetPasscodeManual.getLaunchModeId(),
                started.intent.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1));
    }

    /** The storage section's cache size takes a size in megabytes from either of the row's pickers, and both then show it. */
    @Test
    public void theCacheSizeIsSetInMegabytes() {
        SettingsActivity settings = storageSettings();
        settings.findViewById(R.id.bytes_picker).performClick();
        pick(200);
        assertEquals(settings.getString(R.string.size_MB, 200), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
        AbstractSettingsCacheSizeBinding row = DataBindingUtil.findBinding(settings.findViewById(R.id.bytes_picker));
        assertEquals(settings.getString(R.string.dec_size_small_MB, 200.0), row.sizeLabel.getText().toString());

        row.pickerContainer.performClick(); // the label's picker
        pick(300);
        assertEquals(settings.getString(R.string.size_MB, 300), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
    }

    /** The synchronization section's data transfer limit: its amount row shows once the limit is on, and keeps the picked amount. */
    @Test
    public void theDataTransferLimitKeepsThePickedAmount() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(0);
        ShadowLooper.idleMainLooper();
        View amount = settings.findViewById(R.id.data_transfer_limit_amount_pick);
        assertFalse(amount.isShown()); // the limit is off
        settings.findViewById(R.id.data_transfer_limit_switch_view).performClick();
        assertTrue(amount.isShown());
        amount.performClick();
        pick(3); // 3 GB, the limit's unit
        assertEquals(3L << 30, DaggerInitializer.getLegacyComponent().getSyncConditionManager().getDataLimit());
        assertEquals(settings.getString(R.string.size_GB, 3), ((TextView) settings.findViewById(R.id.data_transfer_limit_amount_and_unit)).getText().toString());
    }

    /** Turning synchronization off in the sync section, with no account session to tell, keeps it off. */
    @Test
    public void turningSynchronizationOffKeepsItOff() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(0);
        ShadowLooper.idleMainLooper();
        SyncConditionManager sync = DaggerInitializer.getLegacyComponent().getSyncConditionManager();
        assertTrue(sync.isMobileSyncEnabled());
        settings.findViewById(R.id.is_selected_check_box).performClick(); // the section's first switch: synchronization
        ShadowLooper.idleMainLooper();
        assertFalse(sync.isMobileSyncEnabled());
    }

    /** The sync section's sync-over row takes a tap at its right end too (over its hidden picker button): its picker opens. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSyncOverRowsRightEndOpensItsPicker() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(0);
        ShadowLooper.idleMainLooper();
        ItemMenuTest.touch(settings.findViewById(R.id.picker_button));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        assertEquals(settings.getString(R.string.settings_sync_over_title),
                ((TextView) picker.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** The settings screen scrolled to its storage section. */
    static SettingsActivity storageSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(1);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Sets the open size picker's value (its unit shows MB for these sizes) and taps its OK. */
    static void pick(int megabytes) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) SharingTest.find(picker.getWindow().getDecorView(), BytesPickerView.class).getChildAt(0)).setValue(megabytes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** With a passcode set, coming back to a screen after ten minutes away brings up the lock. */
    @Test
    public void returningAfterTheTimeoutBringsUpTheLock() {
        DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(screen.get());
        while (shadow.getNextStartedActivityForResult() != null) {
            // the lock a cold start may bring up
        }
        screen.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        screen.restart().resume();

        ShadowActivity.IntentForResult lock = shadow.getNextStartedActivityForResult();
        assertEquals(9001, lock.requestCode);
        assertEquals(PasscodeActivityLaunchMode.CheckPasscode.getLaunchModeId(),
                lock.intent.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1));
    }
}
