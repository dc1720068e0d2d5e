/*
 * Turns a negative file operation error code into a localized message read from the context's
 * resources. Each listed code selects one string resource, and -10 also fills its format
 * placeholder. Every other code, including zero and positive values, gets the unknown-error text.
 */
package com.privenex.base.file;

import android.content.Context;

import app.config.Defaults;

import com.privenex.polarisoffice6.StringRes;

public class FileErrorMessage {

	// Maps a file operation error code to its localized message.
	public static String getErrorMessage(Context context, int err_no) {
		// This starting value is never returned, because every code reaches a case that assigns
		// message, the default one included.
		String message = "";
		switch(err_no) {
			case -11:
				message = context.getResources().getString(StringRes.fm_err_recursive_folder);
				break;
			case -2:
				message = context.getResources().getString(StringRes.fm_err_same_folder);
				break;
			// Formatted with the global Defaults.defaultTimeout. FileNameInputFilter builds its own
			// -10 text from its own maxLength and mode, so it never reaches this case.
			case -10:
				message = String.format(context.getResources().getString(StringRes.fm_err_invalid_filelength), Defaults.defaultTimeout);
				break;
			case -9:
				message = context.getResources().getString(StringRes.filemanager_file_fine_name_error);
				break;
			case -3:
				message = context.getResources().getString(StringRes.filemanager_file_exist_error_msg);
				break;
			case -4:
				message = context.getResources().getString(StringRes.fm_err_src_removed);
				break;
			case -5:
				message = context.getResources().getString(StringRes.fm_err_src_not_defined);
				break;
			case -7:
				message = context.getResources().getString(StringRes.fm_err_canceled_by_user);
				break;
			case -29:
				message = context.getResources().getString(StringRes.fm_err_insufficient_memory);
				break;
			case -15:
				message = context.getResources().getString(StringRes.fm_err_move_hidden_file);
				break;
			case -14:
				message = context.getResources().getString(StringRes.fm_err_delete_hidden_file);
				break;
			case -32:
				message = context.getResources().getString(StringRes.po_err_file_already_exists);
				break;
			// Codes not listed above, such as -1, -6 or -8, fall through to this generic message.
			default:
				message = context.getResources().getString(StringRes.fm_err_unknown);
				break;
		}
		return message;
	}
}
