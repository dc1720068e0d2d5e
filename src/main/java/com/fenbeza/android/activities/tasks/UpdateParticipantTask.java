/*
 * Updates or removes participants on an item through the FenbezaSession. The constructor used
 * fixes the action: those taking a permission, a notification flag and a silent flag set Update,
 * while the shorter ones set Remove and clear those fields. execute shows a progress dialog and
 * makes the session call in an AsyncTask. It then dismisses the dialog and either reports a
 * connection or HTTP error or passes the action to the listener. For Update, only participants
 * without their original permission are sent.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AutoFactory
public class UpdateParticipantTask extends EndpointTask {
    UpdateParticipantTask(Context context, ErrorMessagePresenter progressDialog,
                          Endpoint endpoint, ParticipantModel participant, long itemId,
                          FenbezaAccessPointPermission permission, boolean sendNotification,
                          boolean silent, CompletionListener callback) {
        // Wraps the single participant in an immutable one-element list and delegates to the list
        // constructor, so the rest of the class only handles lists.
        this(context, progressDialog, endpoint, Collections.singletonList(participant), itemId, permission,
                sendNotification, silent, callback);
    }

    UpdateParticipantTask(Context context, ErrorMessagePresenter progressDialog,
                          Endpoint endpoint, List<ParticipantModel> participants, long itemId,
                          FenbezaAccessPointPermission permission, boolean sendNotification,
                          boolean silent, CompletionListener callback) {
        super(endpoint);
        this.context = context;
        this.progressDialog = progressDialog;
        this.participants = participants;
        this.itemId = itemId;
        this.action = Action.Update;
        this.permission = permission;
        this.sendNotification = sendNotification;
        this.silent = silent;
        this.callback = callback;
    }

    public enum Action {
        Update, Remove
    }

    public interface CompletionListener {
        void onComplete(Action action);
    }


    private final Action action;
    private final long itemId;
    private final List<ParticipantModel> participants;
    private final FenbezaAccessPointPermission permission;
    /**
     * Declared as a boxed Boolean but only ever assigned from a primitive boolean, so it is never
     * null when unboxed for buildParticipantList.
     */
    private final Boolean sendNotification;
    private final boolean silent;
    private final Context context;
    private final ErrorMessagePresenter progressDialog;
    private final CompletionListener callback;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void execute() {
        new AsyncTask<Void, Void, Void>() {
            private Exception exception = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The session is cast to FenbezaSession; any other session type throws
                    // ClassCastException here.
                    switch (action) {
                        case Update:
                            ((FenbezaSession) getSession()).updateParticipants(itemId,
                                    buildParticipantList(permission, sendNotification), null,
                                    silent);
                            break;
                        case Remove:
                            ((FenbezaSession) getSession()).removeParticipants(itemId, participants);
                            break;
                    }
                } catch (ConnectException | HttpResponseException e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.showProgress(context.getString(R.string.updating_progress), false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressDialog.dismiss(false);
                if (exception == null) {
                    if (callback != null) {
                        callback.onComplete(action);
                    }
                    return;
                }
                // exception can only hold one of these two types, so a failure always produces one
                // of the two messages.
                if (exception instanceof ConnectException) {
                    progressDialog.showErrorCode(R.string.unable_to_connect_to_fenbeza, -1);
                } else if (exception instanceof HttpResponseException) {
                    progressDialog.showHttpError(getEndpointId(), (HttpResponseException)exception);
                }
            }
        }.execute();
    }

    /**
     * Converts the models into Participant requests, skipping every model whose
     * hasOriginalPermission is true. For example, three models with one of them unchanged give a
     * list of two. Each entry gets the given permission, or its own when permission is null, and
     * the same sendNotification flag.
     */
    private List<Participant> buildParticipantList(FenbezaAccessPointPermission permission,
                                                   boolean sendNotification) {
        List<Participant> retVal = new ArrayList<>();
        for (ParticipantModel participantModel : participants) {
            if (!participantModel.hasOriginalPermission()) {
                Participant participant;
                // The final constructor argument is always passed as null for every participant
                // built here.
                participant = new Participant(participantModel.getId(),
                        participantModel.getEmail(), participantModel.getFirstName(),
                        participantModel.getLastName(),
                        permission != null ? permission : participantModel.getPermission(),
                        sendNotification, participantModel.getParticipantResharingPolicy(),
                        participantModel.isGroup(), null);
                retVal.add(participant);
            }
        }
        return retVal;
    }

    /**
     * Removal form for a single participant; it wraps the participant in a one-element list like
     * the Update form does.
     */
    UpdateParticipantTask(Context context, ErrorMessagePresenter progressDialog,
                          Endpoint endpoint, ParticipantModel formerParticipant, long itemId,
                          CompletionListener callback) {

        this(context, progressDialog, endpoint, Collections.singletonList(formerParticipant), itemId,
                callback);
    }

    UpdateParticipantTask(Context context, ErrorMessagePresenter progressDialog,
                          Endpoint endpoint, List<ParticipantModel> participants, long itemId,
                          CompletionListener callback) {
        super(endpoint);
        this.context = context;
        this.progressDialog = progressDialog;
        this.participants = participants;
        this.itemId = itemId;
        // Remove ignores the permission and the notification and silent flags, so they are fixed
        // to null and false here.
        this.action = Action.Remove;
        this.permission = null;
        this.sendNotification = false;
        this.silent = false;
        this.callback = callback;
    }
}
