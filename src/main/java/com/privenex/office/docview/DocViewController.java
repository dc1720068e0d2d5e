/*
 * Connects a document surface to the document engine and relays engine callbacks. The constructor
 * registers this object as the view's surface listener. Each surface size report then initializes
 * the engine at that size, applies display properties and opens the file named in the view's
 * document info. Engine notifications for save, terminate, close and loading go to the
 * DocViewListener whenever that field is non-null. A finished save also updates the document info
 * held by the view.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.content.res.Resources;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.SurfaceSizeListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import app.log.AppLog;
import app.share.DocTypeDetector;
import app.util.DisplayUtil;

public class DocViewController implements DocViewListener.DocViewMarker, EvListener.EngineViewListener, SurfaceSizeListener {

    private Context context = null;
    private EvBaseView view = null;
    private EvInterface evInterface = null;
    private CopyCutHandler copyCutHandler = null;

    private DocViewListener listener = null;

    /**
     * The view must be non-null, because the controller registers itself on it at once;
     * onSizeChanged, and with it the document open, runs only after the surface reports a size.
     */
    public DocViewController(Context context, EvBaseView view, EvInterface evInterface) {
        this.context = context;
        this.view = view;
        this.evInterface = evInterface;
        registerSurfaceListener();
    }

    private void registerSurfaceListener() {
        view.setSurfaceListener(this);
    }

    @Override
    public void GiveWarning(int nWarning) {
    }

    @Override
    public void onCoreNotify(int nCoreMessage) {
    }
    @Override
    public void onSaveDoc(int nResult) {
        if(listener != null)
            listener.onViewEvent(nResult);
        view.getDocInfo().setChanged(false);
        // After a save-as, the save-as path becomes the file path and the document type is
        // recomputed from that path's extension. The save-as state is then cleared, so the next
        // save no longer counts as a save-as.
        if(view.getDocInfo().isSavedAs())
        {
            view.getDocInfo().setFilePath( view.getDocInfo().getSaveAsPath());
            // This must run before the save-as path is set to null, because the type is read from
            // that path.
            view.getDocInfo().setDocTypeCode( DocTypeDetector.getInstance().getDocTypeFromExtension( view.getDocInfo().getSaveAsPath() ) );
            view.getDocInfo().setSaveAsPath(null);
            view.getDocInfo().setSavedAs(false);
        }
    }

    @Override
    public void onSearchMode(int flag, int total, int cur, int time) {
    }

    @Override
    public void onTerminate() {
        AppLog.logInfo("DocViewFileFunction", "onTerminate");

        if(listener != null)
            listener.onActivityMessage(PhBaseDefine.ActivityMsg.ON_TERMINATE, 0, 0, 0, 0);
    }

    protected void openDocument(int width, int height) {

        int nIsPreview = 0;

        // 1 when the device is in landscape and 0 otherwise, passed as the orientation argument.
        int nInit = ((context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)) ?1:0;

        final int nDPI = DisplayUtil.getDpi( context.getResources() );
        view.getFPS().setStartTime(System.currentTimeMillis());

        evInterface.IOpen(
                view.getDocInfo().getFilePath(),				// File Path
                width,				// width
                height,				// height
                nIsPreview,			// isMakePreview
                nDPI,				// DPI
                nInit,				// orientation
                view.getDocInfo().getMemoryContent(),		       // memory mode content
                view.getDocInfo().getPassword() );			   // pw string

    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        // Every size report runs the full sequence: initialize at the new size, notify the view,
        // set properties and open the document again.
        evInterface.IInitialize(width, height, 200);
        view.notifyInitialized();

        final Resources r = context.getResources();

        EV.PROPERTIES properties = evInterface.IGetProperties();

        properties.byPageEdgeWidth = 0;
        properties.dwBgColor = r.getColor(ColorRes.doc_bg_color);
        properties.dwEdgeColor = r.getColor(ColorRes.doc_edge_color);
        properties.dwOutlineColor = r.getColor(ColorRes.doc_outline_color);
        // Document type 15 makes 20 thumbnail pages; every other type makes 100.
        if(view.getDocInfo().getDocType() == 15)
            properties.nMakeThumbnailPages = 20;
        else
            properties.nMakeThumbnailPages = 100;
        // Properties are written back before openDocument, so they are in place when the open
        // request is issued.
        evInterface.ISetProperties(properties);

        openDocument(width, height);
    }

    @Override
    public void onCloseDoc() {
        if(listener != null)
            listener.onActivityMessage(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0);
    }

    @Override
    @Deprecated
    public void onTotalLoadComplete() {
        if(listener != null)
            listener.onActivityMessage(PhBaseDefine.ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
    }

    @Override
    @Deprecated
    public void onLoadComplete(int fileType)
    {
        // The document info is marked loaded before the view mode is switched to the view's bitmap
        // size and the listener is told the file type.
        view.getDocInfo().markLoaded();

        EvInterface.getInterface().IChangeViewMode(1, view.getBitmapWidth(), view.getBitmapHeight(), 1, 1, 1);

        if(listener != null)
            listener.onActivityMessage(PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE, fileType, 0, 0, 0);
    }

    @Override
    @Deprecated
    public void onLoadFail(int nResult)
    {
        if(listener != null)
            listener.onActivityMessage(PhBaseDefine.ActivityMsg.ON_LOAD_FAIL, 0, 0, 0, 0);
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY object_PointArray) {
        // Object point arrays go straight to the gesture processor's overlay renderer with no
        // processing here.
        view.getGestureProc().getOverlayRenderer().onObjectPoints(object_PointArray);
    }

    @Override
    public void onPageMove(int pageNum, int y, int x) {
    }

    @Override
    public void onEditCopyCut(int type, int nAction, int nParam, String text, String extraText, int nFlag) {
        if ( copyCutHandler != null ) {
            copyCutHandler.handleCopyCut(type, nAction, nParam, text, extraText, nFlag);
            throw null;
        }
    }

    CopyCutHandler getCopyCutHandler () {
        return copyCutHandler;
    }
}
