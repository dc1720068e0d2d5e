/*
 * Shows a small popup with the open file's last-modified time and the current page number, read
 * from the engine's bookmark info when the popup is built. The constructor fills and styles the
 * view once. showPopup places it at the top-right of the activity's content. Any touch closes it,
 * and a touch inside first sends the engine back to the recorded page.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PageInfoPopup extends PopupWindow implements View.OnTouchListener {

    private Activity activity;
    private int yOffset;
    private int pageNumber;

    public PageInfoPopup(Activity activity, String file, int yOffset, int mViewerType) {
        super(activity);

        this.activity = activity;
        this.yOffset = yOffset;

        View popupView = this.activity.getLayoutInflater().inflate(LayoutRes.common_notification_popup, null);
        TextView mModifiedDateText = (TextView) popupView.findViewById(IdRes.modified_date_text);
        TextView mPageText = (TextView) popupView.findViewById(IdRes.page_text);
        TextView mPageTitle = (TextView) popupView.findViewById(IdRes.page_title);

        PLFile plFile = new PLFile(file);
        long modifiedDate = plFile.lastModified();

        // The page is captured at construction, so a later touch returns to this page even if the
        // user has moved on since.
        pageNumber = EvInterface.getInterface().IBookmarkInfo().nPage;

        // The pattern uses a 12-hour clock, with the locale's AM/PM marker between the date and
        // the time.
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy.MM.dd a hh:mm", Locale.getDefault());
        mModifiedDateText.setText(formatter.format(modifiedDate));
        mPageText.setText(" " + pageNumber);
        // Viewer type 3 gets the slide title; every other type gets the move hint.
        if( mViewerType != 3 )
            mPageTitle.setText(this.activity.getString(StringRes.dm_view_word_move_hint));
        else
            mPageTitle.setText(this.activity.getString(StringRes.dm_slide));

        popupView.setOnTouchListener(this);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setContentView(popupView);
        setAnimationStyle(StyleRes.AnimationPopup);
        setOutsideTouchable(true);
    }

    public void showPopup() {
        // When B2BConfig's company type is JISU the popup is built but never shown.
        if(B2BConfig.companyType != B2BConfig.COMPANY_LIST.JISU) {
            showAtLocation((View) this.activity.findViewById(android.R.id.content), Gravity.TOP|Gravity.RIGHT, 0, yOffset);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_OUTSIDE only dismisses; any other action first moves to the saved page. Returning
        // false leaves the event unconsumed.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, pageNumber);
        }

        dismiss();
        return false;
    }
}
