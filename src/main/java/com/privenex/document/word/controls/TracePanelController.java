/*
 * Drives the review of tracked changes in a Word document: it shows the current change, its author
 * and its kind, either in the text content panel or in a floating bubble, and lets the user step
 * through, accept or reject changes. Every navigation or decision goes through
 * TraceAPI.applyRevision with an acceptance type and a move direction. After that call the
 * displayed text is read again from getChangeInfo. The button bar and its two choice popups are
 * built lazily on the first showTrace and then reused, while the bubble is built in the
 * constructor. When getChangeInfo returns null after a step, refreshTrace hides the visible panel.
 */
package com.privenex.document.word.controls;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.popup.DeleteChoicePopup;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.util.DisplayUtil;

/**
 * Serves as the key action behind the content panel's key listener, so handleKey sees the key
 * events of that panel.
 */
public class TracePanelController implements KeyListenerFactory.KeyAction {
    private BaseViewerFragment baseFrame;

    private Activity activity;
    private TextContentPanel contentPanel;
    /**
     * Inflated once by showTrackingBar and null until the trace is first shown; its tag lets
     * isTrackingButtonShown find it inside the panel.
     */
    private View trackingButton = null;

    private ImageButton applyButton = null;
    private ImageButton deleteButton = null;
    private ImageButton prevButton = null;
    private ImageButton nextButton = null;

    /**
     * These are the choice popups anchored to the apply and delete buttons; bindButtons creates
     * them, so they stay null until the bar has been shown once.
     */
    private DeleteChoicePopup applyPopup;
    private DeleteChoicePopup cancelPopup;

    private View.OnKeyListener contentKeyListener = null;

    private TraceBubblePopup traceMemo = null;

    /**
     * Holds the last string array loaded for TraceChangeDialog, taken from either the apply list
     * or the cancel list.
     */
    String[] traceApplyList = null;

