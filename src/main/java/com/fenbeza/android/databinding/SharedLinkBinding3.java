/*
 * Declares the abstract binding for a shared-link screen: a concrete binding supplies the drawer,
 * list, view flipper, title and subtitle texts, progress bar, empty layout and refresh layout to
 * the protected constructor, which keeps them as public final fields, while a protected slot holds
 * the SharedLinkViewModel the layout binds against.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.widgets.FixedViewFlipper;
import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class SharedLinkBinding3 extends ViewDataBinding {
  public final DrawerView drawer;

  public final LinearLayout contentLayout;

  public final ListView listView;

  public final FixedViewFlipper viewFlipper;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ProgressBar progressBar;

  public final RelativeLayout emptyLayout;

  public final SwipeRefreshLayout refreshLayout;

  protected SharedLinkBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerView drawer, LinearLayout contentLayout, ListView listView,
      FixedViewFlipper viewFlipper, TextView titleText, TextView subtitleText,
      ProgressBar progressBar, RelativeLayout emptyLayout, RelativeLayout mListPlaceholder,
      SwipeRefreshLayout refreshLayout) {
    // The superclass takes the binding component, root and local field count first; after that
    // each view is stored once in its final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.contentLayout = contentLayout;
    this.listView = listView;
    this.viewFlipper = viewFlipper;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Nothing in this class assigns the view model, so it stays null until a subclass sets it.
   */
  protected SharedLinkViewModel viewModel;

}
