/*
 * Builds one warning message for a list of sharing recipients. An empty list gets a
 * no-participants message. If the invalid recipients' error texts parse to different states, a
 * generic several-recipients message is used. Otherwise the first invalid recipient's state picks
 * the message, which names that recipient when exactly one is invalid and uses a
 * several-recipients resource when more are. Every parse goes through the injected translator, so
 * its matching rules decide which errors count as the same state.
 */
package com.fenbeza.android.activities.sharing.errortranslation;

import android.content.res.Resources;

import com.android.ex.chips.RecipientDescription;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;

import java.util.List;

@AutoFactory
public class SharingErrorMessageBuilder {
  private Resources resources;
  private ParticipantErrorTranslator translator;

  public SharingErrorMessageBuilder(@Provided Resources resources,
                                    @Provided ParticipantErrorTranslator translator) {
    this.resources = resources;
    this.translator = translator;
  }

  public String buildMessage(List<RecipientDescription> recipients) {
    // Stays null when the list is non-empty but every recipient is valid, because no branch below
    // assigns a message in that case.
    String res = null;
    if (recipients.isEmpty()) {
      res = resources.getString(R.string.no_participants_warning);
    } else if (hasMixedStates(recipients)) {
      res = resources.getString(R.string.policy_generic_several_share_not_allowed);
    } else {
      RecipientDescription err = findFirstInvalid(recipients);
      // Example: for [valid, invalid, invalid], err is the second recipient and hasSingleError is
      // false, so a several-recipients string is chosen.
      boolean hasSingleError = hasSingleInvalidRecipient(recipients);
      if (err != null) {
        ParticipantValidationState state = translator.toValidationState(err.getErrorMessage());
        // The link and permissions messages ignore both the recipient and hasSingleError. With the
        // default translator, the editor and external cases are not reached.
        switch (state) {
          case ParticipantStateInvalidByOwnerPolicy:
            res = ownerPolicyMessage(err, hasSingleError);
            break;
          case ParticipantStateInvalidByOrganizationPolicy:
            res = organizationPolicyMessage(err, hasSingleError);
            break;
          case ParticipantStateInvalidPermissions:
            res = permissionsMessage(err, hasSingleError);
            break;
          case ParticipantStateInvalidLink:
            res = linkNotAllowedMessage(err, hasSingleError);
            break;
          case ParticipantStateInvalidExternal:
            res = externalMessage(err, hasSingleError);
            break;
          case ParticipantStateInvalidEditor:
            res = editorMessage(err, hasSingleError);
            break;
          case ParticipantStateUnknown:
          default:
            res = unknownStateMessage(err, hasSingleError);
            break;
        }
      }
    }
    return res;
  }

  /**
   * Parses each invalid recipient's error text and compares it with the first invalid recipient's
   * state, stopping at the first difference. Valid recipients are skipped, so a list with zero or
   * one invalid recipients is never mixed.
   */
  public boolean hasMixedStates(List<RecipientDescription> recipients) {
    ParticipantValidationState lastErrType = null;
    boolean isMixedErrTypes = false;
    for (RecipientDescription rec: recipients) {
      if (!rec.isValid()) {
        if (lastErrType == null) {
          lastErrType = translator.toValidationState(rec.getErrorMessage());
        } else {
          if (lastErrType != translator.toValidationState(rec.getErrorMessage())) {
            isMixedErrTypes = true;
            break;
          }
        }
      }
    }
    return isMixedErrTypes;
  }

  private RecipientDescription findFirstInvalid(List<RecipientDescription> recipients) {
    RecipientDescription err = null;
    for (RecipientDescription recipient: recipients) {
      if (!recipient.isValid()) {
        err = recipient;
        break;
      }
    }
    return err;
  }

  /**
   * Stops counting once a second invalid recipient is found, since only whether the count is
   * exactly one matters.
   */
  private boolean hasSingleInvalidRecipient(List<RecipientDescription> recipients) {
    int count = 0;
    for (RecipientDescription rec: recipients) {
      if (!rec.isValid()) {
        count++;
      }
      if (count > 1) {
        break;
      }
    }
    return count == 1;
  }

  private String linkNotAllowedMessage(RecipientDescription rec, boolean hasSingleError) {
    return resources.getString(R.string.policy_link_not_allowed);
  }

  /**
   * The single-recipient form formats the display name into the state's resource through the
   * translator; the several-recipients form is a fixed string with no names.
   */
  private String ownerPolicyMessage(RecipientDescription rec, boolean hasSingleError) {
    String res;
    if (hasSingleError) {
      res = translator.formatStateMessage(resources, rec.getDisplayName(), ParticipantValidationState.ParticipantStateInvalidByOwnerPolicy);
    } else {
      res = resources.getString(R.string.policy_owner_you_several_share_not_allowed);
    }
    return res;
  }

  private String organizationPolicyMessage(RecipientDescription rec, boolean hasSingleError) {
    String res;
    if (hasSingleError) {
      res = translator.formatStateMessage(resources, rec.getDisplayName(), ParticipantValidationState.ParticipantStateInvalidByOrganizationPolicy);
    } else {
      res = resources.getString(R.string.policy_organization_you_several_share_not_allowed);
    }
    return res;
  }

  private String externalMessage(RecipientDescription rec, boolean hasSingleError) {
    String res;
    if (hasSingleError) {
      res = translator.formatStateMessage(resources, rec.getDisplayName(), ParticipantValidationState.ParticipantStateInvalidExternal);
    } else {
      res = resources.getString(R.string.policy_external_several_share_not_allowed);
    }
    return res;
  }

  private String editorMessage(RecipientDescription rec, boolean hasSingleError) {
    String res;
    if (hasSingleError) {
      res = translator.formatStateMessage(resources, rec.getDisplayName(), ParticipantValidationState.ParticipantStateInvalidEditor);
    } else {
      res = resources.getString(R.string.policy_editor_several_not_allowed);
    }
    return res;
  }

  private String permissionsMessage(RecipientDescription rec, boolean hasSingleError) {
    return resources.getString(R.string.policy_permissions_cannot_modified);
  }

  /**
   * Also reached through the default branch for any state the switch does not list.
   */
  private String unknownStateMessage(RecipientDescription rec, boolean hasSingleError) {
    String res;
    if (hasSingleError) {
      res = translator.formatStateMessage(resources, rec.getDisplayName(), ParticipantValidationState.ParticipantStateUnknown);
    } else {
      res = resources.getString(R.string.policy_generic_several_share_not_allowed);
    }
    return res;
  }

}
