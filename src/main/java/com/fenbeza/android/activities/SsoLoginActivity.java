/*
 * Hands an incoming link's data URI to LoginActivity and closes; a launch without data just closes
 * without starting anything.
 */
package com.fenbeza.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenbeza.android.activities.login.LoginActivity;

public class SsoLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri data = getIntent().getData();
        if (data != null) {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.setData(data);
            startActivity(intent);
        }
        finish();
        super.onCreate(savedInstanceState);
    }
}
