/*
 * Lets the user pick meetings from a MeetingInsight before adding participants to its file
 * location. setInsight stores the insight's events and location in the argument bundle, and
 * onCreateDialog reads them into a MeetingSelectAdapter. Next opens an AddParticipantsDialog with
 * the selected events. Next starts disabled on each show and then follows the selection count.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.MeetingSelectAdapter;
import com.fenbeza.android.insights.model.CalendarEvent;
import com.fenbeza.android.insights.model.MeetingInsight;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;

public class SelectMeetingDialog extends BaseDialog {

  private static final String KEY_EVENT = "KEY_EVENT";
  private static final String KEY_LOCATION = "KEY_LOCATION";
  /**
   * AddParticipantsDialog looks this tag up to dismiss this dialog after sharing.
   */
  private static final String TAG = "ADD_SELECT_MEETING";

  private AlertDialog dialog;

  private ArrayList<CalendarEvent> meetingEvents;
  private FileFolderLocation location;

  /**
   * Gives setInsight a bundle to write into; setInsight has to run before the dialog is created.
   */
  public SelectMeetingDialog() {
    setArguments(new Bundle());
  }

  public void setInsight(@NonNull final MeetingInsight insight) {
    final Bundle bundle = getArguments();

    if (bundle != null) {
      // Copies the events into an ArrayList, the type putParcelableArrayList requires.
      bundle.putParcelableArrayList(KEY_EVENT, new ArrayList<>(insight.getEvents()));
      bundle.putParcelable(KEY_LOCATION, insight.getLocation());
      setArguments(bundle);
    }
  }

  @Override
  @SuppressLint("InflateParams")
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final MeetingSelectAdapter adapter = new MeetingSelectAdapter(getActivity(), new ArrayList<>());

    final AlertDialog.Builder builder = newBuilder();
    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_meeting, null);

    builder.setTitle(R.string.insights_select_meeting);
    builder.setView(view);

    builder.setNegativeButton(R.string.cancel, (dialog, which) ->
        dismiss());

    // With no selected events the click opens nothing, though the AlertDialog button still closes
    // the dialog.
    builder.setPositiveButton(R.string.next, (dialog, which) -> {
      if (adapter.getSelectedEvents().size() > 0) {
        @NonNull final AddParticipantsDialog fragment = new AddParticipantsDialog();
        fragment.setEventsAndLocation(adapter.getSelectedEvents(), this.location);
        fragment.showDialog(getActivity());
      }
    });

    if (getArguments() != null) {
      this.meetingEvents = getArguments().getParcelableArrayList(KEY_EVENT);
      this.location = getArguments().getParcelable(KEY_LOCATION);

      // Without events and location the dialog keeps its title, layout and buttons, but the list
      // stays empty and no message is set.
      if (this.meetingEvents != null && this.location != null) {
        final ListView listView = view.findViewById(R.id.meetingList);
        adapter.setEvents(this.meetingEvents);
        adapter.notifyDataSetChanged();
        // Enables Next for one or more selected events and disables it at 0; dialog is the field
        // set by createDialog before any selection can happen.
        adapter.setSelectionListener(selected -> {
          if (selected > 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
          } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
          }
        });
        listView.setAdapter(adapter);
        final String message = getActivity().getString(R.string.insights_select_meeting_msg, this.location.getName());
        ((TextView) view.findViewById(R.id.dialogMsg)).setText(message);
        return createDialog(builder);
      }
    }

    return createDialog(builder);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // Writes the current fields under the argument keys.
    outState.putParcelableArrayList(KEY_EVENT, this.meetingEvents);
    outState.putParcelable(KEY_LOCATION, this.location);
    super.onSaveInstanceState(outState);
  }

  public void showDialog(@NonNull final FragmentActivity activity) {
    show(activity.getSupportFragmentManager(), TAG);
  }

  /**
   * Stores the dialog for the selection listener and disables Next whenever it is shown.
   */
  private AlertDialog createDialog(final AlertDialog.Builder builder) {
    dialog = builder.create();
    dialog.setOnShowListener(dialogInterface ->
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false));
    return dialog;
  }
}
