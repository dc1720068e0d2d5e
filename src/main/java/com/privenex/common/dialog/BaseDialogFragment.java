/*
 * Builds a platform AlertDialog from resource ids, message text and listeners that subclasses set
 * before onCreateDialog runs. onCreateDialog calls the overridable createDialog and keeps the
 * result in dialog, which updateDialog and onStart then use. When the zoom feature flag is on,
 * onStart restyles the buttons and the framework panels. onConfigurationChanged calls updateDialog
 * to re-read the strings only when the locale code changes. dialogCallback is told when the dialog
 * is created and when it is updated.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StyleRes;

import app.config.FileUtils.Limits;
import app.util.DisplayUtil;

import static app.config.FileUtils.FeatureFlags.isZoomEnabled;

@SuppressLint("NewApi")
public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Resource ids for the title, the message and up to three buttons; createDialog and
	 * updateDialog leave out any part whose id is not positive. Subclasses set them before
	 * onCreateDialog.
	 */
	protected int titleRes;
	protected int messageRes;
	protected int positiveButtonRes;
	protected int negativeButtonRes;
	protected int neutralButtonRes;
	/**
	 * Literal message text; when set it replaces the messageRes text, because it is applied after
	 * it.
	 */
	protected String message;

	/**
	 * Set by onCreateDialog from createDialog and null until then; updateDialog and onStart read
	 * it.
	 */
	protected AlertDialog dialog;
	/**
	 * Assigned only when a title is built with the zoom flag on; updateDialog writes to it only in
	 * that same case.
	 */
	protected TextView titleView;
	/**
	 * Locale code last seen by onConfigurationChanged; starting at -1 means the first change with
	 * any other code refreshes the dialog.
	 */
	private int localeHash = -1;
	
	protected OnKeyListener keyListener;
	/**
	 * One listener shared by all three buttons, which it tells apart by the which argument the
	 * platform passes.
	 */
	protected OnClickListener clickListener;
	protected CancelListener cancelListener;
	
	protected DialogCallback dialogCallback;
	private int requestCode;
	protected Intent intent = null;
	protected ActivityResultListener resultListener = null; 
	
	/**
	 * Same theme choice that createDialog uses for its builder.
	 */
	public static int getThemeStyle(){
		return isZoomEnabled() ? StyleRes.CustomAlertDialogStyle :  ((Limits) null).getDefaultTheme();
	}
		
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	public int getRequestCode() {
		return this.requestCode;
	}
	
	
	/**
	 * The title goes into the inflated custom title layout when zoom is on, and into the platform
	 * title otherwise; parts whose id is not positive are skipped. Subclasses may override this
	 * and still get the handling in onCreateDialog.
	 */
	protected AlertDialog createDialog() {
		AlertDialog.Builder builder = isZoomEnabled() ? 
				new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle ) : new AlertDialog.Builder(getActivity(), ((Limits) null).getDefaultTheme());
		
		if (titleRes > 0) {
			if (isZoomEnabled()) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View contentView = inflater.inflate(LayoutRes.dialog_custom_title, null);
				titleView = (TextView) contentView.findViewById(IdRes.myTitle);
				titleView.setText(titleRes);
				builder.setCustomTitle(contentView);
			} else {
				builder.setTitle(titleRes);
			}
		} 
		
		if (messageRes > 0) {
			builder.setMessage(getActivity().getString(messageRes));
		}

		// Set after messageRes, so this text wins: with both set and message "Saved", the dialog
		// shows "Saved".
		if (message != null) {
			builder.setMessage(message);
		}

		if (positiveButtonRes > 0)
			builder.setPositiveButton(positiveButtonRes, clickListener);

		if (negativeButtonRes > 0)
			builder.setNegativeButton(negativeButtonRes, clickListener);

		if (neutralButtonRes > 0)
			builder.setNeutralButton(neutralButtonRes, clickListener);

		if (keyListener != null)
			builder.setOnKeyListener(keyListener);

		return builder.create();
	}

	/*
	 * 언어 변경의 경우 다이얼로그 업데이트
	 */
	protected void updateDialog() {
		// Re-reads every string resource so the texts follow the new locale, while message text is
		// reapplied unchanged. Expects dialog from createDialog, titleView when zoom is on, and
		// buttons already created for the button ids.
		if (titleRes > 0) {
			if (isZoomEnabled()) {
				titleView.setText(titleRes);
			} else {
				dialog.setTitle(titleRes);
			}
		}
		
		if (messageRes > 0) {
			dialog.setMessage(getActivity().getString(messageRes));
		}
		
		if (message != null) {
			dialog.setMessage(message);
		}
		
		if (positiveButtonRes > 0)
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(positiveButtonRes);
		
		if (negativeButtonRes > 0)
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(negativeButtonRes);
		
		if (neutralButtonRes > 0)
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(neutralButtonRes);
		
		// Lets the subclass refresh its own content after the standard parts are redone.
		if (dialogCallback != null)
			dialogCallback.onDialogUpdated();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Configuration changes that leave the locale code equal skip updateDialog entirely.
		int hash = DisplayUtil.getLocaleCode(newConfig.locale);
		if (localeHash != hash) {
			localeHash = hash;
			updateDialog();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in the field for updateDialog and onStart; a touch outside never dismisses it.
		dialog = createDialog();
		dialog.setCanceledOnTouchOutside(false);
		if (dialogCallback != null)
			dialogCallback.onDialogCreated();
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Skips all restyling while the activity is finishing.
		if (getActivity().isFinishing()) {
		    return;
		}
		
		// Runs after super.onStart, which shows the dialog for a DialogFragment, so the buttons
		// and framework views exist here.
		if (isZoomEnabled()) {
			// The dimension is read in pixels and applied in pixel units, so it is not scaled a
			// second time.
			float size = dialog.getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);			
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			// 버튼 width를 wrap_content로 강제 변경.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(false);
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setFocusable(false);
			
			// content view 의 배경을 변경 
			int resId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = dialog.findViewById(resId);
			if ( titleDivider != null ){
				titleDivider.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}
			
			resId = dialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanel = dialog.findViewById(resId);
			 
			resId = dialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);  
			View scrollView = dialog.findViewById(resId);
			if ( scrollView != null ){
				scrollView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if ( contentPanel != null ){
					// The scroll area takes the minimum height of its panel.
					scrollView.setMinimumHeight(  contentPanel.getMinimumHeight() );	
				}					
			}
		
			resId = dialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanel = dialog.findViewById(resId);
			
			resId = dialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
			View custom = dialog.findViewById(resId);
			
			if ( custom != null ){
				custom.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if ( customPanel != null ){
					custom.setMinimumHeight( customPanel.getMinimumHeight() );
				}
			}

		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Committing with state loss allowed means showing after the activity saved its state does
		// not throw, but the dialog is not part of that saved state.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}
	
	public Intent getIntent() {
		return this.intent;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode= requestCode;
	}	
	
	/**
	 * Hooks a subclass supplies through dialogCallback: created, updated after a locale change,
	 * cancelled, and a generic event.
	 */
	protected interface DialogCallback {
		void onDialogUpdated();

		void onDialogEvent(Object... args);

		void onDialogCreated();

		void onCancel(DialogInterface dialog);
	};
	
	/**
	 * Each subclass reacts to events named by a DialogFactory.DialogType; an empty body ignores
	 * them.
	 */
	public abstract void handleEvent(DialogFactory.DialogType mode, Object... args);
	
	public interface CancelListener {
		public abstract void onCancel(DialogInterface dialog);
	}
	
	public interface ActivityResultListener {
		public abstract void onResult(int requestCode, int resultCode, Intent data);
	}	
	
	/**
	 * No-op base for callbacks, so a subclass overrides only the hooks it needs; onCancel forwards
	 * to cancelListener when one is set.
	 */
	protected abstract class DefaultDialogCallback implements DialogCallback {

		@Override
		public void onDialogUpdated() {
		}

		@Override
		public void onDialogEvent(Object... args) {
		}

		@Override
		public void onDialogCreated() {
		}
		
		/**
		 * Forwards to the outer fragment's setCancelable.
		 */
		public void setCancelable(boolean cancelable) {
			BaseDialogFragment.this.setCancelable(cancelable);
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			if (cancelListener != null)
				cancelListener.onCancel(dialog);
		}
	
	}
	
}
