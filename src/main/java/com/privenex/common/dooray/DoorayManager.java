/*
 * Encrypts the open document in place, uploads it with a progress dialog, and fetches the
 * encryption key, all through the agent singleton returned by its static getInstance(Context).
 * Each operation uses the context stored by the most recent getSharedInstance call, so that call
 * must come first. Encryption writes a sibling ".enc" file through the document engine and, on
 * success, moves it over the original path. Upload wraps the dialog and the caller's listener in
 * dynamic proxies that implement the agent's nested listener interfaces, so the agent's callbacks
 * drive the dialog and reach the caller.
 */
package com.privenex.common.dooray;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.PLFile;

import app.log.AppLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Talks to com.privenex.dooray.DoorayAgent only by reflection, so this class compiles without
 * that class. Every public entry point passes reflection failures on to its caller.
 */
public class DoorayManager {
    /**
     * Shared by every method and callback below; null until getSharedInstance runs, and replaced
     * by each later call.
     */
    private static Context appContext = null;
    /**
     * Volatile so the double-checked creation in getSharedInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile DoorayManager instance = null;
    /**
     * Read by the result proxy when the agent calls back, not captured per upload, so a second
     * uploadToDooray call redirects the result of an earlier upload still in progress.
     */
    private UploadResultListener uploadListener = null;

    public interface UploadResultListener {
        void onUploadResult(boolean isSuccess, String msg);
    }

    private DoorayManager() {
        // Do nothing
    }

    public static DoorayManager getSharedInstance(Context context) {
        if (DoorayManager.instance == null) {
            synchronized (DoorayManager.class) {
                if (DoorayManager.instance == null) {
                    DoorayManager.instance = new DoorayManager();
                }
            }
        }

        // Runs on every call, not only on creation, so later operations use the context passed
        // most recently.
        DoorayManager.appContext = context;

        return DoorayManager.instance;
    }

    public void encryptDocument(final String openFilePath) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        AppLog.logMessage("Dooray", "cryptoDocument() openFilePath=" + openFilePath);

        Class clazzAgent = Class.forName("com.privenex.dooray.DoorayAgent");
        Method methodGetInstance = clazzAgent.getDeclaredMethod("getInstance", Context.class);
        Object agent = methodGetInstance.invoke(null, appContext);
        Method methodGetCryptKey = clazzAgent.getMethod("getCryptKey");
        String password = (String) methodGetCryptKey.invoke(agent);
        // For example "/docs/report.docx" becomes "/docs/report.docx.enc" beside the original.
        String destFilePath = openFilePath + ".enc";

        // The key is passed for both password arguments.
        int iRet = EvInterface.getInterface().ICryptoSaveAs(openFilePath, destFilePath, password, password);

