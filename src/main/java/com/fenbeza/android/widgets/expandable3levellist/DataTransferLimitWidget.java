/*
 * Shows and edits a data transfer limit, made of a byte amount and a billing reset day, and
 * mirrors it to SyncConditionManager. The constructor inflates the layout, has the settings and
 * policy fields injected, then loads the stored limit into a DataTransferLimit holder and displays
 * it. The switch, the amount picker and the reset-day picker all edit that one holder. Each then
 * redraws the summary through setHolder or updateDetails and writes the holder back with
 * pushToSync. Each edit path checks the policy before changing anything, and the text colors are
 * chosen from the same policy check once, at construction.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.BytesPickerView;
import com.fenbeza.android.widgets.NumberPickerLayout;

public class DataTransferLimitWidget extends LinearLayout {

    private final Context context;

    /**
     * Filled during the constructor's inject call and read right after it; package-visible so
     * DataTransferLimitWidgetInjector can assign them.
     */
    SyncConditionManager settings;
    PolicyManager policy;
    /**
     * The single holder that every control edits; setHolder replaces it whole on load and when the
     * switch turns on.
     */
    private DataTransferLimit limit;

    private final View controls;
    private final TextView amountAndUnit;
    private final TextView resetDay;
    private final TextView titleView;
    private final TextView infoView;
    private final TextView amountAndUnitTitle;
    private final TextView resetDayTitle;
    private final View switchView;
    private final View amountPick;
    private final View resetDayPick;
    private final SwitchCompat checkbox;

    /**
     * Mutable value of the limit. While enabled is false, getBytes and getResetDay throw, so
     * callers must check isEnabled first; formatAmount and describeResetDay read the fields
     * without that check.
     */
    public static class DataTransferLimit {
        private boolean enabled;
        private long bytes;
        private int resetDay;

        private DataTransferLimit(long bytes, int resetDay) {
            enabled = true;
            this.bytes = bytes;
            this.resetDay = resetDay;
        }

        private static void pushToSync(DataTransferLimit holder, SyncConditionManager settings) {
            // A disabled holder clears the stored limits instead of saving its values, because its
            // getters would throw here.
            if (holder.isEnabled()) {
                settings.setSyncLimits(holder.getBytes(), holder.getResetDay());
            } else {
                settings.resetLimits();
            }
        }

        static DataTransferLimit defaultLimit() {
            // 1L << 30 is 1,073,741,824 bytes, which is 1024 MB, so formatAmount shows it as 1
            // with the size_GB pattern; the reset day starts at 1.
            return new DataTransferLimit(1L << 30, 1);
        }

        private void requireAvailable() {
            if (!enabled)
                throw new IllegalStateException("Data transfer limit isn`t available!");
        }

        public boolean isEnabled() {
            return enabled;
        }

        public static DataTransferLimit fromSync(SyncConditionManager settings) {

            // When no limit is enforced, the disabled holder leaves bytes and resetDay at 0.
            if (!settings.isLimitEnforced()) {
                return new DataTransferLimit();
            } else {
                return new DataTransferLimit(settings.getDataLimit(), settings.getBillingResetDay());
            }
        }

        public String formatAmount(Context ctx) {
            // Integer division drops any remainder below 1 MB. useGb is true when the MB count is
            // not a whole number of gigabytes, and then size_MB receives the MB count; otherwise
            // size_GB receives mb / 1024. For example, 1536 MB prints 1536 with size_MB, and 2048
            // MB prints 2 with size_GB.
            long mb = bytes / (1024 * 1024);
            boolean useGb = mb % 1024 != 0;
            return String.format(ctx.getString(useGb ? R.string.size_MB : R.string.size_GB),
                    (int) (useGb ? mb : mb / 1024));
        }

        DataTransferLimit() {
            enabled = false;
        }

        void setBytes(long bytes) {
            this.bytes = bytes;
        }

        void setResetDay(int resetDay) {
            this.resetDay = resetDay;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        long getBytes() {
            requireAvailable();
            return bytes;
        }

        int getResetDay() {
            requireAvailable();
            return resetDay;
        }

        public String describeResetDay(Context ctx) {
            return DataViewHelper.toOrdinal(resetDay, ctx);
        }
    }

    public DataTransferLimitWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.wdgt_data_transfer_limit, this);
        // Injection has to come before fromSync(settings) below, which reads the injected settings
        // field.
        DaggerInitializer.buildComponent().inject(this);

        controls = findViewById(R.id.data_transfer_limit_controls);
        amountAndUnit = (TextView) findViewById(R.id.data_transfer_limit_amount_and_unit);
        resetDay = (TextView) findViewById(R.id.data_transfer_limit_reset_day);
        titleView = (TextView) findViewById(R.id.data_transfer_limit_title);
        infoView = (TextView) findViewById(R.id.data_transfer_limit_info);
        amountAndUnitTitle = (TextView) findViewById(R.id.data_transfer_limit_amount_and_unit_title);
        resetDayTitle = (TextView) findViewById(R.id.data_transfer_limit_reset_day_title);
        switchView = findViewById(R.id.data_transfer_limit_switch_view);
        amountPick = findViewById(R.id.data_transfer_limit_amount_pick);
        resetDayPick = findViewById(R.id.data_transfer_limit_reset_day_pick);

        // One listener serves all three clickable views and routes by view id.
        final OnClickListener onClick = view -> {
            int id = view.getId();
            if (id == switchView.getId()) {
                toggleSwitch();
            } else if (id == amountPick.getId()) {
                showAmountPicker();
            } else if (id == resetDayPick.getId()) {
                showResetDayPicker();
            }
        };

        switchView.setOnClickListener(onClick);
        amountPick.setOnClickListener(onClick);
        resetDayPick.setOnClickListener(onClick);

        setHolder(DataTransferLimit.fromSync(settings));

        checkbox = (SwitchCompat) findViewById(R.id.data_transfer_limit_checkbox);
        // The checked state is set before the listener is attached, so loading the stored limit
        // does not push it straight back to sync.
        checkbox.setChecked(limit.isEnabled());
        checkbox.setEnabled(isPolicyAllowed());
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                    boolean isChecked) {
                if (!isPolicyAllowed()) {
                    // Revert the change without re-entering this listener
                    Toast.makeText(getContext(),
                            R.string.option_restricted_by_company_policy, Toast.LENGTH_LONG).show();
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(!isChecked);
                    checkbox.setOnCheckedChangeListener(this);
                } else {
                    // Turning the switch on starts from the default limit, not from earlier
                    // values. Turning it off keeps the old amount and day in the holder but marks
                    // it disabled, so pushToSync clears the stored limits.
                    controls.setVisibility(isChecked ? VISIBLE : GONE);
                    if (isChecked) {
                        setHolder(DataTransferLimit.defaultLimit());
                    } else {
                        limit.setEnabled(false);
                        updateDetails();
                    }
                    DataTransferLimit.pushToSync(limit, settings);
                }
            }
        });
        // Colors are computed only here, so a later policy change does not recolor the texts.
        updateTextColors();
    }

    private void updateDetails() {
        if (limit.isEnabled()) {
            // The summary is built from the text just written into the two value views, so the
            // info line matches them.
            amountAndUnit.setText(limit.formatAmount(context));
            resetDay.setText(limit.describeResetDay(context));
            setDetails(String.format(context.getResources()
                    .getString(R.string.favorites_settings_data_transfer_limit_description_pattern), amountAndUnit.getText(), resetDay.getText()));
        } else {
            setDetails(null);
        }
    }

    private void setHolder(DataTransferLimit limit) {
        this.limit = limit;
        // Hides the amount and day controls whenever the new holder is disabled.
        controls.setVisibility(limit.isEnabled() ? VISIBLE : GONE);
        updateDetails();
    }

    public void setDetails(String text) {
        // A null text hides the info line instead of showing an empty one.
        if (text != null) {
            infoView.setVisibility(VISIBLE);
            infoView.setText(text);
        } else {
            infoView.setVisibility(GONE);
        }
    }

    private void showAmountPicker() {
        if (!isPolicyAllowed()) {
            Toast.makeText(getContext(),
                    R.string.option_restricted_by_company_policy, Toast.LENGTH_LONG).show();
        } else {
            final BytesPickerView v = new BytesPickerView(context);
            // This needs an enabled holder, because getBytes throws on a disabled one.
            v.setBytes(limit.getBytes());

            BaseDialog.newBuilderForContext(context)
                    .setTitle(context.getResources().getString(R.string.data_transfer_limit_action_bar_label))
                    .setView(v)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        // On OK the holder is changed in place, redrawn and pushed; cancel leaves
                        // everything as it was.
                        limit.setBytes(v.getBytes());
                        setHolder(limit);
                        DataTransferLimit.pushToSync(limit, settings);
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> {
                    })
                    .show();
        }
    }

    private void toggleSwitch() {
        // setChecked runs the checkbox listener, which handles the policy check, the holder and
        // syncing. updateDetails then runs once more when the switch ends up off.
        checkbox.setChecked(!checkbox.isChecked());
        if (!checkbox.isChecked()) {
            updateDetails();
        }
    }

    private void showResetDayPicker() {
        if (!isPolicyAllowed()) {
            Toast.makeText(getContext(),
                    R.string.option_restricted_by_company_policy, Toast.LENGTH_LONG).show();
        } else {
            final NumberPickerLayout v = new NumberPickerLayout(context);
            v.setDisplayedValues(getResources().getStringArray(R.array.data_transfer_limit_days));
            // The picker index starts at 0 while reset days start at 1, so day 15 shows as index
            // 14, and index 14 maps back to day 15 on OK.
            v.setCurrentValue(limit.getResetDay() - 1);

            BaseDialog.newBuilderForContext(context)
                    .setTitle(context.getResources().getString(R.string.data_transfer_limit_billing_cycle_reset))
                    .setView(v)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        limit.setResetDay(v.getCurrentValue() + 1);
                        setHolder(limit);
                        DataTransferLimit.pushToSync(limit, settings);
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                    .show();
        }
    }

    private void updateTextColors() {
        // Texts are drawn in the disabled color when the policy forbids editing.
        int color = ContextCompat.getColor(getContext(),
                isPolicyAllowed() ? R.color.gray_text : R.color.disabled_text);
        amountAndUnit.setTextColor(color);
        resetDay.setTextColor(color);
        titleView.setTextColor(color);
        infoView.setTextColor(color);
        amountAndUnitTitle.setTextColor(color);
        resetDayTitle.setTextColor(color);
    }

    private boolean isPolicyAllowed() {
        Policy.MobileSyncLimitsPolicy mobileSyncLimitsPolicy =
                policy.getMobileSyncLimitsPolicy();
        Policy.MobileSyncPolicy mobileSyncPolicy =
                policy.getMobileSyncPolicy();
        // Editing is allowed unless the mobile sync policy is Disabled or the limits policy is
        // Enforce.
        return mobileSyncPolicy != Policy.MobileSyncPolicy.Disabled &&
               mobileSyncLimitsPolicy != Policy.MobileSyncLimitsPolicy.Enforce;
    }
}
