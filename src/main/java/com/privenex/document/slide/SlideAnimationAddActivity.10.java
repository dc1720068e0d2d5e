package com.privenex.document.slide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;

public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener,
        EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, DocumentActionBar5.ActionListener
{
    private ImageButton animationButton = null;
    private SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;

    public class ScrollablePopupWindow extends PopupWindow
    {
        private ScrollView scrollView = null;
        private LinearLayout contentLayout;
        private LinearLayout rootLayout = null;

        public ScrollablePopupWindow(final Activity context, final int width, final View.OnClickListener listener)
        {
            super(context);
            scrollView = new ScrollView(context);
            scrollView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );

            // contentLayout 생성 및 배경 설정
            contentLayout = new LinearLayout(context);


            // Must run after scrollView is created above, since applyBackground sets the
            // background on it.
            applyBackground(width);

            // 스크롤 뷰 안에 들어가는 LinearLayout 설정
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // ScrollView is a FrameLayout, so its child takes FrameLayout params; WRAP_CONTENT
            // height lets the content grow past the viewport and scroll.
            contentLayout.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) );
            // A ScrollView accepts only one direct child, so all items go into contentLayout
            // rather than scrollView.
            scrollView.addView(contentLayout);

            // 스크롤 되는 뷰를 최상위 레이아웃에 넣음
            rootLayout = new LinearLayout(context);
            rootLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
            rootLayout.addView(scrollView);

            // 세팅된 콘텐츠 뷰를 팝업윈도우에 넣음
            setContentView(rootLayout);

            // 콘텐츠 바깥영역 터치 시 팝업윈도우 자동으로 닫기 처리
            rootLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // Returning false leaves every event unconsumed, including ACTION_OUTSIDE
                    // after the dismiss.
                    if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) ScrollablePopupWindow.this.dismiss();
                    return false;
                }
            });

            // 팝업윈도우 설정
            setOutsideTouchable(true);
            // The popup does not take focus, so key input stays with the activity while it is
            // shown.
            setFocusable(false);
        }

        /**
         * The width argument is not read here.
         */
        public void applyBackground(int width)
        {
            scrollView.setBackgroundResource(com.privenex.polarisoffice6.Drawables.popover_bg);
            // The popover image sits on scrollView, so the popup's own background is cleared to
            // avoid drawing a second one behind it.
            setBackgroundDrawable(null);
        }
    }

    interface AnimationDefaults {
        /**
         * Interface fields are implicitly public static final, so this is a shared constant.
         */
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    };

    @Override
    public void OnPPTMasterFuncEvent(int type, boolean enable)
    {

    }

    @Override
    public void OnSpellCheck(String string, int dwStartPos, int dwEndPos, int selectType, int dwId1, int dwId2, int wrongSpell, int UILocation, int typeGrammar)
    {

    }

    @Override
    public void OnSpuitColor(int color, long width)
    {

    }

    @Override
    public void OnPptOnDrawSlidenote(int nDirection)
    {
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nWidth, int nHeight)
    {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nLayoutWidth, int nLayoutHeight)
    {
    }

    /**
     * The engine bitmap getters here return null, so no bitmap is supplied from this activity.
     */
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bDrawLayout, int nWidth, int nHeight, int nOffset,
            int nLayoutWidth, int nViewLeft, boolean nViewBottom, String csLayoutName)
    {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int dwSlideNo, int nWidth, int nHeight, int nIndex,
            boolean berase, String csLayoutName)
    {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap()
    {
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight)
    {
        return null;
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight)
    {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart()
    {
    }

    @Override
    public void OnPptSlideDelete()
    {
    }

    @Override
    public void OnPptSlideexInsert()
    {
    }

    @Override
    public void OnPptInsertchart(int dwSlideNo)
    {
    }

    /**
     * SlideAnimationAddActivity(this) Return Pagelist
     */
    @Override
    public int[] GetPageList()
    {
        // An empty page list, consistent with GetPageListCount returning 0.
        return new int[0];
    }

    /**
     * SlideAnimationAddActivity(this) Return Pagelist Count
     */
    @Override
    public int GetPageListCount()
    {
        return 0;
    }

    @Override
    public void OnPPTSlideHideCheck(boolean isHide)
    {
    }

    @Override
    public void OnPptSlideMovePrev()
    {
    }

    @Override
    public void OnPptSlideMoveNext()
    {
    }
}
