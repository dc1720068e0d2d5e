/*
 * Displays a full-screen, input-blocking progress panel as a plain fragment inside the activity's
 * download_dialog_container, not as a dialog window. showIn adds it under a fixed tag, and
 * hideFromActivity removes whichever fragment holds that tag and hides the container. Progress
 * arrives as immutable SimpleProgressSource snapshots through setProgressSource. updateProgressUi
 * shows an indeterminate spinner until a source exists, then a percentage bar and size text,
 * redrawing no more than about every 500 ms unless the transfer is complete.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.FileOpenListener;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;

import java.util.Date;

/**
 * A user-interface-blocking progress overlay shown while a file is
 * being prepared for opening.
 */
public class DownloadProgressDialog extends Fragment {

    private TextView messageView;
    private ProgressBar indeterminateProgress;
    private LinearLayout progressTextLayout;
    private ProgressBar progressBar;
    private TextView percentsView;
    private TextView progressTextView;

    private ProgressSource progressSource;
    /**
     * Time of the last determinate redraw; null until a source has been drawn, which forces the
     * first draw.
     */
    private Date lastUpdate;

    /**
     * Complete means progress equals total, e.g. 1000 of 1000; a missing source is never complete.
     */
    private boolean isComplete() {
        final ProgressSource ps = progressSource;
        return ps != null && ps.getProgress() == progressSource.getTotal();
    }

    private boolean hasNeverUpdated() {
        return lastUpdate == null;
    }

    private void updateProgressUi() {
        // The views exist only after onCreateView; a source set earlier is kept and drawn there.
        if (!isAdded()) {
            return;
        }
        final Date now = new Date();
        // Redraws when the transfer is complete, when nothing has been drawn yet, or when the
        // throttle has elapsed; hasNeverUpdated is checked first, so isUpdateDue never sees a null
        // lastUpdate.
        if (isComplete()  || hasNeverUpdated() || isUpdateDue(now)) {
            final ProgressSource mProgressSource = progressSource;
            // With no source only the spinner shows and lastUpdate stays null, so the next call
            // draws again.
            if (mProgressSource == null) {
                indeterminateProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                progressTextLayout.setVisibility(View.GONE);
            } else {
                lastUpdate = now;
                int percentage;

                // A zero total would divide by zero, so it shows 0%. Otherwise, e.g. progress 250
                // and total 1000 give 25000 / 1000 = 25.0, truncated to 25.
                if(mProgressSource.getTotal() == 0) {
                    percentage = 0;
                }
                else {
                    final double tmpPercent = progressSource.getProgress()*100;
                    final double total = progressSource.getTotal();
                    final Double tmpPercentD = tmpPercent / total;
                    Logger.debug("log", tmpPercentD + "%=(" + tmpPercent + "/" + total + ")");
                    percentage = tmpPercentD.intValue();
                }
                indeterminateProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressTextLayout.setVisibility(View.VISIBLE);

                progressBar.setIndeterminate(false);
                progressBar.setProgress(percentage);
                percentsView.setText(getActivity().getString(R.string.percent, percentage));
                progressTextView.setText(progressSource.formatProgress(getActivity()));
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.download_progress_dialog, container, false);
        //Block input.
        view.setOnTouchListener((v, me) -> true);
        //Recognized cancellation request.
        view.findViewById(R.id.cancel_download).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // Only a FileOpenListener activity is notified, and the panel is hidden only in that
            // case.
            if (activity instanceof FileOpenListener) {
                ((FileOpenListener) activity).onFileOpenRequested();
                hideFromActivity();
            }
        });
        indeterminateProgress = view.findViewById(R.id.indeterminate_progress);
        messageView = view.findViewById(R.id.message);
        progressTextLayout = view.findViewById(R.id.text_progress_layout);
        progressBar = view.findViewById(R.id.progress);
        percentsView = view.findViewById(R.id.percents);
        progressTextView = view.findViewById(R.id.text_progress);
        // Percentages are computed on a 0 to 100 scale, matching this maximum.
        progressBar.setMax(100);
        messageView.setText(getActivity().getString(R.string.files_and_folders_prepare_opening_file));
        // Draws any source that was set before the view existed.
        updateProgressUi();
        return view;
    }

    /**
     * Set the source for reporting progress to the user interface.
     *
     * @param progressSource Source of progress information.
     */
    public void setProgressSource(SimpleProgressSource progressSource) {
        this.progressSource = progressSource;
        updateProgressUi();
    }

    /**
     * Has it been long enough since the last progress refresh?
     *
     * @param now The current time.
     * @return True if progress should be updated.
     */
    private boolean isUpdateDue(final Date now) {
        // Due after more than 500 ms, e.g. 501 ms since the last draw; always due when there is no
        // source.
        return now.getTime() - lastUpdate.getTime() > 500 || progressSource == null;
    }

    /**
     * Set the message displayed to the user during a file download.
     *
     * @param message Message.
     */
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Adds nothing if the activity lacks the container or a fragment with this tag is already
     * attached, so repeated calls keep a single panel. commitAllowingStateLoss lets the add go
     * through even after state was saved, and executePendingTransactions runs it at once so the
     * views exist on return.
     */
    public void showIn(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        View v = activity.findViewById(R.id.download_dialog_container);
        if (v != null && fm.findFragmentByTag("DownloadProgressDialog") == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.download_dialog_container, this, "DownloadProgressDialog");
            ft.commitAllowingStateLoss();
            v.setVisibility(View.VISIBLE);
            fm.executePendingTransactions();
        }
    }

    /**
     * Does nothing once detached from an activity. Hides the container, removes the fragment found
     * by tag, which need not be this instance, and then closes any cancel-download dialog.
     */
    public void hideFromActivity() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        View container = activity.findViewById(R.id.download_dialog_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        Fragment dialog = fragmentManager.findFragmentByTag("DownloadProgressDialog");
        // Remove the download progress dialog if it exists.
        if (dialog != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(dialog);
            transaction.commitAllowingStateLoss();
        }
        CancelDownloadDialog.dismissCancelDialog(activity);
    }

    private interface ProgressSource {
        long getTotal();

        /**
         * Format download progress and total file size
         * for the user in human-readable terms.
         *
         * @param context Context used to obtain format specifications.
         * @return Human-readable progress/total information.
         */
        String formatProgress(Context context);

        long getProgress();
    }

    /**
     * A source for progress reporting to the download progress dialog.
     */
    public static class SimpleProgressSource implements ProgressSource {
        private final long progress;
        private final long total;

        public SimpleProgressSource(long progress, long total) {
            this.progress = progress;
            this.total = total;
        }

        @Override
        public long getTotal() {
            return total;
        }

        @Override
        public long getProgress() {
            return progress;
        }

        @Override
        public String formatProgress(Context context) {
            final DataViewHelper dataViewHelper = DaggerInitializer.getLegacyComponent().getDataViewHelper();
            final String result;
            // With no positive total only the bytes so far are formatted, or an empty string when
            // progress is zero too; otherwise both values are shown as "progress / total".
            if (total <= 0) {
                if (progress > 0) {
                    result = dataViewHelper.formatFileSize(progress, false);
                } else {
                    result = "";
                }
            } else {
                result = String.format("%s / %s",
                        dataViewHelper.formatFileSize(progress, false),
                        dataViewHelper.formatFileSize(total, false));
            }
            return result;
        }
    }
}
