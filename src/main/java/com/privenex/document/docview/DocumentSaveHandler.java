/*
 * Routes document-view actions and engine callbacks to the helpers made in createHelpers: an
 * office clipboard helper for copied content and a save function that receives save results. Two
 * action-bar codes put a new handler in hyperlinkHandler and pass it the values; every other code
 * goes to the base class. Copy results show a toast and go to the clipboard helper. Save results
 * are either taken up by an open print panel or passed to the save function and the storage
 * listener.
 */
package com.privenex.document.docview;

import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.OfficeClipboard;
import com.privenex.document.function.insert.PictureInsertHandler;
import com.privenex.document.function.save.B2BSaveFunction;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

public class DocumentSaveHandler extends ViewExtFunction {
    
    public DocumentSaveHandler(DocumentFragment fragment) {
        super(fragment);
    }
    
    @Override
    protected void handleActionBarEvent(int handler, Object... values) {
        
        switch( handler ) {
        // Each of these two cases replaces whatever handler hyperlinkHandler held, so the most
        // recently started action owns the field.
        case 23:
            hyperlinkHandler = new PictureInsertHandler(documentFragment);
            hyperlinkHandler.export(values);
            break;
        case 2 :
            hyperlinkHandler = new SecPdfExportHandler(documentFragment);
            hyperlinkHandler.export(values);
            break;
        default :
            super.handleActionBarEvent(handler, values);
            break;
        }
    }
    
    @Override
    protected void createHelpers() {
        documentHelper = new OfficeClipboard(activity, docInfo);
        saveFunction = new B2BSaveFunction(documentFragment);
    }

	@Override
	public void onEditCopyCut(
			int startrow, 
			int startcol, 
			int endcol, 
			String documenttitle,
			String excelclipboard, 
			int nType) {
		
        // A null or empty title drops the whole callback, so there is no toast and nothing reaches
        // the clipboard helper.
        if(  documenttitle == null || documenttitle.length() == 0 )
            return;
        // 복사가 되었습니다.
        if( nType == 1)
        {
            ToastUtil.show( activity, StringRes.copy_has_done );
        }
        // Runs for every non-empty title whatever nType is; only the toast depends on nType being
        // 1.
        documentHelper.copyContent(startrow, startcol, endcol, documenttitle, excelclipboard);
	}
    
    @Override
    public void onSaveDoc(int nType) {
        
        // While a print panel is open, this save result only closes the panel, and the save
        // command is skipped for this call.
        if(engineCallbackManager.isPrintActive()) {
            engineCallbackManager.releasePrint();
            return;
        }
        
        saveFunction.onResult(shareHelper, nType);
        
        // The listener gets the original file path after saveFunction has handled the result.
        if(B2BConfig.isExternalStorageEnabled()) {
            SdkSession.getInstance().getConfig().storageListener.onFileSaved(docInfo.getFilePath());
        }
            
        // Only this one configured company type also runs the base class save handling, after the
        // share result and the listener have been handled.
        if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY ) {
            super.onSaveDoc(nType);
        }
    }
}
