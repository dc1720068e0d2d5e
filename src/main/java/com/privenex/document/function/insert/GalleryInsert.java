/*
 * Lets the user pick an image or video and inserts it into the document. export picks a permission
 * route: the SDK's permission handler, the fragment's own permission request, or a direct launch.
 * Each route ends in launchGallery, which starts either a partner picker or ACTION_PICK with a
 * title that depends on replaceMode. handleExportResult turns the returned data into a local file
 * path. Videos go to the inherited loadThumbnail on a worker thread. Local images go straight to
 * insertFile. Remote or unresolved images are copied on a worker thread, and the path comes back
 * through pathHandler.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.ExportStrategy;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.common.toast.ToastHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import app.log.AppLog;
import app.util.DisplayUtil;

import java.io.IOException;

public class GalleryInsert extends InsertMediaBase implements ExportStrategy {

    public GalleryInsert(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public void release() {
        // Pending path messages are cleared before the base class clears its own handlers. A
        // download that finishes after release therefore no longer inserts anything.
        pathHandler.removeCallbacksAndMessages(null);
        super.release();
    }

    public void checkGalleryPermission(final Object... args) {
        // Same shape as the camera check: no configured handler or an already granted permission
        // launches at once. A denial runs an empty callback and the picker never opens.
        if (SdkSession.getInstance().getConfig().permissionHandler != null) { // 사용자 App Permission 체크
            if (!SdkSession.getInstance().getConfig().permissionHandler.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                Runnable pGranted = new Runnable() {
                    @Override
                    public void run() {
                        launchGallery(args);
                    }
                };
                Runnable pDenied = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                SdkSession.getInstance().getConfig().permissionHandler.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, pGranted, pDenied);
            } else {
                launchGallery(args);
            }
        } else {
            launchGallery(args);
        }
    }
    public void launchGallery(final Object... args) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // In partner-picker mode a fixed custom action is started and args are not read. If no app
        // handles it, a long toast names the action.
        if(B2BConfig.usesPartnerPicker()) {
            try {
                Intent partnerIntent = new Intent("com.partner.picker.action.PICK_IMAGE");
                fragment.startActivityForResult(partnerIntent, 26);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(fragment.getActivity(), "ActivityNotFoundException " + "\"" + "com.partner.picker.action.PICK_IMAGE" + "\"", Toast.LENGTH_LONG).show();
            }
        } else {
            // args[0] is the replace flag and args[1] is whether the target is a SAF target. Both
            // must be Booleans on this branch, or the cast fails.
            replaceMode = (boolean) args[0];
            boolean isSafTarget = (boolean) args[1];
            String title = activity.getResources().getString(StringRes.dm_insert_image);
            if (replaceMode) {
                title = activity.getResources().getString(StringRes.dm_replace_image);
            }

            // Extra picker options are applied only for document type 6 when inserting into a SAF
            // target and not replacing, and only if the config flag allows it.
            if (docType == 6 && isSafTarget && !replaceMode) {
                if (B2BConfig.alwaysDisabled2()) {
                    DisplayUtil.applyPickerOptions(activity, intent);
                }
            }
            intent.putExtra(Intent.EXTRA_TITLE, title);

            try {
                // Request code 17 distinguishes this pick from the partner pick (26) when the
                // fragment routes results back.
                fragment.startActivityForResult(intent, 17);
            } catch (ActivityNotFoundException e) {
                AppLog.logStackTrace(e.getStackTrace());
                ToastHelper.show( activity, StringRes.toastpopup_cannot_picture_import );
            }
        }
    }
    @Override
    public boolean export(Object... args) {
        // Before Android M the permission is granted at install time, so the picker opens
        // directly. From M on, the SDK handler is used when configured, otherwise the fragment's
        // permission flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(B2BConfig.hasPermissionHandler()) {
                checkGalleryPermission(args);
            } else {
                requestGalleryPermission(PhBaseDefine.PERMISSION_TYPE.GALLERY, args);
            }
        } else {
            launchGallery(args);
        }
        return true;
    }
    public void requestGalleryPermission(PhBaseDefine.PERMISSION_TYPE type, final Object... args) {
        // Uses the fragment's own permission check and request instead of the SDK handler. The
        // type argument tells the fragment which request this is.
        if (!fragment.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            Runnable pGranted = new Runnable() {

                @Override
                public void run() {
                    launchGallery(args);
                }
            };
            Runnable pDenied = new Runnable() {

                @Override
                public void run() {

                }
            };
            fragment.requestPermission(type, new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                    pGranted,
                    pDenied );

        } else {
            launchGallery(args);
        }
    }

    @Override
    public void handleExportResult(final Intent data) {

        // In partner-picker mode the intent data is ignored. A null shared string inserts with a
        // null path; otherwise the shared path and bitmap are processed as a video thumbnail off
        // the UI thread.
        if(B2BConfig.usesPartnerPicker()) {
            if (SdkConfig.sharedString == null) {
                insertFile(null, false);
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        loadThumbnail(data);
                    }
                }).start();
            }
            return;
        }
        if (data == null) return;

        // The MIME type comes from the intent first, then from the file info of the data string.
        // Without a type or a Uri nothing is inserted.
        String type = data.resolveType(activity);
        if (type == null) type = DisplayUtil.getFileInfo(activity, data.getDataString()).mimeType;
        if (type == null) return;

        Uri uri = data.getData();
        if (uri == null) return;

        String pathFromUri = null;

        // Videos are handed to loadThumbnail on a new thread, because it queries the provider, may
        // extract a frame and may download.
        if (type.startsWith("video")) {
            new Thread(new Runnable() {
                public void run() {
                    loadThumbnail(data);
                }
            }).start();
            return;
        } else {
            if (uri.getScheme() == null) return;
            else if (uri.getScheme().equals("file")) {
                pathFromUri = Uri.decode(uri.toString());

                pathFromUri = pathFromUri.substring(7);

            } else if (uri.getScheme().equals("content")) {
                String[] projection = { MediaStore.Images.Media.DATA };
                Uri tarUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String selection = null;
                String[] selectionArgs = null;
                // For media documents the document id looks like "image:42". The part after the
                // colon is the MediaStore _id looked up in the external images table.
                if (Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                    final String docId = getDocumentId(uri);
                    final String[] split = docId.split(":");
                    selection = "_id=?";
                    selectionArgs = new String[] { split[1] };
                } else if (!"external".equals(uri.getPathSegments().get(0))) {
                    tarUri = uri;
                } else {
                    selection = "_id=?";
                    selectionArgs = new String[] { uri.getLastPathSegment() };
                }

                try (Cursor c = activity.getContentResolver().query(tarUri, projection, selection, selectionArgs, null)) {
                    if (c != null && c.moveToFirst()) {
                        int idx = c.getColumnIndex(MediaStore.Images.Media.DATA);
                        pathFromUri = idx >= 0 ? c.getString(idx) : null;
                    } else {
                        // No row gives "", which skips the copy below and goes to insertFile. Only
                        // a null or missing DATA value or an http(s) path triggers a copy.
                        pathFromUri = "";
                    }
                }

                if (B2BConfig.usesPartnerPicker() && data != null) {
                    try {
                        SdkSession.getInstance().getConfig();
                        Bitmap pt = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), data.getData());
                        SdkConfig.sharedObject = pt;
                    } catch(IOException e) {
                        AppLog.logException( "PhInsertGallery", e.getLocalizedMessage(), e);
                    }
                }
            } else {
                return;
            }
        }

        // A null path, or a path holding an http or https address, means the image is not a local
        // file. It is copied to a temp file through the content resolver.
        if (pathFromUri == null || pathFromUri.contains("https://") || pathFromUri.contains("http://")) {
            if (DisplayUtil.isNetworkAvailable(activity)) {
                // The dialog must be shown before the thread starts, because the worker posts its
                // result only while the dialog is still showing. Dismissing it with the back key
                // therefore drops the insertion.
                showProgressDialog(true);

                new Thread(new Runnable() {
                    public void run() {
                        // Runs on the worker thread. A null result, from a missing display name or
                        // a failed copy, is still posted and passed to insertFile.
                        String downloadImagePath = resolveFilePath(data);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Message msg = pathHandler.obtainMessage();
                            msg.obj = downloadImagePath;
                            pathHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else{
                ToastHelper.show(activity, StringRes.cm_err_network_connect);
            }
        } else {
            insertFile(pathFromUri, false);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built this object. This moves insertFile off the download thread.
     */
    final Handler pathHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String filePath = (String) msg.obj;
            insertFile(filePath, true);
        }
    };
}
