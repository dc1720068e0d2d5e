/*
 * Abstract data-binding base for the account settings screen. It holds final references to the
 * views that a generated subclass finds in the inflated layout, plus the AccountSettingsViewModel
 * that the subclass binds into them. The subclass maps the layout once and passes the views to
 * this constructor in a fixed order. From then on, the views are read and written through these
 * fields.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.AccountSettingsViewModel;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.image.SPAvatarView;

public abstract class AccountBaseBinding extends ViewDataBinding {
  // views
  public final Button logoutButton;
  public final TextView subtitleText;
  public final BaseEditText nameEdit;
  public final TextView userNameText;
  public final RelativeLayout advancedItem;
  public final SwitchCompat toggleSwitch;
  public final LinearLayout hideLayout;
  public final TextView siteUrlText;
  public final TextView accountNameText;
  public final TextView nicknameText;
  public final TextView endpointText;
  public final TextView quotaText;
  public final SPAvatarView userPhoto;
  // variables
  protected AccountSettingsViewModel viewModel;

  /**
   * Takes twenty views but keeps only thirteen as fields; the rest are accepted so the parameter
   * list lines up with the subclass's positional super call. Many parameters share the type
   * TextView or LinearLayout, so a reordered argument still compiles but wires a value to the
   * wrong view.
   */
  protected AccountBaseBinding(Object bindingComponent, View root, int localFieldCount
      , Button logoutButton
      , TextView subtitleText
      , LinearLayout containerAccountName
      , LinearLayout containerNickname
      , LinearLayout containerSiteUrl
      , View divider1
      , BaseEditText nameEdit
      , LinearLayout endpointItem
      , RelativeLayout hideAccountLayout
      , TextView userNameText
      , LinearLayout quotaItem
      , RelativeLayout advancedItem
      , SwitchCompat toggleSwitch
      , LinearLayout hideLayout
      , TextView siteUrlText
      , TextView accountNameText
      , TextView nicknameText
      , TextView endpointText
      , TextView quotaText
      , SPAvatarView userPhoto
  ) {
    super(bindingComponent, root, localFieldCount);
    this.logoutButton = logoutButton;
    this.subtitleText = subtitleText;
    this.nameEdit = nameEdit;
    this.userNameText = userNameText;
    this.advancedItem = advancedItem;
    this.toggleSwitch = toggleSwitch;
    this.hideLayout = hideLayout;
    this.siteUrlText = siteUrlText;
    this.accountNameText = accountNameText;
    this.nicknameText = nicknameText;
    this.endpointText = endpointText;
    this.quotaText = quotaText;
    this.userPhoto = userPhoto;
  }
}
