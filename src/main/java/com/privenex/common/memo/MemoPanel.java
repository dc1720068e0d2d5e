/*
 * Drives the memo area of an activity's TextContentPanel: it attaches a bar of previous, next and
 * delete buttons, titles the panel by editability and mode, sizes it by orientation, and turns
 * memo timestamps into relative text. Navigation clicks and the delete choices from a
 * DeleteChoicePopup anchored on the delete button go to the MemoPanelListener, which must be set
 * before any of them fires. The bar is inflated and bound once, so its click listeners and popup
 * are created only on the first attachButtonView call.
 */
package com.privenex.common.memo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.popup.DeleteChoicePopup;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;
import app.util.DisplayUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemoPanel {

    /**
     * Read when a button or popup choice fires, so it can be set or replaced any time before that.
     */
    protected MemoPanelListener listener;
    protected Activity activity;

    protected View buttonView = null;
    protected TextContentPanel contentPanel;
    protected ImageButton prevButton = null;
    protected ImageButton nextButton = null;
    protected ImageButton deleteButton = null;
    private DeleteChoicePopup deletePopup;

    protected int currentIndex = -1;
    protected int itemCount = -1;

    /**
     * Turned on by enableCompactMode and never off; it changes only the portrait height.
     */
    private boolean compactMode = false;

    public MemoPanel(Activity activity) {
        this.activity = activity;
        contentPanel = (TextContentPanel) activity.findViewById(IdRes.text_content_view);
    }

    /**
     * Landscape uses memo_layout_height, and portrait uses it or, in compact mode, the small
     * portrait height; on a small screen the small portrait height wins in both. The casts assume
     * the panel sits in a LinearLayout.
     */
    private void updateLayoutHeight(int mode) {
        if (contentPanel == null)
            return;

        if (mode == Configuration.ORIENTATION_LANDSCAPE) {

            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
            par.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
            if (DisplayUtil.isSmallScreen(activity)) {
                par.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
            }
            contentPanel.setLayoutParams(par);

        } else {
            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
            if (compactMode)
                par.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
            else
                par.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
            if (DisplayUtil.isSmallScreen(activity)) {
                par.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
            }
            contentPanel.setLayoutParams(par);

        }
    }

    private void setEditTitle() {

        contentPanel.setTitleResource(StringRes.dm_comment_edit);
    }

    public int getItemCount() {
        return itemCount;
    }

    protected void attachButtonView() {

        if (buttonView == null) {
            // Inflated once and tagged so isButtonShown can find it inside the panel later.
            buttonView = activity.getLayoutInflater().inflate(LayoutRes.memo_button, null);
            buttonView.setTag("MemoButton");
            bindButtons();
        }

        // Runs on every attach, resetting the title and the 1024 limit even when the bar already
        // exists.
        setEditTitle();

        contentPanel.setButtonView(buttonView);
        contentPanel.setMaxLength(1024);
    }

    protected void bindButtons() {

        // The delete button gets no click listener here; it is handed to the popup in
        // setupContextMenu.
        nextButton = (ImageButton) buttonView.findViewById(IdRes.next_btn);
        prevButton = (ImageButton) buttonView.findViewById(IdRes.prev_btn);
        deleteButton = (ImageButton) buttonView.findViewById(IdRes.delete_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrevious();
            }
        });

        setupContextMenu();
    }

    protected void setupContextMenu() {
        deletePopup = new DeleteChoicePopup(activity, StringRes.memo_delete_current, StringRes.memo_delete_all);

        // Each delete choice forwards to the listener and returns true; the popup going idle calls
        // the resetMenu hook.
        deletePopup.setupAnchor(deleteButton, new DeleteChoicePopup.DeleteCallback() {
            @Override
            public void onIdle() {
                resetMenu();
            }

            @Override
            public boolean onDeleteCurrent() {
                listener.onDeleteCurrent();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                listener.onDeleteAll();
                return true;
            }
        }, contentPanel.getContentTextView());

        // Repositions the popup on every layout change of the panel so it stays with the delete
        // button.
        contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                deletePopup.refreshPosition();
            }
        });
    }

    /**
     * Empty hook for subclasses, called when the delete popup goes idle.
     */
    protected void resetMenu() {
    }

    protected void updateButtonStates() {

        // Prev is disabled at the first memo id and next at the last, so with one memo both are
        // off.
        int currentPage = MemoAPI.getInstance().getCurrentId();
        int firstPage = MemoAPI.getInstance().getFirstId();
        int lastPage = MemoAPI.getInstance().getLastId();

        if (prevButton != null)
            prevButton.setEnabled(firstPage != currentPage ? true : false);

        if (nextButton != null)
            nextButton.setEnabled(lastPage != currentPage ? true : false);

    }

    public boolean isButtonShown() {
        // True only when the bar exists, the panel exists, the bar is found by its tag in the
        // panel's tree, and the panel is shown.
        return (buttonView != null
                && contentPanel != null
                && contentPanel.findViewWithTag(buttonView.getTag()) != null
                && contentPanel.isShown());
    }

    /**
     * Needs setupContextMenu to have run, since the popup is created there.
     */
    public void release() {
        contentPanel.resetTitle();

        deletePopup.refreshContent();
    }

    public void enableCompactMode() {
        compactMode = true;
    }

    public interface MemoPanelListener {
        void onNext();
        void onPrevious();
        void onDeleteCurrent();
        void onDeleteAll();
    }

    public interface EditMemoPanelListener extends MemoPanelListener {
        void onEditFinished();
    }

    public void setListener(MemoPanelListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean isEditable, int mode) {
        contentPanel.setContentEnable(isEditable);

        // When editable, mode 80 gives the insert title and any other mode the edit title; when
        // not editable the title is always dm_memo_on.
        int title = StringRes.dm_comment_edit;

        if (mode == 80) {
            title = StringRes.dm_comment_insert;
        }

        contentPanel.setTitleResource(isEditable ? title : StringRes.dm_memo_on);

        if (deleteButton != null) {
            deleteButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Compares calendar fields of the parsed time against now, not elapsed milliseconds, and
     * reports the coarsest field that is ahead. Synchronized per instance; a new SimpleDateFormat
     * is built on each call.
     */
    protected synchronized String formatMemoTime(String strDate, String strDateFormat) {
        // Nullable String Case.
        if (strDate == null || strDate.length() == 0) {
            return "";
        }

        Date createdDate = null;
        Date curentDate = null;
        // Parsed with the caller's pattern in the default locale; text that does not match returns
        // the fm_property_empty string.
        SimpleDateFormat postFormater = new SimpleDateFormat(strDateFormat, Locale.getDefault());
        try {
            createdDate = postFormater.parse(strDate);
        } catch (ParseException e) {
            AppLog.logWarning("MemoManager", "MemoTime ParserException");
            return activity.getResources().getString(StringRes.fm_property_empty);
        }

        SimpleDateFormat sdf = null;

        Calendar createdCal = Calendar.getInstance();
        Calendar diffCal = Calendar.getInstance();

        curentDate = new Date(System.currentTimeMillis());
        createdCal.setTime(createdDate);
        diffCal.setTime(curentDate);

        int diffYear = diffCal.get(Calendar.YEAR) - createdCal.get(Calendar.YEAR);
        int diffMonth = diffCal.get(Calendar.MONTH) - createdCal.get(Calendar.MONTH);
        int diffDay = diffCal.get(Calendar.DATE) - createdCal.get(Calendar.DATE);
        int diffHour = diffCal.get(Calendar.HOUR_OF_DAY) - createdCal.get(Calendar.HOUR_OF_DAY);
        int diffMin = diffCal.get(Calendar.MINUTE) - createdCal.get(Calendar.MINUTE);

        // Long date format in the default locale, also used for its weekday names, which
        // DAY_OF_WEEK indexes directly (1 is Sunday).
        sdf = (SimpleDateFormat) DateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());

        // Full date when the year or month is ahead or the day gap exceeds the calendar's maximum
        // week-of-month (6 for a Gregorian calendar). A December memo seen in January shows the
        // full date, since the weekday case below needs the same year.
        if ((diffYear > 0) || (diffMonth > 0) || (diffDay > createdCal.getMaximum(Calendar.WEEK_OF_MONTH))) {
            if (diffYear == 0 && diffMonth == 1 && diffDay < 0) {
                // Crossing one month boundary: created on the 30th and viewed on the 2nd gives 31
                // - 30 + 2 = 3, using the maximum month length 31; since 3 is at most 6, the
                // created weekday is shown in parentheses.
                int maxDate = createdCal.getMaximum(Calendar.DAY_OF_MONTH);
                int diffCalcDay = maxDate - createdCal.get(Calendar.DAY_OF_MONTH) + diffCal.get(Calendar.DAY_OF_MONTH);

                if (diffCalcDay <= createdCal.getMaximum(Calendar.WEEK_OF_MONTH)) {
                    String[] days = sdf.getDateFormatSymbols().getWeekdays();
                    return "(" + days[createdCal.get(Calendar.DAY_OF_WEEK)] + ")";
                } else {
                    return sdf.format(createdDate);
                }
            }

            return sdf.format(createdDate);
        }  else if ((diffDay > 0)) {
            // One day back gives the string_memo_before_yesterday text; two to six days give the
            // created weekday.
            if (diffDay == 1) {
                return activity.getString(StringRes.string_memo_before_yesterday);
            } else {
                String[] days = sdf.getDateFormatSymbols().getWeekdays();
                return days[createdCal.get(Calendar.DAY_OF_WEEK)];
            }
        } else if ((diffHour > 0)) {
            // An hour boundary crossed with under an hour between: created 10:50 and viewed 11:05
            // gives (5 + 1) + (59 - 50) = 15 minutes.
            if (diffHour == 1 && diffMin < 0) {
                int diffCalDiff = (diffCal.get(Calendar.MINUTE) + 1) + (createdCal.getMaximum(Calendar.MINUTE) - createdCal.get(Calendar.MINUTE));
                return activity.getString(StringRes.string_memo_before_minute, diffCalDiff);
            } else {
                // Otherwise the whole hour difference, so 14:20 to 16:30 gives 2.
                return activity.getString(StringRes.string_memo_before_hour, diffHour);
            }
        } else if ((diffMin > 0)) {
            return activity.getString(StringRes.string_memo_before_minute, diffMin);
        } else {
            // Same minute, or any case where no field difference is positive.
            return activity.getString(StringRes.string_memo_before_second);
        }
    }

    public void applyLayoutMode(int mode) {
        // mode is a Configuration orientation value.
        updateLayoutHeight(mode);
    }

}
