/*
 * Abstract data-binding base for a form layout bound to a PasscodeViewModel. It keeps final
 * references to four edit fields and thirteen text views, so a generated subclass and callers can
 * reach them without lookups. The subclass maps the layout once and passes the views to the
 * constructor in a fixed order. The model field is protected and left unset here, for the subclass
 * to assign.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.PasscodeViewModel;
import com.fenbeza.android.widgets.BaseEditText;

public abstract class ProfileFormBinding extends ViewDataBinding {
  // views
  public final BaseEditText firstNameEdit;
  public final BaseEditText lastNameEdit;
  public final BaseEditText passwordEdit;
  public final BaseEditText serverEdit;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView errorText;
  public final TextView hintText;
  public final TextView helpText;
  public final TextView footerText;
  public final TextView captionText;
  public final TextView infoText;
  public final TextView noteText;
  public final TextView detailText;
  public final TextView summaryText;
  public final TextView statusText;
  public final TextView footnoteText;
  // variables
  protected PasscodeViewModel viewModel;

  /**
   * Receives twenty-two views but stores seventeen. appBar, forgot, container, bottomLayout and
   * serviceLayout are accepted only so the list matches the subclass's positional call. Thirteen
   * TextView parameters sit side by side, so a swapped argument still compiles but puts text in
   * the wrong view.
   */
  protected ProfileFormBinding(Object bindingComponent, View root, int localFieldCount
      , RelativeLayout appBar
      , LinearLayout forgot
      , LinearLayout container
      , LinearLayout bottomLayout
      , LinearLayout serviceLayout
      , BaseEditText firstNameEdit
      , BaseEditText lastNameEdit
      , BaseEditText passwordEdit
      , BaseEditText serverEdit
      , TextView titleText
      , TextView subtitleText
      , TextView errorText
      , TextView hintText
      , TextView helpText
      , TextView footerText
      , TextView captionText
      , TextView infoText
      , TextView noteText
      , TextView detailText
      , TextView summaryText
      , TextView statusText
      , TextView footnoteText
  ) {
    super(bindingComponent, root, localFieldCount);
    this.firstNameEdit = firstNameEdit;
    this.lastNameEdit = lastNameEdit;
    this.passwordEdit = passwordEdit;
    this.serverEdit = serverEdit;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.errorText = errorText;
    this.hintText = hintText;
    this.helpText = helpText;
    this.footerText = footerText;
    this.captionText = captionText;
    this.infoText = infoText;
    this.noteText = noteText;
    this.detailText = detailText;
    this.summaryText = summaryText;
    this.statusText = statusText;
    this.footnoteText = footnoteText;
  }
}
