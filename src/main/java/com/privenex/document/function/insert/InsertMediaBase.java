/*
 * Shared base for the media insert commands. It keeps the fragment, its activity, the document
 * type and the per-insert state (file path, thumbnail, replace flag). Subclasses call insertFile
 * for images, or loadThumbnail on a worker thread for videos. loadThumbnail resolves a file path
 * and a thumbnail bitmap. It may download through resolveFilePath and continue in frameHandler,
 * and it posts a delayed message to resultHandler. handleResult then passes the thumbnail to
 * InsertController and recycles it. release sets a volatile flag and clears both handlers so late
 * results are dropped.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.common.toast.ToastHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import app.log.AppLog;
import app.insert.InsertController;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class InsertMediaBase {
    protected Activity activity;
    protected DocumentFragment fragment;
    /**
     * Document type read once at construction, after refreshing the doc info. Subclasses compare
     * it when deciding picker options.
     */
    protected int docType;
    protected AlertDialog progressDialog = null;
    /**
     * Path of the video being inserted. It is written on worker threads in loadThumbnail and read
     * later by the handlers and handleResult.
     */
    protected String filePath;
    /**
     * Thumbnail for the pending video insert. handleResult recycles it and sets it to null after
     * use, so each bitmap is inserted once.
     */
    protected Bitmap thumbnail;
    protected boolean replaceMode;
    /**
     * Volatile because release writes it from one thread while frameHandler reads it when a
     * download finishes.
     */
    private volatile boolean released;

    public InsertMediaBase(DocumentFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        fragment.getDocInfo().refreshInfo();
        docType = fragment.getDocInfo().getDocType();
    }

    /**
     * Reads DISPLAY_NAME from the first row of the intent's Uri. Returns null when the provider
     * returns no cursor or lacks the column, and closes the cursor on both column branches.
     */
    private String queryDisplayName(Intent intent) {
        Cursor cursor = activity.getContentResolver().query(intent.getData(), null, null, null, null);
        if (cursor == null) {
            AppLog.logInfo("PhBaseMedia", "[getImageFileName] cursor from ContentResolver is NULL!!!");
            return null;
        }
        cursor.moveToFirst();
        int nameIdx = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        if (nameIdx >= 0) {
            String name = cursor.getString(nameIdx);
            cursor.close();
            return name;
        } else {
            AppLog.logInfo("PhBaseMedia", "[getImageFileName] Attachment name cannot be found!!!");
            cursor.close();
            return null;
        }
    }

    public void release() {
        released = true;
        // Clearing both handlers drops a pending delayed insert or frame message. The released
        // flag also stops a frame message sent after this point.
        resultHandler.removeCallbacksAndMessages(null);
        frameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Release errors are only logged, so the finally blocks that call this never throw from
     * cleanup.
     */
    protected static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    /**
     * Keeps only the part after the last / or \, so a provider name like a/b\c.jpg becomes c.jpg.
     * An empty result, "." or ".." gives null, which makes resolveFilePath return null instead of
     * writing outside the target folder.
     */
    private static String toPlainFileName(String name) {
        if (name == null) {
            return null;
        }
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String baseName = name.substring(sep + 1);
        if (baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
            return null;
        }
        return baseName;
    }

    @SuppressLint("NewApi")
    protected String resolveFilePath(final Intent intent) {
        String filePath = null;
        Uri uri = intent.getData();
        if (uri != null) {
            String fileName = toPlainFileName(queryDisplayName(intent));
            if (fileName == null) {
                return null;
            }

            PLFile tempFile;
            // Inside a secure container the copy goes to a relative office/ImageDownload path.
            // Otherwise it goes to the root of external storage under the same name.
            if (B2BConfig.isSecureContainer()) {
                tempFile = new PLFile("office/ImageDownload", fileName);
            } else {
                tempFile = new PLFile(
                        android.os.Environment.getExternalStorageDirectory().getAbsolutePath(),
                        fileName);
            }

            boolean bResult = downloadImageFile2(uri, tempFile);

            filePath = bResult ? tempFile.getAbsolutePath() : null;
        }
        return filePath;
    }


    /**
     * @brief 비디오 썸네일로 레이아웃을 삽입한다.
     */
    @SuppressLint("NewApi")
    protected void loadThumbnail(final Intent intent) {

        // The partner picker passes the path and bitmap through static SdkConfig fields. The
        // object is cleared once read, so the same bitmap is not picked up twice.
        if (B2BConfig.usesPartnerPicker()) {
            filePath = SdkConfig.sharedString;
            thumbnail = (Bitmap) SdkConfig.sharedObject;
            SdkConfig.sharedObject = null;
        } else {
            long id = 0;
            Uri uri = intent.getData();

            if (uri.toString().contains("content://")) {
                final String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

                String selection = null;
                String[] selectionArgs = null;
                Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Media document ids like "video:7" give _id 7 in the external video table. A
                // downloads document id is appended to the public downloads Uri, and a non-numeric
                // id ends the method.
                if (Build.VERSION.SDK_INT >= 19 && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                    final String docId = getDocumentId(uri);
                    final String[] split = docId.split(":");
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                } else if (Build.VERSION.SDK_INT >= 19 && "com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        String id_fileDownload = DocumentsContract.getDocumentId(uri);
                        baseUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id_fileDownload));

                    } catch (NumberFormatException e) {
                        AppLog.logStackTrace(e.getStackTrace());
                        return;
                    }
                } else if (!"external".equals(uri.getPathSegments().get(0))) {
                    baseUri = uri;
                } else {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    selection = "_id=?";
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                }

                // If no row comes back, id stays 0 and filePath stays null.
                filePath = null;
                try (Cursor c = activity.getContentResolver().query(baseUri, projection, selection, selectionArgs, null)) {
                    if (c != null && c.moveToFirst()) {
                        int colidx = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        id = c.getLong(colidx);
                        colidx = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = c.getString(colidx);
                    }
                }

                // A Drive-style document with no DATA column has no local path. The file is
                // downloaded on another thread and processing continues in frameHandler, so this
                // call returns without posting the insert.
                if (Build.VERSION.SDK_INT >= 19
                        && "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                        && filePath == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is shown on the UI thread, but the worker checks
                            // isShowing. If the back key dismisses it first, the frame message is
                            // never sent.
                            showProgressDialog(false);
                        }
                    });
                    if (DisplayUtil.isNetworkAvailable(activity)) {
                        new Thread(new Runnable() {
                            public void run() {
                                filePath = resolveFilePath(intent);

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    Message msg = frameHandler.obtainMessage();
                                    msg.obj = filePath;
                                    frameHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        ToastHelper.show(activity, StringRes.cm_err_network_connect);
                    }
                    return;
                }
                // For external storage documents the id is "volume:relative/path". Only the
                // primary volume is mapped: primary:DCIM/a.mp4 becomes the external storage
                // directory plus /DCIM/a.mp4.
                if (Build.VERSION.SDK_INT >= 19 && "com.android.externalstorage.documents".equals(uri.getAuthority()) && filePath == null) {
                    String docId = getDocumentId(uri);
                    String[] splitId = docId.split(":");
                    String type = splitId[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + splitId[1];
                    }
                }

                // Uses id, which stays 0 if no row matched. When MediaStore has no mini thumbnail,
                // a frame is extracted from the file.
                thumbnail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                if (thumbnail == null) {
                    if (filePath == null) {
                        return;
                    }

                    // Frame extraction is skipped for an empty file unless running in a secure
                    // container, where the size check is bypassed.
                    if (B2BConfig.isSecureContainer() || FileUtil.getFileSize(filePath) != 0) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(filePath);
                            thumbnail = retriever.getFrameAtTime();
                        } finally {
                            releaseRetriever(retriever);
                        }

                    } else {
                        return;
                    }
                }

            } else if (uri.toString().contains("file://") || uri.toString().contains("file:/")) {
                // For file Uris the path is used directly and a frame is extracted. An
                // IllegalArgumentException from the retriever is printed, and the insert can still
                // be posted below with a null thumbnail.
                try {
                    filePath = uri.getPath();
                    if (B2BConfig.isSecureContainer() || FileUtil.getFileSize(filePath) != 0) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(filePath);
                            thumbnail = retriever.getFrameAtTime();
                        } finally {
                            releaseRetriever(retriever);
                        }
                    } else {
                        return;
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            String videoName = null;
            int nameIdx = filePath.lastIndexOf('/');
            // The name is taken only when a slash sits after the first character. A path with no
            // such slash skips the format check.
            if (nameIdx > 0) {
                videoName = filePath.substring(nameIdx + 1);
            }
            if (!TextUtils.isEmpty(videoName) && !isSupportedVideo(videoName)) {
                return;
            }
            // The size check runs before the message is sent, and its result travels as arg1 = 1.
            // The 300 ms delay gives handleResult time on the handler's thread before inserting.
            boolean isExceed = sendToVideoLayout(filePath);
            Message msg = new Message();
            msg.what = 5;
            if (isExceed) {
                msg.arg1 = 1;
            }
            resultHandler.sendMessageDelayed(msg, 300);
        }
    }
    /**
     * @brief 주어진 경로의 이미지를 Insert한다.
     * @param filePath - 삽입할 이미지 파일 경로
     */
    protected void insertFile(String filePath, Boolean isCamera) {
        // Overload that passes 0 as the type.
        insertFile(filePath, isCamera, 0);
    }

    /**
     * The type argument is not read. With replaceMode the floating-image insert is used, otherwise
     * the inline one. isCamera is passed through to InsertController.
     */
    protected void insertFile(String filePath, Boolean isCamera, int type) {
        if(replaceMode)
            InsertController.getInstance().insertFloatingImageFromPath(activity, filePath, isCamera);
        else
            InsertController.getInstance().insertImageFromPath(activity, filePath, isCamera);
    }

    protected void showProgressDialog(boolean progress) {
        // Each call creates a new dialog and replaces the stored one. The background threads check
        // only the latest dialog.
        progressDialog = DialogFactory.getInstance().createInsertMediaDialog(activity, progress);

        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back dismisses the dialog, which makes the waiting worker skip its result.
                    // Center and search are consumed so they neither close nor pass through it.
                    case KeyEvent.KEYCODE_BACK:
                        progressDialog.dismiss();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                }
                return false;
            }
        });

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Compares the current document file's size together with the video path against the limit in
     * the video frame layout. Returns false when that view is not in the activity.
     */
    protected boolean sendToVideoLayout(String path) {
        PLFile file = new PLFile(fragment.getDocInfo().getFilePath());
        long docFileSize = file.length();

        boolean isExceed = false;
        VideoFrameLayout frameLayout = (VideoFrameLayout) activity.findViewById(IdRes.video_framelayout);
        if (frameLayout != null) {
            isExceed = frameLayout.exceedsSizeLimit(docFileSize, path);
        }
        return isExceed;
    }

    /**
     * Accepts only paths of the form /document/<id> and returns <id>, for example image:42 from
     * /document/image:42. Any other shape throws IllegalArgumentException, which callers do not
     * catch.
     */
    protected String getDocumentId(Uri uri) {
        final List<String> paths = uri.getPathSegments();
        if (paths.size() < 2)
        throw new IllegalArgumentException();
        if (!"document".equals(paths.get(0)))
        throw new IllegalArgumentException();
        return paths.get(1);
    }

    /**
     * Continues loadThumbnail after a background download. The released check stops it if the
     * command was released while downloading.
     */
    final Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (released) {
                return;
            }
            // Mirrors the tail of loadThumbnail: extract a frame when no thumbnail exists, check
            // the format by name, check the size, then post the delayed insert.
            if (thumbnail == null) {
                if (filePath == null) {
                    return;
                }
                if (B2BConfig.isSecureContainer() || FileUtil.getFileSize(filePath) != 0) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(filePath);
                        thumbnail = retriever.getFrameAtTime();
                    } finally {
                        releaseRetriever(retriever);
                    }
                } else {
                    return;
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                String videoName = null;
                int nameIdx = filePath.lastIndexOf('/');
                if (nameIdx > 0) {
                    videoName = filePath.substring(nameIdx + 1);
                }
                if (!TextUtils.isEmpty(videoName) && !isSupportedVideo(videoName)) {
                    return;
                }

                boolean isExceed = sendToVideoLayout(filePath);
                Message msg2 = new Message();
                msg2.what = 5;
                if (isExceed) {
                    msg2.arg1 = 1;
                }
                resultHandler.sendMessageDelayed(msg2, 300);
            }
        }
    };


    protected final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResult(msg);
        }
    };

    /**
     * Only what == 5 is handled. Without a thumbnail nothing is inserted, and after insertion the
     * bitmap is recycled and cleared so its memory is freed at once.
     */
    protected void handleResult(Message msg) {
        if (msg.what == 5) {
            boolean isExceed = false;
            if (msg.arg1 == 1) {
                isExceed = true;
            }

            if (thumbnail != null) {
                InsertController.getInstance().insertMedia(thumbnail, replaceMode, filePath, isExceed);
                thumbnail.recycle();
                thumbnail = null;
            }
        }
    }

    /**
     * Matches by suffix on the file name, not by extension parsing. So "clip.mp4" and "x.m2ts"
     * pass, while "clip.mov" fails and shows an unsupported-file toast on the UI thread.
     */
    protected boolean isSupportedVideo(String videoName) {
        if (videoName == null) return false;

        if (videoName.endsWith("avi")) return true;
        if (videoName.endsWith("x-msvideo")) return true;
        if (videoName.endsWith("vnd.dlna.mpeg-tts")) return true;
        if (videoName.endsWith("ts")) return true;
        if (videoName.endsWith("mts")) return true;
        if (videoName.endsWith("m2ts")) return true;
        if (videoName.endsWith("mp4v")) return true;
        if (videoName.endsWith("mp4")) return true;
        if (videoName.endsWith("3gp2")) return true;
        if (videoName.endsWith("3gpp2")) return true;
        if (videoName.endsWith("3gp")) return true;
        if (videoName.endsWith("3gpp")) return true;
        if (videoName.endsWith("mp2ts")) return true;
        if (videoName.endsWith("x-matroska")) return true;
        if (videoName.endsWith("x-ms-wmv")) return true;
        if (videoName.endsWith("x-ms-wvx")) return true;
        if (videoName.endsWith("m2t")) return true;
        if (videoName.endsWith("3g2")) return true;
        if (videoName.endsWith("tts")) return true;
        if (videoName.endsWith("wmx")) return true;
        if (videoName.endsWith("mkv")) return true;
        if (videoName.endsWith("wmv")) return true;
        if (videoName.endsWith("avi")) return true;
        if (videoName.endsWith("media")) return true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show( activity, StringRes.dm_file_open_err_unsupport_file );
            }
        });

        return false;
    }

    /**
     * Streams the Uri's content into destFile in 1024-byte chunks until read returns 0 or less.
     * Returns false when the stream is null or an IOException occurs, closing whatever was opened.
     */
    private boolean downloadImageFile2(Uri mediaLink, PLFile destFile) {
        FileOutputStream outputStream = null;
        InputStream is = null;
        try {
            is = activity.getContentResolver().openInputStream(mediaLink);

            if (is == null) {
                AppLog.logInfo("PhBaseMedia", "[downloadImageFile()] stream is NULL!");
                return false;
            }

            outputStream = new FileCopyOutputStream(destFile);

            int read = 0;
            byte[] bytes = new byte[1024];
            while ((read = is.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }

            is.close();
            outputStream.close();

        } catch (IOException e) {
            AppLog.logInfo("PhBaseMedia", "[downloadImageFile()] IOException error! Status:" + Environment.getExternalStorageState());
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    AppLog.logStackTrace(new Throwable().getStackTrace());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    AppLog.logStackTrace(new Throwable().getStackTrace());
                }
            }
            return false;
        }
        return true;
    }
}
