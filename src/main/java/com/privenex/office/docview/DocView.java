/*
 * Inflates the doc_view layout into itself, finds its EvBaseView and wires the engine interface,
 * controller, bitmap listener and gesture processor around it. init must keep its order: the
 * components take evBaseView, and registerListener uses the evInterface that createComponents
 * assigns. The edit-object view and pen adapter are created lazily on first request and then
 * reused.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.DocInfo;
import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.gesture.PageGestureProcessor;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class DocView extends RelativeLayout implements DocumentEditor {
	// Engine Interface
	private EvInterface evInterface;

	private EvBaseView evBaseView;

	/* Listener */
	private DocViewController docFunction;
	private EngineBitmapListener engineListener;

	private EvInterfaceAdapter penProc;

	private PageGestureProcessor gestureHandler;

	private EditObjectView objectProc;

	/* Member */
	private Context context;
	private View contentView;

	private DocInfo docInfo;

	public DocView(Context context) {
		super(context);
		init(context);
	}

	public DocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DocView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this once, after the RelativeLayout superclass is set up.
	 */
	private void init(Context context) {
		this.context = context;
		
		if (contentView == null)
			contentView = LayoutInflater.from(context).inflate(LayoutRes.doc_view, this);

		// Layout Resource로 부터 Document View를 구한다.
		evBaseView = (EvBaseView) contentView.findViewById(IdRes.EvBaseView);

		// Component를 생성한다.
		createComponents();

		registerListener();
		
		// Gesture Listener등록
		evBaseView.setGesture(gestureHandler);

	}

	/**
	 * Hands the bitmap listener and controller to the engine; the first argument is passed as
	 * null.
	 */
	private void registerListener() {

		// EvInterface에 Listener들을 등록한다.
		evInterface.ISetEngineListener(null, engineListener, docFunction);
	}

	public DocViewListener.DocViewMarker getDocFileFunction() {
		return docFunction;
	}

	public CopyCutHandler getEditFuction() {
		return docFunction.getCopyCutHandler();
	}
	
	/**
	 * Created on first call with this DocView and its EvBaseView, then returned from the cache.
	 */
	public EditObjectView getObjectProc() {
		if( objectProc != null )
			return objectProc;
		
		objectProc = new EditObjectView( context, this, evBaseView);
		return objectProc;
	}
	

	/**
	 * Lazily wraps the engine interface in an EvInterfaceAdapter; relies on createComponents
	 * having set evInterface.
	 */
	public DocumentEventListener getPenFunction() {
		if (penProc == null)
			penProc = new EvInterfaceAdapter(evInterface);
		return penProc;
	}

	@Override
	public DocInfo getDocInfo() {
		return docInfo;
	}

	/**
	 * evInterface is fetched first because the controller and bitmap listener take it as an
	 * argument.
	 */
	private void createComponents() {
		// Component를 생성한다.
		evInterface = EvInterface.getInterface(context);
		docFunction = new DocViewController(context, evBaseView, evInterface);
		engineListener = new EngineBitmapListener(context, evBaseView, evInterface);
		gestureHandler = new PageGestureProcessor(evBaseView);
	}


	@Override
	public void onActivityMessage(PhBaseDefine.ActivityMsg msg, int param1, int param2, int param3, int param4, Object... param5) {
		
	}

	@Override
	public void onStateChanged(int stateId) {
		
	}

}
