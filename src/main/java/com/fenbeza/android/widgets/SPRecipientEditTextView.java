package com.fenbeza.android.widgets;

import android.content.Context;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;

import com.android.ex.chips.RecipientDescription;
import com.android.ex.chips.d0;
import com.android.ex.chips.f0;
import com.android.ex.chips.g0;
import com.android.ex.chips.j0;
import com.android.ex.chips.s;
import com.fenbeza.android.activities.helpers.RecipientValidator;
import com.fenbeza.android.activities.helpers.RecipientValidator2;
import com.fenbeza.android.companyusers.CompanyUsersManager;

import java.util.List;

/**
 * Builder collects the setup steps for this view; each setter returns the same builder.
 */
public class SPRecipientEditTextView extends d0 {

    public static class Builder {

        private SPRecipientEditTextView view;

        public Builder(SPRecipientEditTextView view) {
            this.view = view;
        }

        /**
         * Installs two validators and an RFC 822 tokenizer, which splits input into email-style
         * addresses.
         */
        public Builder setValidation(CompanyUsersManager companyUsersManager, boolean shouldAllowExternal) {
            ensureAdapter();
            view.setValidator(new RecipientValidator2(companyUsersManager, shouldAllowExternal));
            view.setInternalValidator(new RecipientValidator(companyUsersManager, shouldAllowExternal));
            view.setTokenizer(new Rfc822Tokenizer());
            view.getAdapter().a(shouldAllowExternal);
            return this;
        }

        public Builder setSourceListener(s listener) {
            ensureAdapter();
            view.getAdapter().b(listener);
            return this;
        }

        /**
         * Creates the adapter only once; later setters reuse it.
         */
        private void ensureAdapter() {
            if (view.getAdapter() == null) {
                view.setAdapter(new com.android.ex.chips.r(view.getContext(), 20, 6) {
                });
            }
        }

        public Builder setAdapterListener(s listener) {
            ensureAdapter();
            view.getAdapter().a(listener);
            return this;
        }

        public Builder setItemListener(f0 listener) {
            ensureAdapter();
            view.getAdapter().a(listener);
            return this;
        }


        public SPRecipientEditTextView getView() {
            return view;
        }

        /**
         * Unlike the other setters, this does not create the adapter. An earlier setter must have
         * set it.
         */
        public Builder setSpanListener(g0 listener) {
            view.getAdapter().a(listener);
            return this;
        }

        public Builder setValidationListener(j0 listener) {
            view.setValidationListener(listener);
            return this;
        }

        /**
         * Each id is appended as raw text, and no separator is added here. An empty list changes
         * nothing.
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
