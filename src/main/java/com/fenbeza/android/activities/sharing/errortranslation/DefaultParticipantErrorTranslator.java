/*
 * Turns sharing error text from a server response into a ParticipantValidationState by matching
 * lowercase substrings, then turns a state into a localized message by looking up its string
 * resource and formatting the participant into it. formatErrorMessage simply chains these two
 * steps. The static map is filled once, when the class loads, and has an entry for each of the
 * seven enum constants, so formatStateMessage finds a resource for any non-null state. The parser
 * only ever yields the unknown, owner-policy, organization-policy, permissions and link states.
 */
package com.fenbeza.android.activities.sharing.errortranslation;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fenbeza.android.R;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class DefaultParticipantErrorTranslator implements ParticipantErrorTranslator {
  private static Map<ParticipantValidationState, Integer> STATE_MESSAGE_IDS = new EnumMap<>(ParticipantValidationState.class);
  static  {
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateUnknown, R.string.policy_generic_user_share_not_allowed);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidExternal, R.string.policy_external_user_share_not_allowed);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidEditor, R.string.policy_editor_user_not_allowed);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidByOwnerPolicy, R.string.policy_owner_you_user_share_not_allowed);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidByOrganizationPolicy, R.string.policy_organization_you_user_share_not_allowed);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidPermissions, R.string.policy_permissions_cannot_modified);
    STATE_MESSAGE_IDS.put(ParticipantValidationState.ParticipantStateInvalidLink, R.string.policy_link_not_allowed);
  }

  @Override
  public String formatErrorMessage(Resources resources, String participant, String errMessage) {
    ParticipantValidationState state = toValidationState(errMessage);
    return formatStateMessage(resources, participant, state);
  }

  @Override
  public String formatStateMessage(Resources resources, String participant, ParticipantValidationState state) {
    // State must be non-null: EnumMap.get(null) returns null, and unboxing that into an int throws
    // NullPointerException.
    int resId = STATE_MESSAGE_IDS.get(state);
    // The participant is the only format argument; if a resource string has no format specifier,
    // String.format ignores the extra argument and returns the text unchanged.
    return String.format(resources.getString(resId), participant);
  }

  @Override
  public ParticipantValidationState toValidationState(String errMessage) {
    // Null or empty text, and text matching none of the phrases below, stays
    // ParticipantStateUnknown.
    ParticipantValidationState parsedErr = ParticipantValidationState.ParticipantStateUnknown;
    if (TextUtils.isEmpty(errMessage)) {
      parsedErr = ParticipantValidationState.ParticipantStateUnknown;
    } else {
      String err = errMessage.toLowerCase(Locale.ENGLISH);
      // The first matching phrase wins, and two different phrases both map to the
      // organization-policy state. For example, "User X is not allowed to receive shares from the
      // owner of this folder." lowercases, matches here, and yields
      // ParticipantStateInvalidByOrganizationPolicy.
      if (err.contains("is not allowed to receive shares from the owner of this folder.")) {
        parsedErr = ParticipantValidationState.ParticipantStateInvalidByOrganizationPolicy;
      } else if (err.contains("the owner policy prohibits you from sharing with")) {
        parsedErr = ParticipantValidationState.ParticipantStateInvalidByOwnerPolicy;
      } else if (err.contains("the policy for your organization prohibits you from sharing with")) {
        parsedErr = ParticipantValidationState.ParticipantStateInvalidByOrganizationPolicy;
      } else if (err.contains("changing permissions to this folder is prohibited by policy")) {
        parsedErr = ParticipantValidationState.ParticipantStateInvalidPermissions;
      } else if (err.contains("sharing link cannot occur because of policies restrictions")) {
        parsedErr = ParticipantValidationState.ParticipantStateInvalidLink;
      }
    }
    return parsedErr;
  }
}
