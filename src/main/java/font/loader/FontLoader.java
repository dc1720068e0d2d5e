/*
 * Copies fonts bundled under the extrafonts asset folder into an extrafont directory inside the
 * app's external files area. load creates an AsyncTask, gives it the Context and starts it.
 * onPreExecute shows a non-cancelable progress dialog, and doInBackground copies each asset whose
 * name is not already present in the directory. onPostExecute then saves the boolean outcome to
 * AppPreferences, marks the loader done and dismisses the dialog. isLoaded tells only that a run
 * has finished, not that copying succeeded.
 */
package font.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.privenex.common.settings.AppPreferences;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.PLFile;
import com.privenex.porting.FileCopyOutputStream;

import app.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FontLoader {
    /**
     * Set in onPostExecute, which AsyncTask runs on the main thread; it stays false while a load
     * is in progress.
     */
    private boolean fontsLoaded = false;

    /**
     * An inner class, so that onPostExecute can reach the enclosing loader's fontsLoaded.
     */
    private class FontLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Must be set before execute, because onPreExecute uses it at once; load does this.
         */
        Context context = null;
        ProgressDialog progressDialog = null;

        private FontLoadTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = ProgressDialog.show(this.context, this.context.getResources().getString(StringRes.str_font_initialize_title), this.context.getResources().getString(StringRes.str_font_initialize_message));
            this.progressDialog.setCancelable(false);
        }

        private void setContext(Context context) {
            this.context = context;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Set even when result is false, so this flags completion rather than success.
            FontLoader.this.fontsLoaded = true;
            AppPreferences.getInstance().setBoolean(this.context, 219, result.booleanValue());
            AppLog.logMessage("Utils", "loadComplete : " + FontLoader.this.fontsLoaded);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        protected Boolean doInBackground(Void... params) {
            try {
                AssetManager assetManager = this.context.getResources().getAssets();
                String[] fontList = assetManager.list("extrafonts");
                // A missing or empty asset folder yields false before any directory is created.
                if (fontList != null && fontList.length > 0) {
                    byte[] buffer = new byte[1024];
                    PLFile fontFileDir = new PLFile(this.context.getExternalFilesDir(null) + "/extrafont");
                    if (!fontFileDir.exists()) {
                        fontFileDir.mkdir();
                    }
                    AppLog.logMessage("Utils", "fontFileDir : " + fontFileDir.getAbsolutePath());
                    AppLog.logMessage("Utils", "fontList.length : " + fontList.length);
                    // Listed once before copying, so files written during this run are not part of
                    // the duplicate check.
                    PLFile[] listFiles = fontFileDir.listFiles();
                    int extraFontCount = 0;
                    if (listFiles != null && listFiles.length > 0) {
                        extraFontCount = listFiles.length;
                    }
                    boolean isDuplicated = extraFontCount > 0;
                    for (String font : fontList) {
                        AppLog.logMessage("Utils", "font : " + font);
                        boolean isExtraFont = false;
                        if (isDuplicated) {
                            int length = listFiles.length;
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    break;
                                }
                                File extraFile = listFiles[i];
                                // Only the name is compared, so an existing file with that name is
                                // kept untouched whatever its content.
                                if (TextUtils.equals(font, extraFile.getName())) {
                                    AppLog.logInfo("Utils", "duplicated font : " + extraFile.getName());
                                    isExtraFont = true;
                                    break;
                                }
                                i++;
                            }
                        }
                        if (!isExtraFont) {
                            InputStream in = assetManager.open("extrafonts/" + font);
                            PLFile extraFontFile = new PLFile(fontFileDir.getAbsolutePath() + "/" + font);
                            FileOutputStream out = null;
                            boolean copied = false;
                            try {
                                out = new FileCopyOutputStream(extraFontFile);
                                AppLog.logMessage("Utils", "extraFontFile : " + extraFontFile.getAbsolutePath());
                                if (extraFontFile.exists()) {
                                    while (true) {
                                        int length = in.read(buffer);
                                        // InputStream.read returns -1 at end of stream; stopping
                                        // on 0 as well also ends the copy on an empty read.
                                        if (length <= 0) {
                                            break;
                                        }
                                        out.write(buffer, 0, length);
                                    }
                                }
                                // Reached only when nothing above threw; otherwise the inner
                                // finally deletes the partial file.
                                copied = true;
                            } finally {
                                // The delete sits in a nested finally, so it runs even if closing
                                // a stream throws. That exception then goes on to the outer catch.
                                try {
                                    in.close();
                                    if (out != null) {
                                        out.close();
                                    }
                                } finally {
                                    if (!copied) {
                                        extraFontFile.delete();
                                    }
                                }
                            }
                        }
                    }
                    // True once every asset is handled, including those skipped as duplicates.
                    return true;
                }
                return false;
            } catch (Exception e) {
                // Any failure ends the loop, leaving fonts already copied in place and later ones
                // uncopied.
                AppLog.logStackTrace(e.getStackTrace());
                return false;
            }
        }
    }

    public void load(Context context) {
        FontLoadTask fontLoadTask = new FontLoadTask();
        fontLoadTask.setContext(context);
        // A new task is created per call, since an AsyncTask instance can be executed only once.
        fontLoadTask.execute(new Void[0]);
    }

    public boolean isLoaded() {
        return this.fontsLoaded;
    }
}
