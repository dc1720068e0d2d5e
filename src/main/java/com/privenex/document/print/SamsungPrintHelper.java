/*
 * Extends the print flow by handing the finished output to an external print app through an intent
 * once the engine reports completion. The device model decides which app is targeted. The intent
 * is started for result with request code 15, and if no app can take it, the job is cancelled. Its
 * initSettings sets the shared printEnabled flag from a feature flag.
 */
package com.privenex.document.print;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.privenex.document.baseframe.DocumentFragment;

import app.config.FileUtils;
import app.util.FileUtil;

/**
 * 삼성 프린트 처리 헬퍼
 * SPrint 플러그인 요청 Intent 처리
 *
 */
public class SamsungPrintHelper extends PrintHelper {


    public SamsungPrintHelper(DocumentFragment mDocumentFragment) {
        super(mDocumentFragment);
    }

    @Override
    public void onPrintFinished(int result) {
        boolean printing = isPrinting();
        // Callbacks that arrive when no job is running, such as after a cancel, are ignored.
        if(!printing) return;
        super.onPrintFinished(result);

        // In this case super has already restored the view and shown the no-content dialog.
        if (result == 0) { //인쇄할 내용 없음
            return;
        }

        String outFile = outputPath;
        try {
            final Intent intent;
            if (useEpsonPrint()) {
                // This branch passes the output directory and its base name as separate extras.
                intent = new Intent(getEpsonPackage());
                intent.putExtra("FILE_TYPE", 3);
                intent.putExtra("FOLDER_NAME", outFile);
                intent.putExtra("FILE_NAME", FileUtil.getBaseName(outFile));
                intent.putExtra("MEDIA_TYPE", 0);
                intent.putExtra("MEDIA_SIZE", 0);
                intent.putExtra("COLOR_MODE", 0);
                intent.putExtra("LAYOUT_TYPE", 1);
                intent.putExtra("PACKAGE_NAME", activity.getPackageName());
            } else {
                String fileName = docInfo.getDisplayName();
                intent = new Intent(getSamsungPrintAction());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(outFile));
                intent.putExtra("android.intent.extra.TITLE", "Polaris Office 8"); // Polaris Office 8
                intent.putExtra(Intent.EXTRA_SUBJECT, FileUtil.getStrippedName(fileName));
                intent.putExtra("android.intent.extra.shortcut.NAME", fileName);
                // The page range travels in these shortcut extras and is then reset to 0, so it
                // does not carry over into the next job.
                intent.putExtra("android.intent.extra.shortcut.ICON", startPage);
                intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", endPage);
                intent.putExtra("android.intent.extra.shortcut.INTENT", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startPage = 0;
                endPage = 0;
            }

            fragment.startActivityForResult(intent, 15);
        } catch (ActivityNotFoundException e) {
            this.cancelPrint();
        }
        // Cleared whether or not the intent could be started.
        outputPath = null;
    }

    boolean useEpsonPrint() {
        // contains is a substring test, so any model text found anywhere in this string selects
        // the first branch.
        return "SC-03E SC-02E".contains(Build.MODEL);
    }

    private String getEpsonPackage() {
        return "com.epson.mobilephone.samsungprint.photo";
    }

    private String getSamsungPrintAction() {
        return "com.sec.android.app.mobileprint.PRINT";
    }


    @Override
    protected void initSettings() {
        printEnabled = FileUtils.FeatureFlags.isL2Enabled();
    }

    @Override
    public boolean tryRenderPrint() {
        return super.tryRenderPrint();
    }
}
