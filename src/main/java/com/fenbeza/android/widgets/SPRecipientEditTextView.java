/*
 * A recipient chips field whose nested Builder configures an existing instance step by step:
 * validators, tokenizer, adapter providers and listeners, then any starting recipients. Most steps
 * create the default adapter on first use through ensureAdapter. setSpanListener does not, so it
 * must come after a step that does. build commits appended text as chips and returns the same
 * view.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;

import com.android.ex.chips.RecipientDescription;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntryValidator;
import com.android.ex.chips.RecipientValidationContext;
import com.android.ex.chips.RecipientValidationListener;
import com.android.ex.chips.RecipientProvider;
import com.fenbeza.android.activities.helpers.RecipientValidator;
import com.fenbeza.android.activities.helpers.StrictRecipientValidator;
import com.fenbeza.android.companyusers.CompanyUsersManager;

import java.util.List;

public class SPRecipientEditTextView extends RecipientEditTextView {

    public static class Builder {

        private SPRecipientEditTextView view;

        public Builder(SPRecipientEditTextView view) {
            this.view = view;
        }

        /**
         * Builds two validators from the same manager and flag, splits entries with an RFC 822
         * tokenizer, and passes the flag to the adapter's setInternalOnly.
         */
        public Builder setValidation(CompanyUsersManager companyUsersManager, boolean shouldAllowExternal) {
            ensureAdapter();
            view.setValidator(new StrictRecipientValidator(companyUsersManager, shouldAllowExternal));
            view.setInternalValidator(new RecipientValidator(companyUsersManager, shouldAllowExternal));
            view.setTokenizer(new Rfc822Tokenizer());
            view.getAdapter().setInternalOnly(shouldAllowExternal);
            return this;
        }

        public Builder setSourceListener(RecipientProvider listener) {
            ensureAdapter();
            view.getAdapter().setGroupProvider(listener);
            return this;
        }

        /**
         * Creates an adapter only if none is set, so repeated builder calls share one adapter and
         * an adapter set earlier is kept. The anonymous subclass adds nothing.
         */
        private void ensureAdapter() {
            if (view.getAdapter() == null) {
                view.setAdapter(new com.android.ex.chips.RecipientAdapter(view.getContext(), 20, 6) {
                });
            }
        }

        public Builder setAdapterListener(RecipientProvider listener) {
            ensureAdapter();
            view.getAdapter().setUserProvider(listener);
            return this;
        }

        public Builder setItemListener(RecipientEntryValidator listener) {
            ensureAdapter();
            view.getAdapter().setEntryValidator(listener);
            return this;
        }


        public SPRecipientEditTextView getView() {
            return view;
        }

        /**
         * Ends the setup: text appended so far stands as chips.
         */
        public SPRecipientEditTextView build() {
            view.commitPendingRecipients();
            return view;
        }

        /**
         * Calls getAdapter without ensureAdapter, so an adapter must already exist.
         */
        public Builder setSpanListener(RecipientValidationContext listener) {
            view.getAdapter().setValidationContext(listener);
            return this;
        }

        public Builder setValidationListener(RecipientValidationListener listener) {
            view.setValidationListener(listener);
            return this;
        }

        /**
         * Appends each entry's id as raw text; none of it becomes a chip until build commits it.
         */
        public Builder appendRecipients(List<RecipientDescription> members) {
            for (RecipientDescription description : members) {
                view.append(description.getId());
            }

            return this;
        }
    }

    public SPRecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
