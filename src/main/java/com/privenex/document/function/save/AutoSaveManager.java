/*
 * Runs a one-shot automatic save of the open document and then closes its activity, with each step
 * posted on a Handler to run one second after it is requested. startAutoSave marks the document as
 * modified in the engine and posts the save step, but only when B2BConfig.useDefaultFlag is off.
 * The save step sends DOC_SAVE to the fragment; for a read-only document or document type 0 it
 * calls scheduleFinish instead. scheduleFinish stores preference 214 as 1 and posts the step that
 * finishes the activity. Each step appends a marker to AutoSaveLOG.txt in the document's folder.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;

import app.log.AppLog;

import com.privenex.common.settings.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.io.FileWriter;
import java.io.IOException;

public class AutoSaveManager
{
    private DocumentFragment fragment;
    private Activity activity;
    private SyncDocumentInfo docInfo;
    private Handler handler;


    /**
     * The activity and document info are captured once, here, so later steps use them even if the
     * fragment changes. The no-argument Handler binds to the calling thread's Looper, so this must
     * be constructed on a thread that has one, normally the main thread.
     */
    public AutoSaveManager(DocumentFragment fragment)
    {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.docInfo = (SyncDocumentInfo)fragment.getDocInfo();
        this.handler = new Handler();
    }

    public void startAutoSave()
    {
        if ( !B2BConfig.useDefaultFlag ) {
            EvInterface.getInterface().ISetForceDocumentModified(true);
            handler.postDelayed( saveRunnable, getDelay() );
        }
    }

    public void scheduleFinish()
    {
        AppPreferences.getInstance().setInt( activity, 214, 1 );
        handler.postDelayed( finishRunnable, getDelay() );
    }

    private Runnable saveRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            appendLog( "/Open-End/Save-Start" );

            // Read-only or type-0 documents skip the save and go straight to the delayed finish.
            if(docInfo.isReadOnly() || docInfo.getDocType() == 0)
            {
                appendLog( "/Can't save document type" );
                scheduleFinish();
                return;
            }

            fragment.sendFunction( PhBaseDefine.CmdFunction.DOC_SAVE );

            appendLog( "/Save-Close" );
        }
    };

    private Runnable finishRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            appendLog( "/Save-End" );

            activity.finish();
        }
    };

    private int getDelay()
    {
        return 1000;
    }


    private void appendLog( String log )
    {
        // The log goes next to the document: for "/sdcard/Docs/a.docx" the folder is
        // "/sdcard/Docs" and the log is "/sdcard/Docs/AutoSaveLOG.txt". A path with no '/' gives
        // index -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
        int slashIndex = docInfo.getFilePath().lastIndexOf( '/' );
        String path = docInfo.getFilePath().substring( 0, slashIndex );
        String fileName = docInfo.getFilePath().substring( slashIndex );

        FileWriter writer = null;
        try
        {
            // Append mode keeps earlier markers. No newline is written, so markers run together on
            // one line.
            writer = new FileWriter( path + "/AutoSaveLOG.txt", true );
            writer.append( log );
        }
        catch ( IOException e )
        {
            AppLog.logStackTrace(e.getStackTrace());
        }
        finally
        {
            // Closing in finally releases the file even when the append throws.
            try
            {
                if ( writer != null )
                    writer.close();
            }
            catch ( IOException e )
            {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }

    }
}
