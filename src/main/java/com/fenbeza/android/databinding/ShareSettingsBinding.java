/*
 * Declares the abstract binding for a share-settings layout: a concrete binding passes the
 * inflated views to the protected constructor, which stores two switches, two constraint rows and
 * four text views as public final fields for callers to read, alongside a protected view-model
 * slot.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.dialogs.sort.FolderFilterViewModel;
import com.fenbeza.android.widgets.ListDividerWithColor;

public abstract class ShareSettingsBinding extends ViewDataBinding {
  public final SwitchCompat enabledSwitch;

  public final SwitchCompat notifySwitch;

  public final ConstraintLayout topRow;

  public final ConstraintLayout bottomRow;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView previewDescription;

  public final TextView actionText;

  protected ShareSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListDividerWithColor dividerTop, TextView labelTitle, SwitchCompat enabledSwitch,
      TextView enabledHint, SwitchCompat notifySwitch, ConstraintLayout topRow,
      ConstraintLayout bottomRow, TextView previewCaption, TextView labelText, TextView valueText,
      TextView dividerBottom, TextView previewDescription, TextView actionText) {
    // Hands the binding component, root view and local observable count to ViewDataBinding first;
    // the view fields are final, so each is set once here and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.enabledSwitch = enabledSwitch;
    this.notifySwitch = notifySwitch;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
    this.labelText = labelText;
    this.valueText = valueText;
    this.previewDescription = previewDescription;
    this.actionText = actionText;
  }

  protected FolderFilterViewModel dialogHolder;

}
