/*
 * Starts the system camera so it writes a photo into a temp JPEG, then inserts that photo into the
 * document. export chooses a permission route, and every route ends in launchCamera. launchCamera
 * stores the target Uri and, on the FileProvider branch, the file's path. It then starts the
 * capture activity and records replaceMode from the first argument. The host later calls
 * handleExportResult, which reads the stored target back and hands the path to the shared
 * insertFile in InsertMediaBase.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.ExportStrategy;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.common.toast.ToastHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;
import app.util.DisplayUtil;
import app.insert.InsertController;

import java.io.File;
import java.util.List;

public class CameraInsert extends InsertMediaBase implements ExportStrategy {
    /**
     * Where the camera app writes the photo: a plain file Uri on the legacy branch, a FileProvider
     * content Uri otherwise. It is kept between the launch and the result callback.
     */
    private Uri outputUri;
    /**
     * Absolute path of the temp photo, set only on the FileProvider branch. The content Uri's path
     * does not name the file on disk, so the result handler uses this path instead.
     */
    private String outputPath;

    public CameraInsert(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean export(final Object... args) {
        // The permission handler path is taken only on Android M and later when the B2B config
        // reports one. Older platforms grant the camera permission at install time, so they launch
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && B2BConfig.hasPermissionHandler()) {
            checkCameraPermission(args);
        } else {
            launchCamera(args);
        }
        return true;
    }

    public void checkCameraPermission(final Object... args) {
        // If no host-app permission handler is configured, the camera is launched without asking.
        // If the permission is denied, the empty pDenied runnable means nothing happens.
        if (SdkSession.getInstance().getConfig().permissionHandler != null) { // 사용자 App Permission 체크
            if (!SdkSession.getInstance().getConfig().permissionHandler.hasPermission("android.permission.CAMERA")) {
                Runnable pGranted = new Runnable() {
                    @Override
                    public void run() {
                        launchCamera(args);
                    }
                };
                Runnable pDenied = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                SdkSession.getInstance().getConfig().permissionHandler.requestPermissions(new String[]{"android.permission.CAMERA"}, pGranted, pDenied);
            } else {
                launchCamera(args);
            }
        } else {
            launchCamera(args);
        }
    }
    public void launchCamera(final Object... args) {
        Intent intentCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no activity answers ACTION_IMAGE_CAPTURE, a toast is shown and no Uri or mode is
        // stored.
        if (intentCam.resolveActivity(activity.getPackageManager()) == null) {
            ToastHelper.show( fragment, StringRes.toastpopup_cannot_camera );
            return;
        }

        // A millisecond timestamp keeps repeated captures from overwriting each other, for example
        // temp_1700000000000.jpg.
        String tempFileName = "temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        String m2TxtFilePath = B2BConfig.getCustomTempPath();
        // A raw file Uri in external storage is used only when the default flag is on, the device
        // needs no FileProvider and no custom temp path is set. Every other combination goes
        // through FileProvider.
        if (B2BConfig.useDefaultFlag && !DisplayUtil.requiresFileProvider() && TextUtils.isEmpty(m2TxtFilePath)) {
            outputUri = Uri.fromFile(new PLFile(Environment.getExternalStorageDirectory().toString(), tempFileName));
        } else {
            PLFile path;
            if (!TextUtils.isEmpty(m2TxtFilePath)) {
                path = new PLFile(m2TxtFilePath);
            } else {
                path = new PLFile(fragment.getTempDirectory(), "shared");
            }

            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new PLFile(path, tempFileName);
            outputPath = file.getAbsolutePath();
            // The authority is the package name plus ".fileprovider", so the host manifest must
            // declare a provider with that authority. Otherwise getUriForFile fails.
            outputUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", file);

            intentCam.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Every activity that can handle the capture intent gets read and write access to the
            // content Uri. Without this grant the camera app could not write to the file.
            List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager().queryIntentActivities(intentCam, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;
                fragment.getActivity().grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }

        // "output" is the value of MediaStore.EXTRA_OUTPUT. It makes the camera save the full-size
        // image at outputUri instead of returning a small bitmap.
        intentCam.putExtra("output", outputUri);

        fragment.startActivityForResult(intentCam, 18);

        // replaceMode is read from args[0] after the activity is started. Callers passing non-null
        // args must supply a Boolean first.
        if (args != null)
            replaceMode = (boolean) args[0];
    }

    @Override
    public void handleExportResult(Intent data) {
        // The stored path is checked first, then the file Uri's path. The intent's own data is
        // used only when neither was set.
        if(!TextUtils.isEmpty(outputPath)) {
            insertFile(outputPath, true);
            return;
        }
        String filePath = outputUri != null ? outputUri.getPath() : null;
        if(!TextUtils.isEmpty(filePath)) {
            insertFile(filePath, true);
            return;
        }
        if(data == null) return;

        if(replaceMode)
            InsertController.getInstance().insertImageFromIntent(activity, data);
        else
            InsertController.getInstance().insertFloatingImageFromIntent(activity, data);
    }
}
