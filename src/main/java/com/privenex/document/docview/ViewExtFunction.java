/*
 * Document-view function layer that adds auto-save timing, clipboard copying, sync-result handling
 * and thumbnail creation to DocViewFunction, and receives engine view callbacks. For a thumbnail,
 * requestThumbnail creates a directory, stores it in thumbnailPath and, 100 ms later, asks the
 * engine to render page 1 into it. The engine then calls onDrawGetPageThumbnail, which reads the
 * image file from that directory, collects document metadata and saves both through
 * ThumbnailManager. A pending save request is completed with saveFunction.onDestroy, either after
 * the thumbnail is stored or at once when thumbnails are disabled. Documents with an original path
 * use autoSaveHelper; others rely on saveTimer.
 */
package com.privenex.document.docview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.core.CoreApplication;
import app.log.AppLog;
import app.thumbnail.ThumbnailManager;
import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.OfficeClipboard;
import com.privenex.document.function.save.AutoSaveManager;
import com.privenex.document.function.save.AutoSaveTimer;
import com.privenex.document.function.save.SyncSaveHandler;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ViewExtFunction extends DocViewFunction implements EvListener.EngineViewExtListener
{
	/**
	 * Refreshed at construction for editable documents and after a load with no original path;
	 * driven by the recovery activity messages.
	 */
	private AutoSaveTimer saveTimer;
	private AutoSaveManager autoSaveHelper;
	
	/**
	 * Set by each requestThumbnail call and read by the engine callback; stays null until the
	 * first request.
	 */
	private String thumbnailPath;
	
	public ViewExtFunction( DocumentFragment rootFragment )
	{
		super( rootFragment );
		
		saveTimer = new AutoSaveTimer( rootFragment );
		autoSaveHelper = new AutoSaveManager( rootFragment );
		
		// The timer starts here only when docInfo is a DocInfo with editing enabled.
		if( docInfo instanceof DocInfo && ((DocInfo)docInfo).isEditEnabled() )
			saveTimer.refreshTimer();
		
		// In this branch docInfo must be a DocInfo. Its command value is stored with the engine
		// handle as a slot in the host application.
		if(  B2BConfig.useDefaultFlag == false ) {
			int slot = ((DocInfo)docInfo).getCommand();
			CoreApplication app = (CoreApplication) documentFragment.getHostApplication();
			app.storeSlot( documentFragment, getEngineHandle(), slot );
		}
	}
	
	@Override
	public void release()
	{
		// Timers are stopped before the base release runs.
		saveTimer.stopAll();
		super.release();
	}
	
	@Override
	protected void initEngine()
	{
		// The native handle is created only while it is still 0; after that, later instances reuse
		// it.
		if( EvInterface.getInterface().getNativeInterfaceHandle( ) == 0)
		{
			long newEngineHandle = EvInterface.getInterface().IInitInterfaceHandleAddress( );
			
			EvInterface.getInterface().setNativeInterfaceHandle(newEngineHandle);
		}
	}
	
	@Override
	protected void createHelpers()
	{
		documentHelper = new OfficeClipboard( activity, docInfo );
		saveFunction = new SyncSaveHandler( documentFragment );
	}

	private void saveDocument( )
	{
		// Unlike requestThumbnail, this early return does not finish a pending save.
		if( B2BConfig.isThumbnailEnabled() == false )
			return;
		
		docInfo.refreshInfo();		
		
		// 썸네일 갱신이 필요한 로컬 문서만 썸네일을 요청한다.
		ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance( activity.getApplicationContext() );

		if( thumbnailMgr.isThumbnailStale( docInfo.getFilePath() ) == true && docInfo.isSyncFile() == false )
		{
			// Only command values 0 and -1 lead to a thumbnail request, and that request is made
			// without pen data.
			int requireMode = ((SyncDocumentInfo)docInfo).getCommand();
			
			if( requireMode == 0 || requireMode == -1 )
			{
				requestThumbnail( false );
			}			
		}
	}
	
	@Override
	public void onDrawGetPageThumbnail( int pageNum )
	{
		SyncDocumentInfo syncDocInfo = (SyncDocumentInfo)docInfo;
		
		// sync에 요청한 파일 path.
		String originalPath = syncDocInfo.getSyncFilePath( );
		
		// A sync path under the cache "template" directory (see toggleReflow) is swapped for the
		// document's own file path, and the new path is written back.
		if(originalPath.startsWith(toggleReflow()) == true)
		{
			originalPath = docInfo.getFilePath();
			syncDocInfo.setSyncFilePath( originalPath );
		}

		int size;
		
		// With no requested directory, the callback returns before opening any file.
		if( thumbnailPath == null || thumbnailPath.length() == 0 )
		{
			return;
		}
		
		FileInputStream in;
		
		// The image is read from the fixed file name returned by getThumbnailFileName, inside
		// thumbnailPath.
		try
		{
			in = new FileCopyInputStream( thumbnailPath + "/" + getThumbnailFileName( ) ); 
		}
		catch(FileNotFoundException e1)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
			AppLog.logError("PhDocViewExtFunction", "Tried to get a thumbnail from \"" + thumbnailPath + "\"" );
			return;
		}

		// 현재 썸네일을 1장만 만들므로 원본 이미지를 다 읽어야 함. 그래서 file size만큼 array 할당해서 읽으면 됨.
		try
		{
			size = in.available();
		}
		catch(IOException e1)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
			
			try
			{
				in.close();
			}
			catch(IOException e2)
			{
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
			
			return;
		}

		byte[] buffer = new byte[size];
		
		try
		{
			in.read(buffer);
		}
		catch(IOException e1)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
			
			try
			{
				in.close();
			}
			catch(IOException e2)
			{
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
			
			return;
		}
		
		try
		{
			in.close();
		}
		catch(IOException e)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
		
		// The directory can be deleted here because its image bytes are already held in buffer.
		if( B2BConfig.useDefaultFlag ) 
		{
			FileUtil.deleteDirectory( thumbnailPath );
		}

		String title;
		String author;
		String modifiedBy;
		int nPages;
		int nWords;
		
		// Document type 5 takes its title and author from the PDF calls and uses an empty modifier
		// and zero page and word counts. Every other type uses the engine summary data.
		if( docInfo.getDocType() != 5 )
		{
			EV.SUMMARY_DATA stSummaryData = EvInterface.getInterface().IGetSummaryData();
			
			title = stSummaryData.szTitle;
			author = stSummaryData.szAuthor;
			modifiedBy = stSummaryData.szModifiedBy;
			nPages = stSummaryData.nPage;
			nWords = stSummaryData.nWords;
		}
		else
		{
			title					= EvInterface.getInterface().IGetPDFTitle();
			author					= EvInterface.getInterface().IGetPDFAuthor();
			modifiedBy				= "";
			nPages					= 0;
			nWords					= 0;
			
			if( title == null )
				title = "";
			
			if( author == null )
				author = "";
		}
		
		// The thumbnail is keyed by originalPath, which may have been corrected above.
		ThumbnailManager.getInstance( activity.getApplicationContext() ).saveThumbnail( originalPath, 
				buffer, title, author, modifiedBy, nPages, nWords );

		// For type 2 documents with a saved edit and no pending save, the saved-edit flag is
		// cleared here. The current zoom ratio is then set again. handleDocBitmap leaves this flag
		// alone for type 2.
		if( docInfo.getDocType() == 2 && ((SyncDocumentInfo) docInfo).isEditSaved() && documentFragment.isSaveRequested() != true )
		{
			((SyncDocumentInfo) docInfo).setEditSaved( false );
			
			EV.CONFIG_INFO stConfigInfo = EvInterface.getInterface().IGetConfig(); 
			EvInterface.getInterface().ISetZoom( 0, stConfigInfo.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
		}		
		
		// A pending save finishes only after the thumbnail has been stored.
		if( documentFragment.isSaveRequested() == true )
		{
			saveFunction.onDestroy();
		}
	}
	
	@Override
	public void onEditCopyCut( int objType, int actionType, int copyRange, String plainText, String htmlText, int requestBy )
	{
        // Null or empty plain text ends the call with no toast and no copy.
        if( plainText == null || plainText.length() == 0 )
            return;
        
		// requestBy 1 means copy and 0 means cut; both show a toast and then copy. Any value other
		// than 0, 1 or 2 skips the toast but still copies.
		switch( requestBy )
		{
			case 1: ToastUtil.show( activity, StringRes.copy_has_done ); break;
			case 0:	ToastUtil.show( activity, StringRes.cut_has_done );	break;
			case 2: ToastUtil.show( activity, StringRes.paste_has_done ); return; // 붙여넣기의 경우 복사하지 않음
		}
		
		documentHelper.copyContent( objType, actionType, copyRange, plainText, htmlText);
	}	
	
	@Override
	public void onSaveDoc( int result )
	{
		super.onSaveDoc( result );
		
		// The timer gets every result. The finish step runs only for documents that have an
		// original path.
		saveTimer.onAutoSaveDone( result );
		
		if( docInfo.hasOriginalPath() )
			autoSaveHelper.scheduleFinish();
	}		
	
	@Override
	public void onTotalLoadComplete()
	{
		super.onTotalLoadComplete();
		
		// When the stored path matches, the document is forced into the modified state.
		if( releaseEngineHandle( ) )
			EvInterface.getInterface().ISetForceDocumentModified( true );
		
		if( docInfo.hasOriginalPath() )
			autoSaveHelper.startAutoSave();
		else
			saveTimer.refreshTimer();
	}
	
	protected boolean releaseEngineHandle( )
	{
		// Looks up a preference keyed by the save path, defaulting to null. The result is true
		// only for an exact match with the current file path.
		String restoredFilePath = AppPreferences.getInstance().getString( activity, docInfo.getSavePath(), null );
		
		return restoredFilePath != null && restoredFilePath.contentEquals( docInfo.getFilePath() );
	}

	@Override
	protected void handleActionBarEvent( int eventType, Object... params )
	{
		switch( eventType )
		{
		// Event 326 makes a new PdfSaveHandler, replacing any earlier one, and sends message 60
		// with arg1 0 to that handler.
		case 326:
			shareHelper = new PdfSaveHandler( documentFragment, getEngineHandle() );
			Message msg = shareHelper.getHandler().obtainMessage();
			msg.what = 60;
			msg.arg1 = 0;
			
			shareHelper.getHandler().sendMessage( msg );
			break;
		
		default:
			super.handleActionBarEvent( eventType, params );
			break;
		}
	}
	
	@Override
	protected void handleCommand( CmdFunction eCmdFunction, Object... params )
	{
		switch( eCmdFunction )
		{
		// DOC_BITMAP and the pen command ask for a thumbnail that includes pen data;
		// GET_PAGE_THUMBNAIL goes through the stale-and-local checks in saveDocument.
		case DOC_BITMAP:
			handleDocBitmap( );
			break;
		case GET_PAGE_THUMBNAIL:
			saveDocument();
			break;
		case GET_PAGE_THUMBNAIL_WITH_PEN:
			requestThumbnail( true );
			break;
			
		default:
			super.handleCommand( eCmdFunction, params );
			break;
		}
	}
	
	@Override
	protected void handleActivityMsg( ActivityMsg emActvityMsg, Object... params )
	{
		switch( emActvityMsg )
		{
		// The three recovery messages map to restart, stop and start on the auto-save timer.
		case ON_RECOVERY_RESET_TIMER:
			saveTimer.restartTimer();
			break;
		case ON_RECOVERY_PAUSE_TIMER:
			saveTimer.stopTimer();
			break;
		case ON_RECOVERY_RESUME_TIMER:
			saveTimer.startTimer();
			break;
		default:
			super.handleActivityMsg( emActvityMsg, params );
			break;
		}
	}	

	@Override
	protected void handleActivityResult( int requestCode, int resultCode, Intent resultIntent )
	{
		switch( requestCode )
		{
		// Request code 50 carries a sync result; every other code goes to the base class.
		case 50:
			handleSyncResult( resultIntent, resultCode );
			break;
			
		default:
			super.handleActivityResult( requestCode, resultCode, resultIntent );
		}
	}
	
	private void handleDocBitmap( )
	{ 
		SyncDocumentInfo syncDocInfo = ((SyncDocumentInfo) docInfo); 

		// Nothing happens unless an edit was saved. For type 2 the flag is cleared later, in the
		// thumbnail callback.
		if( syncDocInfo.isEditSaved( ) == false )
			return;
		
		if( docInfo.getDocType( ) != 2 )
			syncDocInfo.setEditSaved( false );
		
		requestThumbnail( true );
	}
	
	private void handleSyncResult( Intent intent, int resultCode )
	{
		SyncDocumentInfo syncDocInfo = ((SyncDocumentInfo) docInfo);
		
		String currentFile = null;
		String path = null;
		String targetID = null;
		String objectID = null;
		String storageID = null;
		String contentsrc = null;
		int serviceType = -1;
		long updatetime = 0;
		long size = 0;
		
		int errorMessage = 0;
		
		// 4098 copies nine sync extras into the document info, requests a thumbnail and adds a
		// recent-file entry. 4099 and 4100 pick an error message. Any other code does nothing.
		switch( resultCode )
		{
		case 4098:
			
			currentFile = intent.getStringExtra( "key_sync_current_file" );			
			path = intent.getStringExtra( "key_sync_file_path" );			
			targetID = intent.getStringExtra( "key_sync_target_id" );
			objectID = intent.getStringExtra( "key_sync_file_id" );
			storageID = intent.getStringExtra( "key_sync_storage_id" );
			contentsrc = intent.getStringExtra( "key_contentsrc" );
			serviceType = intent.getIntExtra( "key_sync_service_type", -1 );
			updatetime = intent.getLongExtra( "key_sync_updatetime", 0 );
			size = intent.getLongExtra( "key_sync_size", 0 );
			
			syncDocInfo.setSyncCurrentFile( currentFile );
			syncDocInfo.setSyncFilePath( path );
			syncDocInfo.setSyncTargetId( targetID );
			syncDocInfo.setSyncStorageId( storageID );
			syncDocInfo.setSyncFileId( objectID );
			syncDocInfo.setContentSource( contentsrc );
			syncDocInfo.setSyncServiceType( serviceType );
			syncDocInfo.setSyncUpdateTime( updatetime );
			syncDocInfo.setSyncSize( size );
			
			requestThumbnail( false );
			
			RecentFileMgr.getInstance().addFileEntry( activity, currentFile, size, updatetime, 
										serviceType, storageID, objectID, targetID, contentsrc );			
			break;
			
		case 4099:
			errorMessage = StringRes.fm_err_canceled_by_user;
			break;
			
		case 4100:
			errorMessage = StringRes.fm_err_unknown;
			break;
		}
		
		// errorMessage stays 0 on success and for unrecognised codes, so no toast is shown in
		// those cases.
		if( errorMessage > 0 )
			ToastUtil.show( activity, errorMessage );
	}
	
    private void requestThumbnail( boolean usePenData )
    {
    	boolean requestable = B2BConfig.isThumbnailEnabled();
    	
		// With thumbnails disabled, a pending save is finished; either way no thumbnail is
		// requested.
		if( !requestable )
		{
			if( documentFragment.isSaveRequested() != true )
				return;
			
			saveFunction.onDestroy();
			return;
		}
    	
		// Each request replaces thumbnailPath, so a callback that arrives afterwards reads from
		// the newest directory.
		thumbnailPath = FileUtil.createThumbnailDir( activity, getEngineHandle() );
    	
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		Handler handler = new Handler();
		handler.postDelayed( new Runnable() 
		{
			@Override
			public void run()
			{
				// A suppressed fragment skips the engine request, but thumbnailPath is still set.
				if( documentFragment.isSuppressed() )
					return;

				// Asks for page 1. Width and height both come from the constant 212 in
				// updateEngineHandle, converted by DisplayUtil.dpToPx.
				EvInterface.getInterface().IGetPageThumbnail( 1,
		    			1,
		    			DisplayUtil.dpToPx( activity, updateEngineHandle() ),
		    			DisplayUtil.dpToPx( activity, updateEngineHandle() ),
		    			thumbnailPath );  	// thumbnailPath는 썸네일 이미지가 위치될 경로임.	    			
			}
			
		}, 100 );
    }
    
    private float updateEngineHandle( )
    {
    	// This constant sets both thumbnail dimensions.
    	return 212.f;
    }
    
    private String toggleReflow( )
    {
    	// The cache directory path plus "/template", used as the prefix test in
    	// onDrawGetPageThumbnail.
    	return activity.getApplicationContext().getCacheDir().getPath() + "/template";
    }
    
   private String getThumbnailFileName( )
   {
   	// Fixed file name read from inside thumbnailPath.
   	return "thumb_img001.png";
   }
}
