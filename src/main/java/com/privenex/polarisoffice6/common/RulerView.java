/*
 * Draws a horizontal ruler over the document and lets the user drag three paragraph indent tabs:
 * first line, left margin and right margin. refreshFromEditor reads page and paragraph data from
 * the engine, keeps positions in twips and converts them to view pixels, and onDraw paints the
 * ruler background, tick labels and tabs from that state. onTouchEvent picks a tab on touch down,
 * moves and snaps it while it moves, shows a value balloon and a guide line in the page view, and
 * on release applyIndent writes the new indent to the engine and rereads it. attach must run
 * first, since it supplies the page view, the activity that gates onSizeChanged and the balloon
 * views that updateBalloon uses.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class RulerView extends View {
    /**
     * Drawable ids for the three nine-patches that loadResources decodes; every constructor sets
     * the same three before loading.
     */
    private final int edgeBgId;
    private final int centerBgId;
    private final int rulerImageId;
    private NinePatchChunk chunk;
    private NinePatch edgePatch;
    private NinePatch centerPatch;
    private NinePatch rulerPatch;
    /**
     * Tab positions in view pixels, set by refreshFromEditor and moved directly while dragging;
     * -100 puts all three off the left edge when there is no paragraph to show.
     */
    private int firstLineX;
    private int leftMarginX;
    private int rightMarginX;
    /**
     * Pixel distance from the touch to the grabbed tab's centre, so the tab keeps its offset under
     * the finger instead of jumping to it.
     */
    private int dragOffset;

    /**
     * Tab pixel position at touch down; applyIndent compares the final position against it to tell
     * whether the tab moved at all.
     */
    private int dragStart;

    public RulerView(Context context) {
        super(context);
        this.edgeBgId = DrawableRes.ruler_bg_edge;
        this.centerBgId = DrawableRes.ruler_bg_center;
        this.rulerImageId = DrawableRes.img_ruler;
        loadResources();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.edgeBgId = DrawableRes.ruler_bg_edge;
        this.centerBgId = DrawableRes.ruler_bg_center;
        this.rulerImageId = DrawableRes.img_ruler;
        loadResources();
    }

    public RulerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.edgeBgId = DrawableRes.ruler_bg_edge;
        this.centerBgId = DrawableRes.ruler_bg_center;
        this.rulerImageId = DrawableRes.img_ruler;
        loadResources();
    }

    /**
     * Bitmap kept by obtainBuffer and drawn over the ruler in onDraw; attach and loadResources
     * drop it.
     */
    private Bitmap buffer = null;

    private Bitmap topTabNormal = null;
    private Bitmap topTabPressed = null;
    private Bitmap bottomTabNormal = null;
    private Bitmap bottomTabPressed = null;
    private Bitmap bottomTabNormal2 = null;
    private Bitmap bottomTabPressed2 = null;

    private Bitmap guideBitmap = null;

    private Point touchPoint = new Point(0,0);

    /**
     * Values of dragTarget; 0 means no tab is being dragged.
     */
    private static final int TARGET_FIRST_LINE = 1;
    private static final int TARGET_LEFT_MARGIN = 2;
    private static final int TARGET_RIGHT_MARGIN = 3;

    private int dragTarget = 0;
    /**
     * 0 paints nothing, 2 paints the ruler without tabs, 1 paints ruler and tabs;
     * refreshFromEditor sets it from the engine's return code.
     */
    private int rulerState = 0;

    private boolean rulerMode = false;
    public boolean isRulerMode()
    {
        return rulerMode;
    }

    /**
     * The header/footer editing bit of the engine's status: 0x04000000 (header), 0x08000000
     * (footer), or 0 in the body text. Static: it reads only the engine, so getRuler().getInsertMode()
     * also answers in a layout without a ruler (TabbedEditPanel.setupInsertPanels in the slide and sheet).
     */
    public static int getInsertMode()
    {
        return EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0C000000;
    }

    /**
     * pageLeft and pageRight are view pixels, while textLeft and textRight are twips, as toScreenX
     * and the indent math use them.
     */
    int pageLeft = 0;
    int textLeft = 0;
    int textRight = 0;

    int pageRight = 0;
    /**
     * Tab positions in twips derived from the paragraph attributes; firstLinePos left of
     * leftMarginPos means a hanging indent.
     */
    double leftMarginPos = 0;
    double rightMarginPos = 0;
    double firstLinePos = 0;

    /**
     * scale is twips per view pixel, density is view pixels per dp.
     */
    double scale = 1;
    double density = 1;

    EvBaseView pageView = null;

    private Activity activity = null;
    private FrameLayout balloonContainer = null;
    private TextView balloonText = null;

    /**
     * Decodes each bitmap once; the three background resources must carry nine-patch chunks, and
     * chunk keeps the ruler strip's padding for drawRuler.
     */
    protected void loadResources() {
        buffer = null;

        topTabNormal = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_top_n);
        topTabPressed = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_top_p);

        bottomTabNormal = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_bottom_n);
        bottomTabPressed = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_bottom_p);

        bottomTabNormal2 = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_bottom_n);
        bottomTabPressed2 = BitmapFactory.decodeResource(getResources(),
                DrawableRes.tab_ruler_bottom_p);

        guideBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableRes.img_ruler_guide);

        // Pixel size of one dp, used for the touch zones and balloon offsets.
        density = DisplayUtil.dipToPx(getContext(), 1.0f);

        Bitmap edgeBm = BitmapFactory.decodeResource(getResources(), edgeBgId);
        Bitmap centerBm = BitmapFactory.decodeResource(getResources(), centerBgId);
        Bitmap rulerBm = BitmapFactory.decodeResource(getResources(), rulerImageId);
        edgePatch =   new NinePatch(edgeBm,   edgeBm.getNinePatchChunk(),   null);
        centerPatch = new NinePatch(centerBm, centerBm.getNinePatchChunk(), null);
        rulerPatch =  new NinePatch(rulerBm,  rulerBm.getNinePatchChunk(),  null);
        chunk = new NinePatchChunk().parse(rulerBm.getNinePatchChunk());
    }

    /**
     * The parent has to be a FrameLayout holding the ruler_balloon text view, which updateBalloon
     * later moves and shows. Dropping buffer makes the next obtainBuffer allocate afresh.
     */
    public void attach(Activity activity, EvBaseView pageView) {
        this.activity = activity;
        this.pageView = pageView;
        buffer = null;
        balloonContainer = (FrameLayout)getParent();
        balloonText = (TextView)balloonContainer.findViewById(IdRes.ruler_balloon);
    }

    /**
     * Reuses the buffer while the size matches and recycles it otherwise; a zero width or height
     * returns null and leaves the buffer as it is. For example 800x40 twice returns the same
     * bitmap, then 900x40 a new one.
     */
    public Bitmap obtainBuffer(int width, int height) {
        if (width == 0 || height == 0) {
            return null;
        }

        if (buffer == null) {
            buffer = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
        } else {
            if (buffer.getWidth() != width
                    || buffer.getHeight() != height) {
                buffer.recycle();
                buffer = Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565);
            }
        }

        return buffer;
    }



    /**
     * After this isShown falls back to the view's own state and showBalloon and hideBalloon do
     * nothing.
     */
    public void detach() {
        if (balloonContainer != null) {
            DisplayUtil.removeFromParent(balloonContainer);
            balloonContainer = null;
        }
        if (touchPoint != null) {
            touchPoint = null;
        }
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Waits for attach (activity set) and a real size, since refreshFromEditor maps the
        // engine's page layout to pixels.
        if (w > 0 && h > 0 && activity != null) {
            refreshFromEditor();
        }
    }

    /**
     * Twips to view pixels: pageLeft plus twips over scale, truncated. With pageLeft 40 and scale
     * 20, 2000 twips gives pixel 140.
     */
    private int toScreenX(double x) {
        if( useInches )
            return (int)(pageLeft  + x / scale);
        else
            return (int)(pageLeft  + x / scale);
    }

    private boolean useInches = false;
    /**
     * Inverse of toScreenX, truncated to int: with pageLeft 40 and scale 20, pixel 140 gives 2000
     * twips.
     */
    private int toLocalX(int x) {
        if( useInches )
            return (int)((x - pageLeft) * scale);
        else
            return (int)((x - pageLeft) * scale );
    }

    /**
     * Called on size change, after each applied indent and on a cancelled drag; each return path
     * calls invalidate so onDraw picks up the new rulerState.
     */
    public void refreshFromEditor() {
        // The unit is reread here and in onDraw and onTouchEvent, so a locale change shows on the
        // next call.
        useInches = FeatureFlags.checkUsLocale( getContext() );

        // The engine fills the info object in place; nReturn then selects rulerState 0, 2 or 1
        // below.
        EV.RULERBAR_PAGE_INFO info = EvInterface.getInterface().EV().getRulerbarPgInfo();
        EvInterface.getInterface().IGetRulerbarPgInfo(info);

        if (info.nReturn == 0) {
            rightMarginX = leftMarginX = firstLineX = -100;
            rulerState = 0;
            invalidate();
            return;
        }

        pageLeft = info.nPageLeftLogical;
        textLeft = info.nTextLeftPos;
        textRight = info.nTextRightPos;
        pageRight = info.nPageRightLogical;
        // Twips per view pixel: a page 12000 twips wide (nPageRightPos) over 600 pixels gives 20.
        scale = (float)info.nPageRightPos / (pageRight - pageLeft);

        if (info.nReturn == 2) {
            rightMarginX = leftMarginX = firstLineX = -100;
            rulerState = 2;
            invalidate();

            return;
        }

        // nReturn == 1

        rulerState = 1;

        EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface()
                .IGetParaAttInfo_Editor();

        // the editor reports the indents in points, 20 twips each
        double first = paraAttInfo.a_LeftMargineValue * 20.0;
        double right = paraAttInfo.a_RightMarginValue * 20.0;
        double hang = paraAttInfo.a_FirstLineValue * 20.0;
        // A positive first-line value puts the first line right of the body; zero or negative is a
        // hanging indent, where the engine's left value is the first-line start and the body sits
        // further right. Left 10 pt and first line -5 pt give firstLinePos textLeft+200 and
        // leftMarginPos textLeft+300 twips.
        if (hang > 0) {
            firstLinePos = textLeft + first + hang;
        } else {
            firstLinePos = textLeft + first;
        }

        if (hang > 0) {
            leftMarginPos = textLeft + first;
        } else {
            leftMarginPos = textLeft + first  - hang;
        }
        // The right indent is measured inward from the right text edge.
        rightMarginPos = textRight - right;

        firstLineX = toScreenX(firstLinePos);
        leftMarginX = toScreenX(leftMarginPos);
        rightMarginX = toScreenX(rightMarginPos);

        invalidate();
    }

    /**
     * Turns the dropped tab back into engine values: mask picks which of the first-line, left and
     * right fields are set, and the values go out in points. If the tab ends where it started,
     * mask stays 0 and zero values are sent. Rereads the editor afterwards so the tabs show what
     * the engine stored.
     */
    private void applyIndent(int dragType, int dragStart) {
        double firstLine = 0;
        double leftMargin = 0;
        int rightMargin = 0;
        int mask = 0;

        // mask bits: 32 = first line, 64 = left margin, 128 = right margin
        if (dragType == TARGET_FIRST_LINE && firstLineX != dragStart) {
            int localFirstLineX = toLocalX(firstLineX);

            // Dropped right of the body: from a normal indent only the first-line value changes;
            // from a hanging indent the left value must move from the first-line start to the body
            // edge too, so both bits (96) are set.
            if( localFirstLineX > leftMarginPos )
            {
                if( firstLinePos > leftMarginPos )
                {
                    firstLine = localFirstLineX - leftMarginPos;
                    mask = 32;
                }
                else
                {
                    firstLine = localFirstLineX - leftMarginPos;
                    leftMargin = leftMarginPos - textLeft;
                    mask = 96;
                }
            }
            else
            {
                // Dropped at or left of the body, this becomes a hanging indent: the left value is
                // the first-line start and firstLine is zero or negative.
                firstLine = localFirstLineX - leftMarginPos;
                leftMargin = localFirstLineX - textLeft;
                mask = 96;
            }
        } else if (dragType == TARGET_LEFT_MARGIN && leftMarginX != dragStart) {
            leftMargin = toLocalX(leftMarginX);
            leftMargin -= textLeft;
            // With a hanging indent the left value is the first-line start, so keep the hang.
            if (firstLinePos < leftMarginPos) {
                leftMargin -= leftMarginPos - firstLinePos;
            }
            mask = 64;
        } else if (dragType == TARGET_RIGHT_MARGIN && rightMarginX != dragStart) {
            // Distance from the new position to textRight in twips; a tab right of textRight gives
            // a negative value.
            rightMargin = toLocalX(rightMarginX);
            rightMargin = textRight - rightMargin;
            mask = 128;
        }

        // apply paraAttInfo
        EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
        paraAttInfo.a_MaskAtt = mask;
        paraAttInfo.a_VAlign = 0;
        paraAttInfo.a_HAlign = 0;
        // Twips back to points: the double values truncate toward zero and rightMargin uses
        // integer division, so 310 twips becomes 15 points.
        paraAttInfo.a_LeftMargineValue = (int) (leftMargin / 20.0);
        paraAttInfo.a_RightMarginValue = rightMargin / 20;
        paraAttInfo.a_FirstLineType  = 0;
        paraAttInfo.a_FirstLineValue = (int) (firstLine / 20.0);
        paraAttInfo.a_LineSpace = 0;
        paraAttInfo.a_LineSpaceValue = 0;
        paraAttInfo.a_ParaTopValue = 0;
        paraAttInfo.a_ParaBottomValue = 0;
        paraAttInfo.a_Bidi = 0;
        paraAttInfo.a_Flow = 0;
        paraAttInfo.a_Undo = 1;

        EvInterface.getInterface().ISetParaAttribute(paraAttInfo);

        refreshFromEditor();
    }

    /**
     * Shows the dragged tab's distance from textLeft in the balloon, or hides the balloon when no
     * tab is dragged; relies on balloonText from attach.
     */
    private void updateBalloon() {
        if(dragTarget == TARGET_FIRST_LINE || dragTarget == TARGET_LEFT_MARGIN || dragTarget == TARGET_RIGHT_MARGIN) {
        } else {
            if (balloonText.isShown()) {
                balloonText.setVisibility(View.GONE);
            }
            return;
        }

        int x = 0, y = 0;
        int xOffset = (int)(30 * density);
        String unit = "\"";

        if (dragTarget == TARGET_FIRST_LINE) {
            // 1440 twips per inch. At 720 twips from textLeft the balloon reads 0.50" in inch
            // mode, or 1.3cm otherwise (1.27 cm to one decimal).
            double inches = Math.abs(toLocalX(firstLineX) - textLeft) / 1440.0;
            double cm = (inches * 2.54);
            String inchesText;
            if( useInches ) {

                float value = (float)(inches * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.2f", value);
            } else {
                float value = (float)(cm * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.1f", value);
                unit = "cm";
            }
            balloonText.setText(inchesText + unit);

            balloonText.measure(0, 0);
            // Placed 30 dp left of the tab, or 30 dp to its right when that would start past the
            // left edge; centred vertically in the ruler.
            x = firstLineX - balloonText.getMeasuredWidth() - xOffset;
            if (x < 0) {
                x = firstLineX + xOffset;
            }

            y = (getHeight() - balloonText.getMeasuredHeight()) / 2;
        } else if (dragTarget == TARGET_LEFT_MARGIN) {
            double inches = Math.abs(toLocalX(leftMarginX) - textLeft) / 1440.0;
            double cm = (inches * 2.54);
            String inchesText;
            if( useInches ) {

                float value = (float)(inches * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.2f", value);
            } else {
                float value = (float)(cm * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.1f", value);
                unit = "cm";
            }
            balloonText.setText(inchesText + unit);

            balloonText.measure(0, 0);
            x = leftMarginX - balloonText.getMeasuredWidth() - xOffset;
            if (x < 0) {
                x = leftMarginX + xOffset;
            }

            y = (getHeight() - balloonText.getMeasuredHeight()) / 2;
        } else if (dragTarget == TARGET_RIGHT_MARGIN) {
            // Also measured from textLeft, so the right tab shows its distance from the left text
            // edge rather than the right indent value.
            double inches = Math.abs(toLocalX(rightMarginX) - textLeft) / 1440.0;
            double cm = (inches * 2.54);
            String inchesText;
            if( useInches ) {

                float value = (float)(inches * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.2f", value);
            } else {
                float value = (float)(cm * 10.0);
                value = (value / 10.0f);

                inchesText = String.format(Locale.getDefault(), "%.1f", value);
                unit = "cm";
            }
            balloonText.setText(inchesText + unit);

            balloonText.measure(0, 0);
            x = rightMarginX - balloonText.getMeasuredWidth() - xOffset;
            if (x < 0) {
                x = rightMarginX + xOffset;
            }
            y = (getHeight() - balloonText.getMeasuredHeight()) / 2;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) balloonText
                .getLayoutParams();

        params.leftMargin = x;
        params.topMargin = y;

        if (!balloonText.isShown()) {
            balloonText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While attached, visibility follows the parent container that holds the ruler and the
     * balloon.
     */
    @Override
    public boolean isShown() {
        if (balloonContainer != null) {
            return balloonContainer.isShown();
        }
        else {
            return super.isShown();
        }
    }

    public void showBalloon() {
        if (balloonContainer != null) {
            balloonContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideBalloon() {
        if (balloonContainer != null) {
            balloonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        useInches = FeatureFlags.checkUsLocale( getContext() );

        // State 0 paints nothing at all.
        if (rulerState == 0) {
            return;
        }

        drawRuler(canvas);
        // Drawn after drawRuler, so the buffer covers the ruler wherever it overlaps.
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }

        if (rulerState == 2) {
            return;
        }

        // 1. draw indent tab
        int indentTabHalfWidth = topTabNormal.getWidth() / 2;
        int indentTabHeight = topTabNormal.getHeight();
        // halfHeight holds the full height: the bottom tabs sit on the bottom edge and the
        // first-line tab on the top.
        int halfHeight = getHeight();

        Bitmap bm1 = dragTarget == TARGET_FIRST_LINE ? topTabPressed : topTabNormal;
        Bitmap bm2 = dragTarget == TARGET_LEFT_MARGIN ? bottomTabPressed : bottomTabNormal;
        Bitmap bm3 = dragTarget == TARGET_RIGHT_MARGIN ? bottomTabPressed2 : bottomTabNormal2;

        canvas.drawBitmap(bm1, firstLineX - indentTabHalfWidth, 0, null);
        canvas.drawBitmap(bm2, leftMarginX - indentTabHalfWidth, halfHeight
                - indentTabHeight, null);
        canvas.drawBitmap(bm3, rightMarginX - indentTabHalfWidth, halfHeight
                - indentTabHeight, null);

        // Only the first-line tab gets guide marks inside the ruler.
        if (dragTarget == TARGET_FIRST_LINE) {
            drawGuideLines(canvas);
        }

    }

    /**
     * Tiles guideBitmap down the view, centred on firstLineX and starting one bitmap height below
     * the top so the top tab stays clear.
     */
    public void drawGuideLines(Canvas canvas) {
        int height = getHeight();
        int x = firstLineX - guideBitmap.getWidth() / 2;

        for (int y = guideBitmap.getHeight(); y < height; y += guideBitmap
                .getHeight()) {
            canvas.drawBitmap(guideBitmap, x, y, null);
        }
    }

    public void setRulerMode(boolean mode) {
        rulerMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        useInches = FeatureFlags.checkUsLocale( getContext() );

        int x = (int) event.getX();
        int y = (int) event.getY();
        int height = getHeight();

        // Hit zones reach 20 dp either side of a tab: the first-line tab answers in the top half,
        // the left and right tabs in the bottom half, and the left tab is checked first where
        // those two overlap.
        int xOffset = (int)(20 * density);
        touchPoint.set(x, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 1. Was a tab pressed?
                Rect rect = new Rect();

                rect.set(firstLineX - xOffset, 0, firstLineX + xOffset, height / 2);
                dragTarget = 0;
                dragStart = 0;

                if (rect.contains(x, y)) {
                    dragOffset = firstLineX - x;
                    dragTarget = TARGET_FIRST_LINE;
                    dragStart = firstLineX;

                } else {
                    rect.set(leftMarginX - xOffset, height / 2 + 1, leftMarginX
                            + xOffset, height);
                    if (rect.contains(x, y)) {
                        dragOffset = leftMarginX - x;
                        dragTarget = TARGET_LEFT_MARGIN;
                        dragStart = leftMarginX;

                    } else {
                        rect.set(rightMarginX - xOffset, height / 2 + 1,
                                rightMarginX + xOffset, height);
                        if (rect.contains(x, y)) {
                            dragOffset = rightMarginX - x;
                            dragTarget = TARGET_RIGHT_MARGIN;
                            dragStart = rightMarginX;
                        }
                    }
                }

                // A touch that misses every tab is consumed without a redraw.
                if (dragTarget == 0) {
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Raw finger position; snapping and limits are applied further down.
                switch (dragTarget) {
                    case TARGET_FIRST_LINE:
                        firstLineX = x + dragOffset;
                        break;
                    case TARGET_LEFT_MARGIN:
                        leftMarginX = x + dragOffset;
                        break;
                    case TARGET_RIGHT_MARGIN:
                        rightMarginX = x + dragOffset;
                        break;
                }

                if(dragTarget == 0) {
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                if (dragTarget == 0) {
                    return true;
                }

                // Commits through the engine before clearing the target, so the code below hides
                // the balloon and clears the page-view guide line.
                applyIndent(dragTarget, dragStart);

                dragTarget = 0;
                dragStart = 0;

                break;

            case MotionEvent.ACTION_CANCEL:
                // Drops the drag and restores the tabs from the engine without writing anything.
                dragTarget = 0;
                dragStart = 0;
                refreshFromEditor();
                break;
        }

        // Runs on touch down and each move while a tab is held: converts the tab to twips, rounds
        // its distance from textLeft down to whole snap steps, converts back, then keeps the tabs
        // at least one interval apart.
        if (dragTarget != 0 && pageView != null) {
            // 10 cm and 10 inches in twips, converted to view pixels
            int pageCm = (int) (5669.291338582677 / scale);
            // interval is one unit (1 cm or 1 inch) in pixels: at scale 20, pageInch is 720 and
            // interval 72.
            int pageInch = (int) (14400.0 / scale);

            // Inch steps are 90 twips, a sixteenth of an inch. Centimetre steps are half a
            // centimetre (283.46 twips) when 10 cm is under 1000 pixels, else a millimetre (56.69
            // twips); at scale 20, 10 cm is 283 pixels, so half centimetres.
            double unit;

            // snap step in twips
            if( useInches )
            {
                unit = 90.0;
            }
            else
            {
                if(pageCm < 1000) unit = 283.46456692913387;
                else unit = 56.69291338582678;
            }

            int interval = 0;

            if( useInches )
                interval = pageInch / 10;
            else
                interval = pageCm / 10;

            int snap = 0;

            switch(dragTarget)
            {
                case TARGET_FIRST_LINE:
                {
                    int x1 = toLocalX(firstLineX);
                    // Truncation rounds toward textLeft: with unit 90 and x1 400 twips right of
                    // textLeft, snap is 4 and the tab lands at 360 twips.
                    snap = (int) (Math.abs(x1 - textLeft) / unit);

                    if( x1 > textLeft )
                    {
                        firstLineX = toScreenX( (double)(textLeft + (int)(unit * snap ) )  );
                    }
                    else
                    {
                        firstLineX = toScreenX( (double)(textLeft - (int)(unit * snap ) )  );
                    }

                    // No further left than pageLeft, and at least one interval left of the right
                    // tab.
                    if (firstLineX < pageLeft)
                        firstLineX = pageLeft;

                    if (firstLineX > rightMarginX - interval)
                        firstLineX = rightMarginX - interval;
                }
                break;

                case TARGET_LEFT_MARGIN:
                {

                    int x2 = toLocalX(leftMarginX);
                    snap = (int) (Math.abs(x2 - textLeft) / unit);

                    if( x2 > textLeft )
                    {
                        leftMarginX = toScreenX( (double)(textLeft + (int)(unit * snap ) )  );
                    }
                    else
                    {
                        leftMarginX = toScreenX( (double)(textLeft - (int)(unit * snap ) )  );
                    }

                    if (leftMarginX < pageLeft)
                        leftMarginX = pageLeft;

                    if (leftMarginX > rightMarginX - interval)
                        leftMarginX = rightMarginX - interval;
                }
                break;
                case TARGET_RIGHT_MARGIN:
                {

                    int x3 = toLocalX(rightMarginX);
                    snap = (int) (Math.abs(x3 - textLeft) / unit);

                    if( x3 > textLeft )
                    {
                        rightMarginX = toScreenX( (double)(textLeft + (int)(unit * snap ) )  );
                    }
                    else
                    {
                        rightMarginX = toScreenX( (double)(textLeft - (int)(unit * snap ) )  );
                    }

                    // The right tab stays one interval right of whichever left-side tab is further
                    // right, and no further right than pageRight.
                    int maxLeft = Math.max(leftMarginX, firstLineX);
                    if (rightMarginX < maxLeft + interval)
                        rightMarginX = maxLeft + interval;

                    if (rightMarginX > pageRight)
                        rightMarginX = pageRight;
                }
                break;
            }

        }

        invalidate();
        updateBalloon();

        // With no drag, or once a drag has ended, the page view's guide line is cleared with -1;
        // otherwise it follows the dragged tab.
        if(dragTarget == 0 || pageView == null) {
            if (pageView != null) {
                pageView.setRulerGuideLinePosition(-1);
                pageView.drawFrame();
            }
            return true;
        }
        switch(dragTarget) {
            case TARGET_FIRST_LINE:
                pageView.setRulerGuideLinePosition(firstLineX);
                pageView.drawFrame();
                break;
            case TARGET_LEFT_MARGIN:
                pageView.setRulerGuideLinePosition(leftMarginX);
                pageView.drawFrame();
                break;
            case TARGET_RIGHT_MARGIN:
                pageView.setRulerGuideLinePosition(rightMarginX);
                pageView.drawFrame();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Paints the background nine-patches, then a numbered tick for every centimetre or inch with 0
     * at textLeft, counting up toward pageRight and down toward pageLeft.
     */
    private void drawRuler(Canvas canvas) {
        if (rulerState == 1 || rulerState == 2) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            if (viewWidth < 1 || viewHeight < 1) {
                return;
            }

            // The ruler strip is 6 dp high at the bottom; halfHeight is where it starts, and the
            // background fills the area above it.
            int height = (int)DisplayUtil.dipToPx(getContext(), 6.0f);
            int halfHeight = viewHeight - height;
            int width = viewWidth;

            // 1. draw background

            int left = toScreenX( (double)textLeft );
            int centerWidth = toScreenX( (double)textRight ) - left;

            // Edge patches cover the areas outside the text edges, the centre patch covers
            // textLeft to textRight.
            edgePatch.draw(canvas, new Rect(0, 0, left, halfHeight));

            int rightPos = left + centerWidth;
            edgePatch.draw(canvas, new Rect(rightPos, 0, width, halfHeight));
            centerPatch.draw(canvas, new Rect(left, 0, left + centerWidth, halfHeight));
            rulerPatch.draw(canvas, new Rect(0, halfHeight, width, halfHeight + height));

            // 2. draw ruler
            Paint gridPaint = new Paint();
            gridPaint.setStyle(Paint.Style.STROKE);
            int rulerWidth = DisplayUtil.dipToPxInt(getContext(), 0.67f);
            // Tick length is the strip height minus the nine-patch's vertical padding.
            int rulerHeight = height - chunk.padding.top - chunk.padding.bottom;
            gridPaint.setStrokeWidth(rulerWidth);
            gridPaint.setColor(0xFFADB4C0);

            Paint textPaint = new Paint();
            int textSize = DisplayUtil.dipToPxInt(getContext(), 9.0f);
            textPaint.setTextSize(textSize);
            textPaint.setColor(0xFF282828);

            int pageleftPos = pageLeft;

            int skip = 1;

            // one centimetre and one inch in twips, converted to view pixels
            double one_cm = 566.9291338582677 / scale;
            double one_inch = 1440.0 / scale;

            // label every second mark when the marks get too dense
            if (one_cm < 30 || one_inch < 11.81) {
                // At scale 20 one centimetre is 28.3 pixels, below 30, so labels run 0, 2, 4.
                skip = 2;
            }

            int yOffset = (int) ((viewHeight + textSize / 2) / 2.0f);
            int n = 0;
            double gap = 0.0;

            if( useInches )
                gap = one_inch;
            else
                gap = one_cm;

            // Each x is recomputed from n times gap rather than summed, so rounding does not build
            // up across marks.
            for (int x = left; x < pageRight; x = (int) (left + n * gap))
            {
                String text = "" + n;
                int textWidth = (int)textPaint.measureText(text);

                canvas.drawText(text, x - textWidth / 2.0f, yOffset, textPaint);
                int shift = chunk.padding.top;
                canvas.drawLine(x, halfHeight + shift, x, halfHeight + shift + rulerHeight, gridPaint);
                n += skip;
            }

            // The leftward pass starts one step left of textLeft so 0 is not drawn twice.
            n = skip ;
            for (int x = (int) (left - skip * gap);
                 x > pageleftPos;
                 x = (int) (left - n * gap))
            {
                String text = "" + n;

                int textWidth = (int)textPaint.measureText(text);
                canvas.drawText(text, x - textWidth / 2.0f, yOffset, textPaint);

                int shift = chunk.padding.top;
                canvas.drawLine(x, halfHeight + shift, x, halfHeight + shift + rulerHeight, gridPaint);

                n += skip;
            }
        }
    }

    // Parses the nine-patch chunk data, stored in native byte order
    private class NinePatchChunk {
        public final Rect padding = new Rect();
        public int[] xDivs;
        public int[] yDivs;
        public int[] colors;

        /**
         * Returns a new chunk filled from the buffer, or null when the first byte is 0; drawRuler
         * reads only padding.top and padding.bottom.
         */
        public NinePatchChunk parse(byte[] chunkBuffer) {
            ByteBuffer buffer = ByteBuffer.wrap(chunkBuffer).order(
                    ByteOrder.nativeOrder());
            int wasDivWasColor = buffer.get();

            if (wasDivWasColor == 0) {
                return null;
            }

            NinePatchChunk chunk = new NinePatchChunk();
            chunk.xDivs = new int[buffer.get()];
            chunk.yDivs = new int[buffer.get()];
            chunk.colors = new int[buffer.get()];

            // Divisions come in start and end pairs, so a zero or odd count throws.
            validateDivCount(chunk.xDivs.length);
            validateDivCount(chunk.yDivs.length);

            // skip 8 bytes
            buffer.getInt();
            buffer.getInt();

            chunk.padding.left = buffer.getInt();
            chunk.padding.right = buffer.getInt();
            chunk.padding.top = buffer.getInt();
            chunk.padding.bottom = buffer.getInt();

            // skip 4 bytes
            buffer.getInt();

            readInts(chunk.xDivs, buffer);
            readInts(chunk.yDivs, buffer);
            readInts(chunk.colors, buffer);

            return chunk;
        }

        private void validateDivCount(int count) {
            if (count == 0 || (count & 0x1) != 0) {
                throw new RuntimeException("invalid nine-patch: " + count);
            }
        }

        private void readInts(int[] array, ByteBuffer buffer) {
            int count = array.length;
            for (int i = 0; i < count; i++) {
                array[i] = buffer.getInt();
            }
        }
    }

}
