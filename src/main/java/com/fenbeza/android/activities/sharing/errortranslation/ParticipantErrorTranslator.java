/*
 * Contract for mapping sharing error text to a ParticipantValidationState, and for rendering
 * either a state or raw error text as a localized message naming a participant.
 */
package com.fenbeza.android.activities.sharing.errortranslation;

import android.content.res.Resources;

public interface ParticipantErrorTranslator {
  ParticipantValidationState toValidationState(String errMessage);
  String formatStateMessage(Resources resources,
                            String participant,
                            ParticipantValidationState errState);
  String formatErrorMessage(Resources resources,
                            String participant,
                            String errMessage);
}
