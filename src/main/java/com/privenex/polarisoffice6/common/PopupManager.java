/*
 * Collects spell-check requests in a pending list and hands them in batches to a
 * SpellCheckController on the handler's thread. enqueue with zero delay appends a request and
 * restarts a 100 ms timer, and the timer posts message 0 while requests are waiting. After about a
 * second the timer shuts itself down and hides the popup. Message 1 is posted only through
 * postMessage and needs setDocView and setAnchorRect to have been called first.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.docview.SurfaceCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PopupManager {
	
	private static PopupManager instance = null;
	
	private Activity activity;
	private SurfaceCallback docView;
	private SpellCheckController popup = null;
	private Rect anchorRect = null;
	
	public class PopupRequest{
		public String text = null;
		public int cx = 0;
		public int cy = 0;
		public int cw = 0;
		public int ch = 0;
		public int x = 0;
		public int y = 0;
		public int mode = 0;
		
		public PopupRequest(String text, int cx, int cy, int cw, int ch, int x, int y, int mode) {
			this.text = text;
			this.cx = cx;
			this.cy = cy;
			this.cw = cw;
			this.ch = ch;
			this.x = x;
			this.y = y;
			this.mode = mode;
		}
	}

	private ArrayList<PopupRequest> pending = new ArrayList<PopupRequest>();
	
	public static synchronized PopupManager getInstance(){
		if(instance == null){
			instance = new PopupManager();
		}
		return instance;
	}
	
	private PopupManager(){
		timer = new Timer();
	}

	private Timer timer = null;
	private TimerTask timerTask = null;
	
	public void startTimer(){
		stopTimer();
	
		// Each new task starts its count at zero, so a restart from enqueue postpones both the
		// flush and the shutdown. Ticks run every 100 ms from time 0: count passes 5 on the sixth
		// tick, about 500 ms in, unless more than 999 requests are waiting, and passes 10 on the
		// eleventh tick, about 1000 ms in.
		timerTask = new TimerTask(){
			int count = 0;
			@Override
			public void run() {
				count++;
				if(pending.size() > 0){
					if(count > 5 || pending.size() > 999){
						postMessage(0);
					}
				}
				
				if(count > 10){
					// Under the lock enqueue holds, and only while this task is still the current one,
					// so a request enqueued meanwhile keeps its timer.
					synchronized(PopupManager.this){
						if(timerTask == this){
							stopTimer();
							// A cancelled Timer cannot schedule again, so it is dropped here and
							// enqueue creates a new one.
							timer.cancel();
							timer = null;
							hidePopup();
						}
					}
				}
			}
		};
		
		timer.schedule(timerTask, 0, 100);
	}
	
	public void stopTimer(){
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	public void setDocView(SurfaceCallback docView){
		this.docView = docView;
	}
	
	public void setAnchorRect(Rect anchorRect){
		this.anchorRect = anchorRect;
	}
	
	public synchronized void enqueue(String text, int cx, int cy, int cw, int ch, int x, int y, int mode, int delay){
		PopupRequest req = new PopupRequest(text, cx, cy, cw, ch, x, y, mode);
		if(delay == 0){
			pending.add(req);
			if(timer == null){
				timer = new Timer();
			}
			startTimer();
		}
		else{
			// A nonzero delay replaces everything waiting with this one request and does not start
			// the timer, so the request waits for the next flush.
			pending.clear();
			pending.add(req);
		}
	}
	
	
	public void postMessage(int what){
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	
	public void hidePopup(){
		if(popup != null)
			popup.cancelRequest();
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that first called getInstance. Only the
	 * snapshot is removed from pending, so requests added meanwhile stay for a later message.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message message){
			@SuppressWarnings("unchecked")
			ArrayList<PopupRequest> originList = (ArrayList<PopupRequest>)pending.clone();
			pending.removeAll(originList);
			
			ArrayList<PopupRequest> stack = originList;
			
			switch(message.what){
			case 0:
				popup = new SpellCheckController(activity);
				popup.requestSuggestions(stack, 0);
				break;
			case 1:
				popup = new SpellCheckController(activity, docView, anchorRect);
				popup.requestSuggestions(stack, 1);
	
				break;
			}
		}
	};
}
