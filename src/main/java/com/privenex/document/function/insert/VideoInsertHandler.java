package com.privenex.document.function.insert;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.ExportStrategy;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import java.io.File;
import java.util.List;

/**
 * Inserts a video that is either recorded with the camera (request 38) or picked from on-device
 * content (request 37).
 */
public class VideoInsertHandler extends InsertMediaBase implements ExportStrategy {

	private boolean isCapture;


	public VideoInsertHandler(DocumentFragment fragment) {
		super(fragment);
	}

	/**
     * @brief get video file 
     */
	private File getVideoFile()
    {
         // Every capture uses this same fixed file, so each new recording replaces the previous
         // one.
         File dir = getSharedDir();
         return new File( dir, "WrappedDemoVideo.media" );
    }
    
	/**
     * @brief get shared directory 
     */
    private File getSharedDir()
    {
        // Creates "shared" under the host's files directory on first use.
        File dir = new File( fragment.getActivity().getFilesDir(), "shared" );
        if( !dir.exists( ) )
        {
            dir.mkdirs( );
        }
        return dir;
    }
	
	/**
	 * look up the picked video in the media store and insert it with its thumbnail
	 * @param data
	 */
	private void queryDisplayName(Intent data) {
		
		String contentType = data.resolveType(activity);
		 // Unsupported content types return before the media store is queried.
		 if(!isSupportedVideo(contentType)) {
			 return;
		 }
		 Uri uri = data.getData();
		 
		 Cursor cursor = activity.getContentResolver().query( uri, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
		 if(cursor == null) {
			 return;
		 }
		 
		cursor.moveToFirst();
		// An empty result closes the cursor and inserts nothing.
		if(cursor.getCount() == 0) {
		     cursor.close();
		     return;
		}
		 final long id = cursor.getLong( cursor.getColumnIndex(MediaStore.Video.Media._ID ) );
         final String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
         cursor.close();
         
         Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail( activity.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null );
         // A missing or zero-sized thumbnail inserts nothing; a non-null bitmap is recycled before
         // returning.
         if ( thumb == null || thumb.getHeight() <= 0 || thumb.getWidth() <= 0 ) {
             if ( thumb != null ) {
                 thumb.recycle( );
             }
             return;
         }
         
         // Keeps the part after the last '/', e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4"; a path
         // without '/' is kept whole.
         String fileExtName = videoPath.substring(videoPath.lastIndexOf( '/' ) + 1);
         if ( isSupportedVideo( fileExtName ) ) {
        	 final boolean isIMSVideo = sendToVideoLayout(videoPath);
        	 EvInterface.getInterface().IMediaInsert( null, thumb, 0, 0, replaceMode, videoPath, isIMSVideo, false );
         }
         // The thumbnail is recycled whether or not the video was inserted.
         thumb.recycle( );
    }
	
	
	private void insertVideoAsync( final Intent data ) {
        final Uri uri = data.getData( );
        new Thread( new Runnable( ) {
            @Override
            public void run( ) {
                // The media store lookup and insert run on a separate thread, off the calling thread.
                queryDisplayName( data );
            }
        }).start();
    }
	
	
	@Override
	public boolean export(Object... args){
		
		((Boolean) args[1]).booleanValue();
        // request the camera permission at runtime where the configuration asks for it
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && B2BConfig.hasPermissionHandler( ) && ((Boolean) args[1]).booleanValue() ) {
            // On API 23 and above, with hasPermissionHandler, the camera permission is checked before
            // recording.
            captureWithPermission( args );
        } else {
            launchVideoCapture( args );
        }
		
		return true;
	}

	public void captureWithPermission( final Object... args ) {
        // With no permission handler configured, or with the permission already granted, capture
        // starts at once; a denial starts nothing.
        if(SdkSession.getInstance().getConfig().permissionHandler != null) {
            if (!SdkSession.getInstance().getConfig().permissionHandler.hasPermission(Manifest.permission.CAMERA)) {
                Runnable onSuccess = new Runnable() {
                    @Override
                    public void run() {
                        launchVideoCapture( args );
                    }
                };

                Runnable onFailure = new Runnable() {
                    @Override
                    public void run() {
                        // nothing to do when the permission is denied
                    }
                };
                String[] mPermission = {Manifest.permission.CAMERA};
                SdkSession.getInstance().getConfig().permissionHandler.requestPermissions(mPermission, onSuccess, onFailure);
            } else {
                launchVideoCapture( args );
            }
        } else {
            launchVideoCapture( args );
        }
    }

