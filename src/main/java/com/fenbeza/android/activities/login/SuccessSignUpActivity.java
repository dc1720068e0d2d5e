/*
 * Screen shown after sign-up, started for result by SignUpActivity with the KEY_EMAIL,
 * KEY_PASSWORD and KEY_ROL_URL extras. onLoginClicked returns the email and password as RESULT_OK,
 * and SignUpActivity passes them on. onResendConfirmationClicked builds an Endpoint from rolUrl
 * and the credentials, then calls the session's hasFileVersion with the email on an AsyncTask and
 * shows a toast for the Boolean outcome. The activity owns both the endpoint and the task: onStop
 * cancels the task and closes the endpoint, and every close is reported to the EndpointManager.
 */
package com.fenbeza.android.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.EndpointAsyncTask;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.Utility;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

public class SuccessSignUpActivity extends Activity {

    /**
     * Written by SuccessSignUpActivityInjector. It must be set before a resend or release runs,
     * since both call it without a null check.
     */
    EndpointManager endpointManager;

    private View progressBar;
    private View loginButton;
    private View resendButton;

    /**
     * These three are copied from the launching Intent in onCreate; any missing extra stays null.
     */
    private String rolUrl;
    private String email;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerInitializer.buildComponent().inject(this);

        Utility.applyWindowTheme(getWindow(), this);
        setContentView(R.layout.ac_success_sign_up);

        progressBar = findViewById(R.id.progressBar);
        loginButton = findViewById(R.id.btn_sign_login);
        resendButton = findViewById(R.id.btn_resend_confirmation);

        email = getIntent().getStringExtra("KEY_EMAIL");
        password = getIntent().getStringExtra("KEY_PASSWORD");
        rolUrl = getIntent().getStringExtra("KEY_ROL_URL");
    }

    /**
     * Hands the credentials back unchanged under the same keys the caller reads.
     */
    public void onLoginClicked(View view) {
        Intent signUpIntent = new Intent()
            .putExtra("KEY_EMAIL", email)
            .putExtra("KEY_PASSWORD", password);

        setResult(Activity.RESULT_OK, signUpIntent);
        finish();
    }

    public void onResendConfirmationClicked(View view) {
        // Disables both buttons first, so neither a second resend nor a login can start while this
        // one is pending.
        setLoadingState(true);

        // Closes any endpoint left from an earlier resend before the field is replaced, so the
        // activity holds at most one open endpoint.
        releaseEndpoint();
        endpoint = endpointManager.createEndpoint(rolUrl, 0, "", true,
            "", "", false, email, password, null);

        resendTask = new EndpointAsyncTask<Void, Void, Boolean>(endpoint) {
            @Override
            protected Boolean doInBackground(Void... params) {
                FenbezaSession session = (FenbezaSession) SuccessSignUpActivity.this.endpoint.getSession();
                try {
                    // Never taken; declares the checked exceptions caught below
                    if (false) {
                        throw (ConnectException) null;
                    }
                    if (false) {
                        throw (HttpResponseException) null;
                    }
                    // The task's outcome is hasFileVersion for the email. Connectivity and HTTP
                    // failures are logged as warnings and reported as false; other exceptions are
                    // not caught here.
                    return session.hasFileVersion(SuccessSignUpActivity.this.email);
                } catch (ConnectException e) {
                    String message = "Failed to create fenbeza account due to connectivity issues: " + e.getMessage();
                    Logger.warning("SuccessSignUpActivity", message);
                } catch (HttpResponseException e) {
                    String message = "Failed to create fenbeza account due to invalid HTTP response: " + e.getMessage();
                    Logger.warning("SuccessSignUpActivity", message);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Skips UI updates once the activity is finishing. A cancelled task never reaches
                // onPostExecute at all.
                if (!isFinishing()) {
                    onResendResult(success);
                }
            }
        }.execute();
    }

    /**
     * true shows the spinner and disables both buttons; false hides it and re-enables them.
     */
    private void setLoadingState(boolean isLoading) {
        progressBar.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!isLoading);
        resendButton.setEnabled(!isLoading);
    }

    /**
     * Clears resendTask so onStop no longer sees a running task. For example, success true shows
     * sign_up_confirmation_send and false shows sign_up_confirmation_failed.
     */
    private void onResendResult(boolean success) {
        resendTask = null;
        setLoadingState(false);

        int id = (success) ? R.string.sign_up_confirmation_send : R.string.sign_up_confirmation_failed;
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled task never calls onResendResult, so the loading state is reset here instead.
        if (resendTask != null) {
            resendTask.cancel(true);
            setLoadingState(false);
        }

        // Runs on every stop, with or without a task, so no endpoint stays open once the screen is
        // stopped.
        releaseEndpoint();
    }

    /**
     * The null check and clearing the field make this safe to call repeatedly: close and
     * onEndpointClosed run once per created endpoint.
     */
    private void releaseEndpoint() {
        if (endpoint != null) {
            endpoint.close();
            endpoint = null;
            endpointManager.onEndpointClosed();
        }
    }

    private Endpoint endpoint;
    private AsyncTask<Void, Void, Boolean> resendTask;
}
