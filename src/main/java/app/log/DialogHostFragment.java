/*
 * Fragment that forwards many host-activity services and manages dialogs keyed by integer id.
 * showDialogWithArgs creates a dialog on first use through createDialogForId, which by default
 * asks buildDialog, then prepares and shows it; dismissDialog drops its record.
 * onSaveInstanceState writes each dialog's state and arguments under keys built from its id, and
 * onCreate rebuilds, prepares and restores them from that bundle. onDestroy dismisses the dialogs
 * that are showing and discards the table. release finishes either the activity or the held
 * document, depending on a feature flag.
 */
package app.log;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.document.callback.Finishable;
import com.privenex.porting.PLFile;
import com.privenex.porting.TrackedFragment;

import app.config.FileUtils;

import java.io.File;

public class DialogHostFragment extends TrackedFragment {

    protected Finishable document;
    /**
     * Keyed by dialog id; created lazily in showDialogWithArgs or restoreDialogs, and set to null
     * in onDestroy.
     */
    private SparseArray<DialogRecord> dialogs;

    /**
     * Pairs a dialog with the arguments it was last shown with, so the two are saved and restored
     * together.
     */
    private static class DialogRecord {
        Dialog dialog;
        Bundle args;
    }

    private void saveDialogs(Bundle outState) {
        SparseArray<DialogRecord> dialogs = this.dialogs;
        if (dialogs == null) return;
        int N = dialogs.size();
        // With no dialogs nothing is written, so restoreDialogs finds no saved bundle and creates
        // none.
        if (N == 0) return;
        Bundle map = null;
        int[] idList = new int[this.dialogs.size()];
        for (int i=0; i<N; i++) {
            int dialogId = this.dialogs.keyAt(i);
            idList[i] = dialogId;
            DialogRecord dialog = this.dialogs.valueAt(i);
            map = (map != null) ? map : new Bundle();
            // Keys come from the id: dialog 7 is stored under android:dialog_7 and its args under
            // android:dialog_args_7, and null args are skipped.
            map.putBundle(dialogKey(dialogId), dialog.dialog.onSaveInstanceState());
            if (dialog.args != null) {
                map.putBundle(argsKey(dialogId), dialog.args);
            }
        }
        // The id list is what lets restoreDialogs find each per-dialog bundle again.
        map.putIntArray("android:savedDialogIds", idList);
        outState.putBundle("android:savedDialogs", map);
    }

    private static String argsKey(int index) {
        return "android:dialog_args_" + index;
    }

    private static String dialogKey(int index) {
        return "android:dialog_" + index;
    }

    @Override
    public void release() {
        // With the company feature off, releasing finishes the whole host activity; otherwise only
        // the document is finished, if one is set.
        if (!FileUtils.FeatureFlags.isCompanyEnabled()) {
            getActivity().finish();
            return;
        }
        if (document != null) {
            document.finish();
        }
    }

