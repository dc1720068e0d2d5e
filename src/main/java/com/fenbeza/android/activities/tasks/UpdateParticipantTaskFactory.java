/*
 * Creates UpdateParticipantTask instances through three entry points: a list of participants, one
 * participant with a permission, and one participant without. It holds no state and injects
 * nothing; every value comes from the caller and goes straight to the matching task constructor.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;

import java.util.List;

public final class UpdateParticipantTaskFactory {

  /**
   * Covers several participants of one folder, all getting the same permission and the same email
   * and notification flags.
   */
  public UpdateParticipantTask createForList(Context context, ErrorMessagePresenter errorMessagePresenter,
                                             Endpoint endpoint, List<ParticipantModel> participants, long folderId,
                                             FenbezaAccessPointPermission permission, boolean sendEmail,
                                             boolean sendNotification, UpdateParticipantTask.CompletionListener completionListener) {

    return new UpdateParticipantTask(context, errorMessagePresenter, endpoint, participants, folderId, permission,
            sendEmail, sendNotification, completionListener);
  }

  /**
   * Same as createForList for a single participant; the argument's type selects the task
   * constructor.
   */
  public UpdateParticipantTask create(Context context, ErrorMessagePresenter errorMessagePresenter,
                                      Endpoint endpoint, ParticipantModel participant, long folderId,
                                      FenbezaAccessPointPermission permission, boolean sendEmail,
                                      boolean sendNotification, UpdateParticipantTask.CompletionListener completionListener) {

    return new UpdateParticipantTask(context, errorMessagePresenter, endpoint, participant, folderId, permission,
            sendEmail, sendNotification, completionListener);
  }

  /**
   * Omits the permission and both send flags; how the task behaves without them is left to its
   * constructor.
   */
  public UpdateParticipantTask createWithoutPermission(Context context, ErrorMessagePresenter errorMessagePresenter,
                                                       Endpoint endpoint, ParticipantModel participant, long folderId,
                                                       UpdateParticipantTask.CompletionListener completionListener) {

    return new UpdateParticipantTask(context, errorMessagePresenter, endpoint, participant, folderId, completionListener);
  }
}
