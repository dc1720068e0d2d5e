/*
 * Shows a one-button alert saying that a bookmark or connector was revoked, or that access to a
 * bookmark was refused, with the text chosen by a revoking type code. Callers pass an Intent to
 * showIfRequested. It shows the dialog only when the Intent carries both the request flag and a
 * type code, copies the code into the fragment arguments and strips both extras from the Intent.
 * onCreateDialog later reads the code back from the arguments to pick the title and message.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;

/**
 * Dialog that tells the user that a bookmark or connector was revoked.
 *
 */
public class BookmarkRevokedDialog extends BaseDialog {

    private void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), BookmarkRevokedDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The type is read from the arguments rather than a field, so it is still there when the
        // framework recreates the fragment.
        final BookmarkListUpdateContext.RevokingType type = getRevokingTypeFromArguments();
        AlertDialog.Builder builder = newBuilder();
        switch (type) {
            case REVOKE_CONNECTOR:
                builder.setTitle(getString(R.string.connector_revoked_dialog_title));
                builder.setMessage(R.string.connector_revoked_dialog_message);
                break;
            case REVOKE_BOOKMARK_FROM_WHITE_LIST:
                builder.setMessage(R.string.network_error_message_user_403_forbidden_access_to_bookmark);
                break;
            // Reached for REVOKE_BOOKMARK and for any other type not named above.
            default:
                builder.setTitle(getString(R.string.bookmark_revoked_dialog_title));
                builder.setMessage(R.string.bookmark_revoked_dialog_message);
                break;
        }

        // OK only dismisses; no result is passed back to the caller.
        builder.setPositiveButton(getString(R.string.ok), (DialogInterface dialog, int which) -> dismiss());

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // disable dismiss when touching outside
        getDialog().setCanceledOnTouchOutside(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private BookmarkListUpdateContext.RevokingType getRevokingTypeFromArguments() {
        Bundle args = getArguments();
        // A missing argument falls back to REVOKE_BOOKMARK's code, which ends up in the default
        // branch with the bookmark title and message.
        int typeCode = args.getInt("ARGUMENT_BOOKMARK_REVOKED_TYPE", BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK.getType());
        return BookmarkListUpdateContext.RevokingType.getRevokingType(typeCode);
    }

    public static void showIfRequested(FragmentActivity activity, Intent intent) {
        if ((activity == null) || (intent == null) || !intent.getBooleanExtra("EXTRA_SHOW_BOOKMARK_REVOKED_DIALOG", false)) {
            return;
        }

        // The flag is removed before the type check, so an Intent with the flag but no type is
        // consumed silently and is not shown on a later call either.
        intent.removeExtra("EXTRA_SHOW_BOOKMARK_REVOKED_DIALOG");

        if (!intent.hasExtra("EXTRA_BOOKMARK_REVOKED_TYPE")) {
            return;
        }

        int revokingInfoTypeCode = intent.getIntExtra("EXTRA_BOOKMARK_REVOKED_TYPE",
                BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK.getType());

        BookmarkRevokedDialog dialog = new BookmarkRevokedDialog();
        Bundle args = new Bundle();
        args.putInt("ARGUMENT_BOOKMARK_REVOKED_TYPE", revokingInfoTypeCode);
        // Removing the type as well means a second call with the same Intent shows nothing.
        intent.removeExtra("EXTRA_BOOKMARK_REVOKED_TYPE");
        dialog.setArguments(args);
        dialog.showDialog(activity);
    }
}
