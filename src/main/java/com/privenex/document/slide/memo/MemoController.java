/*
 * Drives slide memos through MemoAPI, wiring a memo panel's buttons, a popup MemoDialog and a
 * DeletePopup to it. The controller is its own delegate, so panel and dialog navigation land in
 * onNext and onPrevious, and delete choices land in onDeleteCurrent, onEditFinished and
 * onDeleteAll. Before moving to another memo, edited text from the panel or the dialog is written
 * back with setMemoText; showMemo then loads the target memo, makes it current and jumps to its
 * slide. At the first or last memo, navigation asks for confirmation and then wraps around to the
 * last or first slide.
 */
package com.privenex.document.slide.memo;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.memo.MemoPanel;
import com.privenex.document.word.controls.MemoMenuDialog;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

import app.util.DisplayUtil;

public class MemoController extends MemoPanel implements MemoPanel.EditMemoPanelListener {

    /**
     * Set to this in the constructor; every navigation and delete entry point calls through it, so
     * setDelegate can redirect them all.
     */
    private EditMemoPanelListener delegate;
    private MemoDialog memoDialog = null;
    private BaseViewerFragment baseFrame;

    /**
     * Created anew each time the memo dialog closes with a delete request pending.
     */
    private MemoMenuDialog deleteMenuDialog;

    private DeletePopup deletePopup;

    public MemoController(final BaseViewerFragment baseFrame) {
        super(baseFrame.getActivity());
        this.baseFrame = baseFrame;
        setDelegate(this);

        // Dialog navigation takes the same delegate path as the panel's next and previous buttons.
        memoDialog = new MemoDialog(this.baseFrame, new MemoDialog.MemoDialogListener() {
            @Override
            public void onNext() {

                delegate.onNext();
            }

            @Override
            public void onPrevious() {
                delegate.onPrevious();
            }

            @Override
            public void onDismiss() {
                // The flag is cleared before the menu opens, so a later dismiss goes back to the
                // normal save-and-close path through setEditTitle.
                if (memoDialog.isDeleteRequested()) {
                    memoDialog.setDeleteRequested(false);
                    String[] strs = activity.getResources().getStringArray(ArrayRes.slide_memo_delete_list);
                    deleteMenuDialog = new MemoMenuDialog(baseFrame, StringRes.dm_comment_edit, strs);
                    deleteMenuDialog.show();
                } else {
                    setEditTitle();
                }
            }
        });
    }

