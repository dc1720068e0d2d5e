/*
 * Drives one resharing switch from a set of flags: whether everyone may reshare, the participant's
 * own setting, the policy verdict and a visibility flag. applyState sets the checked state, thumb,
 * visibility, enabled state and label in one pass. applyAllowShare calls it with only the
 * all-allowed flag, so the switch is always made visible again.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.fenbeza.android.R;

public class ResharingSwitchController {
    private Drawable thumbDrawable;
    private SwitchCompat switchAllowShare;

    public ResharingSwitchController(@NonNull SwitchCompat switchAllowShare) {
        this.switchAllowShare = switchAllowShare;
        // The original thumb is kept so that applyState can restore it after removing it for the
        // all-allowed case.
        thumbDrawable = switchAllowShare.getThumbDrawable();
    }

    public void applyState(boolean isAllAllowed, @Nullable Boolean isAllowShare, @Nullable Boolean isResharingPolicyAllowsResharing, @Nullable Boolean isOwnerExternal) {
        // When everyone may reshare, the thumb is removed and the switch is forced on. It is also
        // disabled and labelled as all-can-share, so the user cannot change it.
        switchAllowShare.setThumbDrawable(isAllAllowed ? null : thumbDrawable);
        if (isAllowShare != null) {
            switchAllowShare.setChecked(isAllAllowed || isAllowShare);
        } else {
            switchAllowShare.setChecked(isAllAllowed);
        }

        // A policy denial hides the switch even when the visibility flag would show it.
        if (isResharingPolicyAllowsResharing != null && !isResharingPolicyAllowsResharing) {
            // resharing denied per system policy
            switchAllowShare.setVisibility(View.GONE);
        } else if (isOwnerExternal != null) {
            // visibility follows the given flag
            switchAllowShare.setVisibility(isOwnerExternal ? View.VISIBLE : View.GONE);
        } else {
            // no restriction given, so the switch is shown
            switchAllowShare.setVisibility(View.VISIBLE);
        }
        switchAllowShare.setEnabled(!isAllAllowed);
        switchAllowShare.setText(isAllAllowed ? R.string.all_can_share : R.string.allow_to_share);
    }

    public void applyAllowShare(boolean isAllAllowed) {
        applyState(isAllAllowed, null, null, null);
    }

    public void setSwitchVisible(boolean isVisible) {
        switchAllowShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isAllowShareChecked() {
        return switchAllowShare.isChecked();
    }
}
