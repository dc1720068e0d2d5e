/*
 * Base for the text fragments: it logs each lifecycle callback by name before passing it to the
 * parent. It also keeps an optional controller to notify when the fragment is released.
 */
package com.privenex.document.text.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.porting.B2BConfig;

import app.log.AppLog;
import app.log.DialogHostFragment;

public class TextFragment extends DialogHostFragment {

    /**
     * Stays null until setController runs, and release() skips the callback while it is null.
     */
    protected TextFragmentController controller = null;

    @Override
    public void release() {
        super.release();

        // The parent's release runs first. The host is told to finish only when
        // B2BConfig.useDefaultFlag is true and a controller is set; otherwise release does only
        // the parent's work.
        if (B2BConfig.useDefaultFlag == true && controller != null) {
            controller.onFinish();
        }
    }

    public void setController(TextFragmentController controller) {
        AppLog.logMessage("TextFragment", "setTextFragmentController");
        this.controller = controller;
        AppLog.logMessage("TextFragment", "setTextFragmentController end");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.logMessage("TextFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.logMessage("TextFragment", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each callback logs before calling super, and onCreate also logs after super returns.
        AppLog.logMessage("TextFragment", "onCreate");
        super.onCreate(savedInstanceState);
        AppLog.logMessage("TextFragment", "onCreate end");
    }

    @Override
    public void onDestroy() {
        AppLog.logMessage("TextFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppLog.logMessage("TextFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.logMessage("TextFragment", "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        AppLog.logMessage("TextFragment", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        AppLog.logMessage("TextFragment", "onStop");
        super.onStop();
    }
}
