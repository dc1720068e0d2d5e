/*
 * Extends the view progress dialog with the editor's auto-save and page-layout types. View types
 * are passed on to the parent. Edit types get their own callbacks, which set the title, message
 * and button, and cancel the engine's work through EvInterface.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;

import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;

public class EditProgressFragment extends ViewProgressFragment
{
	@Override
	public void startProgress(ProgressTypeInfo progressType, Object... params)
	{
		// The view-type check comes first, because the cast below only accepts ProgressEditType.
		if (progressType instanceof ProgressViewType)
		{
			super.startProgress(progressType, params);
			return;
		}
		try
		{
			switch ((ProgressEditType) progressType)
			{
				case AUTO_SAVE:
					callbacks = new AutoSaveCallbacks();
					break;
				case PAGE_LAYOUT:
					callbacks = new PageLayoutCallbacks();
				break;
	
				default:
					break;
			}
			
			// An unmatched type leaves callbacks unset. The resulting NullPointerException is
			// caught, so the dialog then has no callbacks.
			callbacks.onUpdate(params);
		}
		catch (NullPointerException ignore)
		{
		}
	}

	private class PageLayoutCallbacks extends DefaultCallbacks
	{
		private PageLayoutCallbacks()
		{
			titleResId = StringRes.dm_page_layout;
			messageResId = StringRes.dm_change_page_layout;
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			EvInterface.getInterface().ICancel();
		}
	}

	private class AutoSaveCallbacks extends DefaultCallbacks
	{
		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Dismisses the dialog first, then asks the engine to cancel the save.
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};

		private AutoSaveCallbacks()
		{
			titleResId = StringRes.cm_setting_auto_recovery_popup_title;

			messageResId = StringRes.cm_setting_auto_recovery_popup_wait;

			buttonResId = StringRes.cm_btn_cancel;
			clickListener = dismissListener;
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			EvInterface.getInterface().ICancel();
		}
	}
}