    /**
     * Confirms wrapping past the last memo: jumps to slide 1, selects its first comment, then
     * loads the memo reported by getNextId.
     */
    private DialogInterface.OnClickListener nextConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                baseFrame.getDocView().setPageInfoMemoMove(true);
                SlideManagerAPI.getInstance().moveToPage(1);
                MemoAPI.getInstance().selectFirstComment();
                deleteAndMovePrev();
            }
        }
    };

    /**
     * Confirms wrapping past the first memo: jumps to the last slide, selects its first comment,
     * then loads the memo reported by getPrevId.
     */
    private DialogInterface.OnClickListener prevConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                baseFrame.getDocView().setPageInfoMemoMove(true);
                SlideManagerAPI.getInstance().moveToLastPage();
                MemoAPI.getInstance().selectFirstComment();
                deleteAndMoveNext();
            }
        }
    };

    /**
     * Reads getNextId and, when it is not -1, saves edited panel text, shows that memo and
     * advances MemoAPI with gotoNextMemo; with -1 nothing happens.
     */
    private void deleteAndMovePrev() {
        int prevIndex = MemoAPI.getInstance().getNextId();
        if (prevIndex != -1) {
            if (contentPanel.isContentChanged()) {
                MemoAPI.getInstance().setMemoText(contentPanel.getText());
            }
            showMemo(prevIndex, 0);
            if (MemoAPI.getInstance().getCurrentId() != -1) {
                MemoAPI.getInstance().gotoNextMemo();
            }
        }
    }

    /**
     * Mirror of deleteAndMovePrev using getPrevId and gotoPrevMemo; with -1 nothing is saved or
     * shown.
     */
    private void deleteAndMoveNext() {
        int nextIndex = MemoAPI.getInstance().getPrevId();
        if (nextIndex != -1) {
            if (contentPanel.isContentChanged()) {
                MemoAPI.getInstance().setMemoText(contentPanel.getText());
            }
            showMemo(nextIndex, 0);
            if (MemoAPI.getInstance().getCurrentId() != -1) {
                MemoAPI.getInstance().gotoPrevMemo();
            }
        }
    }

    /**
     * Writes panel edits back only while a memo is current, so the text is not stored when the
     * current id is -1.
     */
    private void saveCurrentMemo() {
        if (MemoAPI.getInstance().getCurrentId() != -1) {
            if (contentPanel.isContentChanged()) {
                MemoAPI.getInstance().setMemoText(contentPanel.getText());
            }
        }
    }

    /**
     * Ends editing: commits panel edits, then dialog edits, dismisses the dialog and refreshes the
     * panel; the dialog text is written after the panel text.
     */
    public void setEditTitle() {
        contentPanel.finishEditing();

        if (MemoAPI.getInstance().getCurrentId() != -1) {
            if (contentPanel.isContentChanged()) {
                MemoAPI.getInstance().setMemoText(contentPanel.getText());
            }
        }

        MemoAPI.getInstance().setCurrentId(MemoAPI.getInstance().getCurrentId());

        if (memoDialog.isTextChanged()) {
            MemoAPI.getInstance().setMemoText(memoDialog.getText());
        }

        memoDialog.dismiss();

        contentPanel.refresh();

        // In list mode, the current memo is selected again through MemoAPI once editing ends.
        if (DisplayUtil.isMemoListMode(activity)) {
            MemoAPI.getInstance().selectMemo(MemoAPI.getInstance().getCurrentId());
        }
    }

    /**
     * Delete is not wired here; setupContextMenu attaches deleteButton to the delete popup, so it
     * must run after deleteButton is bound.
     */
    @Override
    protected void bindButtons() {
        nextButton = (ImageButton) buttonView.findViewById(IdRes.next_btn);
        prevButton = (ImageButton) buttonView.findViewById(IdRes.prev_btn);
        deleteButton = (ImageButton) buttonView.findViewById(IdRes.delete_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delegate.onNext();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delegate.onPrevious();
            }
        });

        setupContextMenu();
    }

    /**
     * Reattaches the button view and notifies the frame first. The list-mode layout update is
     * posted to run after the current pass, while the background update and show run at once.
     */
    public void onBackgroundChanged() {
        attachButtonView();
        baseFrame.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (contentPanel != null) {
                    if (DisplayUtil.isMemoListMode(activity)) {
                        contentPanel.updateLayout();
                    }
                }
            }
        });

        contentPanel.updateBackground();
        contentPanel.show();
    }

    @Override
    protected void setupContextMenu() {
        // The popup is built with no listener; setCloseTrigger supplies one and makes the delete
        // button its anchor, hiding the keyboard of the panel's text view.
        deletePopup = new DeletePopup(activity, StringRes.memo_delete_current, StringRes.memo_delete_current_slide, StringRes.memo_delete_all, null);
        deletePopup.setCloseTrigger(deleteButton, new DeletePopup.DeleteListener() {

            @Override
            public boolean onDeleteCurrent() {
                delegate.onDeleteCurrent();
                return true;
            }

            // The page choice maps to onEditFinished, which deletes every memo on the current
            // page.
            @Override
            public boolean deleteCurrentPage() {
                delegate.onEditFinished();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                delegate.onDeleteAll();
                return true;
            }

            @Override
            public void onIdle() {
            }

        }, contentPanel.getContentTextView());

        // Keeps the popup placed correctly whenever the panel's bounds change.
        contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBotom) {
                deletePopup.refreshPosition();
            }
        });
    }

    /**
     * Clears the panel, then refreshes the popup's labels, sizes and position.
     */
    @Override
    public void release() {
        contentPanel.clearContent();
        deletePopup.refreshContent();
    }

    public void setDelegate(EditMemoPanelListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Does nothing when no memo is current (id -1).
     */
    @Override
    public void onDeleteCurrent() {
        if (MemoAPI.getInstance().getCurrentId() != -1) {
            MemoAPI.getInstance().deleteCurrent();
            contentPanel.refresh();
            setEditTitle();
        }
    }

    /**
     * Removes all memos on the current page rather than only the selected one, then ends editing.
     */
    @Override
    public void onEditFinished() {
        MemoAPI.getInstance().deleteAllOnPage();
        contentPanel.refresh();
        setEditTitle();
    }

    @Override
    public void onDeleteAll() {
        MemoAPI.getInstance().deleteAllComments();
        contentPanel.refresh();
        setEditTitle();
    }

    /**
     * With a next id, saves panel and dialog edits and shows that memo, but only when a memo is
     * current. With no next id (-1) and the current memo equal to the last id, the memo is saved
     * and the MEMO_NEXT dialog asks before wrapping to slide 1.
     */
    @Override
    public void onNext() {
        int nextIndex = MemoAPI.getInstance().getNextId();
        if (nextIndex != -1) {
            if (MemoAPI.getInstance().getCurrentId() != -1) {
                if (contentPanel.isContentChanged()) {
                    MemoAPI.getInstance().setMemoText(contentPanel.getText());
                }

                if (memoDialog.isTextChanged()) {
                    MemoAPI.getInstance().setMemoText(memoDialog.getText());
                }

                showMemo(nextIndex, 0);
                if (MemoAPI.getInstance().getCurrentId() != -1) {
                    MemoAPI.getInstance().gotoNextMemo();
                }
            }
        } else {
            if (MemoAPI.getInstance().getCurrentId() == MemoAPI.getInstance().getLastId()) {
                saveCurrentMemo();
                baseFrame.showDialog(DialogViewType.MEMO_NEXT, nextConfirmListener);
            }
        }
    }

    /**
     * Mirror of onNext: with no previous id and the current memo equal to the first id, the
     * MEMO_PREV dialog asks before wrapping to the last slide.
     */
    @Override
    public void onPrevious() {
        int prevInfex = MemoAPI.getInstance().getPrevId();

        if (prevInfex != -1) {
            if (MemoAPI.getInstance().getCurrentId() != -1) {
                if (contentPanel.isContentChanged()) {
                    MemoAPI.getInstance().setMemoText(contentPanel.getText());
                }

                if (memoDialog.isTextChanged()) {
                    MemoAPI.getInstance().setMemoText(memoDialog.getText());
                }

                showMemo(prevInfex, 0);
                if (MemoAPI.getInstance().getCurrentId() != -1) {
                    MemoAPI.getInstance().gotoPrevMemo();
                }
            }
        } else {
            if (MemoAPI.getInstance().getCurrentId() == MemoAPI.getInstance().getFirstId()) {
                saveCurrentMemo();
                baseFrame.showDialog(DialogViewType.MEMO_PREV, prevConfirmListener);
            }
        }

    }

    /**
     * Loads memo loadIndex into the panel and, in popup mode, into the dialog at the overlay drag
     * origin, then makes it current and moves to its slide. Author, date and slide number come
     * from MemoAPI's getters, which take no index; posInPage is used only by the dialog.
     */
    public void showMemo(int loadIndex, int posInPage) {

        contentPanel.setText(MemoAPI.getInstance().getMemoText(loadIndex));

        String authorStr = MemoAPI.getInstance().getAuthor();
        String strDate = MemoAPI.getInstance().getDate();
        int slideNo = MemoAPI.getInstance().getPageNum();

        // Dialog subtitle: author, one space, then the date string passed to formatMemoTime with
        // an ISO 8601 style pattern.
        String subString = authorStr + " " + formatMemoTime(strDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");

        if (DisplayUtil.isMemoPopupMode(activity)) {

            DragState ds = baseFrame.getView2().getGestureProc().getOverlayRenderer().getDragState();
                    memoDialog.show(subString // 수정한 사람 , 수정일짜 정보 보여주는 부분
                            , MemoAPI.getInstance().getMemoText(loadIndex), ds.origin.x, ds.origin.y, (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width),
                            (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height), posInPage);
                    // Viewer mode makes the dialog read-only.
                    memoDialog.setEditable(baseFrame.isViewerMode() ? false : true);



        }

        // The panel's author and date lines are set only when the author string is non-empty.
        if (authorStr != null && authorStr.length() > 0) {
            contentPanel.setAuthorText(authorStr);
            contentPanel.setSubText(formatMemoTime(strDate, "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        }


        contentPanel.refresh();

        // The current id is set before the slide move and updateButtonStates, so both act on the
        // newly shown memo.
        MemoAPI.getInstance().setCurrentId(loadIndex);

        // Marks the page move as memo-driven before moveToPage, as the confirm listeners also do.
        baseFrame.getDocView().setPageInfoMemoMove(true);
        SlideManagerAPI.getInstance().moveToPage(slideNo);
        updateButtonStates();

        if (memoDialog != null) {

            memoDialog.refreshButtons();
        }

    }

}
