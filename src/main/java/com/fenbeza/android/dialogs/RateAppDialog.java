/*
 * Asks the user to rate the app with stars and, below five stars, a written comment, then sends
 * the rating through the feedback service in a background task. A five-star choice submits at once
 * with an empty comment and, on success, opens the store listing. A lower rating reveals the
 * comment field and the Submit button, both hidden when the dialog first appears. Dependencies are
 * injected in onCreate and are used by every listener. When the task ends, showResult closes the
 * dialog and reports the outcome on the activity captured when the task was built.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.EndpointAsyncTask;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.feedback.FeedbackRequestFactory;

public class RateAppDialog extends BaseDialog {
    private EditText feedbackText;
    private RatingBar ratingBar;

    EndpointManager endpointManager;

    OnlineStateManager connectivity;

    FeedbackRequestFactory feedbackService;

    /*
    *   Hides software keyboard
    */
    private void hideKeyboard() {
        Utility.hideKeyboard(getActivity(), feedbackText);
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // Submit stays hidden until a rating below five reveals it; this is done in the show
        // listener because AlertDialog buttons only exist once the dialog is shown.
        dialog.setOnShowListener((DialogInterface dialog1) -> ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        // Injection runs here, before onCreateDialog, because the rating and Submit listeners use
        // connectivity, endpointManager and feedbackService.
        DaggerInitializer.buildComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.rate_app_dialog, null);

        feedbackText = (EditText) view.findViewById(R.id.feedbackTextView);
        feedbackText.setVisibility(View.GONE);

        AlertDialog.Builder builder = newBuilder();

        builder.setTitle(R.string.review_app_dialog_rate_this_app);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener((RatingBar ratingbar, float rating, boolean fromUser) -> {

            // Offline, the change only shows a toast; the stars keep their new value.
            if (!connectivity.isConnectedOrConnecting()) {
                Toast.makeText(getActivity(), getString(R.string.could_not_rate_this_app_in_offline_mode), Toast.LENGTH_SHORT).show();
                return;
            }

            // Five stars skips the comment and sends rating 5 with an empty string; half values
            // such as 4.5 take the else branch.
            if (rating >= 5) {
                new SubmitReviewTask(endpointManager.getCurrentEndpoint(), 5, "").execute();
            } else {
                // show feedback form
                if (!feedbackText.hasFocus()) {
                    feedbackText.setVisibility(View.VISIBLE);
                    feedbackText.requestFocus();
                    ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                }
            }
        });

        builder.setPositiveButton(R.string.submit, (dialog, which) -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (connectivity.isConnectedOrConnecting()) {
                String comment = feedbackText.getText().toString();
                // The float rating is truncated, so 3.5 stars is sent as 3.
                int rating = (int) ratingBar.getRating();
                new SubmitReviewTask(endpointManager.getCurrentEndpoint(), rating, comment).execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.could_not_rate_this_app_in_offline_mode), Toast.LENGTH_SHORT).show();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private class SubmitReviewTask extends EndpointAsyncTask<Void, Boolean, Boolean> {
        /** The progress dialog shown while the review is sent. */
        private LoadingPresenter progressPresenter;
        /** The screen the task was started on: Submit closes the dialog, so the result is shown there. */
        private final Activity activity = getActivity();
        private final int rating;
        private final String userName;
        private final String comment;

        public SubmitReviewTask(Endpoint endpoint, int rating, String comment) {
            super(endpoint);

            this.rating = rating;
            // The user name is read from the session when the task is built, before the background
            // step runs.
            userName = getSession().getUserName();
            this.comment = comment;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isSessionReady() || isSessionReady()) {
                return feedbackService.createRequest(rating, userName, comment).execute();
            } else {
                // A null result means the session was not ready; onPostExecute treats it like a
                // failed submission.
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // The progress is shown before the background work and dismissed first thing in
            // onPostExecute.
            progressPresenter = new LoadingPresenterImpl(getActivity());
            progressPresenter.showProgress(getString(R.string.submit_review_app), false);
        }

        @Override
        protected void onPostExecute(Boolean isRated) {
            progressPresenter.dismiss(true);
            boolean open = false;
            int resId = 0;
            // The message depends on connectivity when the result arrives, not when the review was
            // sent.
            if (isRated == null || !isRated) {
                // error, could not rate
                resId = !connectivity.isConnectedOrConnecting() ? R.string.could_not_rate_this_app_in_offline_mode : R.string.could_not_rate_this_app_no_connectivity_with_server;
            } else {
                // success, review submitted
                // open play store if rating is 5
                if (rating >= 5) {
                    // At five stars resId stays 0, so showResult opens the store instead of
                    // showing a toast.
                    open = true;
                } else {
                    // show thank-you message
                    resId = R.string.rate_this_app_thanks_for_feedback;
                }
            }

            showResult(activity, resId, open);
        }
    }

    private void openPlayStore(Context context) {
        if (context == null) {
            return;
        }

        try {
            // The market: scheme targets the store app for this package; with no handler,
            // startActivity throws ActivityNotFoundException and a toast is shown instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (android.content.ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.review_app_dialog_could_not_launch_play_store), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This does nothing once the screen is finishing. Otherwise it dismisses first (if Submit has
     * not already closed the dialog), then opens the store or shows resId.
     */
    private void showResult(Activity activity, int resId, boolean open) {
        if (!activity.isFinishing()) {
            dismiss();
            if (open) {
                openPlayStore(activity);
            } else if (resId != 0) {
                Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
