/*
 * Base layout for edit panels that inflates its content when it is shown or when startInflate is
 * called. It runs a single InflateTask: onPreExecute calls createView on the UI thread, the
 * background step does nothing, and onPostExecute, holding lock, calls attachContent, marks the
 * panel inflated and calls onContentReady, which subclasses override. Text resource ids stored
 * with setTextResIds are applied by applyTexts to the TextViews found by bindTextViews. A
 * PanelStateCallback, if set, is told to refresh when a visible panel starts inflating and to
 * reset once inflation ends.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class EditPanel extends LinearLayout
        implements E.EV_DOCTYPE, E.EV_EDIT_OBJECT_TYPE {

    /**
     * Bound from contentView in createView; null before that and after destroy.
     */
    protected EditPanelBodyScrollView scrollView = null;

    DocumentFragment fragment = null;
    Activity activity = null;
    /**
     * String resource ids for the panel texts; 0 means none, and applyTexts then skips that text.
     */
    int headerResId = 0;
    int subHeaderResId = 0;
    int typeResId = 0;
    int footerResId = 0;
    int noteResId = 0;

    /**
     * Guards the check and set of inflated in onPostExecute, so the content is attached only once.
     */
    protected Object lock = new Object();
    protected boolean inflated = false;
    private int layoutResId = 0;
    protected View contentView = null;
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    TextView headerText;
    TextView subHeaderText;
    TextView typeText;
    TextView footerText;
    TextView noteText;

    /**
     * Created once per panel, and an AsyncTask runs only once, so the content is inflated at most
     * once in the panel's life.
     */
    protected InflateTask inflateTask;

    EditPanelCommand command = null;
    private PanelStateCallback inflateListener;

    public EditPanel(DocumentFragment fragment, int layoutResId) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.styleType = GUIStyleInfo.resolveStyleType(fragment.getDocInfo().getDocType());
        this.activity = this.fragment.getActivity();
        this.inflateTask = new InflateTask();
        this.layoutResId = layoutResId;
    }

    public EditPanel(DocumentFragment fragment, EditPanelCommand cmdObj, int layoutResId) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.styleType = GUIStyleInfo.resolveStyleType(fragment.getDocInfo().getDocType());
        this.activity = this.fragment.getActivity();
        this.command = cmdObj;
        this.inflateTask = new InflateTask();
        this.layoutResId = layoutResId;
    }

    private void bindScrollView() {
        scrollView = (EditPanelBodyScrollView) this.contentView.findViewById(IdRes.panel_edit_scroll_view);
    }

    protected void setTextResIds(int headerResId, int subHeaderResId, int typeResId,
            int footerResId, int noteResId) {
        // Only positive ids replace the stored ones, so passing 0 keeps an earlier value.
        if (headerResId > 0)
            this.headerResId = headerResId;
        if (subHeaderResId > 0)
            this.subHeaderResId = subHeaderResId;
        if (typeResId > 0)
            this.typeResId = typeResId;
        if (footerResId > 0)
            this.footerResId = footerResId;
        if (noteResId > 0)
            this.noteResId = noteResId;
    }

    public boolean isInflated() {
        return inflated;
    }

    protected void createView() {
        LayoutInflater inflater = InflaterHelper.createInflater(this.activity.getLayoutInflater(), this.fragment);
        this.contentView = inflater.inflate(layoutResId, null);
        bindScrollView();
    }

    public void applyTexts() {
        if (headerResId != 0 && this.headerText != null) {
            this.headerText.setText(headerResId);
        }
        if (subHeaderResId != 0 && this.subHeaderText != null) {
            this.subHeaderText.setText(subHeaderResId);
        }
        if (typeResId != 0 && this.typeText != null) {
            // For Korean the display-format label replaces the number label, and for other
            // languages the reverse; typeResId itself is overwritten, and a later call swaps it
            // back if the language differs.
            if (TextUtils.equals(this.activity.getResources().getConfiguration().locale.getLanguage(), "ko")) {
                if (typeResId == StringRes.dm_number) {
                    typeResId = StringRes.dm_display_format;
                }
            } else {
                if (typeResId == StringRes.dm_display_format) {
                    typeResId = StringRes.dm_number;
                }
            }
            this.typeText.setText(typeResId);
        }
        if (footerResId != 0 && this.footerText != null) {
            this.footerText.setText(footerResId);
        }
        if (noteResId != 0 && this.noteText != null) {
            this.noteText.setText(noteResId);
        }
    }

    protected void attachContent() {
        // Listeners are set up on the scroll view before the content is added to this layout,
        // filling it in both directions.
        if (this.scrollView != null) {
            this.scrollView.initListeners();
        }
        if (this.contentView != null) {
            this.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void startInflate() {
        // A task can start only from PENDING; calls made during or after inflation do nothing.
        if (inflateTask.getStatus() == AsyncTask.Status.PENDING) {
            inflateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, layoutResId);
        }
    }

    public PanelStateCallback getInflateListener() {
        return inflateListener;
    }

    public void setInflateListener(PanelStateCallback f) {
        this.inflateListener = f;
    }

    @Override
    public void setVisibility(int visibility) {
        // After inflation has finished, every visibility change only resets the listener state,
        // since cancel has no effect on a finished task. Before that, becoming visible refreshes
        // the listener and starts inflation, and other values change only the visibility.
        if (inflateTask.getStatus() == AsyncTask.Status.FINISHED) {
            inflateTask.cancel(true);
            if (this.inflateListener != null)
                this.inflateListener.resetState();

        } else if (visibility == View.VISIBLE) {
            if (this.inflateListener != null)
                this.inflateListener.refreshState();
            startInflate();
        }
        // The view's own visibility is set in every case, after the inflation logic.
        super.setVisibility(visibility);
    }

    /**
     *  scrollView is bound in createView(), so the TextViews can only be found
     *  after that has run.
     */
    protected void bindTextViews(int headerId, int subHeaderId, int typeId, int footerId, int noteId) {

        // With no scroll view bound yet, no TextView is looked up; ids of 0 or less leave the
        // matching field as it was.
        if (this.scrollView == null)
            return;

        if (headerId > 0 )
            this.headerText = (TextView) this.scrollView.findViewById(headerId);

        if (subHeaderId > 0)
            this.subHeaderText = (TextView)this.scrollView.findViewById(subHeaderId);

        if (typeId > 0)
            this.typeText = (TextView) this.scrollView.findViewById(typeId);

        if (footerId > 0)
            this.footerText = (TextView) this.scrollView.findViewById(footerId);

        if (noteId > 0)
            this.noteText = (TextView) this.scrollView.findViewById(noteId);
    }

    public void resetScroll() {
        // Resets the scroll view both through DisplayUtil and through its own position reset; does
        // nothing before createView.
        if (this.scrollView != null){
            DisplayUtil.resetView(scrollView);
            this.scrollView.resetPosition();
        }
    }

    /**
     * Called when the panel's contentView is inflated
     */
    public void onContentReady() {}

    /** True once the content is inflated and the panel is shown on screen. */
    public boolean isPanelVisible() {
        return inflated && isShown();
    }

    /** A colour was picked (isNewColor: it joined the recent colours); panels with colour controls take it. */
    public void updateColor(boolean isNewColor, int type, int color) {}

    /** A value of the given mode changed in the engine; panels that show that mode take it. */
    public void applyValue(int mode, int value) {}

    /**
     * Tears the panel down: stops a pending inflation, releases the scroll view and drops the
     * views. The panel must not be shown again afterwards.
     */
    public void destroy() {
        // Only a task that has not finished is cancelled: a pending one then never runs, and a
        // running one skips onPostExecute, so no content is attached.
        if (inflateTask != null && inflateTask.getStatus() != AsyncTask.Status.FINISHED) {
            inflateTask.cancel(true);
        }
        // References are dropped so the panel keeps no listener, fragment, activity or views after
        // this.
        inflateListener = null;
        if (scrollView != null) {
            scrollView.release();
            scrollView = null;
        }
        removeAllViews();
        contentView = null;
        fragment = null;
        activity = null;
    }

    public class InflateTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread; an already inflated panel returns at once, so the content is
            // never added twice.
            synchronized (lock) {
                if(inflated){
                    return ;
                }

                try {
                    // Waits 500 ms on the UI thread, while holding lock, before the content is
                    // attached.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // inflated is set before onContentReady because subclasses that check it, such as
                // the chart panel, would otherwise return without doing anything.
                attachContent();
                inflated = true;
                onContentReady();
                // The listener is reset only after the panel is fully ready.
                if (inflateListener != null)
                    inflateListener.resetState();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Inflation happens here on the UI thread before the empty background step, so
            // contentView exists by the time onPostExecute runs.
            createView();
        }

        // Don't call this directly, use execute() instead
        @Override
        protected Void doInBackground(Integer... params) {
            // Empty, because the inflation work is split between onPreExecute and onPostExecute.
            return null;
        }
    }
}
