/*
 * Picks the print task for a document or a text editor, attaches it to the caller, and later
 * releases it or reports whether it is running. Both start methods overwrite the one stored task
 * when the SDK check passes; releasePrint and isPrintActive act on whichever task was stored last.
 */
package com.privenex.polarisoffice6.panel2;

import android.app.Activity;

import app.config.FileUtils.FeatureFlags;
import app.util.FileUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.print.text.FullPdfPrint;
import com.privenex.polarisoffice6.print.text.RangePdfPrint;
import com.privenex.polarisoffice6.print.text.SaveDocumentPrint;
import com.privenex.polarisoffice6.print.text.PdfPrintAdapter;
import com.privenex.porting.B2BConfig;

/**
 * Lazily created singleton without synchronization that tracks one current print task at a time.
 */
public class PrintTaskManager implements EvConstants.EV_DOCTYPE
{
	private PrintTask currentTask = null;
	
	public static PrintTaskManager instance;
	
	private PrintTaskManager()
	{
	}

	public static PrintTaskManager getInstance()
	{
		if(instance == null)
		{
			instance = new PrintTaskManager();
		}
		return instance;
	}
	
	/**
	 * A new task is created only on SDK 19 or later. Below that, any earlier task stays current
	 * and is attached to this fragment.
	 */
	public void startPrint(DocumentFragment fragment, DocSurfaceView surface, int docType, String docPath, PrintHelper printHelper)
	{
		if(FeatureFlags.isSdkAtLeast19())
		{
			// docType 5 gets SaveDocumentPrint, the only task given the full path; 2 gets
			// FullPdfPrint, and any other value gets RangePdfPrint.
			switch (docType)
            {
                case 5:
                    currentTask = new SaveDocumentPrint(docType, FileUtil.getFileName(docPath), docPath, fragment.getActivity());
                    break;
                default:
                    if (docType == 2) {
                        currentTask = new FullPdfPrint(docType, FileUtil.getFileName(docPath), fragment.getActivity());
                    }
                    else{
                        currentTask = new RangePdfPrint(docType, FileUtil.getFileName(docPath), fragment.getActivity());
                    }
            }
		}
		// Null only when no task has been created yet, in which case nothing is attached.
		if( currentTask != null )
			currentTask.attachFragment( fragment );
	}
	
	/**
	 * release leaves currentTask set, so isPrintActive then depends on the task's isActive.
	 */
	public void releasePrint()
	{
		if( currentTask == null ) {
            return;
        }

		currentTask.release();
	}
	
	public void startTextPrint(Activity activity, EditCtrl editCtrl, String docPath)
	{
		// Called before the SDK check, so it runs even when no new task is created.
		B2BConfig.notifyPrint();
		if(FeatureFlags.isSdkAtLeast19())
			currentTask = new PdfPrintAdapter(activity, editCtrl, FileUtil.getFileName(docPath) );
		
		if( currentTask != null )
			currentTask.attachActivity( activity );
	}
	
	public boolean isPrintActive()
	{
        // False when no task has ever been created.
        return currentTask != null && currentTask.isActive();
	}
}
