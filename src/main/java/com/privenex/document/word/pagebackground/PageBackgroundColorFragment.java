/*
 * Lets the user pick a page background as a solid color, one of eight preset two-color gradients,
 * or a picture from the camera or gallery. It writes that choice to the page background engine
 * when apply is called. onCreateView inflates the layout once, wires the color panel, gradient
 * check boxes and insert buttons, then reads the engine's current fill back into the controls.
 * Each control's listener records the active mode in backgroundType and clears the other controls,
 * so one choice is shown at a time. Camera and gallery choices go through permission requests and
 * activity results before a path is stored in imagePath.
 */
package com.privenex.document.word.pagebackground;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.controls.CheckBoxGroup;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils.FeatureFlags;
import app.config.AppPaths.Folders;
import app.log.AppLog;
import app.util.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PageBackgroundColorFragment extends OrientationAwareFragment implements PageBackgroundActivity.Applicable,
	EvConstants.EV_SHAPE_FILL_SELECTOR, EvConstants.EV_SHAPE_FORMAT_SELECTOR, EvConstants.EV_SHAPE_GRADIENT_TYPE, EvConstants.EV_SHAPE_GRADIENT_DIRECTION{

	private View rootView;
	// 0: none, 1: solid color, 2: gradient, 3: picture
	private int backgroundType = 0;
	/**
	 * Gradient read from the engine when the view is built. Template selection overwrites its
	 * colors, stops, type and direction in place, and apply passes it back in mode 2.
	 */
	protected PageBackgroundAPI.GradientInfo backgroundState;

	private CommonPanelColor colorPanel;
	private Button cameraButton;
	private Button galleryButton;
	
	/**
	 * Output location handed to the camera app by launchCamera and read back by
	 * handleCameraResult, so it must still hold when the result arrives.
	 */
	private Uri cameraUri = null;
	/**
	 * Picture path sent to the engine by apply in mode 3; it is set only by the camera and gallery
	 * result handlers.
	 */
	private String imagePath = null;

	/**
	 * A preset gradient: two color resource ids and a type value, with direction fixed at 1 by the
	 * constructor.
	 */
	protected class GradientTemplate {
		public int[] colors;
		public int type;
		public int direction;

		public GradientTemplate(int[] colors, int type) {
			this.colors = colors;
			this.type = type;
			this.direction = 1;
		}
	}

	private CheckBoxGroup colorCheckGroup;
		
	/**
	 * Entry i is applied when the check box at pageColors[i] is selected, so this array and
	 * pageColors must keep the same order and length. Each of the two color pairs is offered with
	 * four type values.
	 */
	private GradientTemplate[] gradientTemplates = {
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end }, 1),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end }, 2),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end }, 14),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end }, 15),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end }, 1),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end }, 2),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end }, 14),
		new GradientTemplate(new int[] { ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end }, 15),
	};

	private int[] pageColors = {
			IdRes.page_color_gradient_01, IdRes.page_color_gradient_02, IdRes.page_color_gradient_03,
			IdRes.page_color_gradient_04, IdRes.page_color_gradient_05, IdRes.page_color_gradient_06,
			IdRes.page_color_gradient_07, IdRes.page_color_gradient_08,
	};

	/**
	 * Parallel to anchorTitles: setupAnchorPanel passes both to addWatermarkItems, and entry i is
	 * labelled by anchorTitles[i].
	 */
	private int[] anchorIds = {
		IdRes.anchor_pagebackground_page_color,
		IdRes.anchor_pagebackground_gradition,
		IdRes.anchor_pagebackground_insert_image,
		IdRes.insert_camera,
		IdRes.insert_gallery,
	};
	
	private int[] anchorTitles = {
		StringRes.dm_color,
		StringRes.dm_fill_gradition,
		StringRes.dm_insert_image,
		StringRes.dm_camera,
		StringRes.dm_insert_gallery,
	};
	
	private void resetColorPanel() {
		colorPanel.reset();
	}

	private void resetCheckedItems() {
		colorCheckGroup.clearSelection();
	}

	/**
	 * Returns the index of the template that matches the engine's current gradient, or -1 when
	 * none does. Type and direction are compared crosswise because applyGradientTemplate stores
	 * template.type into direction and template.direction into type.
	 */
	private int findGradientTemplateIndex() {
		GradientTemplate[] templates = getGradientTemplates();
		for (int i = 0; i < templates.length; i++) {
			int startColor = getResources().getColor(templates[i].colors[0]);
			int endColor = getResources().getColor(templates[i].colors[1]);
			int type = templates[i].type;
			int direction = templates[i].direction;
			PageBackgroundAPI.GradientInfo state = PageBackgroundAPI.getInstance().getGradient();
			if (state.direction == type && state.type == direction
					&& state.colors[0] == startColor && state.colors[1] == endColor) {
				return i;
			}
		}
		return -1;
	}

	private void bindInsertButtons() {
		cameraButton = (Button)rootView.findViewById(IdRes.insert_camera);
		galleryButton = (Button)rootView.findViewById(IdRes.insert_gallery);
		
		
		// With a permission handler configured, checks go through requestPermission; otherwise the
		// camera starts directly.
		cameraButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DisplayUtil.needsRuntimePermission() && B2BConfig.hasPermissionHandler()){
					requestPermission(PhBaseDefine.PERMISSION_TYPE.CAMERA);
				}else{
					launchCamera();
				}	
			}
		});
		
		galleryButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the camera button, this asks for permission whenever runtime permissions
				// apply, whether or not a permission handler is set.
				if(DisplayUtil.needsRuntimePermission()){
					requestPermission(PhBaseDefine.PERMISSION_TYPE.GALLERY);
				}else{
					pickImageFromGallery();
				}
			}
		});
	}

	/**
	 * Builds a single-selection group from the gradient check boxes and turns a selection into a
	 * template applied to backgroundState.
	 */
	private void initGradationCheckBoxes() {
		final int[] pageColorIds = getPageColors();
		colorCheckGroup = new CheckBoxGroup();
		for (int id : pageColorIds) {
			CheckBox checkBox = (CheckBox)rootView.findViewById(id);
			checkBox.setVisibility(View.VISIBLE);
			colorCheckGroup.addCheckBox(checkBox);
		}
		colorCheckGroup.setListener(new CheckBoxGroup.CheckBoxGroupListener() {
			@Override
			public void onSelectionChanged(CheckBoxGroup group, int buttonId, int index) {
				int checkedId = group.getSelectedId();
				// -1 means nothing is checked. The mode falls back to 0 only if a gradient was the
				// active choice, so unchecking leaves a color or picture choice alone.
				if (checkedId == -1) {
					if (backgroundType == 2) {
						backgroundType = 0;
					}
					return;
				}
				backgroundType = 2;

				// The clicked box's position in pageColorIds indexes the parallel template array;
				// for example, page_color_gradient_03 applies gradientTemplates[2].
				int templateIndex = 0;
				for (; templateIndex < pageColorIds.length; templateIndex++) {
					if (pageColorIds[templateIndex] == buttonId) {
						break;
					}
				}

				applyGradientTemplate(getGradientTemplates()[templateIndex]);
				resetColorPanel();
			}
		});
	}


	private void initColorPanel() {
		colorPanel = (CommonPanelColor)rootView.findViewById(IdRes.PageColorSelection);
		colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
		colorPanel.setType(21);
		colorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// -1L from the panel means no color is chosen, so the mode drops to 0. Any other
				// value makes solid color the active mode and unchecks the gradients.
				if (colorPanel.getColor() != -1L) {
					backgroundType = 1;
				} else {
					backgroundType = 0;
				}
				resetCheckedItems();
				return true;
			}
		});

		// The picker is started from this fragment so that its result comes back to
		// onActivityResult.
		colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecentColorPickerListener() {
			@Override
			public void launchActivity(Intent intent, int requestCode) {
				startActivityForResult(intent, requestCode);
			}
		});
	}

	private void updateInsertButtonVisibility() {

		// If both insert options are off, the whole image section is hidden. Otherwise only the
		// disabled button is hidden, and the camera button's spacer is hidden with it.
		if( !FeatureFlags.isCameraInsertEnabled() && !FeatureFlags.isGalleryInsertEnabled()) {
			rootView.findViewById(IdRes.layout_insert_image).setVisibility(View.GONE);
		} else {
			if(!FeatureFlags.isCameraInsertEnabled()){
				cameraButton.setVisibility(View.GONE);
				rootView.findViewById(IdRes.insert_camera_space).setVisibility(View.GONE);
			}
			if(!FeatureFlags.isGalleryInsertEnabled()){
				galleryButton.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {

		int docType = getArguments().getInt("docExtType");
		// updateInsertButtonVisibility must run after bindInsertButtons, which assigns the
		// cameraButton and galleryButton fields it uses.
		initColorPanel();
		initGradationCheckBoxes();
		bindInsertButtons();
		updateInsertButtonVisibility();

		// hidden gradient.
		if (docType == 29) {
			rootView.findViewById(IdRes.anchor_pagebackground_gradition).setVisibility(View.GONE);
			rootView.findViewById(IdRes.PageGradationSelection).setVisibility(View.GONE);
		}
	}

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Capture starts only when some activity can handle it; otherwise a toast reports that the
		// camera is unavailable.
		if(intent.resolveActivity(getActivity().getPackageManager()) != null) {
			String filename = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
			// Where a content URI is needed, a MediaStore row is inserted with the target file
			// path and its URI goes to the camera. Otherwise a plain file URI is used, and
			// handleCameraResult reads the path back by the same test.
			if (DisplayUtil.needsContentUriForCapture()) {
				ContentValues values = new ContentValues();
				File file = new File(Environment.getExternalStorageDirectory(), filename);
				values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}else{
				cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), filename));
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			// Request code 18 routes the result to handleCameraResult.
			startActivityForResult(intent, 18);
		} else {
			ToastUtil.show(getActivity(), StringRes.toastpopup_cannot_camera);
		}
	}


	private void pickImageFromGallery() {
		Intent intent	= new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TITLE, this.getResources().getString(StringRes.dm_insert_image));
		try {
			// Request code 17 routes the result to handleGalleryResult. A missing picker app is
			// logged and reported by toast.
			startActivityForResult(intent, 17);
		} catch(ActivityNotFoundException e) {
			AppLog.logStackTrace(e.getStackTrace());
			ToastUtil.show(getActivity(), StringRes.toastpopup_cannot_picture_import);
		}
	}

	/**
	 * Mirrors the engine's current fill into the controls and sets backgroundType to match, so
	 * apply with no edits writes back the same kind of fill.
	 */
	private void restoreBackgroundState() {
		PageBackgroundAPI.PAGE_BG_TYPE bgType = PageBackgroundAPI.getInstance().getFillType();
		if (bgType == PageBackgroundAPI.PAGE_BG_TYPE.SOLID) {
			int color = (int)PageBackgroundAPI.getInstance().getSolidColor();
			colorPanel.selectColor(color, false);
			backgroundType = 1;
		} else if (bgType == PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT) {
			// A gradient that matches no template leaves every box unchecked but keeps mode 2, so
			// apply resends backgroundState as it was read from the engine.
			int index = findGradientTemplateIndex();
			if (index != -1) {
				colorCheckGroup.setCheckedAt(index, true);
				resetColorPanel();
			}
			backgroundType = 2;
		} else if (bgType == PageBackgroundAPI.PAGE_BG_TYPE.PICTURE) {
			resetColorPanel();
			resetCheckedItems();
			backgroundType = 3;
		} else {
			colorPanel.selectColor(0L, false);
			resetCheckedItems();
			backgroundType = 0;
		}
	}

	// implement Applicable.
	@Override
	public void apply() {
		// Modes 0 and 1 share one branch: both send the color panel's current value as a solid
		// color.
		switch (backgroundType) {
		case 0:
		case 1:
			PageBackgroundAPI.getInstance().setSolidColor((long)colorPanel.getColor());
			break;
		case 2:
			PageBackgroundAPI.getInstance().setGradient(backgroundState);
			break;
		case 3:
			PageBackgroundAPI.getInstance().setPictureFill(imagePath);
			break;
		}
	}

	protected GradientTemplate[] getGradientTemplates() {
		return gradientTemplates;
	}

	protected int[] getPageColors() {
		return pageColors;
	}
	
	/**
	 * Registers the section anchors with their titles and applies the updates; onCreateView calls
	 * it once, when the view is first built.
	 */
	public void setupAnchorPanel() {
		addWatermarkItems(rootView, anchorIds, anchorTitles);
		pageWatermarkHelper.applyUpdates();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored, and the current mode stays as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 18:
			handleCameraResult(intent);
			break;

		case 17:
			handleGalleryResult(intent);
			break;

		// Result of the recent-color picker: the color is added to the recent list, and the panel
		// is refreshed only if the list changed. The color is then selected and made the active
		// solid color.
		case 21:
			{
				int type = intent.getIntExtra("color_type", 0);
				int color = intent.getIntExtra("color_value", 0);
				if (TabbedEditPanel.addRecentColor(getActivity(),  type, color)) {
					colorPanel.updateRecentColors();
				}
				colorPanel.selectColor(color, true);
				backgroundType = 1;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up only once; later calls return the same view, so the
		// controls keep their state.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes.word_page_background_color, null);
			setupAnchorPanel();

			initViews();

			// Must come before restoreBackgroundState: checking a gradient box there may run the
			// group listener, which writes into backgroundState.
			backgroundState = PageBackgroundAPI.getInstance().getGradient();
			restoreBackgroundState();
		}
		return rootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode){
		// Code 100 comes from the camera branch of requestPermission. The camera starts when the
		// first result is granted and, if exactly two results came back, the second is granted
		// too. A three-permission request is judged by its first result alone.
		case 100:	// camera request
			if(grantResults.length != 2 || (grantResults.length == 2 && (grantResults[1] == PackageManager.PERMISSION_GRANTED))){
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					launchCamera();
				}
			}
			break;
			
		// Code 200 comes from the gallery branch; the picker opens once READ_EXTERNAL_STORAGE is
		// granted.
		case 200:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				pickImageFromGallery();
			}
			break;
		}
	}


	@SuppressLint("NewApi")
	private String resolveDownloadedImagePath(Intent data) {
		Uri downloadUri = data.getData();
		if(downloadUri == null) return null;

		String fileName = getDisplayName(data);
		if(fileName == null) return null;
		// Only the last name component is kept, and empty, "." and ".." names are rejected, so the
		// target is a plain file name directly under rootPath.
		fileName = new File(fileName).getName();
		if(fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) return null;
		String rootPath;
		// A secure container uses the relative office/ImageDownload folder. Otherwise external
		// storage is used, or Folders.rootFolder when read access to external storage has not been
		// granted.
		if(B2BConfig.isSecureContainer()) {
			rootPath = "office/ImageDownload";
		} else{
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		if(!B2BConfig.isSecureContainer()) {
			if(DisplayUtil.needsRuntimePermission()){
				if(getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
					rootPath = Folders.rootFolder;	
				}
			}
		}	
		PLFile downloadedFile = new PLFile(rootPath, fileName);

		if(!copyUriToFile(downloadUri, downloadedFile)) return null; 

		return downloadedFile.getAbsolutePath();
	}

	/**
	 * Returns the DISPLAY_NAME column of the first row, or null when the query fails, has no rows
	 * or lacks that column; the cursor is closed on every path.
	 */
	private String getDisplayName(Intent data) {
		ContentResolver resolver = getActivity().getContentResolver();

		Cursor cursor = resolver.query(data.getData(), null, null, null, null);
		if(cursor == null) return null;

		if(!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		if(nameIdx >= 0) {
			String filename = cursor.getString(nameIdx);
			cursor.close();
			return filename;
		}
		cursor.close();
		return null;
	}

	/**
	 * Turns the camera output into imagePath. A missing URI, row, path or file returns early and
	 * leaves the mode unchanged.
	 */
	private void handleCameraResult(Intent data) {
		if (cameraUri == null) {
			return;
		}
		if (DisplayUtil.needsContentUriForCapture()) {
			String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION,  MediaStore.Images.Media.DATA};
			try (Cursor cursor = getActivity().getContentResolver().query(cameraUri, filePathColumn, null, null, null)) {
				if (cursor != null) {
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (path == null) {
						return;
					}
					imagePath = path;
				} else {
					return;
				}
			} catch (Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
				return;
			}
		} else {
			String path = cameraUri.getPath();
			File file = new File(path);
			if (file.exists() == false) {
				return;
			}
			imagePath = path;
		}

		// Only a found picture becomes the active mode and clears the color and gradient choices.
		backgroundType = 3;
		resetColorPanel();
		resetCheckedItems();
	}

	private void handleGalleryResult(Intent data) {
		// The MIME type comes from the intent, with a lookup on the data string as fallback; only
		// image types are resolved to a path.
		String mimeType = data.resolveType(getActivity());
		if (mimeType == null) {
			mimeType = DisplayUtil.getFileInfo(getActivity(), data.getDataString()).mimeType;
		}

		String path = null;
		if (mimeType != null) {
			if (mimeType.startsWith("image")) {
				path = getImagePathFromIntent(data);
			}
		}

		if (path == null || path.length() == 0) {
			return;
		}
		imagePath = path;

		backgroundType = 3;
		resetColorPanel();
		resetCheckedItems();
	}

	@SuppressWarnings("deprecation")
	private String getImagePathFromIntent(Intent data) {
		Uri uri = null;
		String path = null;

		if (data == null) {
			return null;
		}

		uri = data.getData();
		if (uri == null) {
			return null;
		}

		if (uri.getScheme() == null) {
			return null;
		} else if (uri.getScheme().equals("file")) {
			path = Uri.decode(uri.toString()).substring(7);
		} else if (uri.getScheme().equals("content")) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String selection;
			String[] selectionArgs;

			// For media document URIs the document id has the form type:id, and the part after the
			// colon is used as the MediaStore _id.
			if (Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(uri.getAuthority())) {
				String docId = getDocumentId(uri);
				String[] split = docId.split(":");
				selection = "_id=?";
				selectionArgs = new String[] { split[1] };
			} else {
				String authority;

				// A URI whose first path segment is external is looked up by its last segment as
				// _id; any other content URI is queried directly.
				authority = uri.getPathSegments().get(0);

				if ("external".equals(authority)) {
					selection = "_id=?";
					selectionArgs = new String[] { uri.getLastPathSegment() };
				} else {
					selection = null;
					selectionArgs = null;
					contentUri = uri;
				}
			}

			Cursor cursor = getActivity().getContentResolver().query(contentUri, filePathColumn, selection, selectionArgs, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
						path = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
		}

		// With no path from the URI, a copy is downloaded when the network is up. Offline, a toast
		// reports the connection error and null is returned.
		if ( TextUtils.isEmpty(path)) {
			if(DisplayUtil.isNetworkConnected(getActivity())) {
				path = resolveDownloadedImagePath(data);
			}
			else{
				ToastUtil.show(getActivity(), StringRes.cm_err_network_connect);
			}
		}

		return path;
	}

	/**
	 * Returns the second path segment of a /document/<id> URI and throws IllegalArgumentException
	 * for any other shape.
	 */
	private String getDocumentId(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() >= 2 && "document".equals(segments.get(0))) {
			return segments.get(1);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Streams the URI's content into the file in 1024-byte chunks. It returns false when no stream
	 * opens or an IOException occurs, and closes both streams on that path.
	 */
	private boolean copyUriToFile(Uri uri, PLFile file) {
		InputStream in = null;
		FileOutputStream out = null;

		try {
			in = getActivity().getContentResolver().openInputStream(uri);
			if( in == null ) return false;
			
			out = new FileCopyOutputStream(file);

			byte[] buffer = new byte[1024];
			int len;
			while( (len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch(IOException e) {
			if( out != null)
			{
				try {
					out.close();
				} catch (IOException e1) {
					AppLog.logStackTrace(new Throwable().getStackTrace());
				}
			}
			if( in != null)
			{
				try {
					in.close();
				} catch (IOException e1) {
					AppLog.logStackTrace(new Throwable().getStackTrace());
				}
			}
		}
		return false;
	}

	/**
	 * Fills backgroundState from the template: resolved colors, evenly spread stops with the last
	 * pinned at 100, and type and direction stored crosswise. For two colors step = 100 / 2 = 50,
	 * giving stops 0 and 100; for three colors, step 33 gives 0, 33 and 100.
	 */
	protected void applyGradientTemplate(GradientTemplate template) {
		int step = 100 / template.colors.length;
		for (int i = 0; i < template.colors.length; i++) {
			long color = getResources().getColor(template.colors[i]);
			backgroundState.colors[i] = (int) color;
			if (i == template.colors.length - 1) {
				backgroundState.locations[i] = 100;
			} else {
				backgroundState.locations[i] = i * step;
			}
		}
		backgroundState.direction = template.type;
		backgroundState.type = template.direction;
		backgroundState.stopCount = template.colors.length;
	}


	@SuppressLint("NewApi")
	public void requestPermission(PhBaseDefine.PERMISSION_TYPE type) {
		if(type.equals(PhBaseDefine.PERMISSION_TYPE.CAMERA)){
			boolean camera = false;
			boolean external = false;
			// With a handler, only READ_EXTERNAL_STORAGE counts as storage access; without one,
			// read and write must both be granted.
			if(B2BConfig.hasPermissionHandler()) {
				camera = SdkSession.getInstance().getConfig().permissionHandler.hasPermission(android.Manifest.permission.CAMERA);
				external = SdkSession.getInstance().getConfig().permissionHandler.hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			} else {
				camera = (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
				external = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			}		

			if(!camera && !external){
				requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			}else if(!camera && external){
				requestPermissions(new String[] {Manifest.permission.CAMERA}, 100);			
			}else if(camera && !external){
				requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			}else{
				launchCamera();
			}
			
		}else if(type.equals(PhBaseDefine.PERMISSION_TYPE.GALLERY)){
			boolean gallery = false;
			boolean external = false;
			if(B2BConfig.hasPermissionHandler()){
				external = SdkSession.getInstance().getConfig().permissionHandler.hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
				gallery = !external;
			}else{
				external = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
				gallery = !external;
			}
			if(gallery){
				requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			}else{
				pickImageFromGallery();
			}
		}
	}
}
