/*
 * Saves the document to a path in a chosen folder, both in its own format and as PDF. It replaces
 * the base Handler: arg1 0 saves in the original format, 1 saves as PDF, and 2 saves as PDF with
 * isFirstSave cleared. When a save is needed, the first saveDocument call asks the engine to write
 * the file and returns false. A later non-PDF call, with saveStarted already set, returns true and
 * registers or reports the file. The target folder depends on the secure-container setting and an
 * optional custom storage path. When external storage is on, a storage listener is told about
 * saved files.
 */
package com.privenex.document.docview;

import android.os.Handler;
import android.os.Message;

import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import java.io.File;

public class PdfSaveHandler extends DocumentSaver {

    /**
     * Picks the engine option for PDF saves: 2 while true, 0 once case 2 clears it. A save in the
     * original format sets it back to true.
     */
    private boolean isFirstSave = true;
    private int saveMode = 1;
    /**
     * Read once here, by casting the document info to DocInfo. It is used below to force a save
     * for types 1, 2 and 3 even when nothing was modified.
     */
    private int docType;

    public PdfSaveHandler(DocumentFragment fragment, long id) {
        super(fragment, id);
        docType = ((DocInfo)fragment.getDocInfo()).getDocType();
        
        // Replaces the Handler built by the DocumentSaver constructor, so this one alone receives
        // the save messages.
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		if( msg.what == 60 ) {
        			switch(msg.arg1) {
        			case 0: /** Save **/
        			{
        				if(saveDocument(false) == false) {
        					saveStarted = true;
        					fragment.getDocInfo().setSaving(true);
        					
        					// Unlike the PDF cases, a plain save does not set the busy state; it
        					// shows the save progress instead.
        					fragment.showProgress(ProgressViewType.SAVE, false);
        				}
        				break;
        			}
        			case 1: /** Save as PDF **/
        			{
                        if (saveDocument(true) == false){
                        	saveStarted = true;
                        	fragment.getDocInfo().setSaving(true);
                    		DisplayUtil.setBusy(fragment.getActivity(), true);
                    		
                    		fragment.showProgress(ProgressViewType.PDF_EXPORT, fragment.getDocInfo(), saveMode);
                        }
                        break;
        			}
        			case 2:
        			{
                        isFirstSave = false;
                        if (saveDocument(true) == false){
                        	saveStarted = true;
                        	fragment.getDocInfo().setSaving(true);
                    		DisplayUtil.setBusy(fragment.getActivity(), true);
                    		
                    		fragment.showProgress(ProgressViewType.PDF_EXPORT, fragment.getDocInfo(), saveMode);
                        }
        				break;
        			}
        			}
        		}
        	}
        };
    }
    
	@Override
	public boolean saveDocument(boolean isPdfSave) {
		String saveFilePath = fragment.getDocInfo().getFilePath();
		int type = fragment.getDocInfo().getDocType();
		int nDocType = fragment.getDocInfo().getDocTypeCode();
		
		if(saveFilePath == null) {
			return true;
		}
		
		String str = saveFilePath.substring(saveFilePath.lastIndexOf(File.separator)+1);
		
		/**
		 * Save as PDF : Keep original and create PDF
		 **/
		if (isPdfSave) {
			// Not available in reflow text mode
			if ((type == 1 || type == 4)
				&& EvInterface.getInterface().IsWebMode() == 1) {
		        ToastUtil.show(fragment, StringRes.pdf_can_not_save_in_reflowtext);
		        return true;
			}
			
			saveStarted = true;
			// "report.docx" becomes "report.pdf". A name with no '.' gets ".pdf" appended.
			String filename = (str.lastIndexOf('.') < 0 ? str : str.substring(0, str.lastIndexOf('.'))) + ".pdf";

			// In a secure container, the file goes to the office storage directory with the
			// absolute path of the "/cache" folder appended, and that folder is made if missing.
			// Otherwise a custom storage path, when set, replaces the temporary folder from the
			// constructor.
			if(B2BConfig.isSecureContainer()) {
				saveDir = FileUtil.getStorageDirectory("office", true, fragment.getActivity());
				File directory = new PLFile("/cache");
				if(directory.exists() && directory.isDirectory()) {}
				else {
					directory.mkdir();
				}
				saveDir += directory.getAbsolutePath();
			} else {						
				if (SdkSession.getInstance().getConfig().userConfig.customStoragePath != null)
					saveDir = SdkSession.getInstance().getConfig().userConfig.customStoragePath;
			}
			FileUtil.makeDirectory(saveDir);
			savedPath = saveDir + File.separator + filename;
			
			if( B2BConfig.isSecureContainer() ) {
				// The target is registered with secure storage before the engine writes it.
				B2BConfig.registerSecureFile(savedPath, B2BConfig.getSecureStorageId());
			}
			
			EvInterface.getInterface().ISaveDocument(savedPath, isFirstSave ? 2 : 0);
			
			if (B2BConfig.isExternalStorageEnabled()) {
			    // One configured company type gets the listener variant that also takes the
			    // activity; all others get only the path.
			    if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
	                SdkSession.getInstance().getConfig().storageListener.onFileSaved(fragment.getActivity(), savedPath);
	            }else {
	                SdkSession.getInstance().getConfig().storageListener.onFileSaved(savedPath);
	            }
			}
			return false;
		}
		
		// Save as original
		if (EditAPI.getInstance().isDocumentModified() ||
				( type == 7 && EvInterface.getInterface().IPDFUpdated()) ||
				docType == 1 ||
				docType == 2 ||
				docType == 3 ||
				B2BConfig.isExternalStorageEnabled() ) { // If nothing is changed, do not do unnecessary save job.

			// Only the first call after construction or reset starts a save; later calls go on to
			// the reporting below.
			if(saveStarted == false && savedPath == null){
				saveStarted = true;
				
				if(B2BConfig.isSecureContainer()) {
					saveDir = FileUtil.getStorageDirectory("office", true, fragment.getActivity());
					File directory = new PLFile("/cache");
					if(directory.exists() && directory.isDirectory()) {
						// nothing to do 
					}
					else {
						directory.mkdir();
					}
					saveDir += directory.getAbsolutePath();
				} else {				
					if (SdkSession.getInstance().getConfig().userConfig.customStoragePath != null)
						saveDir = SdkSession.getInstance().getConfig().userConfig.customStoragePath;
				}
				
				FileUtil.makeDirectory(saveDir);
				// The copy keeps the original file name, e.g. "report.docx" is written as
				// saveDir/report.docx.
				savedPath = saveDir + File.separator + str;

				if(B2BConfig.isSecureContainer() || B2BConfig.companyType == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE) {
					if(B2BConfig.isSecureContainer()) {
						B2BConfig.registerSecureFile(savedPath, B2BConfig.getSecureStorageId());
					}
					EvInterface.getInterface().ISaveDocument(savedPath, 1);
				} else {
					EvInterface.getInterface().ISaveDocument(savedPath, 2);
				}
				
				if (B2BConfig.isExternalStorageEnabled()) {
				    
				    // By Java precedence this reads as (secure file and type 14) or code 8, 10 or
				    // 12, so the three codes match even without a secure file.
				    if( B2BConfig.hasSecureFile() && type == 14 ||
				                nDocType == 8 || nDocType == 10 || nDocType == 12 ) {
                        // For these formats, the original path is loaded into the engine's file
                        // store, read in full and saved back. The listener then gets the original
                        // path instead of the copy.
                        EvInterface.getInterface().ILoadMFileData(saveFilePath);
                        long hFile = EvInterface.getInterface().IOpenMFile( saveFilePath, "r" );
                        int length = EvInterface.getInterface().IGetLengthMFile(hFile);
                        byte[] binaryData = new byte[length];
                        EvInterface.getInterface().IReadMFile( hFile, binaryData );
                        EvInterface.getInterface().ICloseMFile(hFile);
                        EvInterface.getInterface().ISaveMFile(saveFilePath, false);
                        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
                            SdkSession.getInstance().getConfig().storageListener.onFileSaved(fragment.getActivity(), saveFilePath);
                        }else {
                            SdkSession.getInstance().getConfig().storageListener.onFileSaved(saveFilePath);
                        }
                        
				    } else {
				        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
	                        SdkSession.getInstance().getConfig().storageListener.onFileSaved(fragment.getActivity(), savedPath);
	                    }else {
	                        SdkSession.getInstance().getConfig().storageListener.onFileSaved(savedPath);
	                    }
                    }
                }
				
				// Resets the PDF option so the next PDF save passes 2 to the engine again.
				isFirstSave = true;
				return false;
			}
		} else if(B2BConfig.isSecureContainer() && !saveStarted) {
			// An unmodified document in a secure container only has its original path registered;
			// no copy is written.
			B2BConfig.registerSecureFile(saveFilePath, B2BConfig.getSecureStorageId());
		}

		// Secure storage re-inits the config context. Otherwise, without external storage, the
		// saved copy, or the original when the copy is missing, goes to the share screen.
		if(B2BConfig.isSecureContainer()) {
			B2BConfig.registerContext(fragment.getActivity());
		}else if(!B2BConfig.isExternalStorageEnabled()) {
			File saveFile = null;
			if( saveStarted && savedPath != null )
				saveFile = new PLFile(savedPath);
			if( saveFile == null || (saveFile != null && !saveFile.exists() && saveFilePath != null) )
				saveFile = new PLFile(saveFilePath);
			if(saveFile != null)
				DisplayUtil.notifyFileChanged(fragment.getActivity(),saveFile.getAbsolutePath());
		}

		return true;
	}
}
