/*
 * Renders queued file uploads as list rows with a status button, status text and a progress bar,
 * and turns taps and swipes on a row into calls on an UploadActionListener. Rows are inflated once
 * and reused. The click and touch listeners created at inflation never capture a position; instead
 * they find the action under the finger with findActionAt, which maps screen coordinates through
 * the ListView given to setActionListener. Each bind resets background, text, icons, colours and
 * visibility from the action's status, because a recycled row still carries the previous row's
 * state.
 */
package com.fenbeza.android.activities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.AndroidSynchronizationAction.ActionStatus;
import com.fenbeza.android.sync.AndroidSynchronizationAction.UploadFileAction;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.client.HttpResponseException;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.Date;

public class UploadQueueAdapter extends SyncActionListAdapter<AndroidSynchronizationAction.UploadFileAction> {

    private final LayoutInflater inflater;
    private final EndpointManager endpointManager;
    /**
     * Turns an endpoint id and an HTTP failure into the user-facing error text for a failed
     * upload.
     */
    private final ApiHelper errorMessageHelper;
    private final DataViewHelper dateFormatter;
    /**
     * setContext can replace this later, but the inflater stays bound to the context passed to the
     * constructor.
     */
    private Context context;

    private UploadActionListener listener;
    private ListView listView;

    public UploadQueueAdapter(
            Context context,
            EndpointManager endpointManager,
            ApiHelper errorMessageHelper,
            DataViewHelper dateFormatter,
            MainHandler mainHandler) {

        super(context, R.layout.upload_item, R.id.file_name, mainHandler);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.endpointManager = endpointManager;
        this.errorMessageHelper = errorMessageHelper;
        this.dateFormatter = dateFormatter;
    }

