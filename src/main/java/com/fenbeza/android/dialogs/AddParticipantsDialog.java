/*
 * Shows a dialog that lists the participants of the chosen calendar events and shares a file
 * location with the ones the user ticks. The events and location travel in the fragment's argument
 * bundle: setEventsAndLocation writes them, and onCreateDialog reads them back, fills a
 * ParticipantAdapter and wires the buttons. Next stays disabled until at least one participant is
 * selected. Pressing it closes this dialog and any ADD_SELECT_MEETING fragment, then passes the
 * selected emails to SharedLinksUtils.shareWithEmails.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.ParticipantAdapter;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.insights.model.CalendarEvent;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("ValidFragment")
public class AddParticipantsDialog extends BaseDialog {

  private static final String KEY_EVENT = "KEY_EVENT";
  private static final String KEY_LOCATION = "KEY_LOCATION";

  private AlertDialog dialog;

  private ArrayList<CalendarEvent> events;
  private FileFolderLocation location;

  /**
   * Starts with an empty bundle so setEventsAndLocation always finds arguments to write into; it
   * has to run before onCreateDialog reads them.
   */
  public AddParticipantsDialog() {
    setArguments(new Bundle());
  }

  public void setEventsAndLocation(@NonNull final List<CalendarEvent> events, @NonNull final FileFolderLocation location) {
    final Bundle bundle = getArguments();

    if (bundle != null) {
      // putParcelableArrayList needs an ArrayList, so the given List is copied first.
      bundle.putParcelableArrayList(KEY_EVENT, new ArrayList<>(events));
      bundle.putParcelable(KEY_LOCATION, location);
      setArguments(bundle);
    }
  }

  @Override
  @SuppressLint("InflateParams")
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // Fills sharedLinks before the Next handler can use it.
    DaggerInitializer.buildComponent().inject(this);

    final ParticipantAdapter adapter = new ParticipantAdapter(getActivity(), new ArrayList<>());
    final AlertDialog.Builder builder = newBuilder();
    builder.setTitle(R.string.insights_add_participant);
    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_partipicient, null);
    builder.setView(view);

    builder.setNegativeButton(R.string.cancel, (dialog, which) ->
        dismiss());

    if (getArguments() != null) {
      this.events = getArguments().getParcelableArrayList(KEY_EVENT);
      this.location = getArguments().getParcelable(KEY_LOCATION);

      // Without both values the dialog is built with only the title, layout and Cancel, and the
      // list stays empty.
      if (this.events != null && this.location != null) {
        @NonNull CheckBox checkBox = view.findViewById(R.id.checkboxTitle);
        @NonNull final ListView listView = view.findViewById(R.id.participantsList);
        adapter.addParticipants(this.events);
        adapter.notifyDataSetChanged();
        // Runs after createDialog has stored the field, so the enabled state of Next follows the
        // selection count: 0 disables it, 1 or more enables it.
        adapter.setSelectionListener(selected -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(selected > 0));
        listView.setAdapter(adapter);
        StringBuilder allEventsNames = new StringBuilder();

        // Joins the event names with commas, so events named Standup and Review give "Standup,
        // Review" in the message.
        for (int i = 0; i < this.events.size(); i++) {
          allEventsNames.append(this.events.get(i).getEventName());
          
          if (i != this.events.size() - 1) {
            allEventsNames.append(", ");
          }
        }

        final String message = getActivity().getString(R.string.insights_add_participant_msg,
            this.location.getName(), allEventsNames);
        @NonNull final TextView title = view.findViewById(R.id.dialogMsg);
        title.setText(message);

        builder.setPositiveButton(R.string.next, (dialog, which) -> {

          // Also guards the click itself: with no selected emails nothing happens.
          if (adapter.getSelectedEmails().size() > 0) {
            final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("ADD_SELECT_MEETING");

            if (fragment != null) {
              ((DialogFragment) fragment).dismiss();
            }
            dismiss();
            final List recipients = new ArrayList<>();

            // Each selected email becomes a RecipientDescription for the sharing call.
            for (final String r : adapter.getSelectedEmails()) {
              recipients.add(new RecipientDescription(r, true, false));
            }
            this.sharedLinks.shareWithEmails(this.location, recipients, getActivity(), null);
          }
        });

        // Header checkbox: builds a view for every row through getView and sets its checkbox to
        // the header's state, then asks the list to redraw.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
          for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, null);
            CheckBox box = v.findViewById(R.id.checkbox);
            box.setChecked(isChecked);
          }
          adapter.notifyDataSetChanged();
        });
        return createDialog(builder);
      }
    }
    return createDialog(builder);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // Writes the current fields under the same keys the arguments use.
    outState.putParcelableArrayList(KEY_EVENT, this.events);
    outState.putParcelable(KEY_LOCATION, this.location);
    super.onSaveInstanceState(outState);
  }

  public void showDialog(@NonNull final FragmentActivity activity) {
    show(activity.getSupportFragmentManager(), "ADD_NEW_PARTICIPANTS");
  }

  /**
   * Keeps the built dialog in the field that the selection listener reads, and disables Next each
   * time the dialog is shown so a selection is needed first.
   */
  private AlertDialog createDialog(final AlertDialog.Builder builder) {
    dialog = builder.create();
    dialog.setOnShowListener(dialogInterface ->
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false));
    return dialog;
  }

  @Inject
  SharedLinksUtils sharedLinks;
}
