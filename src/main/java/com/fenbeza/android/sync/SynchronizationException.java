/*
 * Carries the reason synchronization could not run and turns it into user-facing text from Android
 * string resources. The policy manager and data transfer settings are kept only so
 * getFullTextReason can choose among three SyncNotEnabled messages. The full and short texts cover
 * different reasons. A reason with no case in a given method, or a null context, yields an empty
 * string.
 */
package com.fenbeza.android.sync;

import android.content.Context;

import com.fenbeza.android.R;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.webapi.models.syncp.Policy;

public class SynchronizationException extends Exception {

	private static final long serialVersionUID = 102040229922317624L;

	/**
	 * Synchronization error reason.
	 * For proper resources look at both getFullTextReason() and getShortTextReason().
	 */
	public enum SynchronizationErrorReason {
		None,
		SyncNoNetwork,
		SyncNotEnabled, // See policies and settings. See if disabled by user or by policy.
		SyncPaused,
		SyncBatteryChargeLevel,
		SyncSdCardNotMounted,
		SyncNotEnoughFreeSpace,
		SyncDataTransferLimit,
		SyncPendingConnectToWifi,
		SyncNotInit,
		SyncOnRoamingRestricted
	}

	/**
	 * Read only while building the SyncNotEnabled full text, to check whether mobile sync is
	 * disabled by policy.
	 */
	private final PolicyManager policyManager_;
	private final SynchronizationErrorReason reason_;
	/**
	 * Read only for its Wi-Fi-only flag, in the SyncNotEnabled branch of getFullTextReason.
	 */
	private final DataTransferSettings applicationSynchronizationSettings_;

	public SynchronizationException(final PolicyManager policyManager,
									final DataTransferSettings applicationSynchronizationSettings,
			final SynchronizationErrorReason reason) {
		policyManager_ = policyManager;
		applicationSynchronizationSettings_ = applicationSynchronizationSettings;
		reason_ = reason;
	}

	/**
	 * Returns full text reason depending on the reason type,
	 * or an empty string if there is none.
	 */
	public String getFullTextReason(final Context context) {
		String reasonString = "";
		if (context != null) {
			// Only SyncBatteryChargeLevel and SyncNotEnabled produce full text. Every other
			// reason, including None, falls to default and returns the empty string.
			switch (reason_) {
				case SyncBatteryChargeLevel:
					reasonString = context.getString(R.string.syncing_error_power_level);
					break;
				case SyncNotEnabled:
					// A Disabled mobile sync policy wins over the user's settings. Otherwise the
					// Wi-Fi-only flag picks the message: false gives the settings-disabled text
					// and true gives the stopped-manually text.
					if (policyManager_.getMobileSyncPolicy() == Policy.MobileSyncPolicy.Disabled) {
						reasonString = context.getString(R.string.syncing_error_prohibited_company_policy);
					} else {
						if (!applicationSynchronizationSettings_.isWifiOnly()) {
							reasonString = context.getString(R.string.syncing_error_settings_disabled);
						} else {
							reasonString = context.getString(R.string.syncing_error_stopped_manually);
						}
					}
					break;
				default:
			}
		}
		return reasonString;
	}

	public SynchronizationErrorReason getReason() {
		return reason_;
	}

	/**
	 * Returns short text reason depending on the reason type,
	 * or an empty string if there is none.
	 */
	public String getShortTextReason(final Context context) {
		String reasonString = "";
		if (context != null) {
			// Six reasons have short text. SyncNotEnabled, SyncPaused, SyncNotInit,
			// SyncOnRoamingRestricted and None reach default and give an empty string, so callers
			// may need getFullTextReason for those.
			switch (reason_) {
				case SyncNoNetwork:
					reasonString = context.getString(R.string.syncing_pending_connect_to_network);
					break;
				case SyncBatteryChargeLevel:
					reasonString = context.getString(R.string.syncing_pending_plug_in_charger);
					break;
				case SyncSdCardNotMounted:
					reasonString = context.getString(R.string.syncing_pending_sd_unmount);
					break;
				case SyncNotEnoughFreeSpace:
					reasonString = context.getString(R.string.syncing_pending_not_enough_free_space_on_sd_card);
					break;
				case SyncDataTransferLimit:
					reasonString = context.getString(R.string.syncing_pending_data_transfer_limit_in_bytes_short);
					break;
				case SyncPendingConnectToWifi:
					reasonString = context.getString(R.string.syncing_pending_connect_to_wifi);
					break;
				default:
			}
		}
		return reasonString;
	}
}
