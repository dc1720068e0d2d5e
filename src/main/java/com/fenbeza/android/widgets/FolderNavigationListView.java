/*
 * Shows one level of a folder navigation as a list that switches between four states: a
 * pull-to-refresh list, a progress overlay with an optional message, an empty-state view and an
 * error view. initViews builds the fixed children once per constructor. The show methods then
 * toggle visibility and swap the single emptyView slot, which holds either the empty layout or the
 * error layout. When the parent implements ViewLayoutParamsProvider, it supplies the size for that
 * slot. The injected MdmManager decides which upload button the folder empty state offers, and
 * navigationLevel is only stored for callers.
 */
package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.AbstractListActivity;
import com.fenbeza.android.activities.helpers.SelectFileHelper;
import com.fenbeza.android.dialogs.FileSelectedListener;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class FolderNavigationListView extends FrameLayout {

    /**
     * Chooses the empty-state layout in showEmptyView: Folder always gets the folder layout, and
     * SyncpointsList gets the syncpoint layout except during search navigation.
     */
    public enum EmptyVfsContainerType {
        Folder,
        SyncpointsList
    }

    /**
     * Filled by the Dagger injection at the start of initViews; showEmptyView reads isMobileIron
     * from it to pick which upload button is visible.
     */
    @Inject
    MdmManager permissions;

    private ListView listView = null;

    private SwipeRefreshLayout refreshLayout = null;

    /**
     * Shared slot for whichever of the empty or error layouts was shown last. It is null until the
     * first showEmptyView or showError, and each of those calls removes the previous view before
     * replacing it.
     */
    @Nullable
    private View emptyView;

    private View progressView;

    private TextView progressText;

    public FolderNavigationListView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Injection runs before any child is built, so permissions is set for every later
        // showEmptyView call.
        DaggerInitializer
                .buildComponent()
                .inject(this);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeResources(R.color.accent);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        // The list sits inside the refresh layout, so the list's parent's parent is this view,
        // which fromListView relies on.
        refreshLayout.addView(listView);
        // Inflated against this view only to get FrameLayout layout params; attachToRoot is false,
        // so the addView below attaches it.
        progressView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_progress, this, false);
        progressText = progressView.findViewById(R.id.message);
        // The list starts hidden; callers reveal it with showList or showPullToRefreshList once
        // content is ready.
        setListVisible(false);
        addView(progressView);
        // Elevation lifts the progress overlay above the refresh layout, which is added after it
        // and would otherwise draw on top.
        progressView.setElevation(10);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setCacheColorHint(Color.TRANSPARENT);
        Resources r = context.getResources();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(
                getContext(),
                R.color.list_divider)));
        listView.setDividerHeight(r.getDimensionPixelSize(R.dimen.list_divider_height));
        listView.setFooterDividersEnabled(false);
        listView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
        addView(refreshLayout);
    }

    /**
     * Stored for callers only; nothing in this view reads it.
     */
    private NavigationEntry navigationLevel;

    @Nullable
    private ViewGroup.LayoutParams getLayoutParam() {
        // The parent must implement ViewLayoutParamsProvider. showEmptyView, showError and
        // updateEmptyViewLayout check this first.
        ViewLayoutParamsProvider viewLayoutParamsProvider = (ViewLayoutParamsProvider) getParent();
        // The provider's params give the wanted width and height. These are copied into the empty
        // view's own params object, so its other fields stay as they were. Returns null if the
        // provider gives no params or no empty view exists.
        ViewGroup.LayoutParams params = viewLayoutParamsProvider.createLayoutParams(this);
        if (params != null && emptyView != null) {
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            return layoutParams;
        }
        return null;
    }

    private void setListVisible(boolean visible) {
        if (visible)
            refreshLayout.setVisibility(View.VISIBLE);
        else
            refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike showPullToRefreshList, this leaves the refresh gesture and any empty or error view as
     * they are.
     */
    public void showList() {
        setListVisible(true);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Re-enables the refresh gesture, which showEmptyView turns off, and hides the empty view so
     * the list is the only content shown.
     */
    public void showPullToRefreshList() {
        setEnabledPullToRefreshMode(true);
        progressView.setVisibility(View.GONE);
        setListVisible(true);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Lays the slide out again after its size changed, the empty view included.
     */
    public void refreshLayout() {
        updateEmptyViewLayout();
        requestLayout();
    }

    public void updateEmptyViewLayout() {
        // Only a visible empty view is resized; the instanceof check guards the unchecked cast
        // inside getLayoutParam.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE
                && getParent() instanceof ViewLayoutParamsProvider) {
            ViewGroup.LayoutParams params = getLayoutParam();
            if (params != null)
                emptyView.setLayoutParams(params);
        }
    }

    public ListAdapter getFolderListAdapter() {
        return listView.getAdapter();
    }

    public ListView getFolderListView() {
        return listView;
    }

    public NavigationEntry getNavigationLevel() {
        return navigationLevel;
    }

    public void setEnabledPullToRefreshMode(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setNavigationLevel(NavigationEntry navigationLevel) {
        this.navigationLevel = navigationLevel;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Null hides the message line and any other text shows it, so a later null clears a message
     * left from an earlier call.
     */
    public void setProgressMessage(String messageText) {
        if (messageText != null) {
            progressText.setText(messageText);
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.GONE);
        }
    }

    public FolderNavigationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FolderNavigationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FolderNavigationListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Builds a column of fixed pixel width that fills the parent's height, pinned to the start
     * edge, with the given id and the shadow background.
     */
    public FolderNavigationListView(Context context, int id, int width) {
        super(context);
        initViews(context);
        int layoutId = LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, layoutId);
        layoutParams.gravity = Gravity.START;
        setLayoutParams(layoutParams);
        setId(id);
        setShadowBackground(true);
    }

    /**
     * Inflates a layout chosen by type and navigation, then sets its message and upload buttons.
     * It disables pull to refresh but leaves the list's visibility unchanged. Outside search and
     * selection, a null item yields the plain folder-empty text.
     */
    public void showEmptyView(@Nullable VfsRealItem item, EmptyVfsContainerType type, AbstractListActivity.NavigationType currentNavigation) {
        // A view that is already attached and visible is kept as is, so repeat calls neither
        // re-inflate nor switch layout, even if type or navigation differ.
        if (emptyView != null && emptyView.getParent() != null && emptyView.getVisibility() == View.VISIBLE)
            return;
        // Drops the previous empty or error view before the slot is refilled.
        removeView(emptyView);
        progressView.setVisibility(View.GONE);
        setEnabledPullToRefreshMode(false);
        switch (type) {
            case SyncpointsList:
                // Search results always use the folder layout, so a syncpoint list searched with
                // no hits looks the same as an empty folder search.
                if (currentNavigation == AbstractListActivity.NavigationType.Search) {
                    emptyView = LayoutInflater.from(getContext())
                            .inflate(R.layout.empty_list_view_for_folder, this, false);
                } else {
                    emptyView = LayoutInflater.from(getContext())
                            .inflate(R.layout.empty_list_view_for_list_of_syncpoints, this, false);
                }
                break;
            case Folder:
                emptyView = LayoutInflater.from(getContext())
                        .inflate(R.layout.empty_list_view_for_folder, this, false);
                break;
        }
        addView(emptyView);
        setOnClickListener(null);
        // Sized by the parent's provider when there is one; otherwise the params from inflation
        // against this view apply.
        if (getParent() instanceof ViewLayoutParamsProvider) {
            emptyView.setLayoutParams(getLayoutParam());
        }
        LinearLayout emptyContentLayout = emptyView.findViewById(R.id.files_empty_content_layout);
        @Nullable
        TextView textView = emptyView.findViewById(R.id.textView1);
        // Search and selection each get their own string. Otherwise a SharePoint subsite or a
        // deleted item gets the generic message, and anything else gets the folder-empty text. The
        // extra content block is hidden in every case except the last.
        if (textView != null) {
            if (currentNavigation == AbstractListActivity.NavigationType.Search) {
                textView.setText(R.string.folder_search_empty_content);
                if (emptyContentLayout != null)
                    emptyContentLayout.setVisibility(View.GONE);
            } else if (currentNavigation == AbstractListActivity.NavigationType.Selection) {
                textView.setText(R.string.folder_selection_empty_content);
                if (emptyContentLayout != null)
                    emptyContentLayout.setVisibility(View.GONE);
            } else {
                // Example: a VfsSPFolder of type SubSite, or any deleted item, takes this branch;
                // a null item skips the check and falls to the else branch.
                if (item != null && ((item instanceof VfsSPFolder && ((VfsSPFolder) item).getFolderType() == SharePointFolderType.SubSite) || item.isDeleted())) {
                    if (emptyContentLayout != null)
                        emptyContentLayout.setVisibility(View.GONE);
                    textView.setText(R.string.files_and_folders_empty_folder_message);
                } else {
                    if (emptyContentLayout != null)
                        emptyContentLayout.setVisibility(View.VISIBLE);
                    textView.setText(R.string.folder_empty);
                }

            }
        }
        @Nullable
        Button btnUploadFile = emptyView.findViewById(R.id.files_upload_photo_video);
        // Only the folder layouts have upload buttons. Exactly one of the two shows, depending on
        // whether MobileIron is active; each runs the add menu's upload of its name (AddNewContentDialog)
        // through a host that takes those.
        if (btnUploadFile != null) {
            ((Button) emptyView.findViewById(R.id.files_upload_single_file)).setVisibility(permissions.isMobileIron() ?
                    View.VISIBLE : View.GONE);
            btnUploadFile.setVisibility(!permissions.isMobileIron() ?
                    View.VISIBLE : View.GONE);
            // Click handlers are set only when the hosting context implements
            // FileSelectedListener; otherwise the visible button gets no listener here.
            if (getContext() instanceof FileSelectedListener) {
                FileSelectedListener host = (FileSelectedListener) getContext();
                btnUploadFile.setOnClickListener(v -> host.onFileAction(SelectFileHelper.SelectFileAction.SelectPhotosVideos));
                emptyView.findViewById(R.id.files_upload_single_file).setOnClickListener(v -> host.onFileAction(SelectFileHelper.SelectFileAction.SelectFile));
            }
        }
    }

    /**
     * Replaces the slot with the error layout showing message and hides both the list and the
     * progress overlay. There is no early return as in showEmptyView, so every call re-inflates.
     */
    @SuppressLint("InflateParams")
    public void showError(String message) {
        removeView(emptyView);
        progressView.setVisibility(View.GONE);
        setListVisible(false);
        // Inflated with no parent, which the lint suppression covers; addView then gives it
        // default layout params before getLayoutParam resizes them.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.error_list_view, null);
        TextView textView = emptyView.findViewById(R.id.error_text);
        textView.setText(message);
        addView(emptyView);
        setOnClickListener(null);
        if (getParent() instanceof ViewLayoutParamsProvider) {
            emptyView.setLayoutParams(getLayoutParam());
        }
    }

    /**
     * Stops the spinner of a refresh started by the gesture; SwipeRefreshLayout keeps spinning
     * until this is called.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Walks up from the inner list: ListView, then SwipeRefreshLayout, then this view. Any
     * non-ListView yields null, and only the list built by this class fits the cast.
     */
    public static FolderNavigationListView fromListView(View listView) {
        if (listView instanceof ListView) {
            return (FolderNavigationListView) listView.getParent().getParent();
        }

        return null;
    }

    /**
     * True sets the shadow drawable. False clears the background and resets only the left padding
     * to zero, keeping top, right and bottom.
     */
    public void setShadowBackground(boolean addShadow) {
        if (addShadow) {
            setBackgroundResource(R.drawable.lst_bckg_shadow);
        } else {
            setBackgroundResource(0);
            setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }

    }
}
