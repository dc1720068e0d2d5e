package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import app.util.DisplayUtil;
import com.privenex.polarisoffice6.IdRes;

public class SlideAnimationDragNDropListView extends ListView {
   
   // Scroll Step
   private static int SCROLL_STEP_LARGE = 32;
   private static int SCROLL_STEP_SMALL = 8;
   
   // Message
   private static int MSG_START_DRAG = 1;
   private static int MSG_SHOW_DRAG_VIEW = 2;
   
   // Event
   private SlideAnimationDragListener dragListener;
   
   // Drag를 위한 View
   private ImageView              dragImage;
   
   // Drag State (0: 없음, 1: 준비, 2: 요청, 3: 클릭, 4: 이동)
   private int                    dragState = 0;
   
   // Drag Position
   private int                    dragPosition = 0;
   // Drop Position
   private int                    dropPosition = 0;
   
   // Scroll
   private int                    scrollUpperBound = 0;   // Scroll Up 체크를 시작할 Y좌표
   private int                    scrollLowerBound = 0;   // Scroll Down 체크를 시작할 Y좌표
   
   // Touch Slop 비교 기준 위치 (Y는 마지막 이동 위치로 갱신)
   private int                    pressX = 0;
   private int                    pressY = 0;
   
   // Drag View Offset 
   private int                    dragOffsetX = 0;
   private int                    dragOffsetY = 0;
   
   // ACTION_DOWN Position
   private int                    downX = 0;
   private int                    downY = 0;
   
   private int                    touchSlop = 0;
   private int                    itemLeft = -1;
   private int                    itemRight = -1;

   private int[]                  screenLocation = new int[2];
   
   // List Manager Mode (1: 일반, 2: 체크)
   private int                    listManagerMode = 1;
   