    /**
     * These forwarders call getActivity() directly, so they require the fragment to be attached.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    public final Application getHostApplication() {
        return getActivity().getApplication();
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return getActivity().registerReceiver(receiver, filter);
    }

    public View getFocusedView() {
        return getActivity().getCurrentFocus();
    }

    public Object getSystemService(String serviceType) {
        return getActivity().getSystemService(serviceType);
    }

    public PLFile getFilesDir() {
        File file = getActivity().getFilesDir();
        return new PLFile(file.getAbsolutePath());
    }

    public Intent getLaunchIntent() {
        return getActivity().getIntent();
    }

    public Window getHostWindow() {
        return getActivity().getWindow();
    }

    public WindowManager getHostWindowManager() {
        return getActivity().getWindowManager();
    }

    public boolean isHostFinishing() {
        // Unlike the other forwarders, this checks for a null activity and reports false while
        // detached.
        return getActivity() != null && getActivity().isFinishing();
    }

    public View findView(int id) {
        return getActivity().findViewById(id);
    }

    public final void dismissDialog(int id) {
        if (dialogs != null) {
            DialogRecord dialog = dialogs.get(id);
            if (dialog != null) {
                // An unknown id does nothing; a known one is dismissed before its record is
                // removed.
                dialog.dialog.dismiss();
                dialogs.remove(id);
            }
        }
    }

    public final void showDialog(int id) {
        // The result is discarded, so an id that yields no dialog fails silently.
        boolean success = showDialogWithArgs(id, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and only when state exists, rebuilding the dialogs that
        // saveDialogs wrote.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        SparseArray<DialogRecord> dialogs;
        if (this.dialogs != null) {
            int N = (dialogs = this.dialogs).size();
            for (int i=0; i<N; i++) {
                DialogRecord dialog = dialogs.valueAt(i);
                // Only dialogs that are showing are dismissed; the whole table is then dropped, so
                // later shows build fresh dialogs.
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
            }
            this.dialogs = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDialogs(outState);
    }

    public void removeReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    public void sendIntent(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    private void restoreDialogs(Bundle dialogs) {
        Bundle dialogState = dialogs.getBundle("android:savedDialogs");
        if (dialogState == null) return;
        int[] idList = dialogState.getIntArray("android:savedDialogIds");
        // saveDialogs always writes the id list together with this bundle, which is why it is read
        // without a null check.
        int N = idList.length;
        this.dialogs = new SparseArray<>(N);
        for (int dialogId : idList) {
            Bundle savedState = dialogState.getBundle(dialogKey(dialogId));
            // Ids without saved state, or whose dialog cannot be built again, are left out of the
            // restored table.
            if (savedState != null) {
                DialogRecord dialog = new DialogRecord();
                dialog.args = dialogState.getBundle(argsKey(dialogId));
                dialog.dialog = createDialogWithArgs(Integer.valueOf(dialogId), savedState, dialog.args);
                if (dialog.dialog != null ) {
                    this.dialogs.put(dialogId, dialog);
                    // Preparation comes before onRestoreInstanceState, so the saved dialog state
                    // is applied over whatever preparation set.
                    prepareDialogWithArgs(dialogId, dialog.dialog, dialog.args);
                    dialog.dialog.onRestoreInstanceState(savedState);
                }
            }
        }
    }

    public final void setHostResult(int resultCode, Intent intent) {
        getActivity().setResult(resultCode, intent);
    }

    public SharedPreferences getPrefs(String prefsKey, int prefsMode) {
        return getActivity().getSharedPreferences(prefsKey, prefsMode);
    }

    private Dialog createDialogWithArgs(Integer id, Bundle savedInstanceState, Bundle args) {
        Dialog dialog = createDialogForId(id, args);
        return dialog == null ? null : dialog;
    }

    /**
     * Override point: the default ignores args and delegates to buildDialog.
     */
    protected Dialog createDialogForId(int dialogId, Bundle args) {
        return buildDialog(dialogId);
    }

    protected void prepareDialog(int id, Dialog dialog) {
        // Default preparation only makes the host activity the dialog's owner.
        dialog.setOwnerActivity(getActivity());
    }
    protected void prepareDialogWithArgs(int id, Dialog dialog, Bundle args) { prepareDialog(id, dialog); }
    protected void restoreState(Bundle state) { restoreDialogs(state); }

    protected Dialog buildDialog(int dialogId) {
        // With this default, every showDialogWithArgs call returns false until a subclass supplies
        // dialogs.
        return null;
    }

    public final boolean showDialogWithArgs(int id, Bundle args) {
        if (dialogs == null) {
            dialogs = new SparseArray<DialogRecord>();
        }
        DialogRecord dialog = dialogs.get(id);
        // A dialog is built only once per id; later calls reuse it, replacing its args and
        // preparing it again before show. For example, showing id 3 twice builds it once and
        // prepares it twice.
        if (dialog == null) {
            dialog = new DialogRecord();
            dialog.dialog = createDialogWithArgs(Integer.valueOf(id), null, args);
            if (dialog.dialog == null) {
                // Nothing is cached when creation fails, so the next call for this id tries to
                // build it again.
                return false;
            }
            dialogs.put(id, dialog);
        }
        dialog.args = args;
        prepareDialogWithArgs(id, dialog.dialog, args);
        dialog.dialog.show();
        return true;
    }
}
