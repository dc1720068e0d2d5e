/*
 * Shows a floating, borderless memo editor near an anchor point inside the document view layout
 * and reports the user's choices through MemoDialogListener. show() inflates a fresh layout on
 * every call but reuses one Dialog, rebinds the views, installs input filters and the change
 * watcher, stores the anchors, and then calls showAtAnchor, which places the window using
 * computePosition. Previous, next and dismissal go to the listener, while delete sets a flag that
 * callers read through isDeleteRequested. Document type 5 gets its own x anchor, title, byte limit
 * and hidden controls; type 2 hides the time and deletes through MemoAPI directly.
 */
package com.privenex.common.memo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.ByteLengthFilters;
import com.privenex.common.CharLengthFilters;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.util.DisplayUtil;
import app.util.KeyboardUtils;

public class MemoDialog implements  View.OnClickListener {

    private BaseViewerFragment documentFrame = null;
    private Dialog dialog;

    private ImageButton deleteButton;
    private ImageButton prevButton;
    private ImageButton nextButton;

    private EditText editText;
    private TextView titleView;
    private TextView timeView;

    /**
     * Set by the watcher on any edit after show; cleared by dismiss and clearTextChanged.
     */
    private boolean textChanged = false;
    /**
     * Set only by the delete button or setDeleteRequested; dismiss does not reset it.
     */
    private boolean deleteRequested = false;

    /**
     * Kept from show for setEditable, where 80 selects the insert title.
     */
    private int mode = 0;

    public MemoDialogListener listener;

    public MemoDialog(BaseViewerFragment documentFrame, MemoDialogListener listener) {

        this.documentFrame = documentFrame;
        this.listener = listener;
    }

    public boolean isDeleteRequested() {
        return deleteRequested;
    }

