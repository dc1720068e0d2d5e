/*
 * Shows and edits document memos. Phones use the inherited content panel and tablets a floating
 * MemoDialog placed at the overlay's drag origin. The MemoAPI singleton holds the current memo id,
 * with -1 meaning none open. Before any switch, close or delete, changed text from either editor
 * is written back and the change flags cleared. updateLayoutHeight stores the first and last memo
 * ids, and updateButtons compares them with the shown id to enable previous and next.
 */
package com.privenex.document.word.controls;

import android.content.res.Configuration;
import android.os.Handler;

import com.privenex.common.memo.MemoDialog;
import com.privenex.common.memo.MemoPanel;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.StringRes;
import app.log.AppLog;
import app.util.DisplayUtil;

import java.util.Arrays;

/**
 * Registers itself as its own panel listener, so the panel's previous, next and delete actions
 * come back to the overrides below.
 */
public class WordMemoManager extends MemoPanel implements MemoPanel.MemoPanelListener {
    private MemoDialog editPopup = null;
    private BaseViewerFragment host = null;
    private MemoMenuDialog deleteDialog;

    public WordMemoManager(BaseViewerFragment aBaseViewerFragment) {
        super(aBaseViewerFragment.getActivity());
        host = aBaseViewerFragment;
        setListener(this);

        // Popup next and previous are forwarded to the inherited listener. On dismiss, a pending
        // delete request is cleared and answered with a menu built from word_memo_delete_list;
        // otherwise setEditTitle saves the text and closes editing.
        editPopup = new MemoDialog(host, new MemoDialog.MemoDialogListener() {
            @Override
            public void onNext() {
                listener.onNext();
            }

            @Override
            public void onPrevious() {
                listener.onPrevious();
            }

            @Override
            public void onDismiss() {
                if (editPopup.isDeleteRequested()) {
                    editPopup.setDeleteRequested(false);
                    final String[] delmenu = activity.getResources().getStringArray(ArrayRes.word_memo_delete_list);
                    deleteDialog = new MemoMenuDialog(host, StringRes.dm_comment_edit, delmenu);
                    deleteDialog.show();
                } else {
                    setEditTitle();
                }
            }
        });
    }

    /**
     * Also counts the tablet popup as shown.
     */
    @Override
    public boolean isButtonShown() {
        return editPopup.isShowing() || super.isButtonShown();
    }

    @Override
    protected void resetMenu() {
            MemoAPI.getInstance().setMemoText(contentPanel.getText());
    }

