/*
 * Shows fixed informational dialogs for view restrictions, printing, upload and network state,
 * selected by DialogViewType in handleEvent. Most handlers only set a message, an optional title
 * and a Done or OK button in their constructors. ErrorExitHandler takes its message id as an
 * argument and leaves or refreshes the activity when confirmed, cancelled or backed out of.
 * UploadSuccessHandler accepts an optional click listener, and a cancel of the fragment is handed
 * to the installed callback's onCancel.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;
import app.log.BitmapActivity;

public class ViewTypeDialog extends BaseDialogFragment
{
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... args)
	{
		// A type not listed keeps the previous dialogCallback, and the cast throws for a
		// DialogType that is not a DialogViewType.
		switch((DialogViewType) type)
		{
		case PROTECT_READ_ONLY:
			dialogCallback = new ProtectDocumentHandler();
			break;
		case READ_PASSWORD_ONLY:
			dialogCallback = new ReadPasswordHandler();
			break;
		case WRITE_PASSWORD_ONLY:
			dialogCallback = new WritePasswordHandler();
			break;
		case ERROR_EXIT:
			dialogCallback = new ErrorExitHandler();
			break;
		case PRINT_NO_CONTENT:
			dialogCallback = new PrintNoContentHandler();
			break;
		case PDF_CANNOT_MODIFY:
			dialogCallback = new PdfEditHandler();
			break;
		case PDF_CANNOT_PRINTING:
			dialogCallback = new PdfPrintHandler();
			break;
		case HWP_CANNOT_COPY_PRINTTING:
			dialogCallback = new HwpCopyHandler();
			break;
		case DOORAY_UPLOAD_SUCCESS:
			dialogCallback = new UploadSuccessHandler();
			break;
		case NETWORK_NOT_CONNECTION:
			dialogCallback = new NetworkErrorHandler();
			break;
		}
		dialogCallback.onDialogEvent(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		return super.onCreateDialog(savedInstanceState);
	}

	
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// ErrorExitHandler is the only handler here that overrides onCancel; the rest use
		// DefaultDialogCallback's version.
		dialogCallback.onCancel(dialog);	
	}
	
	private class ProtectDocumentHandler extends DefaultDialogCallback
	{
		public ProtectDocumentHandler()
		{
			messageRes = StringRes.pn_protect_document_information;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class ReadPasswordHandler extends DefaultDialogCallback
	{
		public ReadPasswordHandler()
		{
			messageRes = StringRes.string_indicate_write_doc_password;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class WritePasswordHandler extends DefaultDialogCallback
	{
		public WritePasswordHandler()
		{
			messageRes = StringRes.dm_document_edit_protect; 
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class ErrorExitHandler extends DefaultDialogCallback
	{
		/**
		 * Confirming the dialog exits through finishActivity, the same path used by Back and by
		 * cancel.
		 */
		final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finishActivity();
			}
		};
		final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Back is consumed on both the down and up events, and finishActivity runs once,
				// on the up event; other keys return false and are handled normally.
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					if(event.getAction() == KeyEvent.ACTION_UP)
						finishActivity();
					return true;
				}
				return false;
			}
		};

		public ErrorExitHandler()
		{
            // The title is shared with HwpCopyHandler; the message comes later from the event
            // arguments.
            titleRes = StringRes.hwp_restrict_view;
			positiveButtonRes = StringRes.cm_btn_done;
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// objects[0] must be an Integer string resource id, and the two fixed listeners above
			// are installed on every event.
			messageRes = (Integer) objects[0];
			clickListener = positiveListener;	
			keyListener = backKeyListener;
		}
		
		final void finishActivity()
		{
			// A BaseDocumentActivity is refreshed and stays open, while a BitmapActivity or any
			// other activity is finished. Each path first logs the activity's class name.
			if(getActivity() instanceof BaseDocumentActivity)
			{
				AppLog.logInfo("[PhOneBtnViewDialog]", "[PolarisBaseActivity] " + getActivity().getClass().getName());
				BaseDocumentActivity polarisBase = (BaseDocumentActivity)getActivity();
				if(polarisBase != null)
					polarisBase.refresh();
			}
			else if(getActivity() instanceof BitmapActivity)
			{
				AppLog.logInfo("[PhOneBtnViewDialog]", "[CommonActivity] " + getActivity().getClass().getName());
				getActivity().finish();
			}
			else
			{
				AppLog.logInfo("[PhOneBtnViewDialog]", "" + getActivity().getClass().getName());
				getActivity().finish();
			}
		}
		
		@Override
		public void onCancel(DialogInterface dialog)
		{
			finishActivity();
		}
	}
	
	private class PrintNoContentHandler extends DefaultDialogCallback
	{
		public PrintNoContentHandler()
		{
			titleRes = StringRes.dm_print;
			messageRes = StringRes.dm_print_no_content;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class PdfEditHandler extends DefaultDialogCallback
	{
		public PdfEditHandler()
		{
			messageRes = StringRes.pdf_cannot_edit;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class PdfPrintHandler extends DefaultDialogCallback
	{
		public PdfPrintHandler()
		{
			messageRes = StringRes.pdf_cannot_print;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class HwpCopyHandler extends DefaultDialogCallback
	{
		public HwpCopyHandler()
		{
            titleRes = StringRes.hwp_restrict_view;
			messageRes = StringRes.hwp_distribute_doc;
			positiveButtonRes = StringRes.cm_btn_done;
		}
	}
	
	private class UploadSuccessHandler extends DefaultDialogCallback
	{
        public UploadSuccessHandler()
		{
			titleRes = StringRes.IDS_RBN_HOME_UPLOAD;
			messageRes = StringRes.IDS_MSG_UPLOAD_COMPLETE;
			positiveButtonRes = StringRes.cm_btn_done;
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// The click listener is optional; with no arguments, clickListener is left as it was.
			if (objects.length > 0)
				clickListener = (DialogInterface.OnClickListener) objects[0];
		}
	}
	
	private class NetworkErrorHandler extends DefaultDialogCallback
	{
		public NetworkErrorHandler()
		{
			// This handler uses the OK label, where the other fixed handlers in this dialog use
			// Done.
			messageRes = StringRes.IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
			positiveButtonRes = StringRes.cm_btn_ok;
		}

	}
}
