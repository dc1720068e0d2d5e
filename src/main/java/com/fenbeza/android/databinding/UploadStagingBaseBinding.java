/*
 * Declares the view fields and view model slot for an upload staging screen. These cover title,
 * subtitle and count labels, a message input, a pager inside a scroll container, an attachment
 * list, and action and footer containers. The class only stores references, and binding values
 * into these views is left to a subclass.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.fenbeza.android.activities.UploadStagingViewModel;
import com.fenbeza.android.widgets.DetectKeyboardDismissEditText;
import com.fenbeza.android.widgets.MultiPageViewPagerContainer;
import com.fenbeza.android.widgets.StaticListView;

public abstract class UploadStagingBaseBinding extends ViewDataBinding {

    /**
     * Each field is final and set once from the matching constructor argument.
     */
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout uploadsContainer;
    public final DetectKeyboardDismissEditText messageInput;
    public final ViewPager stagingPager;
    public final ScrollView scrollContainer;
    public final LinearLayout attachmentsContainer;
    public final TextView countView;
    public final StaticListView attachmentList;
    public final LinearLayout actionsContainer;
    public final LinearLayout footerContainer;

    /**
     * Protected slot for subclasses; nothing here writes it, so it stays null until one does.
     */
    protected UploadStagingViewModel mViewModel;

    protected UploadStagingBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView titleView,
        TextView subtitleView,
        LinearLayout uploadsContainer,
        DetectKeyboardDismissEditText messageInput,
        ViewPager stagingPager,
        ScrollView scrollContainer,
        MultiPageViewPagerContainer uploadsAttachmentListContainer,
        LinearLayout attachmentsContainer,
        TextView countView,
        StaticListView attachmentList,
        LinearLayout actionsContainer,
        LinearLayout footerContainer
    ) {
        // The framework base needs the binding component, root and observed-field count before any
        // view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.uploadsContainer = uploadsContainer;
        this.messageInput = messageInput;
        this.stagingPager = stagingPager;
        this.scrollContainer = scrollContainer;
        this.attachmentsContainer = attachmentsContainer;
        this.countView = countView;
        this.attachmentList = attachmentList;
        this.actionsContainer = actionsContainer;
        this.footerContainer = footerContainer;
    }
}
