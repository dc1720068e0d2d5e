/*
 * Runs a document viewer fragment backed by the EvInterface engine. onCreateView calls
 * EvInterface.getInterface with the app context and inflates the viewer layout; loadDocument wires
 * the view, document info, view functions, editor holder and print helper; prepareDocument builds
 * the action bar titled with the document's display name. onActivityCreated then shows the action
 * bar and attaches a gesture processor. refreshEngine registers this fragment as the engine
 * listener and releaseResources clears it, while load completion is routed to the onLoadComplete
 * hook that subclasses override.
 */
package com.privenex.office.ole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.control.DocumentEditorHolder;
import com.privenex.document.docview.ViewExtFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.gesture.DocViewGesture;
import com.privenex.office.docview.gesture.GestureProcessor;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;

public class OleViewerFragment extends BaseViewerFragment implements ActionBarMenuCallback.ActionListener {
    // The same view instance as docView, typed as EvBaseView.
    private EvBaseView evView;

    @Override
    public void handleBack() {
        release();
    }

    /** Action bar menu selections go to the fragment's menu command handler. */
    @Override
    public void onActionSelected(int id) {
        handleMenuCommand(id);
    }

    @Override
    protected boolean needsSaveOnExit() {
        // Returning false tells the base class that no save is needed when this viewer exits.
        return false;
    }

    @Override
    protected void loadDocument() {

        // Both fields get the same instance so the EvBaseView-only setGesture call in
        // onActivityCreated can use evView without a cast.
        docView = evView = (EvBaseView) findView(IdRes.EvBaseView);

        initDocInfo();

        docFunction = new ViewExtFunction(this);
        frameRenderer = new DocumentEditorHolder(this);

        printController = new PrintHelper(this);
    }

    @Override
    protected void prepareDocument() {
        actionBar = new ActionBarManager(this, docInfo.getDisplayName());
    }

    @Override
    protected void releaseResources()
    {
        // Passing nulls detaches this fragment and docFunction from engine callbacks;
        // refreshEngine attaches them again.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void refreshEngine() {
        // Registers this fragment and docFunction as the engine listener and empties the separate
        // ISetListener slot, the reverse of releaseResources.
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public InlinePopupWindow getInlinePopup() {
        // Built once and reused; the overrides make canShow return false and turn onShow and
        // beforeAction into no-ops, so the gesture toolbar popup reports it can never show.
        if (inlinePopup == null) {
            inlinePopup = new InlinePopupWindow(this, evView) {
                @Override
                protected boolean shouldReposition()        { return false; }
                @Override
                public boolean canShow()                    { return false; }
                @Override
                protected void onShow() {}
                @Override
                protected void beforeAction() {}
            };
        }

        return inlinePopup;
    }

    @Override
    public void onActivityMessage(PhBaseDefine.ActivityMsg msgType, int result, int param1, int param2, int param3, Object... args) {
        switch (msgType) {
            case ON_LOAD_COMPLETE:
                // Load completion goes to the onLoadComplete hook instead of the base handler.
                onLoadComplete();
                break;
            default:
                super.onActivityMessage(msgType, result, param1, param2, param3, args);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If base initialization throws InitException the fragment is released and returns early,
        // so no gesture processor is attached.
        try {
            super.onActivityCreated(savedInstanceState);
            actionBar.show();
        } catch (DocumentFragment.InitException e) {
            release();
            return;
        }

        // Gesture handling is given the shared inline popup and an EditObjectView built on the
        // same docView, then set on evView.
        DocViewGesture gesture = new GestureProcessor(docView);
        EditObjectView editObjView = new EditObjectView(getActivity(), this, docView);

        gesture.setToolbarPopup(getInlinePopup());
        gesture.setDocController(editObjView);

        evView.setGesture(gesture);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called for its side effect with the app context before inflation; the returned interface
        // is not kept.
        EvInterface.getInterface(getAppContext());

        inflater = com.privenex.office.util.InflaterHelper.createInflater(inflater, this);

        View view = inflater.inflate(LayoutRes.main_viewer, container, false);
        // The root must be an OfficeRootFrameLayout so touch dispatch reaches this fragment; any
        // other root type fails at once with IllegalArgumentException.
        if (view instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Kills the whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Hook run on ON_LOAD_COMPLETE; empty here and overridden by OleSheetViewerFragment to show
     * the sheet tabs.
     */
    protected void onLoadComplete() {

    }

    @Override
    public boolean isDocFunctionReady() {
        // Reported ready unconditionally rather than tracking any loading state.
        return true;
    }

    @Override
    public void OnReadEmbedChart(int subEvent, int width, int height, boolean bLocal) {

    }

    @Override
    public void handleMenuCommand(int command) {

    }
}