   private Handler                dragHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg.what == MSG_START_DRAG) { // Drag Start Message
            startDrag();
         } else if (msg.what == MSG_SHOW_DRAG_VIEW) { // Show Drag Drop View Message
            showDragView();
         }
      }
   };

   /**
    * 생성자
    * 
    * @param context
    * @param attrs
    */
   public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      
      // The floating image is shifted right and up by these amounts from the row's screen
      // position.
      dragOffsetX = DisplayUtil.dpToPx(getContext(), 30.67f);
      dragOffsetY = DisplayUtil.dpToPx(getContext(), 13.33f);
   }
   
   /**
    * DragStart
    */
   private void startDrag() {
      
      if (dragPosition != INVALID_POSITION) {
         
         // ReSet
         removeDragView();

         if (null != dragListener) {
            dragListener.onDragStarted(dragPosition);
         }
         
         // Must come after removeDragView, which resets the state to 0.
         dragState = 2;
         
         // SHOW VIEW MESSAGE 요청
         dragHandler.sendEmptyMessage(MSG_SHOW_DRAG_VIEW);  
      }
   }
   
   /**
    * DragView 생성 및 설정
    * 
    */
   private void showDragView() {
      
      // The floating view is built only once: both this message and the first ACTION_MOVE past the
      // slop can arrive here, and state 4 stops the second.
      if (dragPosition == INVALID_POSITION || dragState != 2) {
         return;
      }

      View item = this.getChildAt(dragPosition - getFirstVisiblePosition());
      if (null == item) {
         return;
      }
      
      // touch에 따른 MOVE VIEW 표시를 위해 Drag State를 Move로 변경
      dragState = 4;
      
      item = item.findViewById(IdRes.slide_animation_list_item);

      // The saved screen location is the base for every later move of the floating image.
      item.getLocationOnScreen(this.screenLocation);

      // 윈도우에 추가 될 View 설정
      item.setDrawingCacheEnabled(true);
      item.setPressed(true);

      // Build the image for the window
      Context context = getContext();
      dragImage = new ImageView(context);
      Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache(true));
      dragImage.setImageBitmap(bitmap);
      // Half opacity on the 0 to 255 scale.
      dragImage.setImageAlpha(127);

      // Show the window
      dragImage.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
  
      WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams mLP = new WindowManager.LayoutParams();
      
      // Set Gravity
      mLP.gravity = Gravity.TOP | Gravity.LEFT;
      
      // Set PopupView Position
      mLP.x = screenLocation[0] + dragOffsetX;
      mLP.y = screenLocation[1] - dragOffsetY;
      
      // Set PopupView Width, Height;
      mLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
      mLP.width = WindowManager.LayoutParams.WRAP_CONTENT;
      
      // Not touchable, so touches keep reaching this list under the floating image; not focusable,
      // so focus stays where it is.
      mLP.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
         | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
         | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
         | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
         | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      
      mLP.format = PixelFormat.TRANSPARENT;
      mLP.windowAnimations = 0;
      
      // 최초 위치 처리
      mWindowManager.addView(dragImage, mLP);
      
      // 첫 움직임을 위해 이동 시킴
      moveDragView(downX, downY);
   }
   
   /**
    * touch 이벤트 처리
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      
      // touch가 일어난 X,Y좌표 얻기
      final int x = (int) ev.getX();
      final int y = (int) ev.getY();  

      // Mode 2 disables dragging; events go straight to the list's own touch handling.
      if (listManagerMode == 2) {
         return super.onTouchEvent(ev);
      }
      
      switch (ev.getAction() & MotionEvent.ACTION_MASK) {
         
         // Extra fingers are swallowed, so they neither start a drag nor reach the list.
         case MotionEvent.ACTION_POINTER_DOWN :
         case MotionEvent.ACTION_POINTER_UP :
            
            return true;
            
         case MotionEvent.ACTION_DOWN:

            downX = x;
            downY = y;
            pressX = x;
            pressY = y;

            dragPosition = pointToPosition(x, y);

            int child = dragPosition - getFirstVisiblePosition();
            if (dragPosition == INVALID_POSITION) {
               
               // A press off any row is consumed here and never reaches the list.
               return true;
            } else {// 터치한 위치에 있는 View를 가져온다.
               View item = this.getChildAt(child);
               if(null == item) {
                  return true;
               }
               
               // Move 아이콘
               ImageView moveImg = (ImageView) item.findViewById(IdRes.slide_animation_list_move);
               
               // Move 아이콘 Rect
               Rect touchRect = new Rect();

               int[] location = {0, 0};
               getLocationOnScreen(location);
               getRootView().getBottom();
               moveImg.getGlobalVisibleRect(touchRect);
               // Set before the icon test, so a tap anywhere on a row can still be reported as a
               // click on ACTION_UP.
               dragState = 1;

               int touchX = (int) ev.getX();
               int touchY = (int) ev.getY();

               if (!touchRect.contains(touchX + location[0], touchY + location[1])) {
                  return super.onTouchEvent(ev);
               }
               
               dragHandler.removeMessages(MSG_START_DRAG);
               dragHandler.removeMessages(MSG_SHOW_DRAG_VIEW);
               if(isInDragArea(downX)) {
                  // A drag starts only after a long press on the move icon within the row's
                  // horizontal span, timed from the original down time.
                  dragHandler.sendEmptyMessageAtTime(MSG_START_DRAG,ev.getDownTime() + ViewConfiguration.getLongPressTimeout());
               }
            }
            break;

         case MotionEvent.ACTION_MOVE:

            int xDiff = Math.abs(pressX - x);
            int yDiff = Math.abs(pressY - y);
            
            // Within the slop the list does not see the move; X is compared with the press point,
            // Y with the last handled move.
            if (xDiff < touchSlop && yDiff < touchSlop) {
               return true;
            }
            
            // Remove dragHandler Event
            dragHandler.removeMessages(MSG_START_DRAG);
            dragHandler.removeMessages(MSG_SHOW_DRAG_VIEW);
            
            // if dragState == REQUEST then Drag View Create
            if (dragState == 2) {
               
               // Show DragDrop View
               showDragView();
               
               return true;
            } 
            
            // if dragState == MOVE then MoveDragView
            else if (dragState == 4) {
               
               // Move DragDrop View
               moveDragView(x, y);
               
               return true;
            }

            // State 3 marks a plain list scroll, so ACTION_UP reports neither a click nor a move.
            dragState = 3;
            break;

         // ACTION_UP, ACTION_CANCEL 및 그 외 모든 Action
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
         default:

            // Remove dragHandler Event
            dragHandler.removeMessages(MSG_START_DRAG);
            dragHandler.removeMessages(MSG_SHOW_DRAG_VIEW);
            
            if (dragState == 1) {
               
               // Short Click
               if (null != dragListener && isInDragArea(downX)) {
                  
                  int itemPosition = dragPosition - getFirstVisiblePosition();
                  dragListener.onItemClicked(getChildAt(itemPosition), dragPosition);
               }
               
            } else if (dragState == 4) {
               
               // Remove DragDrop View
               removeDragView();
               
               // onItemMoved fires only after the floating image was shown; a drag still in state
               // 2 at release is just reset.
               if (null != dragListener && dragPosition != -1 && dropPosition != -1) {
                  dragListener.onItemMoved(dragPosition, dropPosition);
               }
               
            }
            
            dragState = 0;
            break;
      }
      
      return super.onTouchEvent(ev);
   }
   
   /**
    * Layout Size 변경 시 
    */
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // The cached row bounds are dropped, so isInDragArea measures them again at the new size.
      itemLeft = -1;
      itemRight = -1;
      super.onSizeChanged(w, h, oldw, oldh);
   }
   
   /**
    * List Manager Mode를 지정한다.(1: 일반, 2: 체크)
    * 2인 상태에서는 이동을 할 수 없다.
    * @param mode
    */
   public void setListManagerMode(int mode) {
      
      this.listManagerMode = mode;
   }

   /**
    * 지정한 position의 Item에 대해 Drag를 시작한다.
    * 
    * @param position int 
    * 				Drag를 시작할 Item의 position
    */
   public void setMove(int position) {
      
      this.dragPosition = position;
      // -1 is still stored, which makes any pending startDrag or showDragView a no-op.
      if (position == -1) {
         return;
      }
      dragState = 1;
      
      dragHandler.removeMessages(MSG_START_DRAG);
      dragHandler.removeMessages(MSG_SHOW_DRAG_VIEW);
      // Unlike a touch, this starts at once without the long-press delay.
      dragHandler.sendEmptyMessage(MSG_START_DRAG);
   }
   
   /**
    * DragDropEvent를 받기위한 인터페이스 설정
    * @param listener SlideAnimationDragListener
    */
   public void setSlideAnimationDragNDropListener(SlideAnimationDragListener listener) {
      
      this.dragListener = listener;
   }

   /**
    * 이동이 끝난 후 Drag를 위한 View를 삭제한다.
    */
   public void removeDragView() {

      dragState = 0;
      
      if (dragImage != null) {
         int child = dragPosition - getFirstVisiblePosition();
         
         if (null != dragListener) {
 
            // The child may be null when the dragged row has scrolled out of view.
            View item = getChildAt(child);
            dragListener.onDragFinished(item);
         }
         
         dragImage.setVisibility(GONE);
         dragImage.setImageDrawable(null);
         WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
         windowManager.removeView(dragImage);
         dragImage = null;
      }
   }
   
   /**
    * item의 좌,우 좌표를 구해서 해당 범위 내에 touch가 일어났는지 체크한다.
    * 
    * @param x X좌표값
    * @return View가 존재하는 영역에 X좌표가 있을경우 true, 없을경우 false
    */
   private boolean isInDragArea(int x) {
      
      // Bounds come from the first visible row and are assumed for every row; with no rows they
      // stay -1 and are retried on the next call.
      if(itemLeft == -1 && itemRight == -1) {
         final View item = getChildAt(0);
         if (item != null) {
            final View inner = (View)item.findViewById(IdRes.slide_animation_list_item);
            itemLeft = inner.getLeft();
            itemRight = inner.getRight();
         }
      }
       
      if(itemLeft <= x && x <= itemRight) {
         return true;
      } else {
         return false;
      }
   }
   
   private void moveDragView(int x, int y) {
      
      if (null == dragImage) {
         return;
      }
      
      // The parent must be a LinearLayout, or this cast throws; its margins are used in the edge
      // checks below.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
      int firstPosition = getFirstVisiblePosition();
      int lastPosition = getLastVisiblePosition();
      
      // Get List Width, List Height
      int mWidth = this.getWidth();
      int mHeight = this.getHeight();
      
      int scrollX = x;
      int scrollY = y;
      
      int scroll = 0;
      
      boolean canScroll = true;
      
      // 이전 Y좌표보다 위로 이동했다면 
      if((firstPosition ==0 )  && (pressY > scrollY)){
    	  
    	  //ListView 첫번째 Item의 위치가 Top과 같으면 스크롤 하지 않음
    	  if(getChildAt(0).getTop() == getTop() - layoutParams.topMargin){
    		  // At the first row, flush with the top, moving up does not scroll; the same holds
    		  // for the last row at the bottom.
    		  canScroll = false;
    	  }
      }
      // 이전 Y좌표보다 아래로 이동했다면 
      else if((lastPosition == getCount() - 1) && (pressY < scrollY)){
    	  
    	  //ListView 마지막 Item의 위치가 Bottom과 같으면 스크롤 하지 않음
    	  if(getChildAt(lastPosition - firstPosition).getBottom() == getBottom() - layoutParams.bottomMargin){
    		  canScroll = false;
    	  }
      }
      
      // Y above the list is clamped to 0 for scrolling, the drop lookup and the stored Y, but X is
      // used as is.
      scrollY = Math.max(scrollY, 0);
      
      if (canScroll) {
         updateScrollZones(scrollY);
         
         // Scroll 변수값 재조정
         if (scrollY >= scrollLowerBound && scrollY > pressY) {
             // With a height of 1000 the bound is 800 and the midpoint 900, so y 850 scrolls 8
             // pixels and y 950 scrolls 32. Scrolling happens only while the finger moves toward
             // that edge compared with the previous Y.
             scroll = (scrollY > (scrollLowerBound + mHeight) / 2) ? SCROLL_STEP_LARGE : SCROLL_STEP_SMALL;
         } else if (scrollY <= scrollUpperBound && scrollY < pressY) {
             // With a height of 1000 the upper bound is 200, so y 150 scrolls up 8 pixels and y 50
             // scrolls up 32.
             scroll = (scrollY < (scrollUpperBound / 2)) ? -SCROLL_STEP_LARGE : -SCROLL_STEP_SMALL;
         } else {
             scroll = 0;
         }
         
         // Scroll 동작
         if (scroll != 0) {
            int mLastY = mHeight / 2;
            int itemIndex = pointToPosition(0, mLastY);
            if (itemIndex == INVALID_POSITION) {
               // A middle point on a divider maps to no row, so the point one divider height lower
               // is tried.
               itemIndex = pointToPosition(0, mLastY + getDividerHeight());
            }
            
            View v = getChildAt(itemIndex - firstPosition);
            if (v != null) {
               // Re-anchors the row found at the middle of the list, shifting its top by the step:
               // a positive step moves content up, a negative one down.
               setSelectionFromTop(itemIndex, (v.getTop() - scroll));
            }
         }
      }
      // pressY tracks the last handled Y, so the next touch-slop check and the up or down
      // direction are measured from here.
      pressY = scrollY;
      
      final int[] location = new int[2];
      this.getLocationOnScreen(location);
      
      WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams layoutParams2 = (WindowManager.LayoutParams)  dragImage.getLayoutParams();
      // The image follows the finger by its offset from ACTION_DOWN, starting from the row's
      // screen location saved in showDragView.
      layoutParams2.x = screenLocation[0] + (scrollX - downX) + dragOffsetX;
      layoutParams2.y = screenLocation[1] + (scrollY - downY) - dragOffsetY;
      
      // 이동된 X,Y좌표로 WindowManager의 View 업데이트
      wm.updateViewLayout(dragImage, layoutParams2);
      
      // dropPosition 설정
      updateDropPosition(scrollY, layoutParams2.y, scroll);
   }
   
   private void updateScrollZones(int y) {
      
      int mHeight = this.getHeight();
  
      // 터치된 Y좌표가 리스트 높이의 1/3 이상이면
      // 위쪽 스크롤 시작 위치를 1/5위치로 설정
      if (y >= mHeight / 3) {
         // A zone is armed only after the finger has been far enough from that edge, and neither
         // bound is ever reset; until then each is 0.
         scrollUpperBound = mHeight / 5;
      }
  
      // 터치된 Y좌표가 리스트 높이의 2/3 이하라면
      // 아래쪽 스크롤 시작 위치를 4/5위치로 설정
      if (y <= mHeight * 2 / 3) {
         scrollLowerBound = mHeight * 4 / 5;
      }
   }
   
   private void updateDropPosition(int scrollY, int dragTop, int scroll) {
      // change drop position
      final int[] firstLocation = new int[2];
      this.getLocationOnScreen(firstLocation);
      // dragTop is the floating window's screen Y, so the list's screen Y is subtracted to get
      // list coordinates. The rows under the image's top and bottom edges are both probed, and
      // nothing changes when neither hits a row.
      int drapPosition = pointToPosition(0, dragTop - firstLocation[1]);
      int tempPosition = pointToPosition(0, dragTop - firstLocation[1] + dragImage.getHeight());
      if (drapPosition == INVALID_POSITION && tempPosition == INVALID_POSITION) {
         return;
      }

      // 마지막 item에서 dragTop이 List의 bottom을 넘어가면 pointToPosition()은 의미있는 값을 리턴해주지 않는다.
      // 이때는 특별한 처리를 해주어야 한다.
      if (this.getChildAt(drapPosition - this.getFirstVisiblePosition()) == null) {
         // 아래로 내려갈 때 pointToPosision()이 의미있는 값을 가지고 있지 않다.
         dropPosition = tempPosition;
      } else {
         // When the top edge lies on a row, the drop goes after that row. Otherwise the row under
         // the bottom edge is used, since an invalid top position maps to no child.
         dropPosition = drapPosition + 1;
      }
      if (dragPosition < dropPosition) {
          // Moving downward, the dragged row's own removal shifts later rows up by one. For
          // example, dragging row 2 with the image top over row 4 gives 5, then 4; dragging row 5
          // over row 1 gives 2.
          dropPosition = dropPosition - 1;
      }
   }
   
   /**
    * Drag 관련 이벤트를 받기위한 인터페이스
    * @see SlideAnimationDragNDropListView#setSlideAnimationDragNDropListener
    */
   public interface SlideAnimationDragListener { 
      
      /**
       * Move View를 눌러 Drag를 가능한 상태가 되었을때 호출된다.
       * @param position Drag할  position
       */
      void onDragStarted(int position);
      
      /**
       * Drag가 끝난 후 Drag에 사용된 View를 삭제할 때 호출됨
       */
      void onDragFinished(View v);
      
      /**
       * 뷰를 클릭할 경우 호출
       * 
       * @param itemView clicked View
       * @param dragPosition clicked item's pisition
       */
      void onItemClicked(View itemView, int dragPosition);
      
      /**
       * Drag를 통해 Position이 변경 처리로 
       * Dragposition을 dropPosition으로 아답터에서 데이터 스왑 처리 
       * @param dragPosition drag가 시작될때 pisition
       * @param dropPosition drag가 끝났을때 drag로 이동된 View의 pisition
       */
      void onItemMoved(int dragPosition, int dropPosition);
    }
   
}