    /**
     * Closes editing. Text is saved only while a memo is current and its editor reports a change,
     * then the current and active ids are reset. In landscape the ruler balloon is restored. In
     * view mode the keyboard is hidden with the content panel's window token, on tablets too.
     */
    public void setEditTitle() {
        if (DisplayUtil.isPhone(activity)) {

            if (MemoAPI.getInstance().getCurrentId() != -1) {
                if (contentPanel.isContentChanged()) {
                    MemoAPI.getInstance().setMemoText(contentPanel.getText());
                }
            }
            contentPanel.resetChanged();
            contentPanel.hide();
        } else {
            if (MemoAPI.getInstance().getCurrentId() != -1) {
                if (editPopup.isTextChanged()) {
                    MemoAPI.getInstance().setMemoText(editPopup.getText());
                }
            }
            editPopup.clearTextChanged();
            editPopup.dismiss();
        }
        MemoAPI.getInstance().setCurrentId(-1);
        MemoAPI.getInstance().resetActiveId();

        final boolean isPortrate = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (!isPortrate && host.getRuler() != null) {
            host.getRuler().showBalloon();
            host.sendActivityMsg(ActivityMsg.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
        }

        if ( host.isViewMode() == true ) {
            InputMethodUtil.hideSoftInput(activity, contentPanel.getContentTextView().getWindowToken());
        }
    }

    /**
     * Opposite of setEditTitle on phones: it shows the content panel and hides the ruler balloon
     * in landscape. The refresh is posted so it runs after the current message, once the panel has
     * been shown.
     */
    public void onBackgroundChanged() {
        attachButtonView();
        host.sendActivityMsg(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

        if (DisplayUtil.isPhone(activity)) {
            new Handler().post(new Runnable() {
                public void run() {
                    if(contentPanel != null) {
                        contentPanel.refresh();
                    }
                }
            });

            contentPanel.setContentEnable(true);
            contentPanel.show();

            final boolean isPortrate = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            if ( !isPortrate && host.getRuler() != null) {
                host.getRuler().hideBalloon();
                host.sendActivityMsg(ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Tablets hand the state to the popup. On phones, previous is disabled only at the first id
     * and next only at the last. For example, with ids [3, 7, 9], memo 3 disables previous, memo 9
     * disables next, and memo 7 enables both.
     */
    private void updateButtons(int memoId) {
        if(DisplayUtil.isTablet(activity)) {
            if(editPopup != null) {
                editPopup.updateButtonStates(memoId, currentIndex, itemCount);
            }
          } else {
              if(prevButton != null) {
                  prevButton.setEnabled(currentIndex != memoId);
              }
              if(nextButton != null) {
                  nextButton.setEnabled(itemCount != memoId);
              }
          }
    }

    /**
     * Needs an open memo and an earlier id. Both editors are checked for unsaved text, since
     * either one may hold the edit, before showMemo switches the current id and the engine moves
     * back.
     */
    @Override
    public void onPrevious() {
        if (MemoAPI.getInstance().getCurrentId() == -1) {
            return;
        }

        final int prevMemoId = MemoAPI.getInstance().getPrevId();
        if (prevMemoId == -1) {
            return;
        }

        if (contentPanel.isContentChanged()) {
            MemoAPI.getInstance().setMemoText(contentPanel.getText());
        }

        if (editPopup.isTextChanged()) {
            MemoAPI.getInstance().setMemoText(editPopup.getText());
        }
        contentPanel.resetChanged();
        editPopup.clearTextChanged();

        showMemo(prevMemoId, 0);

        if (MemoAPI.getInstance().getCurrentId() != -1) {
            MemoAPI.getInstance().gotoPrevMemo();
        }
    }

    /**
     * Clearing the panel's flag first stops setEditTitle from writing the panel's text back on
     * phones.
     */
    @Override
    public void onDeleteAll() {
        MemoAPI.getInstance().deleteAllComments();
        contentPanel.resetChanged();
        setEditTitle();
    }

    @Override
    public void onNext() {
        if (MemoAPI.getInstance().getCurrentId() == -1) {
            return;
        }

        final int nextMemoId = MemoAPI.getInstance().getNextId();
        if (nextMemoId == -1) {
            return;
        }

        if (contentPanel.isContentChanged()) {
            MemoAPI.getInstance().setMemoText(contentPanel.getText());
        }
        if (editPopup.isTextChanged()) {
            MemoAPI.getInstance().setMemoText(editPopup.getText());
        }
        contentPanel.resetChanged();
        editPopup.clearTextChanged();

        showMemo(nextMemoId, 0);

        if (MemoAPI.getInstance().getCurrentId() != -1) {
            MemoAPI.getInstance().gotoNextMemo();
        }
    }

    /**
     * Both change flags are cleared, so setEditTitle writes neither editor's text back over the
     * deleted memo.
     */
    @Override
    public void onDeleteCurrent() {
        if (MemoAPI.getInstance().getCurrentId() == -1) {
            return;
        }
        MemoAPI.getInstance().deleteCurrent();
        contentPanel.resetChanged();
        editPopup.clearTextChanged();
        setEditTitle();
    }

    /**
     * The header is the author, a space and the time parsed with an ISO-8601 UTC pattern. The
     * tablet popup opens at the drag origin, sized from dimension resources and editable only
     * outside view mode. Phones set the author and subtext only when the author is non-empty. Both
     * paths then make memoId current and update the buttons.
     */
    public void showMemo(int memoId, int action) {
        contentPanel.setText(MemoAPI.getInstance().getMemoText(memoId));
        final String author = MemoAPI.getInstance().getAuthor();
        final String time = MemoAPI.getInstance().getDate();
        final String aTime = author + " " + formatMemoTime(time, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        if (DisplayUtil.isTablet(activity)) {
            final DragState state = host.getView2().getGestureProc().getOverlayRenderer().getDragState();
            editPopup.show(
                    aTime,
                    MemoAPI.getInstance().getMemoText(memoId),
                    state.origin.x,
                    state.origin.y,
                    (int) host.getActivity().getResources().getDimension(DimenIds.dialog_memo_width),
                    (int) host.getActivity().getResources().getDimension(DimenIds.dialog_memo_height),
			              action);
            editPopup.setEditable(!host.isViewMode());
        } else {
            contentPanel.setText(MemoAPI.getInstance().getMemoText(memoId));
            if (author != null && author.length() > 0) {
                contentPanel.setAuthorText(author);
                contentPanel.setSubText(formatMemoTime(time, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            }
        }

        contentPanel.resetChanged();
        MemoAPI.getInstance().setCurrentId(memoId);
        updateButtons(memoId);
    }

    /**
     * Selects the memo and keeps the first and last ids of the id array, which must then be
     * non-empty. A null array leaves the earlier values in place.
     */
    public void updateLayoutHeight(int memoId) {
        MemoAPI.getInstance().selectMemo(memoId);
        int[] memoIdArr = MemoAPI.getInstance().getIdArray();
        if(memoIdArr != null) {
            currentIndex = memoIdArr[0];
            itemCount = memoIdArr[memoIdArr.length - 1];
            AppLog.logMessage("[WordMemoManager]","[updateSimpleMemo] memoIdArr : "+Arrays.toString(memoIdArr));
        } else {
            AppLog.logInfo("[WordMemoManager]","[updateSimpleMemo] memoIdArr : null");
        }
    }


}
