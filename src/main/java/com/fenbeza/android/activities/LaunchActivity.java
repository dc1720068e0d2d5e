/*
 * Starts the splash screen only when this activity is the root of its task, and always finishes
 * itself afterwards.
 */
package com.fenbeza.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            startActivity(new Intent(this, SplashActivity.class));
        }

        finish();
    }
}