    /**
     * Works in the layout's own coordinates; showAtAnchor adds the layout's screen origin. For
     * type 5 with layout right 1000, width 300 and pdfAnchorX 800, x becomes 700 and then 690,
     * because it ends exactly at the right edge. Other types take anchorX with no right-edge
     * clamp.
     */
    public Point computePosition() {
        Point position = new Point();
        RelativeLayout layout;
        int width, height;

        layout = (RelativeLayout) documentFrame.getActivity().findViewById(IdRes.docViewLayout);
        width = (int) documentFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width);
        height = (int) documentFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height);
        if (documentFrame.getDocInfo().getDocType() == 5) {
            position.x = pdfAnchorX;
            if (position.x + width > layout.getRight())
                position.x = layout.getRight() - width;
        } else {
            position.x = anchorX;
        }

        position.y = anchorY;

        // The bottom clamp runs before the 10-pixel floors, so a dialog taller than the layout
        // ends at y 10. With bottom 1200, height 400 and anchorY 1000, y becomes 800.
        if (position.y + height > layout.getBottom())
            position.y = layout.getBottom() - height;
        if (position.x < 10)
            position.x = 10;
        if (position.y < 10)
            position.y = 10;
        // Only an exact fit against the right edge is nudged left by 10.
        if (position.x + width == layout.getRight())
            position.x -= 10;

        return position;
    }

    /**
     * Null until show has bound the view.
     */
    public String getText() {

        if (editText != null)
            return editText.getText().toString();
        return null;
    }

    public void dismiss() {

        if (dialog != null)
            dialog.dismiss();
        // Reset even when no dialog exists yet.
        textChanged = false;
    }

    public boolean isTextChanged() {
        return textChanged;
    }

    public boolean isShowing() {

        return (dialog != null && dialog.isShowing());
    }

    public void refreshButtons() {

        // Prev is disabled at the first id and next at the last; with a single memo both are
        // disabled.
        int currentPage = MemoAPI.getInstance().getCurrentId();
        int firstPage = MemoAPI.getInstance().getFirstId();
        int lastPage = MemoAPI.getInstance().getLastId();

        if (prevButton != null)
            prevButton.setEnabled(firstPage != currentPage ? true : false);

        if (nextButton != null)
            nextButton.setEnabled(lastPage != currentPage ? true : false);
    }

    /**
     * Set by show just before showAtAnchor reads them through computePosition.
     */
    private int anchorX;
    private int anchorY;
    private int pdfAnchorX;

    /**
     * Needs show to have created the dialog first; always returns true.
     */
    public boolean showAtAnchor() {
        int statusBarHeight[] = new int[2];
        RelativeLayout layout;

        layout = (RelativeLayout) documentFrame.getActivity().findViewById(IdRes.docViewLayout);
        // Receives the layout's on-screen x at index 0 and y at index 1, which turn the
        // layout-relative position into window offsets under the top-left gravity.
        layout.getLocationOnScreen(statusBarHeight);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = (int) documentFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width);
        wlp.height = (int) documentFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height);
        wlp.gravity = Gravity.LEFT | Gravity.TOP;

        Point position = computePosition();
        wlp.x = position.x + statusBarHeight[0];
        wlp.y = position.y + statusBarHeight[1];

        window.setAttributes(wlp);

        dialog.show();

        return true;
    }

    public void hideKeyboard() {

        if (editText != null)
            KeyboardUtils.showKeyboard(editText);
    }

    @Override
    public void onClick(View view) {

        // Type 2 deletes the current memo through MemoAPI at once; other types leave deletion to
        // whoever reads the flag. dismiss() then fires the listener's onDismiss.
        if (view.getId() == IdRes.memo_delete_btn) {
            deleteRequested = true;
            if (documentFrame.getDocInfo().getDocType() == 2)
                MemoAPI.getInstance().deleteCurrent();
            dismiss();
        } else if (view.getId() == IdRes.memo_prev_btn) {
            listener.onPrevious();
        } else if (view.getId() == IdRes.memo_next_btn) {
            listener.onNext();
        }
    }

    public boolean show(String timeText, String contentText, int anchorX, int anchorY, int pdfAnchorX, int pageNo, int mode) {

        // A new view tree on each call, so every view field and listener below is rebound to it.
        LinearLayout frame = (LinearLayout) View.inflate(documentFrame.getActivity(), LayoutRes.frame_dialog_memo, null);

        this.mode = mode;

        // Window features must be requested before content is set, so this runs only when the
        // dialog is first created.
        if (dialog == null) {
            dialog = new Dialog(documentFrame.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Transparent, undimmed window; an outside touch dismisses it, which also reaches
        // onDismiss.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        // Replaced on each show and fired for every dismissal, including dismiss() and an outside
        // touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                listener.onDismiss();
            }
        });

        dialog.setContentView(frame);

        deleteButton = (ImageButton) frame.findViewById(IdRes.memo_delete_btn);
        prevButton = (ImageButton) frame.findViewById(IdRes.memo_prev_btn);
        nextButton = (ImageButton) frame.findViewById(IdRes.memo_next_btn);

        deleteButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        ((ScrollView)frame.findViewById(IdRes.dialog_memo_frame)).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                // Returning false lets the scroll view still handle the touch.
                return false;
            }
        });

        titleView = (TextView) frame.findViewById(IdRes.memo_title);

        // Time
        timeView = (TextView) frame.findViewById(IdRes.dialog_memo_time);
        timeView.setText(timeText);
        if (documentFrame.getDocInfo().getDocType() == 2) {
            timeView.setVisibility(View.GONE);
        }

        if (documentFrame.getDocInfo().getDocType() == 5) {
            titleView.setText(StringRes.dm_pdf_note_title);
            timeView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the buttons' space in the layout.
            deleteButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        editText = (EditText) frame.findViewById(IdRes.dialog_memo_text);

        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // An empty source, as in a deletion, passes through; a source that filterInput
                // changes is replaced by the filtered text; null keeps the source as typed.
                if (src.length() == 0) {
                    return src;
                }

                String filteringText = DisplayUtil.filterInput(src, start, end);

                if (!src.toString().equals(filteringText)) {
                    return filteringText;
                }
                return null;
            }
        };

        // Replaces any filters from the layout; the limits below are appended after this one.
        editText.setFilters(new InputFilter[]{filter});

        if (DisplayUtil.isRightToLeft(documentFrame.getResources().getConfiguration().locale)) {
            editText.setGravity(Gravity.END | Gravity.TOP);
        }

        // A null contentText skips loading, focus, the byte limit and every keyboard call.
        if (contentText != null) {
            editText.setText(contentText);
            editText.setFocusable(true);
            int length = Math.max(contentText.length(), 0);
            // Places the cursor after the loaded text.
            editText.setSelection(length);
            editText.requestFocus();

            // Type 5 adds a 1024-byte limit and opens the keyboard only for an empty memo; other
            // types follow the frame's keyboard suppression.
            if (documentFrame.getDocInfo().getDocType() == 5) {
                ByteLengthFilters bytelengthFilters = new ByteLengthFilters(documentFrame.getActivity());
                bytelengthFilters.setMaxBytes(1024);
                editText.setFilters(concatFilters(editText.getFilters(), bytelengthFilters.getFilters()));

                if (contentText.length() == 0) {
                    KeyboardUtils.showKeyboard(editText);
                }
            } else if (!documentFrame.isKeyboardSuppressed()) {
                KeyboardUtils.showKeyboard(editText);
            } else {
                KeyboardUtils.hideKeyboard(documentFrame.getActivity());
            }
        }
        // Added after setText so that loading the memo does not mark it changed; each show binds a
        // fresh EditText, so watchers do not pile up.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CharLengthFilters charLengthFilters = new CharLengthFilters(documentFrame.getActivity());
        charLengthFilters.setMaxLength(1024);
        // Appended last, so the filters run as input filter, optional byte limit, then the
        // 1024-character limit.
        editText.setFilters(concatFilters(editText.getFilters(), charLengthFilters.getFilters()));

        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.pdfAnchorX = pdfAnchorX;
        return showAtAnchor();
    }

    /**
     * Keeps order: [a] and [b, c] give [a, b, c].
     */
    private static InputFilter[] concatFilters(InputFilter[] first, InputFilter[] second) {
        InputFilter[] result = new InputFilter[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public void setEditable(boolean isEditable) {

        if (editText != null) {
            editText.setFocusable(isEditable);
            editText.setEnabled(isEditable);
        }
        // Type 5 stops after the editable state, keeping its note title and its hidden delete
        // button.
        if (documentFrame.getDocInfo().getDocType() == 5)
            return;

        if (titleView != null) {
            // Mode 80 shows the insert title whether or not the memo is editable.
            if (mode == 80) {
                titleView.setText(StringRes.dm_comment_insert);
            } else {
                titleView.setText(isEditable ? StringRes.dm_comment_edit : StringRes.dm_memo_on);
            }
        }
        if (deleteButton != null) {
            // GONE frees the button's space, unlike the INVISIBLE used for type 5 in show.
            deleteButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        }
    }

    public void clearTextChanged() {

        textChanged = false;
    }

    public void setDeleteRequested(boolean deleteRequested) {

        this.deleteRequested = deleteRequested;
    }

    /**
     * Same rule as refreshButtons with caller-supplied ids: current 3, first 3 and last 7 disable
     * prev and enable next.
     */
    public void updateButtonStates(int current, int first, int last) {

        if (prevButton != null)
            prevButton.setEnabled(first != current ? true : false);
        if (nextButton != null)
            nextButton.setEnabled(last != current ? true : false);

    }

    public interface MemoDialogListener {
        void onPrevious();
        void onNext();
        void onDismiss();
    }
}