    public TracePanelController(BaseViewerFragment baseFrame) {
        this.baseFrame = baseFrame;
        this.activity = baseFrame.getActivity();

        // The panel is looked up in the activity's view tree, so the fragment must already be
        // attached to an activity whose layout contains text_content_view.
        this.contentPanel = (TextContentPanel)baseFrame.getActivity().findViewById(IdRes.text_content_view);
        this.contentKeyListener = baseFrame.getEventHelper().createOnKeyListener(this);
        this.contentPanel.setOnKeyListener(contentKeyListener);

        // Traking 메모
        traceMemo = new TraceBubblePopup(baseFrame, new TraceBubblePopup.TraceBubbleListener() {
            @Override
            public void onNext() {
                // Next and previous both hide everything, then move with acceptance NONE so no
                // change is accepted or rejected. They then show the bubble at once for the newly
                // selected change.
                hideTrace();
                TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.NEXT);
                showTraceMemo(false);
            }

            @Override
            public void onPrev() {
                hideTrace();
                TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.PREV);
                showTraceMemo(false);
            }

            @Override
            public void onApply() {
                // Apply and cancel differ only in which string array is loaded into traceApplyList
                // and passed to the dialog.
                hideTrace();
                traceApplyList = TracePanelController.this.activity.getResources().getStringArray( ArrayRes.word_trace_apply_list );
                new TraceChangeDialog(TracePanelController.this.baseFrame, StringRes.word_trace_title, traceApplyList).show();
            }

            @Override
            public void onCancel() {
                hideTrace();
                traceApplyList = TracePanelController.this.activity.getResources().getStringArray( ArrayRes.word_trace_cancel_list );
                new TraceChangeDialog(TracePanelController.this.baseFrame, StringRes.word_trace_title, traceApplyList).show();
            }
        });
    }

    private void showTrackingBar() {
        if (trackingButton == null) {
            // Inflation happens only on the first call and later calls reuse the view, so
            // bindButtons and the popups it creates run once per controller.
            trackingButton = activity.getLayoutInflater().inflate(LayoutRes.word_trace_button, null);
            trackingButton.setTag("TrackingButton");
            bindButtons();
        }

        // Title and button view are applied again on every call, not only on the first one.
        contentPanel.setTitleResource(StringRes.word_trace_title);
        contentPanel.setButtonView(trackingButton);
    }

    private void bindButtons() {
        // These ids must exist in word_trace_button; if one is missing, its field is null and the
        // listener and popup setup below fails.
        applyButton = (ImageButton)trackingButton.findViewById(IdRes.apply_btn);
        deleteButton = (ImageButton)trackingButton.findViewById(IdRes.delete_btn);
        nextButton = (ImageButton)trackingButton.findViewById(IdRes.next_btn);
        prevButton = (ImageButton)trackingButton.findViewById(IdRes.prev_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNext();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePrevious();
            }
        });

        // The four string ids become the row labels in order: this change, all changes, shown
        // changes, and all changes then stop tracking. Passing positive ids for the last two makes
        // the popup bind and show its extra rows.
        this.applyPopup = new DeleteChoicePopup(activity,
                StringRes.word_trace_current_apply,
                StringRes.word_trace_all_apply,
                StringRes.word_trace_shown_apply,
                StringRes.word_trace_all_stop_apply);

        // Each callback returns true, which makes the popup dismiss itself after the action.
        // onIdle, which the popup calls when it opens, does nothing here.
        applyPopup.setupAnchorWithExtra(applyButton, new DeleteChoicePopup.DeleteCallback() {
            @Override
            public boolean onDeleteCurrent() {
                acceptThisChange();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                acceptAllChanges();
                return true;
            }

            @Override
            public void onIdle() {
            }
        }, new DeleteChoicePopup.ExtraDeleteCallback() {
            @Override
            public boolean onDeleteAllStop() {
                acceptAllAndClose();
                return true;
            }

            @Override
            public boolean onDeleteShown() {
                acceptShownChanges();
                return true;
            }
        }, this.contentPanel.getContentTextView());

        // This mirrors the apply popup: the same four rows lead to the reject methods instead of
        // the accept methods.
        this.cancelPopup = new DeleteChoicePopup(activity,
                StringRes.word_trace_current_cancle,
                StringRes.word_trace_all_cancle,
                StringRes.word_trace_shown_cancle,
                StringRes.word_trace_all_stop_cancle);

        this.cancelPopup.setupAnchorWithExtra(deleteButton, new DeleteChoicePopup.DeleteCallback() {
            @Override
            public boolean onDeleteCurrent() {
                rejectThisChange();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                rejectAllChanges();
                return true;
            }

            @Override
            public void onIdle() {
            }
        }, new DeleteChoicePopup.ExtraDeleteCallback() {
            @Override
            public boolean onDeleteAllStop() {
                rejectAllAndClose();
                return true;
            }

            @Override
            public boolean onDeleteShown() {
                rejectShownChanges();
                return true;
            }
        }, this.contentPanel.getContentTextView());

        // Whenever the panel is laid out again, both popups recompute their position over their
        // anchor buttons, so an open popup follows the buttons.
        this.contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom)
            {
                TracePanelController.this.applyPopup.refreshPosition();
                TracePanelController.this.cancelPopup.refreshPosition();
            }
        });
    }

    private boolean updateTraceText() {
        // getChangeInfo(false) describes the change the engine currently has selected. Null means
        // there is none to show, and the false return lets refreshTrace close the panel.
        TraceAPI.ChangeInfo info = TraceAPI.getInstance().getChangeInfo(false);
        if (info == null) {//유효한 trace 정보가 없으면 trace 작업을 마치도록 한다.
            return false;
        }

        this.contentPanel.setText(info.content);
        this.contentPanel.setAuthorText(info.author);

        String subText = null;
        // Maps the change kind to its label, with NONE reusing the text-insert label. A kind not
        // listed leaves subText null, and the panel then keeps its previous sub text.
        switch (info.changeType) {
        case TEXT_INSERT:
            subText = this.activity.getResources().getString(StringRes.word_trace_text_insert);
            break;
        case TEXT_DELETE:
            subText = this.activity.getResources().getString(StringRes.word_trace_text_delete);
            break;
        case MEMO_INSERT:
            subText = this.activity.getResources().getString(StringRes.word_trace_memo_insert);
            break;
        case MEMO_DELETE:
            subText = this.activity.getResources().getString(StringRes.word_trace_memo_delete);
            break;
        case NONE:
            subText = this.activity.getResources().getString(StringRes.word_trace_text_insert);
            break;
        }

        if (subText != null) {
            this.contentPanel.setSubText(subText);
        }

        return true;
    }

    private void showTraceMemo(boolean show) {
        // The bubble is drawn only when DisplayUtil.usesMemoBubble allows it; otherwise this
        // method does nothing.
        if (DisplayUtil.usesMemoBubble(activity)) {
            TraceAPI.ChangeInfo info = TraceAPI.getInstance().getChangeInfo(false);
            if (info == null) {//유효한 trace 정보가 없으면 trace 작업을 마치도록 한다.
                return;
            }

            String subText = null;
            switch (info.changeType) {
            case TEXT_INSERT:
                subText = this.activity.getResources().getString(StringRes.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                subText = this.activity.getResources().getString(StringRes.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                subText = this.activity.getResources().getString(StringRes.word_trace_memo_insert);
                break;
            case MEMO_DELETE:
                subText = this.activity.getResources().getString(StringRes.word_trace_memo_delete);
                break;
            case NONE:
                subText = this.activity.getResources().getString(StringRes.word_trace_text_insert);
                break;
            }

            // The bubble is placed at the drag state's dragStart.x and origin.y, with its size
            // taken from the memo dimension resources. It shows the author and the change label on
            // one line and the content on the next.
            DragState dragState = this.baseFrame.getView2().getGestureProc().getOverlayRenderer().getDragState();
            final String captured = subText;
            // With show false the bubble appears at once. With true it is shown 100 ms later from
            // a Handler bound to the calling thread's looper, using the info, label and drag state
            // captured now.
            if (!show) {
                if (info != null) {
                    traceMemo.show(info.author + " " + captured + "\n" + info.content, dragState.dragStart.x, dragState.origin.y, (int) this.baseFrame.getActivity().getResources().getDimension( DimenIds.dialog_memo_width ), (int)this.baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height));
                }
            } else {
                new Handler() { public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if ( info != null ) {
                        traceMemo.show(info.author + " " + captured + "\n" + info.content, dragState.dragStart.x, dragState.origin.y, (int) TracePanelController.this.baseFrame.getActivity().getResources().getDimension( DimenIds.dialog_memo_width ), (int)TracePanelController.this.baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height));
                     }
                }}.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    private void acceptAllChanges() {
        // Accepting everything uses MOVE_TYPE NONE, and the panel and bubble are then hidden
        // rather than refreshed.
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        hideTrace();
    }

    private void acceptAllAndClose() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        hideTrace();
        // The close variant also turns change tracking off through TraceAPI after accepting
        // everything.
        TraceAPI.getInstance().setTrackingEnabled(false);
    }

    private void rejectAllChanges() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        hideTrace();
    }

    private void rejectAllAndClose() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        hideTrace();
        TraceAPI.getInstance().setTrackingEnabled(false);
    }

    private void acceptThisChange() {
        // Accepting one change also moves to the next one in the same call, so refreshTrace shows
        // the following change, or hides the panel when getChangeInfo finds none.
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES,
                TraceAPI.MOVE_TYPE.NEXT);
        refreshTrace();
    }

    private void rejectThisChange() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES,
                TraceAPI.MOVE_TYPE.NEXT);
        refreshTrace();
    }

    private void moveNext() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE,
                TraceAPI.MOVE_TYPE.NEXT);
        refreshTrace();
    }

    private void movePrevious() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE,
                TraceAPI.MOVE_TYPE.PREV);
        refreshTrace();
    }

    private void acceptShownChanges() {
        // The shown variants leave the position as it is (MOVE_TYPE NONE) and refresh, so the
        // panel shows whatever change the engine reports afterward.
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_SHOWN_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        refreshTrace();
    }

    private void rejectShownChanges() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_SHOWN_CHANGES,
                TraceAPI.MOVE_TYPE.NONE);
        refreshTrace();
    }

    private void refreshTrace() {
        // The panel is hidden only when there is no change to show and the bar is actually in the
        // visible panel. When a change exists, updateTraceText has already replaced the text.
        if (updateTraceText() == false && isTrackingButtonShown()) {
            hideTrace();
        }
    }

    public void refreshAll() {
        // Requires the bar to have been shown once, because applyPopup and cancelPopup are created
        // in bindButtons. It reloads the popup labels and the change text.
        this.contentPanel.resetTitle();
        this.applyPopup.refreshContent();
        this.cancelPopup.refreshContent();
        updateTraceText();
    }

    public void showTrace() {
        // The bar is attached first in both modes. Without the content panel the change appears in
        // the bubble after a 100 ms delay; with the panel, the panel is shown only when
        // updateTraceText finds a change.
        showTrackingBar();
        if ( !DisplayUtil.usesContentPanel(activity) ) {
            showTraceMemo(true);
        } else {
            if (updateTraceText() == false) {
                return;
            }

            if (DisplayUtil.usesContentPanel(activity)) {
                contentPanel.show();
            }
        }
    }

    public void hideTrace() {
        // Hides both the panel and the bubble whichever one is in use, so callers need not know
        // the display mode.
        contentPanel.hide();
        traceMemo.dismiss();
    }

    public void setContentEnabled( boolean enabled ) {
        this.contentPanel.setContentEnable( enabled );
    }

    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, so key-up and other actions are left unconsumed.
        if (event.getAction() != 0) {
            return false;
        }
        if (view == null) {
            return false;
        }

        if (view.getId() == IdRes.text_content_view) {
            switch (keyCode) {
                // Right or down on the content view moves focus to the apply button when it is
                // visible, and the key is consumed even when it is not visible.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.applyButton != null && this.applyButton.isShown()) {
                        this.applyButton.requestFocus();
                    }
                    return true;
            }
        }
        return false;
    }

    public boolean isTrackingButtonShown() {
        boolean isShown = false;
        if (trackingButton != null && contentPanel != null) {
            // The tag set in showTrackingBar identifies the bar. The result is true only when the
            // bar is inside the panel and the panel itself is shown.
            if (null == this.contentPanel.findViewWithTag(this.trackingButton.getTag())) {
                isShown = false;
            } else {
                isShown = true;
            }

            if (isShown && this.contentPanel.isShown()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Empties the change text, author and kind that updateTraceText left in the panel.
     */
    public void clear() {
        this.contentPanel.setText("");
        this.contentPanel.setAuthorText("");
        this.contentPanel.setSubText("");
    }

}
