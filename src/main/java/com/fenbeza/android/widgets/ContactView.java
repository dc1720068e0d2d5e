/*
 * Row showing a contact's avatar, name, email, status text and an owner-options view, filled by
 * bindParticipant from a ParticipantModel. The status text comes from the injected
 * ShareFolderHelper, and injection runs in the constructor before any bind call can happen. A
 * styleable colour, when given, overrides the name and email text colours.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.widgets.image.SPAvatarView;

import javax.inject.Inject;

public class ContactView extends LinearLayout {

    /**
     * Filled by the Dagger component built in the constructor; bindParticipant uses it for the
     * status line.
     */
    @Inject
    ShareFolderHelper summaryFormatter;

    private SPAvatarView avatarView;
    private TextView nameView;
    private TextView emailView;
    private TextView statusView;
    private View ownerOptionsView;

    public ContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DaggerInitializer.buildComponent().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.wdgt_contact_view, this);

        // In the layout editor the constructor stops here, leaving the child view fields null.
        if (isInEditMode()) {
            return;
        }

        avatarView = view.findViewById(R.id.contact_icon);
        nameView = view.findViewById(R.id.contact_name);
        emailView = view.findViewById(R.id.contact_email);
        statusView = view.findViewById(R.id.contactStatus);
        ownerOptionsView = view.findViewById(R.id.imageViewOwnerOptions);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ContactView);
        // A default of -1 marks the attribute as absent, keeping the layout's own colours.
        int textColor = ta.getColor(0, -1);
        if (textColor != -1) {
            nameView.setTextColor(textColor);
            emailView.setTextColor(textColor);
        }
        ta.recycle();
    }

    public void setName(CharSequence text) {
        nameView.setText(text);
    }

    public void setEmail(CharSequence text) {
        emailView.setText(text);
    }

    /**
     * resharingPermission, authCanReset and canSignIn only feed the status text; showOwnerOptions
     * switches the options view between visible and gone.
     */
    public void bindParticipant(ParticipantModel participant,
                                ResharingPermission resharingPermission,
                                boolean showOwnerOptions,
                                boolean authCanReset,
                                boolean canSignIn
    ) {
        nameView.setText(participant.getVisibleName());
        emailView.setText(participant.getEmail());
        statusView.setText(summaryFormatter.getParticipantStatus(participant, resharingPermission, authCanReset, canSignIn));
        ownerOptionsView.setVisibility(showOwnerOptions ? VISIBLE : GONE);
        // Groups get an avatar from the visible name with an empty second argument; individual
        // participants from first and last name.
        if (participant.isGroup()) {
            avatarView.setAvatar(participant.getVisibleName(), "", participant.getEmail());
        } else {
            avatarView.setUser(participant.getFirstName(), participant.getLastName(), participant.getEmail());
        }
    }

}
