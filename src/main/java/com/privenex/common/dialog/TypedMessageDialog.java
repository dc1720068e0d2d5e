/*
 * Configures a plain message dialog whose text and buttons depend on the dialog type. handleEvent
 * sets default OK and Cancel buttons, puts a delegate for the type into dialogCallback and passes
 * it the event arguments. Each delegate fixes its message or title and its button ids in its
 * constructor, and takes the click listener from the first argument.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;

import app.util.DisplayUtil;

public class TypedMessageDialog extends BaseDialogFragment {

	@Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;

		// eDialogType must be a DialogViewType or the cast throws; an unmatched type leaves
		// dialogCallback as it already was.
		switch ( (DialogViewType)eDialogType ) {
			case MEMO_PREV:
				dialogCallback = new MemoPrevDelegate();
				break;
			case MEMO_NEXT:
				dialogCallback = new MemoNextDelegate();
				break;
			case EDIT_ENCRYPTED_DOCUMENT:
				dialogCallback = new EncryptedDocumentDelegate();
				break;
			case CUSTOM_SAVE:
				dialogCallback = new CustomSaveDelegate();
				break;
			case DOORAY_UPLOAD:
				dialogCallback = new DoorayUploadDelegate();
				break;
			case DOORAY_UPLOAD_FAIL:
				dialogCallback = new DoorayUploadFailDelegate();
				break;
			case READ_ONLY_FONT:
				dialogCallback = new ReadOnlyFontDelegate();
				break;
			default:
				break;
		}

		// The arguments go to the delegate just chosen, so the first one must be the click
		// listener for every listed type.
		dialogCallback.onDialogEvent( objParams );
	}

	// START : [Memo prev] 1) Message - Message
	private class MemoPrevDelegate extends DefaultDialogCallback {

		public MemoPrevDelegate() {
			super();
			messageRes = R.string.memo_prev;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			// A missing first argument throws, and a first argument that is not a listener fails
			// the cast.
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}
	}

	// START : [Memo next]
	private class MemoNextDelegate extends DefaultDialogCallback {

		public MemoNextDelegate() {
			super();
			messageRes = R.string.memo_next;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}
	}

	// START : [Encrypted Document Load]
	private class EncryptedDocumentDelegate extends DefaultDialogCallback {

		public EncryptedDocumentDelegate() {
			super();
			messageRes = R.string.str_open_encrypted_document;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}
	}

	// START : [Custom Save] 1) Message - Message
	private class CustomSaveDelegate extends DefaultDialogCallback {

		public CustomSaveDelegate() {
			super();
			messageRes = R.string.str_custom_save_message;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}
	}

	// START : [Dooray Upload]
	private class DoorayUploadDelegate extends DefaultDialogCallback {
		/**
		 * Only the title and buttons are set here; the message is picked later in onDialogCreated.
		 */
		public DoorayUploadDelegate() {
			super();
			titleRes = R.string.IDS_RBN_HOME_UPLOAD;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent( final Object... objParams ) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}

		@Override
		public void onDialogCreated(){
			// Warn about mobile data billing unless the connection check passes
			if (DisplayUtil.isWifiConnected(dialog.getContext())) {
				messageRes = R.string.IDS_MSG_SAVE_DOORAY;
			} else {
				messageRes = R.string.IDS_MSG_DOORAY_3G_LTE_BILLING_OCCUR;
			}

			// The chosen text is set on the built dialog directly, and then the base callback
			// runs.
			dialog.setMessage(getActivity().getString(messageRes));

			super.onDialogCreated();
		}
	}

	// START : [Dooray Upload Fail]
	private class DoorayUploadFailDelegate extends DefaultDialogCallback{
		/**
		 * Unlike the plain upload case, the failure message is fixed up front.
		 */
		public DoorayUploadFailDelegate() {
			super();
			titleRes = R.string.IDS_RBN_HOME_UPLOAD;
			messageRes = R.string.IDS_MSG_DOORAY_UPLOAD_FAIL;
			positiveButtonRes = R.string.cm_btn_ok;
			negativeButtonRes = R.string.cm_btn_cancel;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
		}
	}

	// START : [Font load failure: Message ( Remove font / Read only ) ] 1) Message - Message
	private class ReadOnlyFontDelegate extends DefaultDialogCallback {

		public ReadOnlyFontDelegate() {
			super();
			messageRes = R.string.dm_loadfail_font;
			// Here both buttons get their own labels in place of OK and Cancel.
			positiveButtonRes = R.string.dm_loadfail_remove_font;
			negativeButtonRes = R.string.dm_loadfail_readony;
		}

		@Override
		public void onDialogEvent(final Object... objParams) {
			clickListener = (DialogInterface.OnClickListener)objParams[0]; // REQUIRED
			// The second argument must be a non-null Boolean; it decides whether the dialog can be
			// cancelled.
			boolean cancelable = (Boolean)objParams[1]; setCancelable( cancelable );
		}
	}
}
