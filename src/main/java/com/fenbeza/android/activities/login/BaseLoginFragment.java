/*
 * Base class for login screens whose subclasses supply input validation, error display and the
 * actual login; submit validates first and only calls performLogin when no error is found. Its
 * lifecycle methods call Dagger injection in onCreate, which also reads a relogin endpoint id from
 * the launching intent; onStart triggers performLogin when auto-login is on and no request is
 * held; onStop cancels any held request and disconnects the endpoint. A LoginListener receives the
 * selected endpoint, abort and error notices, and a nested tap detector opens a code dialog that
 * leads to onSecretUnlocked.
 */
package com.fenbeza.android.activities.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.widgets.BaseEditText;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseLoginFragment extends Fragment implements ResponseCallback {

    /**
     * Minimum gap in milliseconds allowed before each counted tap, indexed by how many gaps were
     * already accepted; with the maxima below, gaps of 200, 200, 800, 200 and 800 ms over six taps
     * open the unlock dialog.
     */
    private static final long[] tapMinDelays = {1, 1, 400, 1, 400};
    /**
     * Must keep the same length as tapMinDelays, because onTap indexes both arrays with one
     * counter.
     */
    private static final long[] tapMaxDelays = {450, 450, 1500, 450, 1500};

    /**
     * Fixed by the subclass constructor; computeContentBottom measures the layout differently for
     * Fenbeza.
     */
    private final LoginMode mode;
    protected Endpoint endpoint;
    protected Resources resources = null;
    protected boolean busy;
    protected WebApiTicket request = null;
    WebApiManager webApiClient;
    EndpointManager endpointManager;
    InsightsService insightsService;
    private LoginListener listener;
    private boolean autoLogin = false;
    public final TapSequenceDetector tapSequence = new TapSequenceDetector();
    /**
     * -1 means no relogin endpoint was passed; onCreate overwrites it from the intent extra.
     */
    protected int reloginEndpointId = -1;

    protected BaseLoginFragment(LoginMode mode) {
        this.mode = mode;
    }

    private ScrollView findScroller() {
        View view = getView();
        if (view == null) {
            return null;
        }
        return (ScrollView) view.findViewById(R.id.content_scroller);
    }

    /**
     * True only when the bottom of the visible content lies below the scroller's height; false
     * with no view, no scroller or no login_content, where computeContentBottom reports 0.
     */
    protected boolean isScrollable() {
        View scroller = findScroller();
        if (scroller == null) {
            return false;
        }

        int visibleHeight = scroller.getHeight();
        int contentHeight = computeContentBottom((ScrollView) scroller);
        if (contentHeight == 0) {
            return false;
        }

        if (contentHeight > visibleHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands the current endpoint to the listener, then drops the listener, so reportError and
     * abortLogin do nothing until setListener is called again.
     */
    protected void resetLogin() {
        insightsService.start();
        insightsService.notifyTypeUpdated((InsightTypes) null);
        if (listener != null) {
            listener.onEndpointSelected(endpoint);
        }
        listener = null;
    }

    protected void abortLogin() {
        if (listener != null) {
            listener.onLoginAborted();
        }
    }

    /**
     * Runs both hooks back to back; each does nothing unless a subclass overrides it.
     */
    protected void beginLogin() {
        onBeforeLogin();
        onAfterLogin();
    }

    protected void onBeforeLogin() {
    }

    protected abstract void setupViews();

    protected abstract ArrayList<LocalLoginErrors> validateInput();

    protected abstract void showErrors(ArrayList<LocalLoginErrors> errors);

    protected void onAfterLogin() {
    }

    protected abstract void performLogin();

    protected abstract Bundle getLoginArguments();

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        disconnectEndpoint();
    }

    /**
     * Unregisters this callback from the session before closing, then nulls the endpoint so a
     * second call does nothing and releaseEndpoint runs once per held endpoint.
     */
    protected void disconnectEndpoint() {
        if (endpoint != null) {
            endpoint.getSession().removeListener(this);
            endpoint.close();
            endpoint = null;
            endpointManager.releaseEndpoint();
        }
    }

    /**
     * validateInput must return a list, not null; an empty list means the input is valid.
     */
    public void submit() {
        ArrayList<LocalLoginErrors> errors = validateInput();
        if (!errors.isEmpty()) {
            showErrors(errors);
            return;
        }

        performLogin();
    }

    protected void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    protected void reportError(String message) {
        if (listener != null) {
            listener.onLoginError(message);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills webApiClient, endpointManager and insightsService, so it must run before
        // any method that uses them.
        DaggerInitializer.buildComponent().inject(this);

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // A missing extra keeps the -1 default.
                reloginEndpointId = intent.getIntExtra("EXTRA_RELOGIN_ENDPOINT_ID", -1);
            }
        }

        resources = getResources();
    }

    @Override
    public void onStart() {
        // Runs before super.onStart and is skipped while a request is held, so a pending request
        // is not duplicated.
        if (shouldAutoLogin() && request == null) {
            performLogin();
        }

        super.onStart();
    }

    protected boolean shouldAutoLogin() {
        return autoLogin;
    }

    @Override
    public void onStop() {
        if (request != null) {
            // The request is cleared after cancelling so that the next onStart can log in again.
            webApiClient.cancelRequestForKey(request);
            request = null;
        }

        disconnectEndpoint();

        super.onStop();
    }

    public final LoginMode getMode() {
        return mode;
    }

    protected boolean isListenerMissing() {
        return listener == null;
    }

    protected void showKeyboard(View view) {
        if (view == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected boolean isFilled(String line) {
        // Returns false for null or the empty string; a string of spaces counts as filled.
        return line != null && line.length() != 0;
    }

    /**
     * Returns 0 when login_content is absent; otherwise a bottom edge less bottom padding, for
     * example a last group at top 100 whose last visible child has bottom 300 and padding 10 gives
     * 390.
     */
    private int computeContentBottom(ScrollView scroller) {
        LoginScrollContentView content = (LoginScrollContentView) scroller.findViewById(R.id.login_content);
        if (content == null) {
            return 0;
        }

        int result = 0;
        View innerView = findLastVisibleChild(content);
        // In Fenbeza mode, the last visible child must be a ViewGroup. When it has children,
        // the bottom is its top plus the bottom of its last visible child, giving a value in
        // content coordinates.
        if (mode == LoginMode.Fenbeza) {
            if (((ViewGroup) innerView).getChildCount() == 0) {
                result = innerView.getBottom() - innerView.getPaddingBottom();
            } else {
                View instructions = findLastVisibleChild(((ViewGroup) innerView));
                result = ((ViewGroup) innerView).getTop() + instructions.getBottom() - instructions.getPaddingBottom();
            }
        } else {
            // Outside Fenbeza mode the last visible child's own bottom, less its bottom padding,
            // is used.
            result = innerView.getBottom() - innerView.getPaddingBottom();
        }

        return result;
    }

    /**
     * Scans every child and keeps the last one that is VISIBLE; INVISIBLE and GONE children are
     * skipped, and null is returned when none qualifies.
     */
    private View findLastVisibleChild(ViewGroup parent) {
        View lastVisibleChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                lastVisibleChild = view;
            }
        }

        return lastVisibleChild;
    }

    /**
     * Called only from the unlock dialog after the entered code matches.
     */
    protected abstract void onSecretUnlocked();

    protected enum LoginMode {
        Fenbeza,
        NetworkShare
    }

    protected enum LocalLoginErrors {
        EmailError,
        PasswordError,
        UrlError,
        NickError
    }

    public interface LoginListener {
        void onLoginAborted();

        void onEndpointSelected(Endpoint endpoint);

        void onLoginError(String error);
    }

    class TapSequenceDetector {
        private int tapCount = 0;
        /**
         * Starting at -1500 makes the first tap's delay exceed 1500, so that tap only starts a
         * sequence.
         */
        private long lastTapTime = -1500;

        private void showUnlockDialog() {
            AlertDialog.Builder builder = BaseDialog.newBuilderForContext(BaseLoginFragment.this.getActivity());
            builder.setTitle("Easter is coming. Enter code");
            BaseEditText edit = new BaseEditText(BaseLoginFragment.this.getActivity());
            builder.setView(edit);

            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                String value = edit.getText().toString();
                Calendar c = Calendar.getInstance();
                // The expected code is today's day of month without padding, for example "7" on
                // the seventh; a wrong entry closes the dialog without effect.
                String code = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                if (code.equals(value)) {
                    InputMethodManager imm = (InputMethodManager) BaseLoginFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    onSecretUnlocked();
                }
            });

            final AlertDialog dialog = builder.create();
            // Once the field gains focus, the dialog window keeps the keyboard shown; the dialog
            // is created first so its window exists here.
            edit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            dialog.show();
        }

        public void onTap() {
            long tapTime = System.currentTimeMillis();
            long delay = tapTime - lastTapTime;

            // restart the sequence after a long pause or once it has been completed
            if (delay > 1500 || tapCount == tapMinDelays.length) {
                tapCount = 0;
                lastTapTime = tapTime;
                return;
            }

            // A gap outside the window for this step resets the count, but lastTapTime still
            // moves, so this tap becomes the first of a new sequence; a gap of 0 ms fails the
            // minimum of 1.
            if (delay < tapMinDelays[tapCount] || delay > tapMaxDelays[tapCount]) {
                tapCount = 0;
            } else {
                tapCount++;

                // Reached after five accepted gaps; the next tap then meets the restart check and
                // begins counting anew.
                if (tapCount == tapMinDelays.length) {
                    showUnlockDialog();
                }
            }

            lastTapTime = tapTime;
        }
    }
}
