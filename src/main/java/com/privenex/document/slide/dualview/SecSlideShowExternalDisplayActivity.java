/*
 * Runs a slide show whose controls are this class's own button bar. onCreate shows that bar and
 * hides the inherited controller root, and onClickController turns taps into SlideAPI
 * slideShowPlay calls. With each page command it adjusts the inherited pageOffset from mPage, the
 * page count and the start or end page, then refreshes the note through updateNote. The TV-out
 * button flips the inherited suspended flag and connects or disconnects the external surface, and
 * onClickNote toggles the note panel and its button image.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

public class SecSlideShowExternalDisplayActivity extends SlideShowActivity2 {

    private LinearLayout controllerLayout = null;
    private RelativeLayout controllerRoot = null;
    private ImageView firstButton = null;
    private ImageView lastButton = null;
    private ImageView previousButton = null;
    private ImageView nextButton = null;
    private ImageView tvOutButton = null;
    private ImageView noteCloseButton2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up only after super.onCreate returns; if either layout id is
        // missing from the hierarchy, the setVisibility calls below throw a NullPointerException.
        super.onCreate(savedInstanceState);

        controllerRoot = (RelativeLayout)findViewById(IdRes.slide_show_controller);
        controllerLayout = (LinearLayout)findViewById(IdRes.sec_slide_show_controller);
        firstButton = (ImageView)findViewById(IdRes.sec_slide_show_controller_first);
        lastButton = (ImageView)findViewById(IdRes.sec_slide_show_controller_last);
        previousButton = (ImageView) findViewById(IdRes.sec_slide_show_controller_previous);
        nextButton = (ImageView) findViewById(IdRes.sec_slide_show_controller_next);
        tvOutButton = (ImageView) findViewById(IdRes.sec_slide_show_controller_tvout);

        noteCloseButton2 = (ImageView)findViewById(IdRes.sec_slide_show_note_close);

        controllerLayout.setVisibility(View.VISIBLE);
        controllerRoot.setVisibility(View.GONE);
    }

    @Override
    public void onClickController(View selected) {

        if( selected == tvOutButton)
        {
            // Resuming reconnects the external surface and redraws it at once; suspending only
            // disconnects it, and the button image switches between the pause and resume drawables
            // to match.
            if(suspended)
            {
                suspended=false;
                tvOutButton.setImageResource(DrawableRes.slideshow_divice_control_tvpause);
                externalSurface.setConnected(true);
                externalSurface.redraw();
            }
            else
            {
                suspended=true;
                tvOutButton.setImageResource(DrawableRes.slideshow_divice_control_tvresume);
                externalSurface.setConnected(false);
            }
        }
        else if(selected == previousButton) // previous page
        {
            SlideAPI.getInstance().slideShowPlay(1, 1, -1, false);

            // On the first page the offset is left unchanged, so an mPage of 1 cannot step the
            // offset back any further.
            if(mPage>1) pageOffset--;
        }
        else if(selected == nextButton) // next page
        {
            SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);

            if(mPage<mEvInterface.IGetConfig().nTotalPages) pageOffset++;
        }
        else if (selected == firstButton) // first page
        {
            SlideAPI.getInstance().slideShowPlay(3, 1, -1, false);

            // The offset is set so that nCurPage plus pageOffset lands on nStartPage: with a start
            // page of 1 and an nCurPage of 5 it becomes -4.
            if(mPage>1)
                pageOffset=mEvInterface.IGetSlideShowSetting().nStartPage-mEvInterface.IGetConfig().nCurPage;
        }
        else if (selected == lastButton) // last page
        {
            SlideAPI.getInstance().slideShowPlay(4, 1, -1, false);

            // With an nEndpage of 10 and an nCurPage of 5 the offset becomes 5; on the last page
            // it is left as is.
            if (mPage < mEvInterface.IGetConfig().nTotalPages)
                pageOffset = mEvInterface.IGetSlideShowSetting().nEndpage - mEvInterface.IGetConfig().nCurPage;
        }

        // Runs after every branch, including the TV-out toggle and taps on views that match no
        // button.
        updateNote();
    }

    /**
     * setBackground needs API level 16, hence the lint suppression.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClickNote(View selected) {
        // The note is refreshed only when the panel is being shown; hiding it just swaps the
        // button to the open image.
        if (mNoteLayout.getVisibility() == View.VISIBLE) {
            mNoteLayout.setVisibility(View.GONE);
            noteCloseButton2.setBackground(getResources().getDrawable(DrawableRes.slideshow_controller_open_selector));
        } else {
            mNoteLayout.setVisibility(View.VISIBLE);
            noteCloseButton2.setBackground(getResources().getDrawable(DrawableRes.slideshow_controller_close_selector));

            updateNote();
        }
    }
}
