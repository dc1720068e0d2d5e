/*
 * Image tab of the page-watermark screen: the user takes a photo or picks from the gallery, and
 * the result is turned into a file path. Permission checks can come before either launch, and
 * onRequestPermissionsResult resumes the launch once access is granted. Activity results come back
 * under request code 17 for the gallery and 18 for the camera. Gallery content with no direct path
 * is copied into local storage. A faintly checkbox and scale radio group complete the form.
 * applyResult writes the choices into an intent with selector 1, the same selector
 * restoreWatermarkState looks for when it preloads the engine's current watermark.
 */
package com.privenex.document.word.pagebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.config.FileUtils;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.office.PhBaseDefine.PERMISSION_TYPE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PageWatermarkImageFragment extends OrientationAwareFragment implements PageUserWatermarkActivity.WatermarkSelectionListener{
	private Button cameraButton;
	private Button galleryButton;
	private CheckBox faintlyCheckBox;
	private RadioGroup scaleGroup;
	private View rootView;
	/**
	 * Set by launchCamera before the capture starts and read back in handleCameraResult. The
	 * camera's returned intent is not used.
	 */
	private Uri imageUri = null;
	/**
	 * Stays null until a pick succeeds; applyResult forwards it as is.
	 */
	private String imagePath = null;
	/**
	 * 0 corresponds to the auto radio button; other values match the button ids below.
	 */
	private int scale = 0;

	/* XML Label Resource Id */
	private int[] labelViewIds = {
			IdRes.anchor_watermark_insert_image_title,
			IdRes.insert_camera,
			IdRes.insert_gallery,
			IdRes.faintly_checkbox,
			IdRes.anchor_watermark_scale_title,
			IdRes.scale_auto
	};

	/* Text Resource Id */
	private int[] labelStringIds = {
			StringRes.dm_insert_image,
			StringRes.dm_camera,
			StringRes.dm_insert_gallery,
			StringRes.dm_word_page_background_image_faintly,
			StringRes.dm_word_page_background_image_scale,
			StringRes.dm_word_auto
	};

	private void bindButtons() {
		cameraButton = (Button)rootView.findViewById( IdRes.insert_camera );
		galleryButton = (Button)rootView.findViewById( IdRes.insert_gallery );

		cameraButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
					// The camera asks for permissions only when the check is required and
					// B2BConfig.hasPermissionHandler(). The gallery asks whenever the check is required.
					if(DisplayUtil.isPermissionCheckRequired() && B2BConfig.hasPermissionHandler()){
						requestPermissionFor(PERMISSION_TYPE.CAMERA);
					}else{
						launchCamera();
					}
			}
		} );

		galleryButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				if(DisplayUtil.isPermissionCheckRequired()){
					requestPermissionFor(PERMISSION_TYPE.GALLERY);
				}else{
					launchGallery();
				}
			}
		} );
	}

	private void updateButtonVisibility() {
		// The camera button's spacer is hidden with it, so no gap remains.
		if( !FileUtils.FeatureFlags.isCameraSupported() ) {
			cameraButton.setVisibility(View.GONE);
            View insertCamespace = (View)rootView.findViewById(IdRes.insert_camera_space);
            insertCamespace.setVisibility(View.GONE);
		}

		if( !FileUtils.FeatureFlags.isGallerySupported() )
			galleryButton.setVisibility(View.GONE);
	}

	private void bindFaintlyCheckBox() {
		faintlyCheckBox = (CheckBox)rootView.findViewById( IdRes.faintly_checkbox );
	}
	
    /**
     * Copies picked content into a local file named after the provider's display name. Only the
     * last path part is kept, so "a/b/photo.png" becomes "photo.png". Empty, "." and ".." names
     * are rejected. Returns null for no data, no name, a rejected name or a failed copy.
     */
    private String getPathFromIntent(Intent data) {
        String path = null;
         
        Uri fileURI = data.getData();
        if(fileURI != null) {
        	final String displayName = getDisplayName(data);
            if (displayName == null) { return path; }
            final String fileName = new File(displayName).getName();
            if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) { return path; }
            
    		// In a secure container the path is relative; otherwise it is the external storage
    		// root.
    		String storagePath = B2BConfig.isSecureContainer() ? "office/ImageDownload" : Environment.getExternalStorageDirectory().getAbsolutePath();
    		
    		PLFile outFile = new PLFile(storagePath, fileName);
    		if(copyUriToFile(fileURI, outFile))
    			path = outFile.getAbsolutePath();
        }
         
        return path;
    }	

	private void initViews() {
		// Buttons must be bound before updateButtonVisibility hides them, and the scale group
		// before restoreWatermarkState checks one of its buttons.
		bindButtons();
		bindFaintlyCheckBox();
		setupScaleGroup();
		updateButtonVisibility();
	}

	/**
	 * 선택된 파일의 display name을 가져오기 위한 메서드..
	 * @param   data 
	 * @return  File Name
	 */

    private String getDisplayName( Intent data ) {
        String fileName = null;
        
        // The cursor is closed on every return path that follows.
        Cursor cursor = getActivity().getContentResolver().query( data.getData(), null, null, null, null );
        if (cursor == null) {
        	return null;
        }
        
        if (!cursor.moveToFirst()) {
        	cursor.close();
        	return null;
        }
        
        int nameIndex = cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
        // A provider without a DISPLAY_NAME column gives null, which getPathFromIntent treats as
        // failure.
        if (nameIndex >= 0) {
            fileName = cursor.getString(nameIndex);
        } else {
        	fileName = null;
        }
        
        cursor.close(); 
        
        return fileName;
    }	

	private void setupScaleGroup() {
		scaleGroup = (RadioGroup)rootView.findViewById( IdRes.scale_group );
		scaleGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged( RadioGroup group, int checkedId ) {
				// An unknown id leaves scale unchanged.
				if( checkedId == IdRes.scale_auto ) {
					scale = 0;
				} else if( checkedId == IdRes.scale_500 ) {
					scale = 500;
				} else if( checkedId == IdRes.scale_200 ) {
					scale = 200;
				} else if( checkedId == IdRes.scale_100 ) {
					scale = 100;
				} else if( checkedId == IdRes.scale_50 ) {
					scale = 50;
				}
			}
		} );
	}

	private void handleCameraResult(Intent data) {
		if( imageUri == null )
			return;

		// With MediaStore URIs the file path is read from the row's DATA column. Any failure is
		// logged and leaves imagePath as it was.
		if( DisplayUtil.useMediaStoreUri() ) {
			Cursor cursor = null;
			try {
				String[] projection = {
						MediaStore.Images.ImageColumns._ID,
						MediaStore.Images.ImageColumns.ORIENTATION,
						MediaStore.Images.ImageColumns.DATA
				};
				cursor = getActivity().getContentResolver().query( imageUri, projection, null, null, null );
				if( cursor != null ) {
					cursor.moveToFirst();
					int path = cursor.getColumnIndexOrThrow( MediaStore.Images.ImageColumns.DATA );
					imagePath = cursor.getString( path );
				}
			} catch( Exception e ) {
				AppLog.logStackTrace( e.getStackTrace() );
			} finally {
				if( cursor != null )
					cursor.close();
			}
		} else {
			// A file URI already carries the path.
			imagePath = imageUri.getPath();
		}
	}

	private void launchCamera() {
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		// Without an app that can capture, a toast is shown and imageUri is left untouched.
		if( intent.resolveActivity( getActivity().getPackageManager() ) == null ) {
			ToastHelper.ToastUtil.showToast(getActivity(), StringRes.toastpopup_cannot_camera);
			return;
		}

		// Current milliseconds make each capture file name distinct, for example tmp_<millis>.jpg.
		String fileName = "tmp_" + String.valueOf( System.currentTimeMillis() ) + ".jpg";

		if( DisplayUtil.useMediaStoreUri() ) {
			ContentValues values = new ContentValues();
			// Inserting a row with a DATA path yields a content URI that the camera can write
			// into.
			values.put(MediaStore.Images.Media.DATA, new File( Environment.getExternalStorageDirectory(), fileName).getAbsolutePath());
			imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			imageUri = Uri.fromFile( new File( Environment.getExternalStorageDirectory().toString(), fileName ) );
		}

		// EXTRA_OUTPUT tells the camera where to save the full image; the result is then found
		// through imageUri.
		intent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri );
		startActivityForResult( intent, 18 );
	}

	private void handleGalleryResult( Intent data ) {
		String mimeType = data.resolveType( getActivity() );
		if( mimeType == null ) {
			mimeType = DisplayUtil.getFileInfo( getActivity(), data.getDataString() ).mimeType;
		}

		// Non-image picks return early and keep any earlier imagePath.
		if( mimeType == null || !mimeType.startsWith( "image" ) )
			return;

		imagePath = getImagePath(data);
		// No direct path means the content must be copied locally, which needs a network
		// connection.
		if (imagePath == null) {
			imagePath = handleDownloadedImage(data);
		}
	}

	private void launchGallery() {
		Intent intent = new Intent( Intent.ACTION_PICK );
		intent.setType( "image/*" );
		intent.putExtra( Intent.EXTRA_TITLE, getResources().getString( StringRes.dm_insert_image ) );

		try {
			// 17 routes the result to handleGalleryResult.
			startActivityForResult( intent, 17 );
		} catch( ActivityNotFoundException e ) {
			AppLog.logStackTrace( e.getStackTrace() );
			ToastHelper.ToastUtil.showToast(getActivity(), StringRes.toastpopup_cannot_picture_import);
		}
	}

	private String getImagePath(Intent data) {
		String picturePath = null;
		if( data == null )
			return picturePath;

		Uri selectedImageUri = data.getData();
		if( selectedImageUri == null )
			return picturePath;

		String scheme = selectedImageUri.getScheme();
		if( scheme == null ) {
			return picturePath;
		} else {
			if( scheme.equals( "file" ) ) {
				picturePath = Uri.decode( selectedImageUri.toString() ).substring( 7 );
			} else if( scheme.equals( "content" ) ) {
				String[] projection = {
						MediaStore.Images.Media.DATA
				};

				Cursor cursor = null;
				try {
					// Any exception in the query is swallowed and leaves the path null. The
					// finally block closes a cursor that was not already closed.
					cursor = getActivity().getContentResolver().query( selectedImageUri, projection, null, null, null );
					if( cursor == null )
						return picturePath;

					int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
					if( column_index != -1 ) {
						cursor.moveToFirst();
						picturePath = cursor.getString( column_index );
					}

					cursor.close();
				} catch( Exception e ) {
				} finally {
					if( cursor != null && !cursor.isClosed() )
						cursor.close();
				}

			}
		}

		return picturePath;
	}
	
	private void restoreWatermarkState() {
		EV.WATERMARK wm = EvInterface.getInterface().EV().getWatermark();
		// Only an existing image watermark, selector 1, is restored; otherwise the form keeps its
		// defaults.
		if( wm.nSelector == 1 ) {
			faintlyCheckBox.setChecked( wm.bWashout );
			scale = wm.nScale;
			// Any scale other than 500, 200, 100 or 50 checks the auto button.
			if( scale == 500 )
				((RadioButton)scaleGroup.findViewById( IdRes.scale_500 )).setChecked( true );
			else if( scale == 200 )
				((RadioButton)scaleGroup.findViewById( IdRes.scale_200 )).setChecked( true );
			else if( scale == 100 )
				((RadioButton)scaleGroup.findViewById( IdRes.scale_100 )).setChecked( true );
			else if( scale == 50 )
				((RadioButton)scaleGroup.findViewById( IdRes.scale_50 )).setChecked( true );
			else
				((RadioButton)scaleGroup.findViewById( IdRes.scale_auto )).setChecked( true );
		}
	}

	public void initWatermarkUi() {
		// Registers the label pairs and applies them once; locale changes later reapply them
		// through onLocaleChanged.
		addWatermarkItems(rootView, labelViewIds, labelStringIds);
		pageWatermarkHelper.applyUpdates();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Cancelled or failed results are ignored.
		if( resultCode != Activity.RESULT_OK )
			return;

		if( requestCode == 17 )
			handleGalleryResult( data );
		else if( requestCode == 18 )
			handleCameraResult( data );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// The view is built once and reused, so a recreated view keeps its state and is not
		// restored again.
		if( rootView == null ) {
			rootView = LayoutInflater.from( getActivity() ).inflate( LayoutRes.word_page_background_image_watermark, null );
			initWatermarkUi();
			initViews();
			restoreWatermarkState();
		}

		return rootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 100:
			{
				// A two-entry result comes from the storage-only camera request, where both READ
				// and WRITE must be granted. In every camera case the first entry must be granted.
				// For the three-permission request, only the first entry, the camera, is checked.
				if(grantResults.length == 2) {
					if(grantResults[1] != PackageManager.PERMISSION_GRANTED) {
						return;
					}
				}

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					launchCamera();
			}
			break;
			case 200:
			{
				// The gallery request asks only for READ, so the first entry decides.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					launchGallery();
			}
			break;
			default:
				break;
		}
	}

	
	String downloadedImagePath = null;
	private String handleDownloadedImage( Intent intent ) {
		// Reset on each call, so a failed attempt does not return an earlier path.
		downloadedImagePath = null;
		if( DisplayUtil.isNetworkConnected(getActivity()) ) {
			downloadedImagePath = getPathFromIntent(intent);
		} else {
			ToastHelper.ToastUtil.showToast(getActivity(), StringRes.cm_err_network_connect);	
		}
		
		return downloadedImagePath;
	}	
	

	private boolean copyUriToFile(Uri fromUri, PLFile outFile) {
		FileOutputStream os = null;
		InputStream is = null;
		// Copies in 1 KB chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[1024];
		int length;
		
		try {
			is = getActivity().getContentResolver().openInputStream(fromUri);
			// A null stream from the resolver falls through to return false.
			if(is != null) {
				os = new FileCopyOutputStream(outFile);
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				
				is.close();
				os.close();
				return true;
			}
			
		} catch (IOException e) {
			
			// On a failed copy both streams are closed, and any close errors are logged.
			if (os != null)	{
				try {
					os.close();
				} catch (IOException e1) {
					AppLog.logStackTrace( new Throwable().getStackTrace() );
				}
			}
			
			if (is != null)	{
				try {
					is.close();
				} catch (IOException e1) {
					AppLog.logStackTrace( new Throwable().getStackTrace() );
				}
			}
			
			return false;
		}
		
		return false;
	}

	@Override
	public void applyResult(Intent selectItem) {
		// 1 marks an image watermark; restoreWatermarkState checks for the same value.
		selectItem.putExtra( "watermark_selector", 1 );
		selectItem.putExtra( "watermark_image_path", imagePath );
		selectItem.putExtra( "watermark_image_faintly", faintlyCheckBox.isChecked() );
		selectItem.putExtra( "watermark_image_scale", scale );
	}


	/**
	 * Checks permissions through the SDK policy when B2BConfig.hasPermissionHandler(), otherwise through the
	 * platform. It requests only what is missing, under code 100 for the camera or 200 for the
	 * gallery, and launches directly when everything is held.
	 */
	@SuppressLint("NewApi")
	public void requestPermissionFor(PERMISSION_TYPE type) {
		boolean bCameraPermission = false;
		// Storage starts as held, so each path only has to clear it when something is missing.
		boolean bStoragePermission = true;
		if(type.equals(PERMISSION_TYPE.CAMERA)) {
			if(B2BConfig.hasPermissionHandler()) {
				bCameraPermission = SdkSession.getInstance().getConfig().permissionHandler.hasPermission("android.permission.CAMERA");
				bStoragePermission = SdkSession.getInstance().getConfig().permissionHandler.hasPermission("android.permission.READ_EXTERNAL_STORAGE");
			} else {
				if (getActivity().checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
					bCameraPermission = true;
				} else {
					bCameraPermission = false;
				}

				// Through the platform check, storage counts as held only when both READ and WRITE
				// are granted.
				if(getActivity().checkSelfPermission( "android.permission.READ_EXTERNAL_STORAGE" ) != PackageManager.PERMISSION_GRANTED) {
					bStoragePermission = false;
				}

				if(getActivity().checkSelfPermission( "android.permission.WRITE_EXTERNAL_STORAGE" ) != PackageManager.PERMISSION_GRANTED) {
					bStoragePermission = false;
				}
			}

			// Example: camera granted, WRITE denied → bStoragePermission false → the third branch
			// asks for READ and WRITE only. Only when both are held does control reach
			// launchCamera.
			if(!bCameraPermission && !bStoragePermission) {
				requestPermissions( new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" }, 100 );
				return;
			} else if(!bCameraPermission && bStoragePermission) {
				requestPermissions( new String[] { "android.permission.CAMERA" }, 100 );
				return;
			} else if(bCameraPermission && !bStoragePermission) {
				requestPermissions( new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" }, 100 );
				return;
			}

			launchCamera();
		} else if(type.equals(PERMISSION_TYPE.GALLERY)) {
			if(B2BConfig.hasPermissionHandler()){
				if(!SdkSession.getInstance().getConfig().permissionHandler.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
					bStoragePermission = false;
				}
			} else {
				if(getActivity().checkSelfPermission( "android.permission.READ_EXTERNAL_STORAGE" ) != PackageManager.PERMISSION_GRANTED) {
					bStoragePermission = false;
				}
			}

			// The gallery flow needs only READ; WRITE is never checked here.
			if(!bStoragePermission) {
				requestPermissions( new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 200 );
				return;
			}

			launchGallery();
		}
	}
}
