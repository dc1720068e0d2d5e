/*
 * Plays a full-screen slide show preview from the page in the START_PAGE_NUM extra, using a GL
 * surface for transition effects and a plain surface for finished slides. The chain starts when
 * the plain surface is created and makes the GL surface visible. The GL surface's creation passes
 * its size to the engine and starts the renderer, whose onSlideShowStart sends the start page to
 * the engine. Engine draw calls go to whichever surface glVisible selects, and when an effect ends
 * updateVisibility swaps to the plain surface, then either finishes after the last slide or
 * resumes play on the GL surface.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

public class SlidePreviewActivity extends BitmapActivity implements EvListener.EngineDrawListener,
		EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE {


	private EvInterface mIEv = null;

	private SlideShowSurfaceView surfaceView = null;
	private SlideShowGLSurfaceView glSurfaceView = null;

    private int startPageNum = 1;
    /**
     * Which surface currently shows content; it starts true, so updateVisibility(true) does
     * nothing until a swap to the plain surface has happened.
     */
    private boolean glVisible = true;
    /**
     * Set by the renderer's start callback; until then, engine draw and bitmap requests are
     * ignored.
     */
    private boolean slideShowStarted = false;
    
    @SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// slide effect finished
			case 1:
				updateVisibility(false);
				break;
			case 2:
				updateVisibility(true);
				break;
				
			case 3:
				glSurfaceView.setVisibility(View.VISIBLE);
				break;
				
			// last slide shown
			case 4:
				SlidePreviewActivity.this.finish();
				break;
				
			// continue playing on the GL surface
			case 5:
	            // Drawing returns to the GL surface before it is asked to render the next slide.
	            glSurfaceView.renderer.requestPlayMode(2, 0);
				updateVisibility(true);
				glSurfaceView.requestRender();
				break;
			}
        }
		
	};
	
    private SlideShowGLSurfaceView.GLSurfaceListener glListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
        
        @Override
        public void onSurfaceResized(int width, int height) {
        }
        
        @Override
        public void onSurfaceCreated(int width, int height) {
            // The GL surface size reaches the engine before the renderer starts, so the show
            // begins at this size.
            mIEv.IChangeScreen(1, width , height, 0);
            glSurfaceView.renderer.startSlideShow(width, height); 
        }
        
        @Override
        public void onSurfaceDestroyed() {
        }
    };

    private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {
        
        @Override
        public void onSurfaceResized(int width, int height) {
            // A resize of the plain surface also passes the new size to the engine.
            mIEv.IChangeScreen(1, width , height, 0);
        }
        
        @Override
        public void onSurfaceDestroyed() {
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            // The GL surface is made visible only once the plain surface exists.
            glSurfaceView.setVisibility(View.VISIBLE);

        }
    };

    private SlideShowRenderer.SlideShowCallback playListener = new SlideShowRenderer.SlideShowCallback() {
        
        @Override
        public void onSlideShowStart(int pageCount, int currentPage) {
            slideShowStarted = true;
            // The start effect info carries the start page from the intent, effect type 2 and a
            // redraw request.
            SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().newSlideInfo();
            effectInfo.width = pageCount;
            effectInfo.height = currentPage;
            effectInfo.pageNum = startPageNum;
            effectInfo.offsetX = 0;
            effectInfo.offsetY = 0;
            effectInfo.effectType = 2;
            effectInfo.redraw = true;
            SlideAPI.getInstance().updateSlideInfo(effectInfo);
        }
        
        @Override
        public void onPageChanged() {
        }
        
        @Override
        public void playSlide(int anim, int current) {
            // Only animation kind 2 is forwarded to the engine's play call.
            if (anim == 2)
                SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);

        }
        
        @Override
        public void onSlideShowRefresh() {
            SlideAPI.getInstance().reset();
        }
    };
    
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(LayoutRes.slide_preview);

	    mIEv = EvInterface.getInterface();
        // Registers for engine callbacks; onResume repeats this each time the activity returns to
        // the front.
        mIEv.ISetListener(null, this, null);
		
        Intent intent = getIntent();
        
        // Defaults to page 1 when the extra is missing.
        startPageNum = intent.getIntExtra("START_PAGE_NUM", 1);
        glSurfaceView = (SlideShowGLSurfaceView) findViewById(IdRes.slide_preview_gl_image);
        surfaceView = (SlideShowSurfaceView) findViewById(IdRes.slide_preview_image);
        // With ORIENTATION 1, the GL surface is INVISIBLE and keeps its place in the layout; any
        // other value makes it GONE. In both cases the plain surface's creation callback later
        // shows it.
        if (intent.getIntExtra("ORIENTATION", 1) == 1) {
            glSurfaceView.setVisibility(View.INVISIBLE);
        } else {
            glSurfaceView.setVisibility(View.GONE);
        }

        glSurfaceView.setSlideShowSurfaceViewListener(glListener);
        surfaceView.setSlideShowSurfaceViewListener(surfaceListener);
        // The renderer's callbacks drive onSlideShowStart and playSlide above.
        glSurfaceView.renderer.setCallback(playListener);
        
        
	}

	@Override
    protected void onDestroy() {
		
		// Releases the whole view tree through the GL view's root, which is skipped if onCreate
		// never assigned it.
		if(glSurfaceView != null )
			DisplayUtil.releaseViewTree(glSurfaceView.getRootView());

		super.onDestroy();

	}
	
	/**
	 * The editor callbacks below do nothing or return null or empty results; the preview acts only
	 * on effect-end and drawing callbacks.
	 */
	@Override
	public void OnPptInsertchart(int type) {
	}

	@Override
	public void OnPptOnDrawSlidenote(int page) {
	}

	@Override
	public void OnPptSlideAnimationPreview() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int page, int charOffset) {
		return null;
	}

	@Override
	public void OnPptSlideShowEffectEnd(int aniStep) {
		// Only step 0 triggers the swap to the plain surface, and it goes through messageHandler
		// so the view changes run on the thread that created the handler.
		if(aniStep == 0)
			messageHandler.sendEmptyMessage(1);

	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public int[] GetPageList() {
		return new int[0];
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int width, int height, int page, int type, boolean bUseMemSecure, String name) {
		return null;
	}

	@Override
    public void OnPptDrawSlidesBitmap(int page, int step) {
    }

	@Override
    public void onDrawBitmap(int left, int top, int right, int bottom, int[] pixels) {
        // Draw callbacks before the show starts are ignored; afterwards they go to the GL surface
        // or the plain surface, depending on glVisible.
        if(slideShowStarted) {
            if (glVisible)
                glSurfaceView.drawAllContents();
            else
                surfaceView.drawToSurface();
        }
    }

	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha) {
	    // Once the show has started, the engine gets the plain surface's bitmap for the requested
	    // size and config; hasAlpha is not used.
	    if (slideShowStarted)
	        return surfaceView.getOrCreateBitmap(width, height, config);
	    else
	        return null;
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bMaster, int type, int layout, int width, int height, int index, boolean bUseMemSecure, String name){
		return null;
	}
	@Override
	public void OnPptDrawMasterLayoutBitmap(int type, int layout){}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height){
		return null;
	}
	@Override
	public void OnPPTMasterFuncEvent(int funcType, boolean bFlag){}
	@Override
	public void OnPPTPreviewTimerStop(){}
	@Override
	public void OnPPTSlideHideCheck(boolean bFlag){}
	@Override
	public void OnSpuitColor(int type, long value){}
	@Override
	public void OnSpellCheck(String Org_String, int Start_Offset, int Start_Pos_X, int Start_Pos_Y,
							 int End_Offset, int End_Pos_X, int End_Pos_Y, int Line, int MisspellType){}
    
    protected void updateVisibility(boolean glVisible) {
        // Returns early when nothing changes, so repeated messages cause no extra work.
        if (this.glVisible == glVisible)
            return;
        
        this.glVisible = glVisible;
        if (glVisible) {
            glSurfaceView.setVisibility(View.VISIBLE);
        } else {
            // The plain surface draws the finished slide before the GL surface is hidden. The
            // last-slide check then decides between finishing after 500 ms and continuing play
            // through message 5.
            surfaceView.drawToSurface();
            glSurfaceView.setVisibility(View.INVISIBLE);
            if (mIEv.IIsLastSlideShow(true) == 1)
                messageHandler.sendEmptyMessageDelayed(4, 500);
            else
                messageHandler.sendEmptyMessage(5);
        }
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onRestart() {
		// On restart, the display size goes to the engine with a first argument of 0, unlike the 1
		// the surface callbacks pass, before the base restart runs.
		Point size = new Point();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		mIEv.IChangeScreen(0,size.x , size.y, 0);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIEv.ISetListener(null, this, null);
	}
	
}
