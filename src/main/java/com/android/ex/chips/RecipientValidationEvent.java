package com.android.ex.chips;

import com.fenbeza.android.activities.sharing.errortranslation.ParticipantValidationState;

/**
 * Outcome of checking one committed chip; state tells why an invalid one was refused.
 */
public class RecipientValidationEvent {

    private final boolean valid;
    private final ParticipantValidationState state;

    public RecipientValidationEvent(boolean valid, ParticipantValidationState state) {
        this.valid = valid;
        this.state = state;
    }

    public boolean isValid() {
        return valid;
    }

    public ParticipantValidationState getState() {
        return state;
    }
}
