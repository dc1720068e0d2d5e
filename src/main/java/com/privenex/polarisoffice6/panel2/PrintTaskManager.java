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
 * Lazily created singleton without synchronization that tracks one current panel at a time.
 */
public class PrintTaskManager implements EvConstants.EV_DOCTYPE
{
	private PrintTask currentPanel = null;
	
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
	 * A new panel is created only on SDK 19 or later. Below that, any earlier panel stays current
	 * and is attached to this fragment.
	 */
	public void openPanel(DocumentFragment fragment, DocSurfaceView surface, int docType, String docPath, PrintHelper printHelper)
	{
		if(FeatureFlags.isSdkAtLeast19())
		{
			switch (docType)
            {
                // Type 5 gets the adapter that also takes the full path, type 2 its own adapter,
                // and every other type the generic one.
                case 5:
                    currentPanel = new SaveDocumentPrint(docType, FileUtil.getFileName(docPath), docPath, fragment.getActivity());
                    break;
                default:
                    if (docType == 2) {
                        currentPanel = new FullPdfPrint(docType, FileUtil.getFileName(docPath), fragment.getActivity());
                    }
                    else{
                        currentPanel = new RangePdfPrint(docType, FileUtil.getFileName(docPath), fragment.getActivity());
                    }
            }
		}
		if( currentPanel != null )
			currentPanel.attachFragment( fragment );
	}
	
	/**
	 * release leaves currentPanel set, so isPanelOpen then depends on the panel's isActive.
	 */
	public void closePanel()
	{
		if( currentPanel == null ) {
            return;
        }

		currentPanel.release();
	}
	
	public void openEditPanel(Activity activity, EditCtrl editCtrl, String docPath)
	{
		// Notified on every call, whatever the SDK level.
		B2BConfig.notifyPrint();
		if(FeatureFlags.isSdkAtLeast19())
			currentPanel = new PdfPrintAdapter(activity, editCtrl, FileUtil.getFileName(docPath) );
		
		if( currentPanel != null )
			currentPanel.attachActivity( activity );
	}
	
	public boolean isPanelOpen()
	{
        return currentPanel != null && currentPanel.isActive();
	}
}
