/*
 * Base list screen that adds an action bar and a close-command receiver on top of
 * BaseListActivity. onCreate registers a CommandReceiver for the CLOSE broadcast action, tagged
 * with the command id from the INTCMD extra, and onDestroy unregisters it. applyOrientation
 * refreshes the action bar before the base window orientation step.
 */
package app.log;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.receiver.CommandReceiver;
import com.privenex.document.extension.actionbar.ActionBarBase;
import com.privenex.document.extension.actionbar.ActionBarManager;

public class ActionBarActivity extends BaseListActivity {
    private CommandReceiver commandReceiver;

    protected int commandId;
    protected ActionBarBase actionBarView;
    protected ActionBarManager actionBarMenu;

    @Override
    protected void applyOrientation(int orientation) {
        // Without an action bar view the method returns before super.applyOrientation, so the base
        // orientation step is skipped as well.
        if(this.actionBarView == null)
            return;

        this.actionBarView.updateHeight();
        // The bar is shown again only in portrait; landscape leaves its visibility as it was.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.actionBarView.show();
        }

        super.applyOrientation(orientation);
    }

    protected void onLanguageChanged(int language) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays -1 when the launching intent has no INTCMD extra.
        this.commandId = getIntent().getIntExtra("INTCMD", -1);
        this.commandReceiver = new CommandReceiver();
        this.commandReceiver.setCommandId(this.commandId);

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerReceiver(this.commandReceiver, commandFilter);
    }

    @Override
    protected void onDestroy() {
        if(this.commandReceiver != null) {
            unregisterReceiver(this.commandReceiver);
            this.commandReceiver = null;
        }

        super.onDestroy();
    }
}
