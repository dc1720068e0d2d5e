/*
 * Document surface view that paints overlays on top of the page and routes key, IME, motion and
 * gesture events to helper objects. onDraw paints in a fixed order: base content, header and
 * footer labels when headerFooterEditMode is nonzero, the gesture overlay, the ruler guide, then
 * the table guides. setGesture installs the gesture processor and makes the IME processor the
 * listener for keys and the input connection; until then, keys get only default handling. Most
 * forwarding methods do nothing or return a default when gestureProc is null, and release clears
 * it.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.EditObjectInfo;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.DocViewGesture;
import com.privenex.office.docview.gesture.GestureProcProvider;
import com.privenex.office.docview.gesture.GestureProcessor;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.docview.keyinput.ImeProvider;
import com.privenex.office.docview.keyinput.InputIMEProc;
import com.privenex.office.docview.keyinput.KeyInputListener;
import com.privenex.office.docview.theme.ThemeManager;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.ViewportListener;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;
import app.util.DisplayUtil;

public class EvBaseView extends DocSurfaceView implements E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS, ImeProvider, GestureProcProvider
{
    /**
     * Set by setGesture and cleared by release; most gesture, key-fallback and overlay calls go
     * through it.
     */
    protected GestureProcessor      gestureProc                     = null;
    protected boolean 				pageLayoutChangeMode            = false;
    /**
     * Any value above 0 makes onDraw draw the table guides; set through setTableGuides.
     */
    public int                      tableGuides                     = 0;
    /**
     * Told of viewport changes in onPageSizeChanged, after the gesture processor.
     */
    private ViewportListener        surfaceChangedListener;
	/**
	 * Receives key down and up events and decides onCheckIsTextEditor and the input connection;
	 * setGesture sets it to imeProc.
	 */
	private KeyInputListener inputListener;

	/**
	 * Ruler guide x in pixels. The guide is drawn only when the value is above 0, so the initial
	 * -1, or 0, hides it.
	 */
	private int                     rulerGuidePosition              = -1;
	/**
	 * Any nonzero value makes onDraw draw the header and footer labels.
	 */
	private int                     headerFooterEditMode            = 0;

	/**
	 * Gets first try at pre-IME key events while the engine reports an editor mode above 0.
	 */
	private DocKeyHandler            inputOnKeyProc                  = null;
	
	/**
	 * Created in the constructor and set to null by release; setGesture needs it.
	 */
	private InputIMEProc			imeProc;

	public EvBaseView(Context context)
	{
	    this(context, null);
	}

	public EvBaseView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so imeProc exists before any setGesture call.
	 */
	public EvBaseView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
        InputMethodUtil.setInputMethodManager((InputMethodManager) null);

        tableGuides = 0;
        // The window draws the page and its overlay (onDraw) at every frame: a SurfaceView would skip it once
        // DocSurfaceView.onDraw has cleared the default background.
        setWillNotDraw(false);
        imeProc = new InputIMEProc(this);
	}


	/**
	 * Decodes the guide bitmap, centres it on rulerGuidePosition, tiles it from the top down to
	 * the view height, then recycles it, on every call. For example, a 20x8 bitmap at position 300
	 * in a 1000-pixel-tall view is drawn at x 290 and y 0, 8, …, 992, making 125 copies.
	 */
	private void drawRulerGuide( Canvas canvas )
	{
		Bitmap bmp = BitmapFactory.decodeResource( getResources(), DrawableRes.img_ruler_guide );
		int height = getHeight();
		int bmpHeight = bmp.getHeight();
		int x = rulerGuidePosition - (bmp.getWidth() / 2);

		for ( int y = 0; y < height; y += bmpHeight )
			canvas.drawBitmap( bmp, x, y, null );

		bmp.recycle();
	}

	
	/**
	 * Draws nothing without an engine interface or context, or when the row guide or the column
	 * guide has both left and right at 0. Otherwise both guides are drawn as stroked rectangles 5
	 * pixels wide in a fixed colour.
	 */
	private void drawTableGuides( Canvas canvas )
	{
		EvInterface ev = EvInterface.getInterface();			
		if ( null == ev )
			return;
		
		Context context = getContext();
		if ( null == context )
			return;
		
		EV.TABLE_GUIDES guide = ev.IGetTableGuides();
		if ( guide.a_row_left == 0 && guide.a_row_right == 0 )
			return;
		
		if ( guide.a_col_left == 0 && guide.a_col_right == 0 )
			return;		
	
		Paint guidePaint = new Paint();
		guidePaint.setStyle( Paint.Style.STROKE );
		guidePaint.setARGB(255, 255, 113, 73);
		guidePaint.setStrokeWidth( 5 );
		canvas.drawRect( guide.a_row_left, guide.a_row_top, guide.a_row_right, guide.a_row_bottom, guidePaint);
		canvas.drawRect( guide.a_col_left, guide.a_col_top, guide.a_col_right, guide.a_col_bottom, guidePaint) ;	
	}

	

	@Override
	protected void onPageSizeChanged( int w, int h, int oldw, int oldh )
	{
		// Each listener is read into a local first, so the null check and the call see the same
		// object; the gesture processor hears of the change before the surface listener.
		DocViewGesture gesture = gestureProc;
		if ( null != gesture )
			gesture.onViewportChanged( w, h, oldw, oldh );

		ViewportListener eventListener = surfaceChangedListener;
		if ( null != eventListener )
			eventListener.onViewportChanged( w, h, oldw, oldh );
	}

	/**
	 * Forwards edit-object points to the gesture processor; they are dropped when there is none.
	 */
	public void 	notifyGestureData(int nCur, int[] x, int[] y) {
        GestureProcessor gesture = gestureProc;
        if (null != gesture)
            gesture.onEditObjectPoints(nCur, x, y);

    }
	
	@Override
	public boolean  dispatchKeyEventPreIme(KeyEvent event) 
	{
        // Requires EvInterface.getInterface() to return an interface. With an editor mode above 0,
        // the DocKeyHandler gets the key; otherwise the gesture processor does. A true result from
        // either consumes the event; anything else falls through to the default pre-IME dispatch.
        EvInterface evInterface = EvInterface.getInterface();

	        if (  evInterface.IGetEditorMode() > 0 )
	        {
	            if(getInputOnKeyProc() != null && getInputOnKeyProc().onKeyDown(event.getKeyCode(), event) == true )
	                return true;
	        }
	        else 
	        {
	            GestureProcessor gestureProc = this.gestureProc;
	            if( gestureProc != null && gestureProc instanceof GestureProcessor)
	            {
                    if (gestureProc.handleKeyEvent(event.getKeyCode(), event))
                        return true;
	            }
	        }
		return super.dispatchKeyEventPreIme(event);
	}

	@Override 
	public void release()
	{          
		// Base resources are released first, then the gesture processor is released and dropped,
		// the IME processor is dropped and the theme manager is released. After this, setGesture
		// cannot be used because imeProc is null.
		super.release(); 

		if ( null != gestureProc ) { 
			gestureProc.release(); 
			gestureProc = null; 
		}

		if ( imeProc != null )
			imeProc = null;

		ThemeManager.getInstance().release();
	}
	
	/**
	 * Both size getters return fields kept by DocSurfaceView.
	 */
	@Override
	public int getBitmapHeight() {
        return bitmapHeight;
	}
	
	@Override
    public int getBitmapWidth() {
        return bitmapWidth;
	}	
	

	@Override
	public  GestureProcessor getGestureProc()
	{
		return gestureProc;
	}
	
	@Override
	public InputIMEProc getIMEProc() {
		return imeProc;
	}	
	
	@Override
	public DocKeyHandler getInputOnKeyProc()
	{
		return inputOnKeyProc;
	}	
	
	/**
	 * Returns the gesture processor's current page, or 0 when there is none.
	 */
	public int clearDefaultBackground() {
		if ( null != gestureProc )
			return gestureProc.getCurrentPage();
        return 0;
    }
    

    /**
     * The gesture processor's origin, or null when there is none, so callers must handle null.
     */
    public Point getGesturePoint() {
        if ( null != gestureProc )
            return gestureProc.getOrigin();
        return null;
    }

	/**
	 * The gesture mode, or 0 when there is no gesture processor.
	 */
	public int getGestureMode() {
	    CommonGesture gesture = gestureProc;
        if ( null != gesture )
            return gesture.getMode();
        return 0;
    }

	@Override
	public boolean onCheckIsTextEditor()
	{
		// Once set, the input listener alone decides whether the view acts as a text editor;
		// before that, the default answer is used.
		if ( null != inputListener )
			return inputListener.isInputActive();
		return super.onCheckIsTextEditor();
	}

	@Override
	public InputConnection onCreateInputConnection( EditorInfo outAttrs )
	{
		// With an input listener, its connection is returned, so IME text flows through it (the
		// IME processor after setGesture).
		if ( null == inputListener )
			return super.onCreateInputConnection( outAttrs );
		else return inputListener.createInputConnection( outAttrs );
	}

	@Override
    protected void onDraw( Canvas canvas )
    {
		// Overlays paint in this order, so later ones cover earlier ones. A NullPointerException
		// from any step is logged, and the remaining overlays of that frame are skipped instead of
		// failing the draw.
		try
		{
			super.onDraw( canvas );

			if ( headerFooterEditMode != 0 )
				drawPage( canvas );

			if ( null != gestureProc )
				gestureProc.drawOverlay( canvas, this );

			if (rulerGuidePosition > 0)
				drawRulerGuide( canvas );

			if (tableGuides > 0)
				drawTableGuides( canvas );
		}
        catch (NullPointerException e)
        {
            AppLog.logStackTrace( e.getStackTrace() );
        }
    }

	@Override
	public boolean onGenericMotionEvent( MotionEvent ev )
	{
		// Generic motion events are copied to the gesture processor; the default handling still
		// runs and decides the result.
		DocViewGesture gesture = gestureProc;
		if ( null != gesture )
			gesture.sendMotionCallback( ev );
		return super.onGenericMotionEvent( ev );
	}
	
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent keyEvent )
    {
        // A disabled view skips logging and the listener. The listener's own result is ignored,
        // and default handling always decides the return value.
        if (!isEnabled()) 
            return super.onKeyDown(keyCode, keyEvent);

        AppLog.logWarning( "EvBaseView", "=============================================" );
        AppLog.logInfo( "EvBaseView", "onKeyDown keyCode: " + keyCode );
        
        // The input listener is set through setGesture or setInputListener; until then only default processing runs.
        KeyInputListener listener = inputListener;
        if ( null != listener )
            listener.onKeyDown(keyCode, keyEvent);
        
        return super.onKeyDown(keyCode, keyEvent);
    }

	@Override
    public boolean onKeyUp( int keyCode, KeyEvent keyEvent )
    {
        // Mirrors onKeyDown for key release.
        if (!isEnabled())
            return super.onKeyUp(keyCode, keyEvent);
        
        AppLog.logWarning( "EvBaseView", "=============================================" );
        AppLog.logInfo( "EvBaseView", "onKeyUp keyCode: " + keyCode );
        
        KeyInputListener listener = inputListener;
        if ( null != listener )
            listener.onKeyUp(keyCode, keyEvent);
        
        return super.onKeyUp(keyCode, keyEvent);
    }

	/**
	 * Needs a gesture processor; with none it throws NullPointerException.
	 */
	public DragState getGestureSelection()
	{
		return ((GestureProcessor)gestureProc).getScrollHelper();
	}

	/**
	 * The selected object's type and bounds, read from the gesture processor's object overlay.
	 * With no overlay yet, the info holds type 0 and empty bounds.
	 */
	public EditObjectInfo getEditObjectInfo()
	{
		EditObjectInfo info = new EditObjectInfo();
		EditObjectView overlay = gestureProc != null ? gestureProc.getOverlayRenderer() : null;
		if (overlay != null && overlay.getDragState() != null) {
			DragState state = overlay.getDragState();
			info.objectType = overlay.getOffsetX();
			info.startPoint.set(state.origin.x, state.origin.y);
			info.endPoint.set(state.dragStart.x, state.dragStart.y);
		}
		return info;
	}

	/** The type of the selected object (EditObjectView.getOffsetX); 0 with nothing selected. */
	public int getSelectedObjectType()
	{
		return getEditObjectInfo().objectType;
	}


	public boolean isPageLayoutChangeMode()
	{
		return pageLayoutChangeMode;
	}

	public void notifyInitialized()
	{
		// Posts ON_INITIALIZED with zero arguments to the DocumentEditor given to
		// setOpenInfoInterface; nothing happens before that is set.
		DocumentEditor info = openInfo;
		if ( null != info )
			info.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INITIALIZED, 0, 0, 0, 0);
	}

	public void setActionModeDeprecated( PhBaseDefine.PhActionMode mode )
	{
		// Passes the action mode on as the gesture processor's pen mode; it is ignored when there
		// is no gesture processor.
		GestureProcessor gesture = gestureProc;
		if ( null != gesture )
			gesture.setPenMode( mode );
	}

	public void setDocViewSurfaceChangedListener( ViewportListener surfaceChangedListener )
	{
		this.surfaceChangedListener = surfaceChangedListener;
	}

	public void setGesture( DocViewGesture gesture )
	{
		// The cast requires a GestureProcessor. imeProc is then pointed at it and made the input
		// listener, routing keys and the input connection through it.
		gestureProc = (GestureProcessor)gesture;
        imeProc.setGestureProc( gestureProc );
        setInputListener( imeProc );
	}

	public void setGestureEnabled( boolean enabled )
	{
		// Turns selection on the gesture processor on or off; this has no effect when there is no
		// gesture processor.
		GestureProcessor gesture = gestureProc;
		if ( null != gesture )
			gesture.allowSelection( enabled );
	}
	

	public void setHedaerFooterEditMode(int nMode)
	{
		// Zero turns off the header and footer labels in onDraw, and any other value turns them
		// on; no redraw is requested here.
		headerFooterEditMode = nMode;
	}	

	public void setInputListener( KeyInputListener listener )
	{
	    // Replaces whatever setGesture installed; null returns keys and text input to default
	    // handling.
	    this.inputListener = listener;
	}
    
    public void setInputOnKeyProc(DocKeyHandler inputOnKeyProc)
    {
        this.inputOnKeyProc = inputOnKeyProc;
    }	

	@Override
	public void setOpenInfoInterface( DocumentEditor info )
	{
		// Stores the editor that notifyInitialized messages.
		this.openInfo = info;
	}

	public void setPageLayoutChangeMode( Boolean mode )
	{
		// mode is unboxed, so it must not be null.
		pageLayoutChangeMode = mode;
	}

	public void setRulerGuideLinePosition(int x) {
		this.rulerGuidePosition = x;
	}

	public void setTableGuides(int nView)
	{
		// Unlike the ruler and header/footer setters, this one redraws at once through drawFrame.
		tableGuides = nView;
	    drawFrame();
	}
	
	
    /**
     * For each page info that reports itself valid, tiles the divider bitmap across the page width
     * at the header boundary and at the footer boundary when that boundary's height is positive.
     * It then draws a nine-patch label box holding getPageLabel's text. Sizes are dp converted to
     * pixels: the box starts 6.5dp from the page's left edge, is text width plus 20dp wide and
     * 22.5dp tall, and the text starts 10dp in. The divider is decoded once per call and recycled
     * at the end.
     */
    private void drawPage(Canvas canvas) {

        EvInterface ev = EvInterface.getInterface();
        
        if ( null == ev )
            return;
        
        Context context = getContext();
        if ( null == context )
            return;        
        
        EV.PAGE_DISPLAY_INFO[] pageinfo = ev.IGetPageDisplayInfo();
        String pageLabel;
        
        Bitmap imgLine = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider_edit);
        
        int nLineWidth = imgLine.getWidth();
        int nLineHeight = imgLine.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtil.dpToPx( context, 12 ));
        
        Rect box = null;
        
        for ( EV.PAGE_DISPLAY_INFO page : pageinfo )
        {
               if(page.isValidInfo() == false)
                   continue;
               
               if(page.nPageHeaderBoundaryHeight > 0)
               {
                   int nStartX = page.nScreenPagePosX;
                   // The header line sits at the page top plus the header boundary height.
                   int nPosY = page.nScreenPagePosY + page.nPageHeaderBoundaryHeight;
                   
                   // Tiling stops once the next copy would start at or past the page's right edge,
                   // so the last copy may stick out beyond it.
                   while(nStartX < page.nScreenPagePosX + page.nPageWidth)
                   {
                       canvas.drawBitmap(imgLine, nStartX, nPosY, null);
                       nStartX += nLineWidth;
                   }
                   
                   pageLabel = getPageLabel(page.nPageNum, true);
                   
                   box = new Rect();
                   paint.getTextBounds(pageLabel, 0, pageLabel.length(), box);
                  
                   int nTextWidth = Math.abs(box.right - box.left);
                   int nTextHeight = Math.abs(box.bottom - box.top);                   
                   int nLabelMargin = DisplayUtil.dpToPx( context, 6.5f );
                   int nLabelPaddingH = DisplayUtil.dpToPx( context, 22 );
                   int nLabelPaddingW = DisplayUtil.dpToPx( context, 20 );
                   int nLabelH = DisplayUtil.dpToPx( context, 22.5f );
                   int nPadding = DisplayUtil.dpToPx( context, 10 );
                   
                   nStartX = page.nScreenPagePosX + nLabelMargin;
                   // The label box starts half a divider height below the line's top edge.
                   nPosY += nLineHeight/2;
                   
                   NinePatchDrawable DrawBoxNine = (NinePatchDrawable) getResources().getDrawable(DrawableRes.bg_guide);
                   DrawBoxNine.setBounds( nStartX, nPosY, nStartX + nTextWidth + nLabelPaddingW, nPosY + nLabelH );
                   DrawBoxNine.draw(canvas);
                   // The baseline is the box top plus the text height plus half the spare of a
                   // 22dp band. For example, at 2 px per dp with text 24 px tall: 24 + (44 - 24) /
                   // 2 = 34 px below the box top.
                   canvas.drawText(pageLabel, nStartX + nPadding, nPosY + ( nTextHeight + ( nLabelPaddingH - nTextHeight ) / 2), paint);

               }
               
               if(page.nPageFooterBoundaryHeight > 0)
               {
                   int nStartX = page.nScreenPagePosX;
                   int nPosY = page.nScreenPagePosY;
                   nPosY += page.nPageHeight - page.nPageFooterBoundaryHeight - imgLine.getHeight();
                    
                   while(nStartX < page.nScreenPagePosX + page.nPageWidth)
                   {
                       canvas.drawBitmap(imgLine, nStartX, nPosY, null);
                       nStartX += nLineWidth;
                   }
                   
                   pageLabel = getPageLabel(page.nPageNum, false);
                   box = new Rect();
                   paint.getTextBounds(pageLabel, 0, pageLabel.length(), box);
                   
                   int nTextWidth = Math.abs(box.right - box.left);
                   int nTextHeight = Math.abs(box.bottom - box.top);
                   int nLabelMargin = DisplayUtil.dpToPx( context, 6.5f );
                   int nLabelPaddingH = DisplayUtil.dpToPx( context, 22 );
                   int nLabelPaddingW = DisplayUtil.dpToPx( context, 20 );
                   int nLabelH = DisplayUtil.dpToPx( context, 22.5f );
                   int nPadding = DisplayUtil.dpToPx( context, 10 );
                   
                   nStartX = page.nScreenPagePosX + nLabelMargin;
                   // The label box sits above the line, with its bottom half a line height below
                   // the line's top. With the numbers above and a 45 px box, it spans 973 to 1018.
                   nPosY += (nLineHeight>>1) - nLabelH;
                   
                   NinePatchDrawable DrawBoxNine = (NinePatchDrawable) getResources().getDrawable(DrawableRes.bg_guide);
                   DrawBoxNine.setBounds( nStartX, nPosY, nStartX + nTextWidth + nLabelPaddingW, nPosY + nLabelH );
                   DrawBoxNine.draw(canvas);
                   
                   canvas.drawText(pageLabel, nStartX + nPadding, nPosY + ( nTextHeight + ( nLabelPaddingH - nTextHeight ) / 2), paint);
               }                          
        }
        
        imgLine.recycle();
    }    
    
    /**
     * Forwards object points to the gesture processor; they are dropped when there is none.
     */
    public void dispatchGestureEvent(int event, int[] position, int[] offset) {
        GestureProcessor gesture = gestureProc;
        if (null != gesture)
            gesture.onObjectPoints(event, position, offset);

    }
    
    /**
     * Builds the label from string resources. It starts with an optional page prefix (first page
     * wins, then odd, then even, each only when its header/footer option asks for different
     * pages), then the header or footer word, a section part when there is more than one section,
     * and a link part when that header or footer is linked to the previous section. For example, a
     * linked header on the first page of section 2 of 3, with different first page: first-page
     * text, header text, hyphen, section 2, hyphen, link text. Returns "" without an interface or
     * context.
     */
    public String getPageLabel(int nPageNum, boolean bTitle) {

        EvInterface ev = EvInterface.getInterface();
        
        if ( null == ev )
            return "";
        
        Context context = getContext();
        if ( null == context )
            return "";
        
        String pageLabel        = "";
        String hyphen           = context.getString( StringRes.dm_hyphen );
        
        EV.SECTION_INFO info               = ev.IGetSectionInfo(nPageNum);
        EV.HEADER_FOOTER_OPTION option     = ev.IGetHeaderFooterOption(nPageNum);
        
        if ( info.bSectionFirstPage && option.bOptionDifferentFirstPage ) {
            pageLabel =  context.getString( StringRes.dm_first_page ) + " ";
        }
        else if ( info.bSectionOddPage && option.bOptionDifferentOddEvenPage ) {
            pageLabel = context.getString( StringRes.dm_odd_page ) + " ";
        }
        else if ( info.bSectionEvenPage && option.bOptionDifferentOddEvenPage ) {
            pageLabel = context.getString( StringRes.dm_even_page ) + " ";
        }
        
        if ( bTitle ) {
            pageLabel += context.getString( StringRes.dm_page_header );
        }
        else {
            pageLabel += context.getString( StringRes.dm_page_footer );
        }
        
        if ( info.nTotalSectionNum > 1 ) {

            pageLabel += " " + hyphen + " ";
            pageLabel += context.getString( StringRes.dm_section ) + " " + info.nSectionNum ;
        }
        
        if ( bTitle && option.bHeaderLinkedToPreviousSection ) {

            pageLabel += " " + hyphen + " ";
            pageLabel += context.getString( StringRes.dm_link_to_pre_header_footer );
        }
        
        if ( !bTitle && option.bFooterLinkedToPreviousSection ) {

            pageLabel += " " + hyphen + " ";
            pageLabel += context.getString( StringRes.dm_link_to_pre_header_footer );
        }
        
        return pageLabel;
    }

    public void setChangekeyboradtoPanel(boolean bPanel) 
    {
        
    }

    /**
     * Disabled while a menu covers the document: the view gives up focus and the keyboard goes
     * away. Enabled, the view takes focus back; a touch also gives it focus again.
     */
    public void setInputEnabled(boolean enabled)
    {
        if (enabled) {
            requestFocus();
        } else {
            clearFocus();
            InputMethodUtil.hideKeyboard(getContext(), getWindowToken());
        }
    }
}
