/*
 * Reasons a participant can fail sharing validation; ParticipantStateUnknown is the fallback for
 * unrecognized error text.
 */
package com.fenbeza.android.activities.sharing.errortranslation;

public enum ParticipantValidationState {
  ParticipantStateUnknown,
  ParticipantStateInvalidEditor,
  ParticipantStateInvalidByOwnerPolicy,
  ParticipantStateInvalidExternal,
  ParticipantStateInvalidByOrganizationPolicy,
  ParticipantStateInvalidPermissions,
  ParticipantStateInvalidLink,
}
