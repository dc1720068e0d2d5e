/*
 * Loads the participants of a shared folder on a background dispatcher, expands them into
 * ParticipantModel entries, fills in missing participant and inviter details from the PII cache
 * and counts readers and editors. resolvePii rewrites entries of the mutable model list in place.
 * refreshPii runs it a second time after fetching pending PII when the first pass left gaps. The
 * counts are taken over the final list after both passes and returned with it in Result.Success; a
 * failed participant request becomes Result.Error.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.webapi.models.syncp.CompanyUser
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class LoadParticipantsTask(
    endpoint: Endpoint,
    private val folderId: Long,
    @Provided private val piiCache: PiiCache,
    @Provided bgDispatcher: CoroutineDispatcher
) : BaseEndpointTask<LoadParticipantsTask.Result>(endpoint, bgDispatcher) {
    
    override suspend fun doTask(): Result = withContext(dispatcher) {
        // Any exception from the participant request, not only network ones, becomes Error.
        // Exceptions thrown later by the PII fetch, other than the two types caught there, are not
        // wrapped.
        val rawParticipants = try {
            (session as FenbezaSession).getParticipants(folderId)
        } catch (exception: Exception) {
            return@withContext Result.Error(exception)
        }
        val participants = toParticipantModels(rawParticipants)
        refreshPii(participants)
        // Counts are per model, so a participant expanded into several models adds once for each;
        // permissions other than ReadOnly and ReadWrite are counted in neither.
        var readerCount = 0
        var editorCount = 0
        for (participant in participants) {
            when (participant.permission) {
                FenbezaAccessPointPermission.ReadOnly -> readerCount++
                FenbezaAccessPointPermission.ReadWrite -> editorCount++
                else -> { }
            }
        }
        Result.Success(participants, readerCount, editorCount)
    }

    // Returns true when some participant or inviter could not be resolved from the PII cache.
    private fun resolvePii(participants: MutableList<ParticipantModel>): Boolean {
        var isPiiPendingLoaded = false
        // Walking by index lets entries be replaced in the list during the loop.
        for (index in participants.indices) {
            var participant = participants[index]
            if (participant.email.isNullOrEmpty()) {
                val resolvedParticipant: ParticipantModel? = piiCache.lookupParticipant(
                    endpointId, participant
                )
                if (resolvedParticipant == null) {
                    isPiiPendingLoaded = true
                } else {
                    participants[index] = resolvedParticipant
                    // Keeping the local in step makes the inviter step below build on the resolved
                    // participant, so both replacements survive in the final entry.
                    participant = resolvedParticipant
                }
            }
            val inviterInfo = participant.inviter
            if (inviterInfo != null) {
                if (inviterInfo.email.isNullOrEmpty()) {
                    val resolvedInviterInfo: CompanyUser? = piiCache.lookupCompanyUser(endpointId, inviterInfo)
                    if (resolvedInviterInfo == null) {
                        isPiiPendingLoaded = true
                    } else {
                        // The inviter is swapped by rebuilding a Participant from the model's
                        // fields with the resolved CompanyUser, then wrapping it again with the
                        // same original permission.
                        participant = ParticipantModel.fromParticipantIncludingOriginalPermission(
                            Participant(
                                participant.id,
                                participant.email,
                                participant.firstName,
                                participant.lastName,
                                participant.permission,
                                participant.isResharingAllowed,
                                participant.participantResharingPolicy,
                                participant.isGroup,
                                resolvedInviterInfo
                            ), participant.participantOriginalPermission
                        )
                        participants[index] = participant
                    }
                }
            }
        }
        return isPiiPendingLoaded
    }

    private fun toParticipantModels(participants: List<Participant>): MutableList<ParticipantModel> {
        val models = ArrayList<ParticipantModel>()
        participants.forEach {
            participant ->
                if (participant.participantOriginalPermissions == null) {
                    val key: ParticipantModel = ParticipantModel.fromParticipantWithoutOriginalPermission(participant)
                    models.add(key)
                } else {
                    if (participant.isExplicit) {
                        val key: ParticipantModel = ParticipantModel.fromParticipantWithoutOriginalPermission(participant)
                        models.add(key)
                    }
                    participant.participantOriginalPermissions.forEach {
                        participantOriginalPermission ->
                            val participantModel: ParticipantModel = ParticipantModel.fromParticipantIncludingOriginalPermission(
                                participant, participantOriginalPermission
                            )
                            models.add(participantModel)
                    }
                }
        }
        return models
    }

    private fun refreshPii(participants: MutableList<ParticipantModel>) {
        val isPiiPendingLoaded = resolvePii(participants)
        if (isPiiPendingLoaded) {
            try {
                // Only HTTP and connection failures are logged and swallowed here, and the second
                // pass below runs even when this fetch failed.
                piiCache.fetchPendingPii()
            } catch (exception: HttpResponseException) {
                Logger.warningException(
                    "SharedFolderManageParticipantsViewModel", "Failed to get PII", exception
                )
            } catch (exception: ConnectException) {
                Logger.warningException(
                    "SharedFolderManageParticipantsViewModel", "Failed to get PII", exception
                )
            }
            // The return value is ignored, so entries still unresolved stay as they are.
            resolvePii(participants)
        }
    }

    /**
     * Error carries the raw exception for the caller; Success carries the final model list with
     * the counts taken from it.
     */
    sealed class Result {
        data class Error(val exception: kotlin.Exception): Result()
        data class Success(val participants: List<ParticipantModel>, val readerCount: Int, val editorCount: Int): Result()
    }

}
