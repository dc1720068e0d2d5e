/*
 * Supplies the drawing engine with bitmaps held by an EvBaseView and turns the engine's draw
 * callbacks into redraws of that view. The engine asks for a page bitmap (getBitmap), block tiles
 * (getBlockBitmap) or an extra bitmap (getExtBitmap). Taking block tiles releases the extra
 * bitmap, and taking an extra bitmap releases the block tiles, each switching the view's flags to
 * match. The draw callbacks record the callback mode in the view, then redraw either a dirty
 * region or the whole frame. readyNotified lets the ready notification fire at most once per
 * listener.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import app.config.FileUtils.FeatureFlags;

public class EngineBitmapListener implements EvListener.EngineSPLDrawListener
{
	/**
	 * The view whose bitmaps, rects and flags every callback reads or changes.
	 */
	private EvBaseView view;
	private EvInterface evInterface;
	/**
	 * Set by the first getBitmap call that signals readiness and never reset, so onReady runs at
	 * most once.
	 */
	private boolean readyNotified;
	/**
	 * Receives onReady; while it is null, notifyReady does nothing.
	 */
	private DocViewListener.DocViewReadyListener readyListener;
	
	public EngineBitmapListener( Context context, EvBaseView view, EvInterface evInterface )
	{
		this.view = view;
		this.evInterface = evInterface;
	}
	
    private void notifyReady()
    {
        if ( readyListener != null )
            readyListener.onReady();
    }

	/**
	 * With editing enabled, block tiles and the extra bitmap are released, clip and image rects
	 * are reset to the full bitmap, and the bitmap is requested with reuse forced to false;
	 * readiness is signalled only by a call that passed bUseReuseBit false. For example, a first
	 * call with true does not notify, and a later call with false does. With editing disabled, the
	 * first call signals readiness and the caller's reuse choice is passed through.
	 */
	@Override
	public Bitmap getBitmap( int nBmpWidth, int nBmpHeight, Bitmap.Config bmpConfig, boolean bUseReuseBit )
	{
		if (FeatureFlags.isEditEnabled() == true)
        {
            releaseScreenBitBlock();
            releaseExtBitmap();
            
            view.setClipRects( new Rect( 0, 0, nBmpWidth, nBmpHeight ), new Rect( 0, 0, nBmpWidth, nBmpHeight ) );
            
            if(bUseReuseBit == false && readyNotified == false)
            {
                readyNotified = true;
                notifyReady();
            }
            
            return view.obtainPrivateBitmap( nBmpWidth, nBmpHeight, bmpConfig, false );
        }
        else
        {
            if( readyNotified == false)
            {
                readyNotified = true;
                notifyReady();
            }
            
            return view.obtainPrivateBitmap(nBmpWidth, nBmpHeight, bmpConfig, bUseReuseBit);
        }
	}

	/**
	 * Returns null unless height and revolution count are both positive; width is passed on
	 * unchecked. The extra bitmap is released and the flags are switched to block mode before the
	 * tiles are obtained.
	 */
	@Override
	public Bitmap getBlockBitmap( int nWidth, int nHeight, int nRevolutionCount )
	{
		if ( nHeight > 0 && nRevolutionCount > 0 )
        {
	        releaseExtBitmap();
	        view.setBlockFrameFlag( true );
	        view.setExtBitmapFlag( false );
	        
			return view.obtainBlockBitmap( nWidth, nHeight, nRevolutionCount );
        }
		return null;
	}
	
	/**
	 * Returns null unless both sizes are positive. Block tiles are released first, and the extra
	 * rects cover the whole bitmap.
	 */
	@Override
    public Bitmap getExtBitmap( int nBmpWidth, int nBmpHeight, int nRevolutionCount )
	{
		if ( nBmpWidth > 0 && nBmpHeight > 0 )
        {
	        releaseScreenBitBlock();
			view.setExtRects( new Rect( 0, 0, nBmpWidth, nBmpHeight ), new Rect( 0, 0, nBmpWidth, nBmpHeight ), nRevolutionCount );
			view.setExtBitmapFlag( true );
			return view.obtainExtBitmap( nBmpWidth, nBmpHeight, nRevolutionCount );
        }
		return null;
	}	

	@Override
	public void onDrawBitmap( int nMode, int nOffsetX, int nOffsetY, int nNeedScroll, int[] rcUpdateRect )
    {
        // The offsets are stored on the view before anything is drawn, and nOffsetY also selects
        // the update action type and the branch below.
        view.x = nOffsetX;
        view.y = nOffsetY;

        view.setUpdateActionType( nOffsetY );
        // these update types only redraw the dirty region
        if ( nOffsetY == 0 ||
                nOffsetY == 2 ||
                nOffsetY == 3 || 
                nOffsetY == 4 )
        {
            // Only nNeedScroll == 1 reads rcUpdateRect, which then needs at least four entries;
            // any other value clears the rect before drawing.
            if ( nNeedScroll == 1 )
                view.setUpdateRect( rcUpdateRect[0],rcUpdateRect[1], rcUpdateRect[2], rcUpdateRect[3] );
            else
                view.clearUpdateRect();
            
            view.drawDirtyRegion();
            // Cleared again after drawing, so this region does not carry into the next callback.
            view.clearUpdateRect();
        }
        else
        {
            // Full-frame path: the update rect is cleared, the mode is recorded on the view, and
            // the whole frame is drawn.
            view.clearUpdateRect();
            view.setGuiCallback( nMode );
            view.drawFrame();
            
            switch ( nMode )
            {
            case 262:
            {
                // Under bitmapLock, the private bitmap's size is compared with the view's. For
                // example, a 1080x1920 bitmap in a view that is now 1920x1080 posts a redraw,
                // while a null bitmap or matching sizes do nothing.
                synchronized ( view.bitmapLock )
                {
                    Bitmap bitmap = view.getPrivateBitmap();
                    
                    if (bitmap!=null) {
                    
                        int widht = view.getWidth();
                        int height = view.getHeight();
                        
                        if ( widht != bitmap.getWidth() || height != bitmap.getHeight() )
                        {
                            view.postRedraw();
                        }
                    }
                }
                break;
            }
            // After the full frame, mode 44 also asks the engine to redraw the edit page bitmap.
            case 44:
                evInterface.IEditPageRedrawBitmap();
                break;
            }
        }
    }

	/**
	 * Always records the mode and draws a full frame; mode 262 then runs the same size check as
	 * onDrawBitmap.
	 */
	@Override
	public void onDrawBlockBitmap( int nMode )
	{
		view.setGuiCallback( nMode );
        view.drawFrame();
        
        switch(nMode)
        {
        case 262:
        {
            synchronized ( view.bitmapLock )
            {
                Bitmap bitmap = view.getPrivateBitmap();
                int widht = view.getWidth();
                int height = view.getHeight();
                
                if ( bitmap != null && ( widht != bitmap.getWidth() || height != bitmap.getHeight() ) )
                {
                    view.postRedraw();
                }
                
                return;
            }
        }
        }
	}

	/**
	 * The mode is recorded even when bShow is false; only a shown bitmap updates the extra rects
	 * and draws.
	 */
	@Override
    public void onDrawExtBitmap( int nMode, boolean bShow, Rect rcClip, Rect rcDraw, int nRotation )
    {
		 view.setGuiCallback( nMode );
		 if ( bShow )
	     {
	            view.setExtRects( rcClip, rcDraw, nRotation );
	            view.drawFrame();
	     }
    }

	/**
	 * As in onDrawExtBitmap, the mode is always recorded, but clip rects change and a frame is
	 * drawn only when bOn is true.
	 */
	@Override
	public void onDrawRectBitmap( int nOld, boolean bOn, Rect rcClipRect, Rect rcImageRect )
	{
	    view.setGuiCallback( nOld );
	    if ( bOn ) 
		{
			view.setClipRects( rcClipRect, rcImageRect );
			view.drawFrame();
		}
	}

	/**
	 * Recycles the extra bitmaps and clears their flag; getBitmap and getBlockBitmap call it
	 * before setting up their own bitmaps.
	 */
	@Override
	public void releaseExtBitmap()
	{
		view.recycleExtBitmaps();
		view.setExtBitmapFlag( false );
	}

	/**
	 * Recycles the block tiles and clears the block flag; getBitmap and getExtBitmap call it
	 * first.
	 */
	@Override
	public void releaseScreenBitBlock()
	{
	    view.recycleBlockTiles();
        view.setBlockFrameFlag( false );
	}

	/**
	 * Returns whatever the view reports after storing the tile regions.
	 */
	@Override
	public boolean updateBlockBitmap( int nMode, Point rcImageRectIdx, Point rcImageRectCnt, Rect rcClipRect, Rect rcDrawRect )
	{
		boolean modeRet = false;
    	modeRet = view.setBlockTileRegions( nMode, rcImageRectIdx, rcImageRectCnt, rcClipRect, rcDrawRect );
    	return modeRet;
	}	
}
