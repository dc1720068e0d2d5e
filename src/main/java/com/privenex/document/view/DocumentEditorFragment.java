/*
 * Document editor fragment built on BaseViewerFragment. loadDocument creates the DocInfo from the
 * activity's options, along with DocViewFunction, the frame holder and the print helper.
 * prepareDocument builds the action bar from the document's display name, and setupViews hands the
 * action bar and print helper to docFunction, so it depends on the fields the other two set.
 * refreshEngine registers this fragment and docFunction as engine listeners, and releaseResources
 * replaces them with nulls. The inline popup it supplies reports that it cannot show.
 */
package com.privenex.document.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.control.DocumentEditorHolder;
import com.privenex.document.docview.DocViewFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.OfficeGestureHandler;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.gesture.DocViewGesture;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InflaterHelper;
import com.privenex.office.DocumentOptions;
import com.privenex.office.options;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;

import app.util.DisplayUtil;

public class DocumentEditorFragment extends BaseViewerFragment {
    /**
     * The document view as an EvBaseView (the same object as docView).
     */
    private EvBaseView baseView;


    @Override
    protected void loadDocument()
    {
        options docOptions = new DocumentOptions( getActivity() ).fromActivity( getActivity() );

        docInfo = new DocInfo(getActivity(), docOptions);
        docFunction = new DocViewFunction(this);

        frameRenderer = new DocumentEditorHolder(this);

        printController = new PrintHelper(this);

    }

    @Override
    protected void prepareDocument()
    {
        // Reads docInfo, so it relies on loadDocument having created it.
        actionBar = new ActionBarManager(this, docInfo.getDisplayName());
    }

    @Override
    protected void releaseResources()
    {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }


    @Override
    protected void refreshEngine()
    {
        // Passes this fragment for two listener slots and docFunction for the third, and clears
        // the other listener set with nulls.
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public InlinePopupWindow getInlinePopup()
    {
        // Created once and reused. It is given baseView, which is assigned only in onCreateView,
        // so a call before the view exists passes null.
        if(inlinePopup == null){
            inlinePopup = new InlinePopupWindow(this, baseView) {
                @Override
                protected void beforeAction() {
                }

                @Override
                public boolean canShow() {
                    return false;
                }

                @Override
                protected void onShow(){}



                @Override
                protected boolean shouldReposition() {
                    return false;
                }
            };
        }
        return inlinePopup;
    }

    @Override
    public void onActivityMessage(PhBaseDefine.ActivityMsg msg, int nParam1, int nParam2, int nParam3, int nParam4, Object... arg) {
        // No activity message is handled; every value falls through to the empty default.
        switch(msg)
        {
            default:
                break;
        }
    }

    @Override
    public void handleBack() {
        // Back is acted on only when DisplayUtil.canHandleBack allows it. The back state is then
        // reset before the fragment is released.
        if( !DisplayUtil.canHandleBack() ) return;
        DisplayUtil.resetBackState();

        release();
    }

    @Override
    public void OnReadEmbedChart(int nWidth, int nHeight, int nChartID, boolean bShapeIdune) {}

    @Override
    public boolean isDocFunctionReady() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated( savedInstanceState );
        // docView is assigned in onCreateView, which runs before onActivityCreated in the fragment
        // lifecycle. The gesture handler is given the inline popup and an EditObjectView before it
        // is installed on the view.
        docView.setOnCreateContextMenuListener( this );

        DocViewGesture gestureHandler = new OfficeGestureHandler(this, docView);
        EditObjectView eidtObjectView = new EditObjectView(getActivity(), this, docView);
        gestureHandler.setToolbarPopup(getInlinePopup());
        gestureHandler.setDocController(eidtObjectView);
        ((EvBaseView)docView).setGesture(gestureHandler);
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        LayoutInflater inflaterContext = InflaterHelper.getInflater(inflater, this);
        View root = inflaterContext.inflate( LayoutRes.main_view, container, false );

        // The layout root must be an OfficeRootFrameLayout, which forwards touch dispatch to this
        // fragment; any other root throws IllegalArgumentException.
        if( root instanceof OfficeRootFrameLayout )
            ((OfficeRootFrameLayout)root).setOnDispatchTouchEvent( this );
        else
            throw new IllegalArgumentException( "Office Root View is not OfficeRootFrameLayout." );

        docView = (DocSurfaceView)root.findViewById( IdRes.EvBaseView );
        baseView = (EvBaseView)docView;

        return root;
    }

    @Override
    protected void setupViews()
    {
        // Uses actionBar and printController, so both must already be set when this runs.
        docFunction.setActionBarHandler(actionBar);
        docFunction.setLoadingTask(printController);
    }
}