        // Result 1 swaps the encrypted file in, -5 only logs, and any other value finishes every
        // tracked activity; case order does not affect matching, so -5 still reaches its own
        // branch although it follows default.
        switch (iRet) {
            case 1:
                // The original is deleted first so the rename can take over its path; neither the
                // delete nor the rename result is checked.
                PLFile plOrigFile = new PLFile(openFilePath);
                if (plOrigFile.exists()) {
                    AppLog.logMessage("Dooray", "deleteFile=" + openFilePath);
                    plOrigFile.delete();
                }
                PLFile plEncFile = new PLFile(destFilePath);
                AppLog.logMessage("Dooray", "rename");
                plEncFile.renameTo(plOrigFile);
                // Hands the same key to the engine as its zip password once the swap is done.
                EvInterface.getInterface().ISetZipPassword(password, password);

                break;

            default:
                ActivityTracker.getInstance().finishAllTracked();
                break;
            case -5:
                AppLog.logMessage("Dooray", "password doc error");
                break;
        }
    }

    public void uploadToDooray(final UploadResultListener resultListener) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        AppLog.logMessage("Dooray", "uploadToDooray()");
        uploadListener = resultListener;

        final ProgressDialog dialog = new ProgressDialog(appContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(appContext.getResources().getString(StringRes.IDS_RBN_STATUSBAR_SAVE_PROGRESS_DOORAY));
        // Back presses and outside touches cannot close it; only the button or the result callback
        // does.
        dialog.setCancelable(false);

        // The positive slot carries the cancel label; clicking it asks the agent to cancel, and
        // any failure there is swallowed because the click handler cannot throw the checked
        // exceptions.
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE, appContext.getResources().getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            Class clazzAgent = Class.forName("com.privenex.dooray.DoorayAgent");
                            Method methodGetInstance = clazzAgent.getDeclaredMethod("getInstance", Context.class);
                            Object agent = methodGetInstance.invoke(null, appContext);
                            Method methodUploadCancel = clazzAgent.getMethod("uploadCancel");
                            methodUploadCancel.invoke(agent);
                        } catch (Exception e) {
                        }
                    }
                }
        );

        // Shown before the agent classes are looked up, so if a lookup below throws, the exception
        // reaches the caller with the dialog still on screen.
        dialog.show();

        Class clazzAgent = Class.forName("com.privenex.dooray.DoorayAgent");
        Class clazzUploadResultListener = Class.forName("com.privenex.dooray.DoorayAgent$" + "DoorayAgentUploadResultListener");
        Class clazzProgressResultListener = Class.forName("com.privenex.dooray.DoorayAgent$" + "DoorayAgentUploadProgressListener");

        InvocationHandler ivhdUploadResultListener = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {

                // Only OnUploadResult is handled; any other method invoked on the proxy returns
                // null.
                if (method.getName().equals("OnUploadResult")) {
                    dialog.dismiss();

                    if (uploadListener != null) {
                        // The agent's arguments are read as a Boolean success flag and a String
                        // message.
                        uploadListener.onUploadResult((Boolean) args[0], (String) args[1]);
                    }
                }
                return null;
            }
        };

        InvocationHandler ivhdProgressListener = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("OnUploadProgress")) {
                    // Both counts arrive as Long; 3 of 12 gives 3 / 12 * 100 = 25. With a count of
                    // 0 the float division yields Infinity or NaN, which the int cast turns into
                    // Integer.MAX_VALUE or 0.
                    float n1position = ((Long) args[0]).floatValue();
                    float n2pageCount = ((Long) args[1]).floatValue();
                    float progress = n1position / n2pageCount * 100 ;
                    if (dialog.getProgress() != (int)progress)
                        dialog.setProgress((int)progress);
                }
                return null;
            }
        };

        Method methodGetInstance = clazzAgent.getDeclaredMethod("getInstance", Context.class);
        Object agent = methodGetInstance.invoke(null, appContext);
        // The proxies use the agent's class loader so their interfaces resolve to the same classes
        // the upload method expects.
        Object resultProxy = Proxy.newProxyInstance(clazzAgent.getClassLoader(), new Class[]{clazzUploadResultListener}, ivhdUploadResultListener);
        Object progressListener = Proxy.newProxyInstance(clazzAgent.getClassLoader(), new Class[]{clazzProgressResultListener}, ivhdProgressListener);
        Method methodUpload = clazzAgent.getMethod("upload", clazzUploadResultListener, clazzProgressResultListener);
        methodUpload.invoke(agent, resultProxy, progressListener);
    }

    /**
     * Same lookup as encryptDocument, returning the key without using it; a non-String result
     * fails the cast with ClassCastException.
     */
    public String fetchCryptKey() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class clazzAgent = Class.forName("com.privenex.dooray.DoorayAgent");
        Method methodGetInstance = clazzAgent.getDeclaredMethod("getInstance", Context.class);
        Object agent = methodGetInstance.invoke(null, appContext);
        Method methodGetCryptKey = clazzAgent.getMethod("getCryptKey");
        return (String) methodGetCryptKey.invoke(agent);
    }
}
