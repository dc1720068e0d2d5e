package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastUtil;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Slide editor fragment: keeps the slide thumbnail lists, the layout popup, the note text limit
 * and the queued engine requests behind thumbnail drawing.
 */
public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener {

    private boolean editMode = false;
    private View dragView = null;
    private HorizontalListView horizontalList = null;
    private ListView verticalList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private PopupWindow popupWindow = null;
    private View anchorView = null;
    private int popupAnchorIndex = -1;
    private int anchorX = 0;
    private int anchorY = 0;
    private ExEditText noteEditText = null;
    private TextView noteTextView = null;
    public static float THUMBNAIL_SCALE = 0.4f;
    private int listItemWidth = 0;
    private int listItemHeight = 0;
    private boolean dragging = false;
    protected int pointerColor = 0;
    private boolean popupDismissed = false;
    private boolean dragActive = false;
    private boolean isEditLocked = false;

    private ArrayList<SlideItem> slideItems;
    protected Button actionButton;
    private SlideLayoutImageView layoutImageC = null;
    private SlideLayoutImageView bodyLayoutImage = null;
    private SlideLayoutImageView footerLayoutImage = null;
    private SlideLayoutImageView dateLayoutImage = null;
    private SlideLayoutImageView captionLayoutView = null;
    public MemoController contextMenu = null;
    private TextContentPanel textContentPanel = null;

    /**
     * Clears the thumbnail requester's busy flag 5 s after schedule(). schedule() drops any
     * pending run first, so only one reset is ever queued and the delay restarts on each call.
     */
    private class DelayedReset {
        private Handler handler = new Handler();
        private Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                if (autoScroller != null) {
                    autoScroller.setBusy(false);
                }
            }
        };
        public void cancel() {
            handler.removeCallbacks(resetTask);
        }
        public void schedule() {
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, 5000L);
        }
    }

    private DelayHandler delayHandler = new DelayHandler(this);
    private ThumbnailRequester autoScroller = new ThumbnailRequester();
    private AnimationHandler mainHandler = new AnimationHandler(this);
    private View.OnClickListener popupClickListener;
    private List<LayoutAdapter> adapterList;

    public class ThumbnailRequester extends Handler {
        private int pageIndex = 0;
        private boolean drawAll = false;
        private boolean busy = false;

        private DelayedReset delayedReset = new DelayedReset();

        public void setBusy(boolean isbusy) {
            this.busy = isbusy;
        }
        public boolean isDrawAll() {
            return this.drawAll;
        }
        public void setDrawAll(boolean drawAll) {
            this.drawAll = drawAll;
        }
        public void cancelDelayedReset() {
            delayedReset.cancel();
        }
        public void postDelayedReset() {
            delayedReset.schedule();
        }
        public void setPageIndex(int page) {
            pageIndex = page;
        }
        /**
         * Drops every pending request code the handler acts on (0, 1 and 2).
         */
        public void cancelRequests() {
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }
        /**
         * Replaces any queued request, so repeated calls within the delay leave one request,
         * always code 0.
         */
        public void requestDelayed(int timeMs) {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessageDelayed(msgNext, timeMs);
        }
        public void notifyChanged(boolean start) {}

        /**
         * Message codes 0, 1 and 2 share one path and differ only in which page is picked. At most
         * one engine request is in flight, because busy blocks new ones until something sets it
         * false.
         */
        @Override
        public void handleMessage(Message msg) {
            AppLog.logMessage("ThumbnailRequester", "Thumbnail handleMessage()");

            if( msg.what == 0 ||
                msg.what == 2 ||
                msg.what == 1 ) {
                // Each of these checks drops or defers the message, so nothing is queued twice.
                if ( isDocumentClosed() )
                    return;
                if (busy)
                    return;
                // When the engine can't take a request yet, the same code is posted again after
                // 100 ms and keeps retrying until it can.
                if (!requestCellEvent()) {
                    Message next = obtainMessage();
                    next.what = msg.what;
                    sendMessageDelayed(next, 100);
                    return;
                }

                int nPageIndex = pageIndex;
                // A pageIndex of 0 means "no page set", so codes 0 and 2 fall back to
                // getRightInset(). Code 1 always takes getLeftInset(), even over a set pageIndex.
                if ( nPageIndex == 0
                    && ( msg.what == 0 || msg.what == 2 ) ) {
                    nPageIndex = getRightInset();
                }
                if ( msg.what == 1 ) {
                    nPageIndex = getLeftInset();
                }

                // No page left to draw: the pending busy reset is dropped and drawAll records that
                // every thumbnail is done.
                if ( nPageIndex == 0 ) {
                    AppLog.logMessage("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true");
                    delayedReset.cancel();
                    drawAll = true;
                    return;
                }

                if ( nPageIndex != 0 ) {
                    // busy is set before the editMode check, so in edit mode it stays true after
                    // this return.
                    busy = true;
                    AppLog.logMessage("PPTMainFragment", "ISlideObjStartEx() Call, page num:"+nPageIndex);
                    AppLog.logMessage("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(nPageIndex));
                    if( editMode )
                        return;
                    // Arms the 5 s reset first, so busy is cleared and requests resume even if
                    // nothing else calls setBusy(false).
                    postDelayedReset();
                    int nErrorCode = evInterface.ISlideObjStartEx(listItemWidth,
                        listItemHeight, THUMBNAIL_SCALE, nPageIndex);
                    // On -262 the request is retried after 250 ms with busy cleared. The 5 s reset
                    // armed above stays pending.
                    if( nErrorCode == -262 ) {
                        AppLog.logMessage("ThumbnailRequester", "kPoErrEventETC : " + nErrorCode);
                        autoScroller.setBusy( false );
                        autoScroller.requestDelayed( 250 );
                    }
                }
            }
        }
    }//end of ThumbnailRequester

    public class MasterThumbnailRequester extends Handler {

        private boolean busy = false;
        private int pageIndex = 0;


        public void setBusy( boolean isbusy ) {
            busy = isbusy;
        }
        public void setPageIndex( int page ) {
            pageIndex = page;
        }

        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 0 ||
                msg.what == 2 ||
                msg.what == 1 ) {

                if ( isDocumentClosed() )
                    return;

                if( busy )
                    return;
                if (!requestCellEvent()) {
                    Message next = obtainMessage();
                    next.what = msg.what;
                    sendMessageDelayed(next, 100);
                    return;
                }

                // Past the last item nothing is requested and busy is left as it was.
                if( pageIndex >= countItems() ) {
                    return;
                }

                busy = true;
                AppLog.logMessage("MasterThumbnailRequester", "ISlideObjStartEx() Call, page num:"+pageIndex);
                AppLog.logMessage("MasterThumbnailRequester", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(pageIndex));
                // Hidden items load master info and then layout info. A zero result from the
                // master call returns with pageIndex unchanged and busy still set.
                if ( isHiddenAt( pageIndex ) ) {
                    int nOK = evInterface.IGetPPTMasterPageInfo(getMasterIndex(pageIndex), listItemWidth, listItemHeight);
                    if ( nOK == 0 )
                        return;
                    evInterface.IGetPPTLayoutPageInfo(getMasterIndex(pageIndex), getLayoutNumber(pageIndex),listItemWidth, listItemHeight);
                } else {
                    evInterface.IGetPPTMasterPageInfo(getMasterIndex(pageIndex), listItemWidth, listItemHeight);
                }

                pageIndex++;
            }
        }//end handleMessage

        /**
         * Cancels queued codes first, so a burst of calls yields a single code 0 message.
         */
        public void requestNow() {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessage(msgNext);
        }

        public void requestDelayed(int delayMillis) {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessageDelayed(msgNext, delayMillis);
        }

        public void cancelRequests() {
            AppLog.logMessage("MasterThumbnailRequester ", "cancel thumbnail request");
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }
    }//MasterThumbnailRequester

    /**
     * The static handlers below hold the fragment only weakly. A pending message then doesn't keep
     * it alive, and messages that arrive after it is collected are dropped.
     */
    private static class SlideEventHandler extends Handler{
        private final WeakReference<SlideEditorFragment> wrFragment;

        private SlideEventHandler(SlideEditorFragment fragment) {
            wrFragment = new WeakReference<SlideEditorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment fragment = wrFragment.get();
            if(fragment != null) {
                fragment.handleInsertPlaceholderMessage(msg);
            }
        }
    }//end of SlideEventHandler

    private static class DragHandler extends Handler {

        private final WeakReference<SlideEditorFragment> wrFragment;

        private DragHandler(SlideEditorFragment fragment) {
            wrFragment = new WeakReference<SlideEditorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment fragment = wrFragment.get();
            if(fragment != null) {
                fragment.applySlideShowSettings(msg);
            }
        }
    }//end of DragHandler


    private static class AnimationHandler extends Handler {

        private final WeakReference<SlideEditorFragment> wrFragment;

        AnimationHandler(SlideEditorFragment mf) {
            super();
            wrFragment = new WeakReference<SlideEditorFragment>(mf);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment fragment = wrFragment.get();
            if(fragment != null) {
                fragment.handleAnimationMessage(msg);
            }
        }
    }//end of AnimationHandler

    private static class DelayHandler extends Handler {

        private final WeakReference<SlideEditorFragment> wrFragment;

        DelayHandler(SlideEditorFragment mf) {
            super();
            wrFragment = new WeakReference<SlideEditorFragment>(mf);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment fragment = wrFragment.get();
            if(fragment != null) {
                fragment.onRefreshMessage(msg);
            }
        }
    }//end of DelayHandler

    public class NoteTextWatcher implements TextWatcher  {
        public boolean enabled = true;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Only warns; the text is cut to 3000 characters in afterTextChanged. Read-only notes are
         * never warned or cut.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if(s.length() > 3000 && !isReadOnly()) {
                String szTemp = String.format(getString(StringRes.fm_err_limit_filelength), 3000);
                ToastUtil.show(getActivity(), szTemp);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // enabled turns off only the cutting, not the warning in onTextChanged.
            if (!enabled) {
                return;
            }
            String str = s.toString();

            if(str.length() > 3000 && !isReadOnly()) {
                // setText fires this watcher again, but the text is then exactly 3000 long, so it
                // neither cuts again nor warns a second time.
                noteEditText.setText(str.substring(0, 3000));

                // Caret goes to the end of the cut text, which is valid because the length is now
                // 3000.
                int index = 3000;
                noteEditText.setSelection(index);
            }
        }
    }//end of NoteTextWatcher

    public static class SlideItem {
        public int pageNo;
        public int index;
        public boolean selected = false;
        public Bitmap thumbnail;
        public int index2;
        public SlideItem(int pageNo, int index, boolean selected) {
            this.pageNo = pageNo;
            this.index = index;
            this.selected = selected;
        }
        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }
        public int getIndex2() {
            return index2;
        }
        public Bitmap getThumbnail() {
            return thumbnail;
        }
        public boolean isSelected() {
            return selected;
        }
        public int getIndex() {
            return index;
        }
    }//end of SlideItem

    public class LayoutAdapter extends BaseAdapter
    {
        private Context context;
        private ArrayList<SlideItem> slideItems;

        public LayoutAdapter(Context c, ArrayList<SlideItem> items) {
            this.context = c;
            this.slideItems = items;
        }

        @Override
        public int getCount() {
            return slideItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.slideItems.get(position);
        }

        /**
         * Every row reports id 0, so ids can't tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgViewEmbed;
            if(convertView == null) {
                imgViewEmbed = new ImageView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_width),
                        getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_height));
                imgViewEmbed.setLayoutParams(params);
                int padding = getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_padding);
                imgViewEmbed.setPadding(padding, padding, padding, padding);
                
            } else {
                imgViewEmbed = (ImageView)convertView;
            }

            SlideItem item = slideItems.get(position);
            Bitmap thumbnail = item.thumbnail;

            imgViewEmbed.setBackgroundResource(DrawableRes.slide_layout_add_selector);

            if(thumbnail != null) {
                imgViewEmbed.setImageBitmap(thumbnail);
            }

            // The image view neither takes focus nor clicks, so taps reach the list's own item
            // handling. The tag holds the row position for later lookup.
            imgViewEmbed.setFocusable(false);
            imgViewEmbed.setTag(position);
            imgViewEmbed.setFocusableInTouchMode(false);
            imgViewEmbed.setClickable(false);

            return imgViewEmbed;
        }
    }

    @Override
    protected void onPageMove(int moveType, int nPos, int nTotalPageCount) {
        super.onPageMove(moveType, nPos, nTotalPageCount);
        // textContentPanel must be set before a page move arrives, since it is read without a null
        // check.
        if(textContentPanel.isShown() && contextMenu != null)
            contextMenu.setEditTitle();
    }

    private boolean isSupported() {
        return true;
    }

    public void clearSelection2() {

    }

    public void resetSelection() {

    }

    @Override
    public int GetPageListCount() {
        return 1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void OnSpuitColor(int nIndex, long colorARGB) {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean ischecked) {
    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPPTPreviewTimerStop() {
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {

    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nType, int nPage) {
        return null;
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nPageNum) {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptInsertchart(int nCharttype) {

    }

    @Override
    public void OnPptOnDrawSlidenote(int nDrawType) {

    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nDrawType, int nPage) {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    protected void onLayoutRefresh(){}

    public void showPopup(View anchor, int position) {
        // Only one popup at a time: popupWindow is cleared in the dismiss listener. Busy documents
        // and read-only mode never show it.
        if(anchor == null || popupWindow != null || documentInfo.isBusy() || isReadOnly())
            return;
        anchorView = anchor;
        popupAnchorIndex = position;
        int [] location = new int[2];
        anchor.getLocationInWindow(location);
        // Anchor coordinates are stored here and used later by computePopupPosition in place of
        // the anchor's live location.
        anchorX = location[0];
        anchorY = location[1];

        // Width starts at 322.33 dp and each hidden button takes away 55 dp. Copy, cut and paste
        // are always hidden, which gives 157.33 dp, or 102.33 dp when delete is hidden too.
        int width = DisplayUtil.dpToPx(this, 322.33f);
        int height = DisplayUtil.dpToPx(this, 40.0f);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutRes.slide_master_popup, null);
        // Delete is hidden for a non-hidden item in a single-column layout, and for a hidden item
        // whose layout canDeleteLayout refuses.
        if ( !isHiddenAt(position) && !hasTwoColumns() ) {
            layout.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
        } else if ( isHiddenAt(position) && !SlideManagerAPI.getInstance().canDeleteLayout( getMasterIndex(position), getLayoutNumber(position)) ) {
            layout.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
        }

        layout.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);
        layout.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);
        layout.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);

        popupWindow = createPopupWindow(layout, width, height);

        int [] coord = new int[2];
        computePopupPosition( coord, anchor, width, height, 0 );
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, coord[0], coord[1]);

        layout.findViewById(IdRes.slide_master_popup_cut).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_copy).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_paste).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_delete).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_more).setOnClickListener( popupClickListener );
    }

    public PopupWindow createPopupWindow(View contentView,int width, int height) {
        PopupWindow pw = new PopupWindow(contentView, width, height);
        // Not focusable but outside-touchable, so a touch outside reaches the content view as
        // ACTION_OUTSIDE and is handled below.
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field lets the next showPopup go ahead.
                popupWindow = null;
                popupDismissed = false;
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // Goes through the field, not pw. It is set from this method's result before
                    // the popup is shown.
                    popupWindow.dismiss();
                    resetSelection2();
                }
                return false;
            }
        });

        // Drops any pending code 2 message on mainHandler once a popup is built.
        mainHandler.removeMessages(2);

        return pw;
    }

    /**
     * Writes x and y into coord. Aspects other than 0, 2 and 3, or neither list shown, leave coord
     * untouched. Input comes from the stored anchorX and anchorY; anchor supplies only its width.
     */
    public void computePopupPosition(int [] coord, View anchor, int width, int height, int aspect) {
        if(anchor == null) {
            return;
        }

        int popupX, popupY;
        int margin, margin_2;
        int viewWidthMax;
        int viewHeightMax, viewHeightMin;

        int [] anchorXY = { anchorX, anchorY };
        Point szScreen = new Point();

        getHostWindowManager().getDefaultDisplay().getSize(szScreen);

        int windowWidth = szScreen.x;

        if ( aspect == 0 ){
            if ( horizontalList.isShown() ){
                margin = DisplayUtil.dpToPx(this, 5.0f);
                margin_2 = DisplayUtil.dpToPx(this, 2.5f);
                viewWidthMax = windowWidth - DisplayUtil.dpToPx(this, 2.5f);

                // Horizontal list: popup sits above the anchor, with x clamped to [margin_2,
                // viewWidthMax - width]. With viewWidthMax 1073 px, width 472 and anchorX 800, x
                // becomes 601.
                popupX = anchorXY[0];
                popupY = anchorXY[1] - height - margin;

                if ( popupX < margin_2 )
                    coord[0] = margin_2;
                else if ( popupX + width > viewWidthMax )
                    coord[0] = viewWidthMax - width;
                else
                    coord[0] = popupX;

                coord[1] = popupY;
            } else if( verticalList.isShown() ) {
                margin = DisplayUtil.dpToPx(this, 5.0f);
                int [] listLocation = new int[2];
                verticalList.getLocationOnScreen(listLocation);

                viewHeightMin = listLocation[1];
                viewHeightMax = listLocation[1] + verticalList.getHeight() - DisplayUtil.dpToPx(this, 2.5f);
                // Vertical list: popup sits to the right of the anchor, with y kept inside the
                // list's on-screen bounds. x is not clamped.
                popupX = anchorXY[0] + anchor.getWidth() + margin;
                popupY = anchorXY[1];

                // The bottom is checked first, so a popup taller than the list can end up above
                // the list top.
                if ( popupY + height > viewHeightMax )
                    popupY = viewHeightMax - height;
                else if ( popupY < viewHeightMin )
                    popupY = viewHeightMin;

                coord[0] = popupX;
                coord[1] = popupY;
            }
        }
        else if(aspect == 2 || aspect == 3) {
            if ( horizontalList.isShown() ) {
                // above popup
                margin = DisplayUtil.dpToPx(this, 7.5f);
                margin_2 = DisplayUtil.dpToPx(this, 2.5f);
                viewWidthMax = windowWidth - DisplayUtil.dpToPx(this, 2.5f);

                popupX = anchorXY[0];
                popupY = anchorXY[1] - height - margin;

                if ( popupX < margin_2 )
                    coord[0] = margin_2;
                else if ( popupX + width > viewWidthMax )
                    coord[0] = viewWidthMax - width;
                else
                    coord[0] = popupX;

                coord[1] = popupY;
            } else if( verticalList.isShown() ) {
                margin = DisplayUtil.dpToPx(this, 5.0f);
                int [] listLocation = new int[2];
                verticalList.getLocationOnScreen(listLocation);

                viewHeightMin = listLocation[1];
                viewHeightMax = listLocation[1] + verticalList.getHeight() - DisplayUtil.dpToPx(this, 2.5f);
                popupX = anchorXY[0] + anchor.getWidth() + margin;
                popupY = anchorXY[1];

                // Unlike aspect 0 the top is checked first, so here a popup taller than the list
                // is pinned to the list top.
                if ( popupY < viewHeightMin )
                    coord[1] = viewHeightMin;
                else if( popupY + height > viewHeightMax )
                    coord[1] = viewHeightMax - height;
                else
                    coord[1] = popupY;

                coord[0] = popupX;
            }
        }
    }

    /**
     * Uses the first item whose index matches. sp counts from 1, so pageNo 4 with sp 3 gives 6.
     * Returns -1 on no match or no items.
     */
    public int toPageIndex(int masterPageNo, int sp) {
        if(slideItems != null) {
            for(SlideItem item : slideItems) {
                if(item.getIndex() == masterPageNo) {
                    return item.pageNo + sp - 1;
                }
            }
        }
        return -1;
    }

    private int indexOfAdapter(LayoutAdapter indexAdapter) {
        if(adapterList != null) {
            // Compares by identity, not equals.
            for(int i=0; i < adapterList.size(); i++) {
                if(adapterList.get(i) == indexAdapter) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Appends to items without clearing it first. Doc type 5 takes the unselected items of the
     * page and other types take the selected ones.
     */
    private void collectLayouts(int pageNo, ArrayList<SlideItem> items) {
        if(slideItems != null) {
            if(documentInfo.getDocType() == 5) {
                for(SlideItem item : slideItems) {
                    if(item.index == pageNo && !item.selected) {
                        items.add(item);
                    }
                }
            } else {
                for(SlideItem item : slideItems) {
                    if(item.index == pageNo && item.selected) {
                        items.add(item);
                    }
                }
            }
        }
    }

    /**
     * pageIndex and value count from 1 and the adapter counts from 0. The instanceof check also
     * returns on a null adapter. success is not read.
     */
    public void handleSlideAction(boolean success, int actionCode, int pageIndex, int value) {
        if(!(slideAdapter instanceof SlideDragNDropAdapter)) {
            return;
        }

        switch(actionCode) {
            case 12:
                slideAdapter.toggleHidden(pageIndex-1);
                break;
            case 2:
                slideAdapter.copyInsertAt(pageIndex-1);
                break;
            case 3:
                slideAdapter.moveItem(pageIndex-1, value-1);
                break;
            case 6:
                slideAdapter.deleteAt(pageIndex-1);
                break;
            case 1:
                slideAdapter.insertAt(pageIndex-1);
                AdapterView<ListAdapter> curList = getActiveList();
                // Thumbnail regeneration and onSlideInserted run only when there is an active
                // list.
                if(curList != null) {
                    if(curList instanceof SlideDragNDropListView)
                        ((SlideDragNDropListView)curList).setSelectedItem(slideAdapter.getSelectedPosition());
                    if(curList instanceof SlideDragNDropHorizontalListView)
                        ((SlideDragNDropHorizontalListView)curList).setSelectedItem(slideAdapter.getSelectedPosition());

                    // generate the thumbnail
                    autoScroller.notifyChanged( false );
                    // A delay of 0 still cancels pending requests and goes through the message
                    // queue.
                    autoScroller.requestDelayed(0);

                    SlideManagerAPI.getInstance().onSlideInserted(pageIndex);
                }
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        int metaStateCtrl = event.getMetaState() & KeyEvent.META_CTRL_ON;
        boolean isShift = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_D:
                startCrop();
                break;

            case KeyEvent.KEYCODE_M:
                showLayoutPopup();
                break;

            case KeyEvent.KEYCODE_F5:
                // F5 clears any set range first. Shift starts at the selected slide, converted to
                // a 1-based page, and plain F5 starts at slide 1.
                setSlideShowRange(-1, -1);

                if (!isShift) {
                    startSlideShowAt(1);
                } else {
                    startSlideShowAt(slideAdapter.getSelectedPosition() + 1);
                }
                break;
        }
    }
}
