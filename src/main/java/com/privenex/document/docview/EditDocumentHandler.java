package com.privenex.document.docview;

import android.content.DialogInterface;

import com.privenex.common.dialog.StyledAlertDialog;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.OfficeClipboard;
import com.privenex.document.function.insert.PictureInsertHandler;
import com.privenex.document.function.save.SaveAsEditFunction;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

/**
 * Edit-mode handler. It adds secure PDF export, three extra paste and insert codes, and handling
 * of sheet copy, cut and paste results.
 */
public class EditDocumentHandler extends DocEditFunction {
    
    public EvInterface evInterface = null;
    
    public EditDocumentHandler(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    protected void handleCustomEvent(int handle, Object... values) {
        
        switch( handle ) {
        case 2 :
            // Each event creates a new export handler, which replaces any earlier subHandler.
            hyperlinkHandler = new SecPdfExportHandler(documentFragment);
            hyperlinkHandler.export(values);
            break;
        default :
            super.handleCustomEvent(handle, values);
            break;
        }
    }
    
    @Override
    protected void runCode(int code, Object... values) {
        switch( code ) {
        case 47 :
            updatePanel(false);
            EditAPI.getInstance().pasteSpecial(null, 0);
            break;
        case 48:
            updatePanel(false);
            EditAPI.getInstance().insertTextAtEnd(null, 0);
            break;
        case 74 :
            updatePanel(false);
            EditAPI.getInstance().insertTextMode3(null, 0);
            break;
        default:
            super.runCode(code, values);
            break;
        }
    }
        
    @Override
    protected void createHelpers() {
        documentHelper = new OfficeClipboard(activity, docInfo);
        saveFunction = new SaveAsEditFunction(documentFragment);
    }

	@Override
	public void onEditCopyCut(
			int startrow, 
			int startcol, 
			int endcol, 
			String documenttitle,
			String excelclipboard, 
			int nType) {

        // endcol carries the result status here. 1 means success, and negative values are error
        // codes with their own messages.
        switch( endcol )
        {
            // 정상.
            case 1 :
            {
                // nType 0 is cut, 1 is copy and 2 is paste. Paste returns early, so onCopy is
                // skipped only for a successful paste.
                switch( nType )
                {
                    // 잘라내기
                    case 0 :
                        ToastUtil.show( activity, StringRes.cut_has_done );
                        break;
                        
                    case 1 :
                        ToastUtil.show( activity, StringRes.copy_has_done );
                        break;
                    
                    // 붙여넣기
                    case 2 :
                        ToastUtil.show( activity, StringRes.paste_has_done );
                        documentHelper.reportPasteResult(startrow, startcol, endcol, documenttitle, excelclipboard);
                        return;
                }
            }
        	// nType values other than 0 to 2 show no toast but still reach onCopy.
        	break;
        	
       	case -4:
       		ToastUtil.show( activity, StringRes.string_filemanager_copy_fail_msg );
       		break;
       		
    	// 병합된 셀 
       	case -32:
       		ToastUtil.show( activity, StringRes.cm_err_change_part_of_merged_cell );
       		break;

       	// -2 shows the same merged-cell message as -32.
       	case -2:
       		ToastUtil.show( activity, StringRes.cm_err_change_part_of_merged_cell );
       		break;

       	case -36:
       		// -36 asks for confirmation. Only the positive button sends engine edit command 846,
       		// and the negative button just closes the dialog.
       		final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
        	builder.setTitle("");
        	builder.setMessage(StringRes.sheet_cell_merge_clear_error);
        	builder.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {  
             @Override 
             public void onClick(DialogInterface dialog, int which) { 
	                // The engine interface is fetched on the first confirm and then kept in the
	                // public field.
	                if( evInterface == null )
	                	evInterface = EvInterface.getInterface();
	                evInterface.IEditDocument(846, 0, null, 0);
	                dialog.dismiss();
             }  
        	});
        	
        	builder.setNegativeButton(StringRes.cm_btn_no, new DialogInterface.OnClickListener() {  
             @Override 
             public void onClick(DialogInterface dialog, int which) {
            	 dialog.dismiss();
             }  
        	});
        	
        	builder.create().show();
        	
        	break;
        	
        
        case -37:
        	ToastUtil.show(activity, StringRes.sheet_delete_merged_cell_warning);
        	break;
        default :
        	break;
        }

        // Reached for every result except a successful paste, error codes included.
        documentHelper.copyContent(startrow, startcol, endcol, documenttitle, excelclipboard);
	}

    @Override
    public boolean canPaste() {
        
        // When the SDK clipboard policy is on, it alone decides. System and office clip contents
        // are not consulted.
        if( B2BConfig.isClipboardPolicyEnabled() ) {
            return SdkSession.getInstance().getConfig().clipboardPolicy.canPaste();
        }
        
        return documentHelper.hasClipText() || documentHelper.hasClipboardData();
    }
    
    @Override
    public boolean updateEngineHandle() {
        return documentHelper.hasClipboardData();
    }
    
    @Override
    protected void handleCmdFunction(CmdFunction command, Object... values) {
		
        switch( command ) {
        case DOC_INSERT_IMAGE :
            hyperlinkHandler = new PictureInsertHandler(documentFragment);
            // values must hold two Booleans at indexes 0 and 1. Fewer items or other types throw.
            hyperlinkHandler.export((Boolean)values[0], (Boolean)values[1]);
            break;
        default:
            super.handleCmdFunction(command, values);
            break;
        }
    }
}
