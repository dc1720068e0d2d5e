/*
 * Displays rendered document content on a SurfaceView and owns the bitmaps it is drawn from. The
 * obtain methods create or reuse a private RGB_565 bitmap, three extra slots and eight block tiles
 * under bitmapLock. onDraw picks which of them to copy to the canvas, then the overlay draws on
 * top. drawFrame repaints the whole surface, while drawDirtyRegion locks only the dirty rectangle
 * from setUpdateRect. Surface callbacks record the size, build the overlay, report the first size
 * to the SurfaceSizeListener and later changes to onPageSizeChanged, so setOpenInfoInterface and
 * setSurfaceListener must be called before the surface is created and sized.
 */
package com.privenex.office.docview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region.Op;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.office.DocInfo;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.util.LinkedList;

/**
 * The constructor registers this view as its own holder callback, so surfaceCreated,
 * surfaceChanged and surfaceDestroyed arrive here.
 */
public class DocSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * One tile bitmap drawn up to twice: each origin gives the top-left of a region in the bitmap,
     * and the matching rect gives where that region lands on the canvas. An origin whose y is -1
     * turns that copy off in drawBlockTile.
     */
    public class BlockTile implements Cloneable {
        public Bitmap bitmap;
        public Rect srcRect;
        public Point srcOrigin;
        public Rect dstRect;
        public Point dstOrigin;

        public BlockTile() {
            this.srcRect = new Rect(-1, -1, -1, -1);
            this.srcOrigin = new Point(0, 0);
            this.dstRect = new Rect(-1, -1, -1, -1);
            this.dstOrigin = new Point(-1, -1);
        }
    }

    /**
     * An extra bitmap that drawPage copies from srcRect to dstRect. Both rects stay null until
     * setExtRects is called for the slot.
     */
    public class ExtBitmapSlot implements Cloneable {
        public Bitmap bitmap;
        public Rect rect;
        Rect dstRect;
        Rect srcRect;

        public ExtBitmapSlot() {
            this.rect = new Rect(-1, -1, -1, -1);
            this.srcRect = null;
            this.dstRect = null;
        }
    }

    public class FpsCounter {
        public long lastFrameTime;
        public boolean running;

        public FpsCounter() {
            new LinkedList();
            this.running = true;
        }

        public void stopCounting(long currentTime) {
            this.running = false;
        }

        public void setStartTime(long startTime) {
            this.lastFrameTime = startTime;
        }

        public void tick(long currentTime) {
        }
    }

    /**
     * Shared by all instances and raised only when obtainBlockBitmap creates a tile bitmap; it
     * feeds a debug log and is never lowered.
     */
    static int createdBitmapCount = 0;
    /**
     * When set, onDraw draws the eight block tiles instead of the private bitmap and draws nothing
     * until tile 1 holds a live bitmap.
     */
    private boolean useBlockFrame;
    /**
     * When set, drawPage draws the three extra slots instead of the private bitmap, and onDraw
     * draws nothing until slot 0 holds a live bitmap.
     */
    private boolean extBitmapFlag;
    /**
     * Set through setClipRects; drawClipBackground falls back to clipRect when it is given no
     * clip.
     */
    private Rect clipRect;
    private Rect pageRect;
    protected DocumentEditor openInfo;
    protected OverlayController overlay;
    /**
     * bitmapWidth and bitmapHeight record the surface size from the surface callbacks, not the
     * private bitmap's real size; the handler compares the two to detect a mismatch.
     */
    protected Bitmap bitmap;
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Hold the size from before the latest change seen in surfaceChanged, which passes them to
     * onPageSizeChanged.
     */
    private int previousWidth;
    private int previousHeight;
    /**
     * While set, surfaceChanged still records a new size but skips the default background and
     * onPageSizeChanged.
     */
    private boolean drawSuspended;
    /**
     * Set in surfaceCreated for document type 2 so the next surfaceChanged takes the size-change
     * path even when the size is unchanged.
     */
    private boolean needFullRedraw;
    private SurfaceSizeListener surfaceListener;
    /**
     * Dirty rectangle in view coordinates, already grown by the margin; null means the whole
     * surface. drawFrame clears it before every draw.
     */
    private Rect updateRect;
    public int x;
    public int y;
    private FpsCounter fpsCounter;
    /**
     * Guards creating, recycling and drawing every bitmap held here, so a bitmap is never recycled
     * while onDraw is copying it.
     */
    public final Object bitmapLock = new Object();
    /**
     * Margin in density-independent pixels, turned into pixels in setUpdateRect.
     */
    private int dirtyMargin = 50;
    private float density = 0.0f;
    /**
     * Built on first use in drawClipBackground and reused for every later background fill.
     */
    protected Paint bgPaint = null;
    /**
     * True from surfaceCreated until surfaceDestroyed; drawDirtyRegion does not call onDraw while
     * it is false.
     */
    protected boolean surfaceReady;
    /**
     * Set by requestFullRedraw and cleared by onDraw when it draws the whole page, so one request
     * yields one full draw.
     */
    private boolean fullRedrawPending;
    private int updateActionType;
    /**
     * Lets onDraw remove the colour background just once, after the first frame that draws
     * content.
     */
    private boolean defaultBackgroundShown;
    private ExtBitmapSlot[] extBitmapSlots;
    private BlockTile[] blockTiles;
    /**
     * Starts true and is cleared only by markSheetDrawn.
     */
    boolean firstDocDrawForSheet;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the size
     * check in handleMessage runs there.
     */
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    /**
     * Separates the first surfaceChanged, which only reports the size, from later ones that handle
     * resizes.
     */
    private boolean surfaceInitialized;
    private DocViewController actionController;

    /**
     * Called from onDraw once page content is on the canvas; clearing the flag stops later frames
     * from repeating it.
     */
    private void clearDefaultBackground() {
        AppLog.logMessage("PhSurfaceView", "[clearDefaultBackground]");
        setBackground(null);
        this.defaultBackgroundShown = false;
    }

    /**
     * Delegates through the two-argument constructor to the three-argument one, which does all the
     * setup.
     */
    public DocSurfaceView(Context context) {
        this(context, null);
        this.fpsCounter = new FpsCounter();
    }

    public DocSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.fpsCounter = new FpsCounter();
    }

    /**
     * The context must be an Activity, because it is cast when the controller is initialized.
     */
    public DocSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.surfaceReady = false;
        this.fullRedrawPending = false;
        this.updateActionType = 0;
        this.defaultBackgroundShown = false;
        this.extBitmapSlots = new ExtBitmapSlot[3];
        this.blockTiles = new BlockTile[8];
        this.firstDocDrawForSheet = true;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reports a size change when the private bitmap no longer matches the view size.
                int width = bitmapWidth;
                // A zero recorded size means surfaceCreated has not run yet, so there is nothing
                // to compare.
                if (width != 0 && bitmapHeight != 0) {
                    Bitmap current = bitmap;
                    // Reacts only when both dimensions differ. For example, with a recorded
                    // 1080x1920 surface and a 2160x1920 bitmap, the heights match and nothing
                    // happens, while a 1920x1080 bitmap leads to onPageSizeChanged(1080, 1920,
                    // 1920, 1080).
                    if (current != null && width != current.getWidth() && bitmapHeight != bitmap.getHeight()) {
                        try {
                            // The bitmap field is read again here without bitmapLock, so the catch
                            // covers it having been set to null in the meantime.
                            AppLog.logMessage("PhSurfaceView",
                                    "Oops!! bitmap sizes are different mWidth=" + bitmapWidth + " mHeight="
                                    + bitmapHeight + " bitmapW=" + bitmap.getWidth() + " bitmapH="
                                    + bitmap.getHeight());
                        } catch (NullPointerException e) {
                        }
                        // Passes the recorded surface size as the previous size and the message
                        // arguments as the current size.
                        onPageSizeChanged(bitmapWidth, bitmapHeight, msg.arg1, msg.arg2);
                    }
                }
            }
        };
        // A secure surface keeps its content out of screenshots when the configuration forbids
        // them.
        if (!B2BConfig.isScreenshotAllowed()) {
            setSecure(true);
        }
        this.fpsCounter = new FpsCounter();
        // Registering the callback is what makes the three surface methods below fire.
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceInitialized = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);
        // Filling both arrays up front lets later code index a slot or tile without a null check
        // on the element.
        for (int i = 0; i < 3; i++) {
            this.extBitmapSlots[i] = new ExtBitmapSlot();
        }
        for (int i = 0; i < 8; i++) {
            this.blockTiles[i] = new BlockTile();
        }
        this.density = getResources().getDisplayMetrics().density;
        // Action mode, document info, gesture callback and quick scroll state are all delegated to
        // this controller.
        this.actionController = new DocViewController();
        this.actionController.initialize((Activity) context);
    }

    /**
     * Returns the slot's bitmap, reused when it already has the requested size and otherwise
     * recreated as RGB_565. It returns null for a slot outside 0 to 2, or when creation fails
     * through lack of memory or an invalid size.
     */
    public Bitmap obtainExtBitmap(int width, int height, int slot) {
        if (slot < 0 || slot >= 3) {
            return null;
        }
        synchronized (this.bitmapLock) {
            if (this.extBitmapSlots[slot].bitmap == null ||
                    this.extBitmapSlots[slot].bitmap.getWidth() != width ||
                            this.extBitmapSlots[slot].bitmap.getHeight() != height) {
                // Recycling before reallocating frees the old pixels first, but any reference a
                // caller still holds to the old bitmap becomes recycled.
                if (this.extBitmapSlots[slot].bitmap != null) {
                    this.extBitmapSlots[slot].bitmap.recycle();
                    this.extBitmapSlots[slot].bitmap = null;
                }
                try {
                    this.extBitmapSlots[slot].bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    AppLog.logStackTrace(e.getStackTrace());
                    this.extBitmapSlots[slot].bitmap = null;
                } catch (IllegalArgumentException e2) {
                    AppLog.logStackTrace(e2.getStackTrace());
                    this.extBitmapSlots[slot].bitmap = null;
                }
            }
        }
        // Read after the lock is released, so another thread may have replaced the bitmap by the
        // time it is returned.
        return this.extBitmapSlots[slot].bitmap;
    }

    /**
     * Reuses the private bitmap when its size matches; otherwise it recycles it, creates a new
     * RGB_565 bitmap and shows an out-of-memory toast if creation fails. The result is null on
     * failure, and the config and adjustBoundary arguments do not affect the bitmap made.
     */
    public Bitmap obtainPrivateBitmap(int width, int height, Config config, boolean adjustBoundary) {
        synchronized (this.bitmapLock) {
            if (!(this.bitmap != null && this.bitmap.getWidth() == width && this.bitmap.getHeight() == height)) {
                // When the requested size differs from the recorded surface size, the handler is
                // told so it can check the mismatch later on its own thread, after this lock has
                // been released.
                if (!(this.bitmapWidth == width && this.bitmapHeight == height)) {
                    Handler handler = this.handler;
                    Message msg = this.handler.obtainMessage();
                    msg.arg1 = width;
                    msg.arg2 = height;
                    handler.sendMessage(msg);
                }
                // The old bitmap is dropped even if the new allocation then fails, so a failure
                // leaves no private bitmap at all.
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                try {
                    this.bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
                    if (this.bitmap == null) {
                        ToastHelper.instance.show(getContext(), StringRes.cm_not_enough_memory);
                    }
                } catch (OutOfMemoryError e) {
                    AppLog.logStackTrace(e.getStackTrace());
                    this.bitmap = null;
                    if (this.bitmap == null) {
                        ToastHelper.instance.show(getContext(), StringRes.cm_not_enough_memory);
                    }
                } catch (IllegalArgumentException e2) {
                    AppLog.logStackTrace(e2.getStackTrace());
                    this.bitmap = null;
                    if (this.bitmap == null) {
                        ToastHelper.instance.show(getContext(), StringRes.cm_not_enough_memory);
                    }
                } catch (Throwable th) {
                    if (this.bitmap == null) {
                        ToastHelper.instance.show(getContext(), StringRes.cm_not_enough_memory);
                    }
                    throw th;
                }
            }
        }
        return this.bitmap;
    }

    /**
     * Restarts the overlay's redraw timer if an overlay exists; see OverlayController.restartTimer
     * for when that happens.
     */
    public void refreshOverlay() {
        if (this.overlay != null) {
            this.overlay.restartTimer();
        }
    }

    public void setBlockFrameFlag(boolean flag) {
        this.useBlockFrame = flag;
    }

    public boolean getUseBlockFrame() {
        return this.useBlockFrame;
    }

    /**
     * Posts an empty message, so handleMessage runs its bitmap-size check with arg1 and arg2 both
     * 0.
     */
    public void postRedraw() {
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Draws the whole surface: clearing updateRect makes onDraw take its full-page path. Unlike
     * drawDirtyRegion, it does not check surfaceReady, and a null canvas from lockCanvas just
     * skips the draw.
     */
    @SuppressLint({"WrongCall"})
    public void drawFrame() {
        Canvas c = null;
        this.updateRect = null;
        try {
            // Locking on the holder keeps this method and drawDirtyRegion from drawing at the same
            // time.
            synchronized (this.surfaceHolder) {
                c = this.surfaceHolder.lockCanvas();
                if (c != null) {
                    onDraw(c);
                }
            }
            // The canvas is posted on every path, including the catch blocks, because a locked
            // canvas that is never unlocked blocks later locks.
            if (c != null) {
                this.surfaceHolder.unlockCanvasAndPost(c);
            }
        } catch (NullPointerException e) {
            if (c != null) {
                this.surfaceHolder.unlockCanvasAndPost(c);
            }
        } catch (Throwable th) {
            if (c != null) {
                this.surfaceHolder.unlockCanvasAndPost(c);
            }
            throw th;
        }
    }

    /**
     * Draws only the dirty rectangle when one is set and no full redraw is pending, otherwise the
     * whole surface. updateRect is left in place so onDraw can clip to the same area.
     */
    @SuppressLint({"WrongCall"})
    public void drawDirtyRegion() {
        Canvas canvas = null;
        try {
            synchronized (this.surfaceHolder) {
                // The platform may widen the locked area beyond updateRect, which is why onDraw
                // clips again itself.
                if (this.updateRect != null && !this.fullRedrawPending) {
                    canvas = this.surfaceHolder.lockCanvas(this.updateRect);
                } else {
                    canvas = this.surfaceHolder.lockCanvas();
                }
                // A canvas can still be handed out after surfaceDestroyed; surfaceReady keeps
                // onDraw from running then, though the canvas is still posted.
                if (canvas != null && this.surfaceReady) {
                    onDraw(canvas);
                }
            }
            if (canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
            if (canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (IllegalArgumentException e2) {
            AppLog.logStackTrace(e2.getStackTrace());
            if (canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Throwable th) {
            if (canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
            throw th;
        }
    }

    /**
     * Recycles every tile except tile 1 and resets its regions. Tile 1 keeps its bitmap, so
     * block-frame drawing, which needs tile 1, can continue.
     */
    public void recycleBlockTiles() {
        for (int i = 0; i < 8; i++) {
            if (i != 1) {
                if (this.blockTiles[i].bitmap != null) {
                    this.blockTiles[i].bitmap.recycle();
                    this.blockTiles[i].bitmap = null;
                }
                // With both origins at y = -1, drawBlockTile skips the tile even once a new bitmap
                // is obtained, until setBlockTileRegions is called.
                this.blockTiles[i].srcOrigin.set(-1, -1);
                this.blockTiles[i].dstOrigin.set(-1, -1);
                this.blockTiles[i].srcRect.set(-1, -1, -1, -1);
                this.blockTiles[i].dstRect.set(-1, -1, -1, -1);
            }
        }
    }

    /**
     * Recycles all three slot bitmaps and resets rect; srcRect and dstRect keep their last values.
     */
    public void recycleExtBitmaps() {
        for (int i = 0; i < 3; i++) {
            if (this.extBitmapSlots[i].bitmap != null) {
                this.extBitmapSlots[i].bitmap.recycle();
                this.extBitmapSlots[i].bitmap = null;
            }
            this.extBitmapSlots[i].rect.set(-1, -1, -1, -1);
        }
    }

    public void clearUpdateRect() {
        this.updateRect = null;
    }

    /**
     * Copies the values into Rects owned by this view, reusing them after the first call, so later
     * changes to the caller's Rects have no effect.
     */
    public void setClipRects(Rect page, Rect clip) {
        if (this.pageRect == null) {
            this.pageRect = new Rect(page);
        } else {
            this.pageRect.set(page);
        }
        if (this.clipRect == null) {
            this.clipRect = new Rect(clip);
        } else {
            this.clipRect.set(clip);
        }
    }

    /**
     * The slot is not range-checked, so it must lie in 0 to 2.
     */
    public void setExtRects(Rect srcRect, Rect dstRect, int slot) {
        if (this.extBitmapSlots[slot].srcRect == null) {
            this.extBitmapSlots[slot].srcRect = new Rect(srcRect);
        } else {
            this.extBitmapSlots[slot].srcRect.set(srcRect);
        }
        if (this.extBitmapSlots[slot].dstRect == null) {
            this.extBitmapSlots[slot].dstRect = new Rect(dstRect);
        } else {
            this.extBitmapSlots[slot].dstRect.set(dstRect);
        }
    }

    /**
     * Frees only the private bitmap; extra slots and block tiles need recycleExtBitmaps and
     * recycleBlockTiles.
     */
    public void release() {
        synchronized (this.bitmapLock) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        setOnTouchListener(null);
        setOnKeyListener(null);
        // Removing pending messages stops a queued size check from running after the bitmap is
        // gone.
        this.handler.removeCallbacksAndMessages(null);
        // The timer is stopped before the overlay is released so no redraw request runs against it
        // afterwards.
        if (this.overlay != null) {
            this.overlay.stopTimer();
            this.overlay.release();
            this.overlay = null;
        }
    }

    public PhActionMode getActionMode() {
        return this.actionController.getActionMode();
    }

    public ActionSubMode getActionSubMode() {
        return this.actionController.getActionSubMode();
    }

    public int getBitmapHeight() {
        return this.bitmapHeight;
    }

    public int getBitmapWidth() {
        return this.bitmapWidth;
    }

    public BaseDocInfo getDocInfo() {
        return this.actionController.getDocument();
    }

    public boolean getExtBitmapFlag() {
        return this.extBitmapFlag;
    }

    public FpsCounter getFPS() {
        return this.fpsCounter;
    }

    public boolean getFirstDocDrawForSheet() {
        return this.firstDocDrawForSheet;
    }

    public EventCallback getGestureCallback() {
        return this.actionController.getListener();
    }

    public Bitmap getPrivateBitmap() {
        return this.bitmap;
    }

    public QuickScrollView getQuickScroll() {
        return this.actionController.getQuickScrollView();
    }

    public int getUpdateActionType() {
        return this.updateActionType;
    }

    public void markSheetDrawn() {
        this.firstDocDrawForSheet = false;
    }

    public void requestFullRedraw() {
        this.fullRedrawPending = true;
    }

    protected void createOverlay() {
        this.overlay = new OverlayController((Activity) getContext(), this.openInfo);
    }

    public void setDrawSuspended(boolean suspended) {
        this.drawSuspended = suspended;
    }

    public void setActionMode(PhActionMode actionMode) {
        this.actionController.setActionMode(actionMode);
    }

    public void setActionSubMode(ActionSubMode mode) {
        this.actionController.setActionSubMode(mode);
    }

    /**
     * The document must actually be a DocInfo, or the cast throws ClassCastException.
     */
    public void setDocInfo(BaseDocInfo docInfo) {
        this.actionController.setDocument((DocInfo) docInfo);
    }

    public void setExtBitmapFlag(boolean flag) {
        this.extBitmapFlag = flag;
    }

    public void setGestureCallback(EventCallback listener) {
        this.actionController.setDelegate(listener);
    }

    /**
     * The mode becomes the overlay's action type, which the next timer start uses to classify the
     * page before draw resets it.
     */
    public void setGuiCallback(int mode) {
        if (this.overlay != null) {
            this.overlay.setActionType(mode);
        }
    }

    public void setOpenInfoInterface(DocumentEditor openInfoInterface) {
        this.openInfo = openInfoInterface;
    }

    /**
     * This method and setPageInfoObjectMove need an overlay whose frame controller exists, that
     * is, after surfaceCreated and before release.
     */
    public void setPageInfoMemoMove(boolean bMove) {
        this.overlay.setMemoMoving(bMove);
    }

    public void setPageInfoObjectMove(boolean bMove) {
        this.overlay.setObjectMoving(bMove);
    }

    public void setQuickScroll(QuickScrollView quickScroll) {
        this.actionController.setQuickScrollView(quickScroll);
    }

    /**
     * Must be set before the first surfaceChanged, which calls the listener without checking for
     * null.
     */
    public void setSurfaceListener(SurfaceSizeListener surfaceListener) {
        if (surfaceListener == null) {
            throw new IllegalArgumentException();
        }
        this.surfaceListener = surfaceListener;
    }

    public void setUpdateActionType(int type) {
        this.updateActionType = type;
    }

    public void setUpdateRect(int left, int top, int right, int bottom) {
        // Grows the dirty rectangle by a density-scaled margin.
        int margin = (int) (((float) this.dirtyMargin) * this.density);
        // For example, with density 2.0 the margin is 100 px, so a dirty area (200, 300, 400, 500)
        // becomes (100, 200, 500, 600).
        this.updateRect = new Rect(left - margin, top - margin, right + margin, bottom + margin);
    }

    public void showDefaultBackground() {
        AppLog.logMessage("PhSurfaceView", "[showDefaultBackground]");
        setBackgroundResource(ColorRes.doc_bg_color);
        this.defaultBackgroundShown = true;
    }

    /**
     * Nothing is drawn until the needed bitmap is live: tile 1 in block-frame mode, slot 0 in
     * extra-bitmap mode, the private bitmap otherwise. The page goes down first and the overlay
     * last, so the overlay sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getUseBlockFrame() && (this.blockTiles[1].bitmap == null || this.blockTiles[1].bitmap.isRecycled())) {
            return;
        }
        if (getExtBitmapFlag() && (this.extBitmapSlots[0].bitmap == null || this.extBitmapSlots[0].bitmap.isRecycled())) {
            return;
        }
        // Reduces to useBlockFrame, or a private bitmap that exists and is not recycled.
        if (getUseBlockFrame() || !(getUseBlockFrame() || this.bitmap == null || this.bitmap.isRecycled())) {
            // With editing enabled, block tiles and drawPage (including the extra slots) are
            // available; otherwise only the private bitmap is ever drawn.
            if (FeatureFlags.isEditEnabled()) {
                if (getUseBlockFrame()) {
                    for (BlockTile drawBlockTile : this.blockTiles) {
                        drawBlockTile(canvas, drawBlockTile);
                    }
                } else if (this.updateRect == null || this.fullRedrawPending) {
                    // Cleared before drawing so the request is used up even if drawing fails.
                    this.fullRedrawPending = false;
                    drawPage(canvas);
                } else {
                    // The bitmap is drawn at the origin and the clip limits which pixels change,
                    // so only the dirty area is refreshed.
                    synchronized (this.bitmapLock) {
                        if (this.bitmap != null && !this.bitmap.isRecycled()) {
                            canvas.save();
                            canvas.clipRect(this.updateRect.left, this.updateRect.top, this.updateRect.right, this.updateRect.bottom);
                            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                            canvas.restore();
                        }
                    }
                }
                // Unlike the branch below, a null overlay here is not caught in onDraw; drawFrame
                // and drawDirtyRegion catch the resulting NullPointerException.
                this.overlay.draw(canvas);
            } else {
                try {
                    synchronized (this.bitmapLock) {
                        if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                            if (this.updateRect == null || this.fullRedrawPending) {
                                this.fullRedrawPending = false;
                                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                            } else {
                                canvas.save();
                                canvas.clipRect(this.updateRect.left, this.updateRect.top, this.updateRect.right, this.updateRect.bottom);
                                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                                canvas.restore();
                            }
                        }
                    }
                    this.overlay.draw(canvas);
                } catch (NullPointerException e) {
                }
            }
            // The colour background comes off only after page content has reached the canvas, so
            // the view is never left blank in between.
            if (this.defaultBackgroundShown) {
                clearDefaultBackground();
            }
        }
    }

    /**
     * Makes up to two copies from the tile bitmap. For example, srcOrigin (0, 100) with srcRect
     * (0, 0, 720, 300) copies bitmap area (0, 100, 720, 400) onto canvas area (0, 0, 720, 300),
     * the same size, so nothing is scaled.
     */
    private void drawBlockTile(Canvas canvas, BlockTile tile) {
        synchronized (this.bitmapLock) {
            if (tile.bitmap != null) {
                if (tile.bitmap.isRecycled()) {
                    return;
                }
                // y = -1 is the unset marker written by recycleBlockTiles and the constructor.
                if (tile.srcOrigin.y != -1) {
                    int srcWidth = tile.srcRect.right - tile.srcRect.left;
                    canvas.drawBitmap(tile.bitmap, new Rect(tile.srcOrigin.x, tile.srcOrigin.y, tile.srcOrigin.x + srcWidth, tile.srcOrigin.y + (tile.srcRect.bottom - tile.srcRect.top)), tile.srcRect, null);
                }
                if (tile.dstOrigin.y != -1) {
                    int dstWidth = tile.dstRect.right - tile.dstRect.left;
                    canvas.drawBitmap(tile.bitmap, new Rect(tile.dstOrigin.x, tile.dstOrigin.y, tile.dstOrigin.x + dstWidth, tile.dstOrigin.y + (tile.dstRect.bottom - tile.dstRect.top)), tile.dstRect, null);
                }
            }
        }
    }

    /**
     * Fills the area outside the given clip rectangle, or outside clipRect when clip is null, with
     * a repeating texture.
     */
    private void drawClipBackground(Canvas canvas, Rect clip) {
        if (this.bgPaint == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none);
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            AppLog.logMessage("PhSurfaceView", "h : " + h + "w : " + w);
            // Drops the first 4 pixel rows and columns. For example, a 20x20 drawable yields a
            // 16x16 tile taken from (4, 4).
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 4, 4, w - 4, h - 4);
            this.bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            this.bgPaint.setShader(new BitmapShader(resizedBitmap, TileMode.REPEAT, TileMode.REPEAT));
        }
        canvas.save();
        // XOR with a clip that covers the canvas leaves just the area outside the rectangle, which
        // is what gets painted.
        if (clip == null) {
            canvas.clipRect(this.clipRect, Op.XOR);
        } else {
            canvas.clipRect(clip, Op.XOR);
        }
        // An empty clip means the rectangle covers everything, so there is nothing to paint.
        if (!canvas.getClipBounds().isEmpty()) {
            canvas.drawPaint(this.bgPaint);
        }
        canvas.restore();
    }

    /**
     * Empty hook that subclasses override; both handleMessage and surfaceChanged call it with the
     * old and new sizes.
     */
    protected void onPageSizeChanged(int previousWidth, int previousHeight, int currentWidth, int currentHeight) {
    }

    /**
     * Even in extra-bitmap mode, a live private bitmap is required before anything is drawn.
     */
    private void drawPage(Canvas canvas) {
        try {
            synchronized (this.bitmapLock) {
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                    int i;
                    Rect src = new Rect(0, 0, this.bitmapWidth, this.bitmapHeight);
                    // Each slot that has a bitmap first gets the texture outside its dstRect, then
                    // its own content copied from srcRect into dstRect.
                    if (getExtBitmapFlag()) {
                        for (i = 0; i < 3; i++) {
                            if (this.extBitmapSlots[i].bitmap != null) {
                                drawClipBackground(canvas, this.extBitmapSlots[i].dstRect);
                                canvas.drawBitmap(this.extBitmapSlots[i].bitmap, this.extBitmapSlots[i].srcRect, this.extBitmapSlots[i].dstRect, null);
                            }
                        }
                    } else {
                        // Source and destination are the same rectangle, the recorded surface
                        // size, so the bitmap is copied 1:1 at the origin.
                        canvas.drawBitmap(this.bitmap, src, src, null);
                    }
                }
            }
        } catch (NullPointerException nullPointException) {
            nullPointException.printStackTrace();
        }
    }

    /**
     * Copies the regions into the tile. It returns false without changes for an index outside 0 to
     * 7 or a tile with no bitmap yet, so obtainBlockBitmap must come first.
     */
    public boolean setBlockTileRegions(int slot, Point srcOrigin, Point dstOrigin, Rect srcRect, Rect dstRect) {
        if (slot < 0 || slot >= 8 || this.blockTiles[slot].bitmap == null) {
            return false;
        }
        this.blockTiles[slot].srcOrigin.set(srcOrigin.x, srcOrigin.y);
        this.blockTiles[slot].dstOrigin.set(dstOrigin.x, dstOrigin.y);
        this.blockTiles[slot].srcRect.set(srcRect);
        this.blockTiles[slot].dstRect.set(dstRect);
        return true;
    }

    /**
     * Same reuse-or-recreate rule as obtainExtBitmap, for the eight block tiles; returns null on a
     * bad index or failed creation.
     */
    public Bitmap obtainBlockBitmap(int idx, int width, int height) {
        if (idx < 0 || idx >= 8) {
            return null;
        }
        BlockTile tile = this.blockTiles[idx];
        synchronized (this.bitmapLock) {
            if (tile.bitmap == null || tile.bitmap.getWidth() != width || tile.bitmap.getHeight() != height) {
                try {
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                    }
                    tile.bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
                    // Counts only successful creations, because createBitmap throws before this
                    // line on failure.
                    createdBitmapCount++;
                    AppLog.logDebug("bitmap test", "  create on EvBaseView ==" + createdBitmapCount);
                } catch (OutOfMemoryError e) {
                    AppLog.logStackTrace(e.getStackTrace());
                    tile.bitmap = null;
                } catch (IllegalArgumentException e2) {
                    AppLog.logStackTrace(e2.getStackTrace());
                    tile.bitmap = null;
                }
            }
        }
        return tile.bitmap;
    }

    public void setDrawSuspendedFlagPlaceholderUnused() {
    }

    /**
     * Ends with drawFrame in every case, so the surface is painted after each change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The first call only reports the size to the listener, because surfaceCreated already
        // recorded the view size.
        if (!this.surfaceInitialized) {
            this.surfaceInitialized = true;
            this.surfaceListener.onSizeChanged(width, height);
        } else if (this.needFullRedraw || this.bitmapWidth != width || this.bitmapHeight != height) {
            this.needFullRedraw = false;
            this.previousWidth = this.bitmapWidth;
            this.previousHeight = this.bitmapHeight;
            this.bitmapWidth = width;
            this.bitmapHeight = height;
            // While suspended, the new size is still stored, so a later change is compared against
            // it.
            if (!this.drawSuspended) {
                showDefaultBackground();
                onPageSizeChanged(this.previousWidth, this.previousHeight, width, height);
            }
        }
        // Drawing right after the resize shows current content, or the default background if no
        // bitmap is ready yet.
        drawFrame();
    }

    /**
     * Called before surfaceChanged: records the view size, marks the surface ready and prepares
     * the overlay. It needs setOpenInfoInterface to have run with document info available.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.bitmapWidth = getWidth();
        this.bitmapHeight = getHeight();
        this.surfaceReady = true;
        // The overlay survives surface destruction and is reused; initFrameController does nothing
        // if its controller already exists.
        if (this.overlay == null) {
            createOverlay();
        }
        this.overlay.initFrameController();
        // Type 2 documents force one full size-change pass in the next surfaceChanged.
        if (this.openInfo.getDocInfo().getDocType() == 2) {
            this.needFullRedraw = true;
        }
        showDefaultBackground();
    }

    /**
     * Stopping the timer ends redraw requests while there is no surface, and clearing surfaceReady
     * stops drawDirtyRegion from calling onDraw.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.overlay != null) {
            this.overlay.stopTimer();
        }
        this.surfaceReady = false;
    }

    /**
     * Holds the document view's interaction state: the current action mode and sub mode, the open
     * document's info, the fragment that receives the view's events, and the quick scroll bar.
     */
    private static class ActionController {

        private Activity activity;
        /**
         * The mode starts as NORMAL; all the other fields stay null until their setters run.
         */
        private PhActionMode actionMode = PhActionMode.NORMAL;
        private ActionSubMode actionSubMode;
        private BaseDocInfo document;
        private EventCallback listener;
        private QuickScrollView quickScrollView;

        void setActivity(Activity activity) {
            this.activity = activity;
        }

        Activity getActivity() {
            return activity;
        }

        PhActionMode getActionMode() {
            return actionMode;
        }

        void setActionMode(PhActionMode actionMode) {
            this.actionMode = actionMode;
        }

        ActionSubMode getActionSubMode() {
            return actionSubMode;
        }

        void setActionSubMode(ActionSubMode actionSubMode) {
            this.actionSubMode = actionSubMode;
        }

        BaseDocInfo getDocument() {
            return document;
        }

        void setDocument(BaseDocInfo document) {
            this.document = document;
        }

        EventCallback getListener() {
            return listener;
        }

        void setDelegate(EventCallback listener) {
            this.listener = listener;
        }

        QuickScrollView getQuickScrollView() {
            return quickScrollView;
        }

        void setQuickScrollView(QuickScrollView quickScrollView) {
            this.quickScrollView = quickScrollView;
        }
    }
}