    /**
     * With listView null, findActionAt returns null for every point, and with listener null no
     * callback is made; rows still highlight on touch.
     */
    public void clearReferences() {
        listener = null;
        listView = null;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View v;
        FileActionViewHolder view;

        if (convertView == null) {
            v = inflater.inflate(R.layout.upload_item, parent, false);
            view = new FileActionViewHolder(v);
            // Added once per inflated row; it works out which action it belongs to at click time,
            // not at inflation.
            view.uploadingState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int[] loc = new int[2];
                        // The button's own screen corner identifies its row, because the position
                        // this row was inflated for may no longer be the one it shows.
                        v.getLocationOnScreen(loc);
                        UploadFileAction action = findActionAt(loc[0], loc[1]);
                        if (action != null) {
                            // Paused, pending and waiting uploads resume, a running one pauses,
                            // and canceled or failed ones retry; any other status, such as
                            // Complete, does nothing.
                            if (action.isPaused() || action.isPending() || action.isWaiting()) {
                                listener.onResume(action);
                            } else if (action.isInProgress()) {
                                listener.onPause(action);
                            } else if (action.isCanceled() || action.isFailed()) {
                                listener.onRetry(action);
                            }
                        }
                    }
                }
            });

            final View rowView = v;
            final View.OnTouchListener touchListener = new View.OnTouchListener() {
                // Per-row gesture state: -1 in downX and downY means no gesture is active, which
                // blocks the swipe and tap checks below.
                private int downX = -1;
                private int downY = -1;
                private int currentX = -1;
                private int currentY = -1;
                private final Rect bounds = new Rect();
                private final int[] location = new int[2];

                private void resetTouch() {
                    downX = -1;
                    downY = -1;
                    setRowHighlighted(rowView, false);
                }

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Clears whatever an earlier gesture left before recording the new
                            // start point.
                            resetTouch();
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            setRowHighlighted(rowView, true);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            currentX = (int) event.getRawX();
                            currentY = (int) event.getRawY();
                            // The row's screen bounds are rebuilt on every move, since the row's
                            // place on screen can change between events.
                            touchedView.getLocationOnScreen(location);
                            bounds.left = location[0];
                            bounds.top = location[1];
                            bounds.right = bounds.left + touchedView.getWidth();
                            bounds.bottom = bounds.top + touchedView.getHeight();
                            // Dragging outside the row abandons the gesture and removes the
                            // highlight.
                            if (!bounds.contains(currentX, currentY)) {
                                resetTouch();
                            } else {
                                if (downX >= 0 && downY >= 0) {
                                    // Only a leftward drag longer than a third of the row counts
                                    // as a swipe. For example, on a 900 px row the threshold is
                                    // 300, so a finger going down at x=800 and moving to x=450
                                    // (350 px) triggers removal.
                                    if (downX - currentX > touchedView.getWidth()/3) {
                                        if (listener != null) {
                                            // The action is looked up where the gesture started;
                                            // this passes null when no list view is set or that
                                            // point lies outside every row.
                                            listener.onRemove(findActionAt(downX, downY));
                                        }
                                        // The reset sets downX back to -1, so a single swipe calls
                                        // onRemove at most once.
                                        resetTouch();
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (downX >= 0 && downY >= 0) {
                                currentX = (int) event.getRawX();
                                currentY = (int) event.getRawY();
                                final FileActionViewHolder holder = (FileActionViewHolder) touchedView.getTag();
                                // While the button is shown, a tap counts only if both the down
                                // and up points fall inside a band. The band starts at the
                                // button's left edge, is one row tall and is centred vertically on
                                // the button. For example, a 120 px row with a 40 px button puts
                                // the band's top 40 px above the button.
                                if (holder.uploadingState.getVisibility()== View.VISIBLE) {
                                    holder.uploadingState.getLocationOnScreen(location);
                                    bounds.left = location[0];
                                    bounds.top = location[1] - (touchedView.getHeight() - holder.uploadingState.getHeight()) / 2;
                                    bounds.right = touchedView.getWidth();
                                    bounds.bottom = bounds.top + touchedView.getHeight();
                                    if (bounds.contains(downX, downY) && bounds.contains(currentX, currentY)) {
                                        // onTouch returns true for every event, so the row never
                                        // receives normal clicks; the button's click is therefore
                                        // fired by hand.
                                        holder.uploadingState.performClick();
                                    }
                                } else {
                                    // When the button is not VISIBLE, as with the INVISIBLE button
                                    // on Complete rows, a tap anywhere on the row dismisses it;
                                    // the action passed may be null.
                                    if (listener != null) {
                                        listener.onDismiss(findActionAt(downX, downY));
                                    }
                                }
                            }
                        // ACTION_UP has no break and falls through, so every finished gesture also
                        // clears the state and the highlight.
                        case MotionEvent.ACTION_CANCEL:
                        default:
                            resetTouch();
                            break;
                    }
                    return true;
                }
            };
            v.setOnTouchListener(touchListener);
            // The listener is stored under the file_name key so a recycled row can reattach it
            // after the empty-item branch has removed it.
            v.setTag(R.id.file_name, touchListener);

            view.bindUpload(context, getItem(position));
            v.setTag(view);
        } else {
            v = convertView;
        }

        // Get the view holder
        view = (FileActionViewHolder) v.getTag();
        final UploadFileAction action = getItem(position);
        if (action != null) {
            // White removes any highlight left on a recycled row.
            v.setBackgroundResource(R.color.bg_white);
            v.setOnTouchListener((View.OnTouchListener) v.getTag(R.id.file_name));
            view.fileName.setText(action.getName());
            view.fileName.setVisibility(View.VISIBLE);
            view.setIconVisible(true);
            view.bindUpload(context, action);

            ActionStatus status = action.getStatus();
            // A pending upload that needs the user's authorization is drawn as Failed, with the
            // retry icon and the error styling below.
            if (status == ActionStatus.Pending && action.isUserAuthorizationRequired()) {
                status = ActionStatus.Failed;
            }
            switch (status)
            {
                case Pending:
                case Paused:
                case Waiting:
                    view.uploadingState.setImageResource(R.drawable.pause_upload_active);
                    view.uploadingState.setVisibility(View.VISIBLE);
                    view.statusMessage.setVisibility(View.GONE);
                    view.progress.setVisibility(View.GONE);
                    break;

                case Failed:
                    // The stored HTTP status and description are wrapped in an
                    // HttpResponseException for the helper to map to a message.
                    String errorMessage = errorMessageHelper.getEndpointErrorMessage(action.getEndpointId(), new HttpResponseException(action.getFailureStatusCode(), action.getFailureDescription()));
                    // Only a 402 whose mapped text is the payment-required message shows details,
                    // as the failed label, "! " and that message; every other failure, including
                    // the matching 404, shows only the failed label.
                    if (action.getFailureStatusCode() == 402
                            && errorMessage.equals(context.getString(R.string.network_error_message_user_402_payment_required))) {
                        errorMessage = context.getString(R.string.upload_status_failed) + "! " + errorMessage;
                        view.statusMessage.setText(errorMessage);
                    } else if (action.getFailureStatusCode() == 404 && errorMessage.equals(context.getString(R.string.network_error_message_user_404_syncpoint_does_not_exist))) {
                        view.statusMessage.setText(R.string.upload_status_failed);
                    } else {
                        view.statusMessage.setText(R.string.upload_status_failed);
                    }
                    view.uploadingState.setImageResource(R.drawable.upload_retry_btn);
                    view.uploadingState.setVisibility(View.VISIBLE);
                    view.statusMessage.setVisibility(View.VISIBLE);
                    view.progress.setVisibility(View.GONE);
                    break;

                case Canceled:
                    view.statusMessage.setText(R.string.upload_status_canceled);
                    view.uploadingState.setImageResource(R.drawable.upload_retry_btn);
                    view.uploadingState.setVisibility(View.VISIBLE);
                    view.statusMessage.setVisibility(View.VISIBLE);
                    view.progress.setVisibility(View.GONE);
                    break;

                case InProgress:
                    view.uploadingState.setImageResource(R.drawable.pause_upload);
                    view.uploadingState.setVisibility(View.VISIBLE);
                    view.statusMessage.setVisibility(View.GONE);
                    view.progress.setVisibility(View.VISIBLE);
                    break;

                case Complete:
                    // Shows the gap between the action's load time and now, as formatted by
                    // DataViewHelper.
                    String time = String.format(context.getString(R.string.upload_status_finished_format),
                            dateFormatter.formatTimeGap(action.getLoadTime(), new Date()));
                    view.statusMessage.setText(time);
                    // INVISIBLE keeps the button's space in the layout; it also sends taps on this
                    // row down the dismiss path in the touch handler.
                    view.uploadingState.setVisibility(View.INVISIBLE);
                    view.statusMessage.setVisibility(View.VISIBLE);
                    view.progress.setVisibility(View.GONE);
                    break;

                default:
                    view.uploadingState.setVisibility(View.INVISIBLE);
                    view.statusMessage.setVisibility(View.GONE);
                    view.progress.setVisibility(View.GONE);
                    break;
            }

             if (status == ActionStatus.Failed) {
                 // setCompoundDrawables uses the drawable's own bounds, so they are set to the
                 // intrinsic size first; with empty bounds the icon would not draw.
                 Drawable icon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_error, null);
                 icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                 view.statusMessage.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.list_item_status_icon_margin_right));
                 view.statusMessage.setCompoundDrawables(icon, null, null, null);
                 view.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.error_text));
            } else {
                 // Clears the icon and error colour that a recycled row may still carry from a
                 // failed upload.
                 view.statusMessage.setCompoundDrawablePadding(0);
                 view.statusMessage.setCompoundDrawables(null, null, null, null);
                 view.statusMessage.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
            }


            // Only Fenbeza endpoints report a percentage, which is rounded here. Other
            // endpoints show an indeterminate bar while it is visible.
            if (endpointManager.getEndpointType(action.getEndpointId()) == Endpoint.EndpointType.ENDPOINT_FENBEZA) {
                view.progress.setIndeterminate(false);
                view.progress.setProgress(Math.round(action.getProgress()));
            } else {
                // This reads the visibility that the status switch has just set, so it has to stay
                // after the switch.
                view.progress.setIndeterminate(view.progress.getVisibility() == View.VISIBLE);
            }
        } else {
            // A null item becomes an empty placeholder row.
            view.setIconVisible(false);
            view.uploadingState.setVisibility(View.GONE);
            view.fileName.setVisibility(View.GONE);
            view.progress.setVisibility(View.GONE);
            view.statusMessage.setVisibility(View.GONE);
            v.setBackgroundResource(R.color.bg_white);
            // Listeners are removed so a placeholder row ignores touches; the stored touch
            // listener is put back when the row is bound to an action again.
            v.setOnTouchListener(null);
            v.setOnClickListener(null);
        }

        return v;
    }

    /**
     * Only the text, resources and colours read from now on use the new context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Called from the touch listener with the row it was created for.
     */
    private void setRowHighlighted(View view, boolean isHighlighted) {
        if (view != null) {
            if (isHighlighted) {
                view.setBackgroundResource(R.color.bg_light_gray);
            } else {
                view.setBackgroundResource(R.color.bg_white);
            }
        }
    }

    /**
     * onRemove and onDismiss may receive null, since they take findActionAt's result unchecked;
     * the other callbacks only get non-null actions.
     */
    public interface UploadActionListener {
        void onResume(UploadFileAction action);
        void onRetry(UploadFileAction action);
        void onRemove(UploadFileAction action);
        void onPause(UploadFileAction action);
        void onDismiss(UploadFileAction action);
    }

    /**
     * The listener receives the callbacks, while listView is what findActionAt uses to map screen
     * points to rows.
     */
    public void setActionListener(ListView listView, UploadActionListener listener) {
        this.listener = listener;
        this.listView = listView;
    }

    /**
     * Screen coordinates are made relative to the list before pointToPosition. For example, a list
     * at (0, 200) and a touch at (50, 450) ask about (50, 250). The method returns null outside
     * any row or when no list view is set.
     */
    private UploadFileAction findActionAt(int absX, int absY) {
        if (listView != null) {
            int[] offset = new int[2];
            listView.getLocationOnScreen(offset);
            int index = listView.pointToPosition(absX - offset[0], absY - offset[1]);
            if (index != AdapterView.INVALID_POSITION) {
                return getItem(index);
            }
        }
        return null;
    }
}
