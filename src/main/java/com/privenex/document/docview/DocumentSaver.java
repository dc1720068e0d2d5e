/*
 * Saves or exports the document open in a fragment, using a temporary folder under the share
 * directory for each instance. A Handler reacts to messages whose what is 60 and uses arg1 to
 * choose a plain save (0) or a save as PDF (1). saveDocument returns false only when it has asked
 * the engine to write a PDF; the PDF branch of the handler then marks the document as saving and
 * shows the export progress. saveStarted and savedPath carry that state to later calls, which
 * report the saved file, and reset clears both.
 */
package com.privenex.document.docview;

import android.os.Handler;
import android.os.Message;

import app.config.AppPaths;
import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.PLFile;

import java.io.File;

public class DocumentSaver {
	
	protected DocumentFragment fragment;
	protected Handler handler;
	
	protected boolean saveStarted;
	protected String savedPath;
	protected String saveDir;

	public DocumentSaver(DocumentFragment fragment, long id) {
		this.fragment = fragment;
		
		// The id keeps the folder apart, e.g. id 42 gives shareDirectory/42; saveDir keeps that
		// path unless a subclass replaces it.
		fragment.getDocInfo().setTempDirectory(AppPaths.Folders.shareDirectory + File.separator + id); 
		saveDir = this.fragment.getDocInfo().getTempDirectory();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				if( msg.what == 60 )  {
					switch(msg.arg1) {
					/** Save **/
					case 0:
					{
						// The result is ignored here; with isPdfSave false the method starts no
						// engine save and only reports a file.
						saveDocument(false);
						
						break;
					}
					
					/** Save as PDF **/
					case 1:
					{
						if(saveDocument(true) == false) {
							saveStarted = true;
							DocumentSaver.this.fragment.getDocInfo().setSaving(true);
							
							DisplayUtil.setBusy(DocumentSaver.this.fragment.getActivity(), true);
							DocumentSaver.this.fragment.showProgress(ProgressViewType.PDF_EXPORT, DocumentSaver.this.fragment.getDocInfo());
						}
						
						break;
					}
					}
				}
			}
		};
	}
	
	public boolean saveDocument(boolean isPdfSave) {
		String saveFilePath = this.fragment.getDocInfo().getFilePath();
		int type = this.fragment.getDocInfo().getDocType();
		// With no file path there is nothing to save, and true tells callers not to wait for a
		// save.
		if(saveFilePath == null) {
			return true;
		}

		// Keeps only the file name, e.g. "/docs/report.docx" gives "report.docx"; with no
		// separator, lastIndexOf gives -1 and the whole path is kept.
		String str = saveFilePath.substring(saveFilePath.lastIndexOf(File.separator)+1);
		File f = null;
		
		/**
		 * Save as PDF : keep original and create PDF
		 **/
		if (isPdfSave) {
			// Not available in reflow text mode
			if ((type == 1 || type == 4)
				&& EvInterface.getInterface().IsWebMode() == 1) {
		        ToastUtil.show(this.fragment, StringRes.pdf_can_not_save_in_reflowtext);
		        return true;
			}
			
			// Set before the engine call so that a later saveDocument(false) reports the PDF at
			// savedPath instead of the original.
			saveStarted = true;
			// "report.docx" becomes "report.pdf" in saveDir. A name with no '.' gets ".pdf"
			// appended.
			int dot = str.lastIndexOf('.');
			String temp = (dot < 0 ? str : str.substring(0, dot)) + ".pdf";

			FileUtil.makeDirectory(saveDir);
			savedPath = saveDir + File.separator + temp;
			EvInterface.getInterface().ISaveDocument(savedPath, 0);
			
			return false;
		}
		
		// After a started save, the saved copy goes to the share screen. It falls back to the
		// original path when there is no copy or the copy does not exist.
		if (saveStarted && savedPath != null)
			f = new PLFile(savedPath);

		if(f == null || (f != null && !f.exists() && saveFilePath != null))
			f = new PLFile(saveFilePath);

		if(f != null)
			DisplayUtil.notifyFileChanged(this.fragment.getActivity(), f.getAbsolutePath());

		return true;
	}
	
	public Handler getHandler() {
		return this.handler;
	}
	
	public boolean isSaveStarted() {
		return this.saveStarted;
	}
	
	/**
	 * After reset, saveDocument(false) reports the original file path again, because no saved copy
	 * is known.
	 */
	public void reset() {
		savedPath = null;
		saveStarted = false;
	}
	
	public void setSaveStarted(boolean saveStarted) {
		this.saveStarted = saveStarted;
	}
	
	public DocumentFragment getFragment() {
		return this.fragment;
	}
}
