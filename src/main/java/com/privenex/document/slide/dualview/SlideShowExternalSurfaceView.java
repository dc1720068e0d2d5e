/*
 * Paints the slide show onto the external display's surface: onDraw copies the bitmap handed out
 * by createSlideBitmap and, in pointer mode, overlays a pointer image. Nothing draws through the
 * normal view pass; redraw locks the holder's canvas and calls onDraw itself, triggered by
 * surfaceChanged, by callers and by messages on redrawHandler. handlePointerEvent maps touches to
 * external-display coordinates through EvInterface, so setEvInterface must be called first. The
 * connected flag gates everything: when it is false, onDraw paints nothing and handlePointerEvent
 * and requestRedraw return at once.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

public class SlideShowExternalSurfaceView extends SurfaceView implements
                                                        SurfaceHolder.Callback {

    private SurfaceHolder   holder = null;
    private EvInterface     evInterface = null;
    private Bitmap          slideBitmap = null;
    private boolean         connected = false;

    private boolean         pointerMode = false;
    private Paint           paint = null;
    private Point           pointerPosition = null;
    /**
     * Both arrays hold the same five images in setColor's index order; a tap shows an image from
     * pointerBitmaps and a drag shows one from pointerBitmapsAlt.
     */
    private Bitmap[]        pointerBitmaps = new Bitmap[5];
    private Bitmap[]        pointerBitmapsAlt = new Bitmap[5];

    /**
     * 0 shows no pointer, 1 shows the tap pointer and 2 shows the drag pointer.
     */
    private int             pointerState = 0;
    private int             pointerHalfWidth = 0;
    private int             pointerHalfHeight = 0;
    private int             altPointerHalfWidth = 0;
    private int             altPointerHalfHeight = 0;
    private int             pointerColorIndex = 0;

    public SlideShowExternalSurfaceView(Context context) {
        this(context, null);
        InitResources();
    }

    public SlideShowExternalSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowExternalSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitResources();
    }

    private void InitResources() {

        // A secure surface keeps its content out of screenshots and screen recordings.
        if( false == B2BConfig.isScreenshotAllowed() ) {
            this.setSecure(true);
        }
        holder = this.getHolder();
        // Registering the callback makes surfaceChanged repaint whenever the surface is created or
        // resized.
        holder.addCallback(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3.0f);

        pointerPosition = new Point(0,0);
        pointerBitmaps[0] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_red);
        pointerBitmaps[1] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_yellow);
        pointerBitmaps[2] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_green);
        pointerBitmaps[3] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_blue);
        pointerBitmaps[4] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_purple);
        // The half sizes come from the index 0 image and centre every pointer on the touch point:
        // with a 40 by 40 image, a touch at (100, 100) draws from (80, 80).
        pointerHalfWidth = pointerBitmaps[0].getWidth() / 2;
        pointerHalfHeight = pointerBitmaps[0].getHeight() / 2;

        pointerBitmapsAlt[0] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_red);
        pointerBitmapsAlt[1] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_yellow);
        pointerBitmapsAlt[2] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_green);
        pointerBitmapsAlt[3] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_blue);
        pointerBitmapsAlt[4] = BitmapFactory.decodeResource(getResources(), DrawableRes.pointer_purple);
        altPointerHalfWidth = pointerBitmapsAlt[0].getWidth() / 2;
        altPointerHalfHeight = pointerBitmapsAlt[0].getHeight() / 2;
    }

    /**
     * The bitmap is created once; later calls return the same bitmap and ignore the new size.
     * RGB_565 uses 2 bytes per pixel, so 1920 by 1080 needs about 4 MB. On OutOfMemoryError a
     * toast is shown, null is returned and the next call tries again.
     */
    public Bitmap createSlideBitmap(int width, int height) {

        if( null == slideBitmap) {
            try {
                slideBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                slideBitmap = null;
            } finally {
                if( null == slideBitmap) {
                    Toast.makeText(getContext(), getResources().getText(StringRes.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return slideBitmap;
    }

    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public boolean getConnected() {
        return connected;
    }

    public void setEvInterface(EvInterface iEv) {
        evInterface = iEv;
    }

    public void setPointerMode(boolean mode) {
        pointerMode = mode;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try{
            if(this.connected){
                // With no bitmap yet, the frame is filled opaque black and no pointer is drawn.
                if(slideBitmap != null) {
                    canvas.drawBitmap(slideBitmap, 0, 0, null);
                } else {
                    canvas.drawARGB(0xff, 0, 0, 0);
                    return;
                }

                if(pointerMode){
                    if((pointerBitmaps == null) ||(pointerBitmapsAlt == null)) return;
                    // pointerPosition already holds the top-left corner, offset by the half size
                    // of the image for the current state.
                    if(pointerState == 1) {
                        canvas.drawBitmap(pointerBitmaps[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
                    } else if(pointerState == 2) {
                        canvas.drawBitmap(pointerBitmapsAlt[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
                    }
                }
            }
        }catch(NullPointerException e){}
    }

    public void setColor(int color) {
        paint.setColor(color);
        // The index changes only when color equals one of the five marker colours; for example,
        // marker_pointer_color03 selects index 2, the pointer_green image. Any other colour keeps
        // the previous index.
        if(color == getResources().getColor(ColorRes.marker_pointer_color01)) pointerColorIndex = 0;
        else if(color == getResources().getColor(ColorRes.marker_pointer_color02)) pointerColorIndex = 1;
        else if(color == getResources().getColor(ColorRes.marker_pointer_color03)) pointerColorIndex = 2;
        else if(color == getResources().getColor(ColorRes.marker_pointer_color04)) pointerColorIndex = 3;
        else if(color == getResources().getColor(ColorRes.marker_pointer_color05)) pointerColorIndex = 4;
    }

    /**
     * onDraw is called directly here, hence the WrongCall suppression. lockCanvas returns null
     * while no surface exists, in which case nothing is drawn, and the canvas is posted only if it
     * was locked.
     */
    @SuppressLint("WrongCall")
    public void redraw() {

        Canvas c = null;
        try {
            synchronized (this.holder) {
                c = this.holder.lockCanvas();
                if (c != null)
                    this.onDraw(c);
            }
        } catch (NullPointerException e) {

        } finally {
            if (c != null) {
                this.holder.unlockCanvasAndPost(c);
            }
        }
    }

    public void handlePointerEvent(MotionEvent event) {

        if(!this.connected) return;

        EV.DUALVIEW_POS pos = evInterface.IGetDualViewPosForSlideShow((int)event.getX(), (int)event.getY());
        int pointerX = pos.nPosX;
        int pointerY = pos.nPosY;

        // Pending hide and canvas messages are cancelled first, so a timeout left from an earlier
        // tap cannot clear the pointer for this event.
        redrawHandler.removeMessages(REDRAW_POINTER_BITMAP2);
        redrawHandler.removeMessages(REDRAW_CANVAS);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new touch starts with the pointer hidden until it is classed as a tap or a
                // drag.
                pointerState = 0;
                break;

            case MotionEvent.ACTION_UP:
                if(pointerState == 0){
                    pointerState = 1;
                    pointerPosition.set(pointerX - pointerHalfWidth, pointerY - pointerHalfHeight);
                    // The tap pointer is drawn by the redraw below and hidden 300 ms later, as on
                    // the device's own pointer view.
                    redrawHandler.sendEmptyMessageDelayed(REDRAW_POINTER_BITMAP2, 300);
                } else if(pointerState == 2) {
                    // After a drag, the pointer moves to the lift point. The zero-delay message is
                    // queued ahead of the redraw sent at the end, so the pointer is cleared rather
                    // than left on screen.
                    pointerPosition.set(pointerX - altPointerHalfWidth, pointerY - altPointerHalfHeight);
                    redrawHandler.sendEmptyMessageDelayed(REDRAW_POINTER_BITMAP2, 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move turns the touch into a drag, and the position uses the alternate
                // images' half sizes.
                pointerState = 2;
                pointerPosition.set(pointerX - altPointerHalfWidth, pointerY - altPointerHalfHeight);
                break;
        }

        // Every event that passes the connected check ends with a redraw, including actions other
        // than down, up and move.
        redrawHandler.sendEmptyMessage(REDRAW_POINTER_BITMAP);
    }

    final int REDRAW_POINTER_BITMAP = 1;
    final int REDRAW_POINTER_BITMAP2 = 2;
    final int REDRAW_CANVAS = 3;
    /**
     * Handler() binds to the looper of the thread that constructs the view, so every redraw from
     * handleMessage runs there.
     */
    private Handler redrawHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

           switch(msg.what) {

               case REDRAW_POINTER_BITMAP:
                    redraw();
                    break;

               case REDRAW_POINTER_BITMAP2:
                    // This message and REDRAW_CANVAS both hide the pointer and redraw; keeping
                    // them separate lets handlePointerEvent cancel each on its own.
                    pointerState = 0;
                    redraw();
                    break;

               case REDRAW_CANVAS:
                   pointerState = 0;
                   redraw();
                   break;
           }
       }
    };

    public void requestRedraw() {
        if(!this.connected) return;
        // Goes through the handler, so the redraw runs on its thread and hides any pointer being
        // shown.
        redrawHandler.sendEmptyMessage(REDRAW_CANVAS);
    }
}
