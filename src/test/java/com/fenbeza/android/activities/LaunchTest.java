/*
 * Builds the intent a home-screen launcher sends to LaunchActivity and hands it to StartApp.reach,
 * then checks that the activity returned is the login screen with its email field and login button
 * shown.
 */
package com.fenbeza.android.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenbeza.android.R;
import com.fenbeza.android.StartApp;
import com.fenbeza.android.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start a phone makes: the launcher activity, the splash, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherReachesLoginScreen() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = StartApp.reach(LaunchActivity.class, launch);

        // The failure message is the class name of the activity actually reached, so a run that
        // stops earlier in the chain shows where it stopped.
        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.login_fenbeza_email).isShown());
        assertTrue(screen.findViewById(R.id.btn_login).isShown());
    }
}