    public void launchVideoCapture( Object... args ) {

		replaceMode = (Boolean)args[0];
		isCapture = (Boolean)args[1];
		
		if(isCapture) {
			 Intent capture = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );

			 // Under isMdmBuild the recorder writes into the shared file; the old file is
			 // deleted first, so the exists check in handleExportResult sees only a new recording.
			 if( B2BConfig.isMdmBuild() ) {
				 File newImageFile = getVideoFile();
	             newImageFile.delete();
	             // The authority must match the FileProvider declared as package name plus
	             // ".fileprovider", otherwise getUriForFile throws.
	             Uri URI = FileProvider.getUriForFile( fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", newImageFile );
	             // 카메라 앱에 쓰기 권한을 부여
	             List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager( ).queryIntentActivities( capture, PackageManager.MATCH_DEFAULT_ONLY );
	             // Each camera app that can take the intent gets read and write access, since the
	             // FileProvider URI is not reachable without a grant.
	             for ( ResolveInfo resolveInfo : resInfoList ) {
	                 String packageName = resolveInfo.activityInfo.packageName;
	                 fragment.getActivity().grantUriPermission( packageName, URI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
	             }
	             capture.putExtra( MediaStore.EXTRA_OUTPUT, URI );
				 capture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	             fragment.startActivityForResult( capture, 38 );
			 } else {
	             // With no app able to record, a toast is shown instead.
	             if ( activity.getPackageManager( ).queryIntentActivities( capture, PackageManager.MATCH_DEFAULT_ONLY ).size( ) > 0 ) {
	                 fragment.startActivityForResult( capture, 38 );
	             } else {
	                 ToastHelper.show( activity, StringRes.toastpopup_cannot_video_import );
	             }
	         }
		} else {
			Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
			// EXTRA_LOCAL_ONLY limits the picker to content already on the device.
			intent.putExtra( Intent.EXTRA_LOCAL_ONLY, true);
			intent.setType( "video/*" );
			fragment.startActivityForResult( intent, 37 );
		}
		return;
	}

	@Override
	public void handleExportResult(Intent data) {
		
		// A missing intent or URI, as from a cancelled pick, inserts nothing, except for an MDM
		// capture, whose recording is read from the shared file.
		if ( ( data == null || data.getData( ) == null ) && !( isCapture && B2BConfig.isMdmBuild( ) ) )
            return;

		// Capture results with a resolvable type, or without a URI, are read from the shared file or
		// the media store; every other result goes through the media store lookup on a background thread.
		if(isCapture && (data == null || data.getData( ) == null || data.resolveType(activity) != null)) {
			
			// take the recorded video from the shared file
            if(B2BConfig.isMdmBuild( )) {
                File videoFile = getVideoFile();
                if(videoFile.exists( )) {
                    filePath = videoFile.getAbsolutePath( );
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoFile.getAbsolutePath( ));
                    thumbnail = retriever.getFrameAtTime();
                    releaseRetriever(retriever);

                    // Same name extraction as in queryDisplayName: text after the last '/'.
                    int startPath = filePath.lastIndexOf( '/' ) + 1;
                    String fileExtName = filePath.substring(startPath) ;

                    if (thumbnail != null && isSupportedVideo(fileExtName)) {
                        final boolean isIMSVideo = sendToVideoLayout(filePath);
                        EvInterface.getInterface().IMediaInsert(null, thumbnail, 0, 0, replaceMode, filePath, isIMSVideo, false);
                    }
                    if (thumbnail != null) {
                        thumbnail.recycle();
                    }
                    thumbnail = null;
                }
            } else {
                queryDisplayName(data);
            }
		} else {
			insertVideoAsync(data);
		}
	}

    @Override
    protected void handleResult(Message msg) {

        // Only message 5 is handled; arg1 == 1 marks the video as IMS.
        if(msg.what != 5)
            return;

        final boolean isIMSVideo = msg.arg1  == 1 ? true : false;
        // Without a thumbnail nothing is inserted.
        if(thumbnail != null) {
            EvInterface.getInterface().IMediaInsert(null, thumbnail, 0, 0, replaceMode, filePath, isIMSVideo, false);
            thumbnail.recycle();
        }
    }
}
