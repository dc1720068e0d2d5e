/*
 * Handles progress dialogs for opening, saving, searching, PDF export, sheets and printing.
 * startProgress picks one callback class by type and hands it the params. That class sets the
 * title, message and cancel button ids, and decides what canceling does: finishing the activity,
 * cancelling the engine through EvInterface, or calling a listener from the caller. The fragment's
 * onCancel passes every cancel on to the current callbacks.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

public class ViewProgressFragment extends BaseProgressFragment
{

	@Override
	public void startProgress(ProgressTypeInfo progressType, Object... params)
	{
		try
		{
			// Any NullPointerException, including one from onUpdate, is caught and ignored. An
			// empty params array for a type that reads params[0] throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			switch ((ProgressViewType) progressType)
			{
				case OPEN:
					callbacks = new OpenCallbacks();
					break;

				case SAVE:
					callbacks = new SaveCallbacks();
					break;

				case SEARCH:
					callbacks = new SearchCallbacks();
					break;

				case PDF_EXPORT:
					callbacks = new PdfExportCallbacks();
					break;

				case SHEET:
					callbacks = new SheetCallbacks();
					break;

				case PRINT:
					callbacks = new PrintCallbacks();
					break;

				default:
					break;
			}
			callbacks.onUpdate(params);
		}
		catch (NullPointerException ignore)
		{
		}
	}

	private class OpenCallbacks extends DefaultCallbacks
	{
		private OpenCallbacks()
		{
			messageResId = StringRes.dm_progress_loading;
		}

		@Override
		public void onUpdate(Object... params)
		{
			// params[0] is the title string. It is kept because no titleResId is set for this
			// type.
			title = (String) params[0];
		}

		@Override
		public void onRefresh()
		{
			progressDialog.setIndeterminate(true);
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			// Finishing the activity is skipped when the fragment is no longer attached.
			if(getActivity()!= null)
				getActivity().finish();
		}
	}

	private class SaveCallbacks extends DefaultCallbacks
	{
		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};

		private SaveCallbacks()
		{
			// For this one company type there is no cancel button, and the fragment is made not
			// cancelable. Other types get a cancel button unless B2BConfig.alwaysDisabled()
			// returns true.
			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY){
				titleResId = StringRes.dm_save;
				messageResId = StringRes.dm_progress_saving;
				setCancelable(false);
			}else {
				titleResId = StringRes.dm_save;
				messageResId = StringRes.dm_progress_saving;

				if (!B2BConfig.alwaysDisabled()) {
					buttonResId = StringRes.cm_btn_cancel;
				}
			}
		}

		@Override
		public void onUpdate(Object... params)
		{
			// params[0] must be a Boolean. When it is true, the title becomes "save as". The click
			// listener is set here, so the cancel button works only after onUpdate has run.
			boolean isSaveAs = (Boolean) params[0];
			if (isSaveAs)
				titleResId  = StringRes.dm_save_as;
			clickListener = dismissListener;
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			EvInterface.getInterface().ICancel();
		}
	}

	private class SearchCallbacks extends DefaultCallbacks
	{
		private BaseDialogFragment.CancelListener searchListener;

		private SearchCallbacks()
		{
			messageResId = StringRes.dm_progress_searching;
		}

		@Override
		public void onUpdate(Object... params)
		{
			// params[0] is the caller's cancel listener. onCancel passes the cancel on to it.
			searchListener = (BaseDialogFragment.CancelListener) params[0];
		}

		@Override
		public void onRefresh()
		{
			progressDialog.setIndeterminate(true);
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			// Relies on onUpdate having stored a listener.
			searchListener.onCancel(dialog);
		}
	}

	private class PdfExportCallbacks extends DefaultCallbacks
	{
		private int exportMessageResId;
		private String exportFileName;

		private PdfExportCallbacks()
		{
			titleResId = StringRes.dm_actionbar_export;
			exportMessageResId = StringRes.dm_progress_pdf_exporting;
			buttonResId = StringRes.cm_btn_cancel;
		}

		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dismiss();
				EvInterface.getInterface().ICancel();
				DisplayUtil.setPdfExporting(getActivity(), false);
			}
		};

		@Override
		public void onUpdate(Object... params)
		{
			// params[0] is a BaseDocInfo. The optional params[1] is a request code, and any value
			// above 0 switches the title to share-preparing.
			BaseDocInfo docInfo = (BaseDocInfo) params[0];
			// The display name is preferred. The file path is used when the display name is empty.
			exportFileName = FileUtil.getFileName(TextUtils.isEmpty(docInfo.getDisplayName()) ? docInfo.getFilePath() : docInfo.getDisplayName());
			if (params.length > 1)
			{
				int requestCode = (Integer) params[1];
				if( requestCode > 0 )
				{
					titleResId = StringRes.dm_share_preparing;
				}
			}

			clickListener = dismissListener;
		}

		@Override
		public void onPrepare()
		{
			updateMessage();
		}

		private void updateMessage()
		{
			// The file name and the resource text are joined with no separator, so any spacing has
			// to come from the resource string.
			message = (exportFileName + getResources().getString(exportMessageResId));
		}

		@Override
		public void onRefresh()
		{
			progressDialog.setIndeterminate(true);
			// Sets message before setupDialog applies it.
			updateMessage();
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			EvInterface.getInterface().ICancel();
			// The engine is cancelled and the PDF export flag is cleared, the same as the button's
			// dismiss listener does.
			DisplayUtil.setPdfExporting(getActivity(), false);
		}
	}

	private class SheetCallbacks extends DefaultCallbacks
	{
		private SheetCallbacks()
		{
			messageResId = StringRes.dm_progress_loading;
		}

		@Override
		public void onRefresh()
		{
			// Runs from setupDialog before the dialog is shown, which window features require. It
			// removes the title and makes the window background transparent.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private class PrintCallbacks extends DefaultCallbacks
	{
		private PrintCallbacks()
		{
			messageResId = StringRes.dm_progress_loading;
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			EvInterface.getInterface().ICancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// DialogFragment calls this when the dialog is cancelled, and it is passed on to the
		// callbacks that startProgress chose.
		callbacks.onCancel(dialog);
	}
}
