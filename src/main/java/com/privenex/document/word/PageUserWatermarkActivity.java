/*
 * Lets the user pick no watermark, a text watermark or an image watermark with a radio group,
 * showing the matching fragment through a fragment switcher. The selection is preset from the
 * WATER_MARK_SELECTOR extra, and on the action bar confirm the shown fragment writes its settings
 * into the result intent. Image choices exist only when the feature flag checks pass, and labels
 * are re-texted by a view updater when the locale changes.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.log.BitmapActivity;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.word.controls.FragmentSwitcher;
import com.privenex.document.word.controls.ViewUpdater;
import com.privenex.document.word.pagebackground.PageWatermarkFragment;
import com.privenex.document.word.pagebackground.PageWatermarkImageFragment;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class PageUserWatermarkActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, ActionBarMenuCallback.ActionBarEventListener
{
	private FragmentSwitcher watermarkHelper;
	private RadioGroup watermarkGroup;
	protected ViewUpdater watermarkManager;

	/**
	 * Parallel to typeDescriptionIds: entry i of each array pairs a label view with its string, so
	 * both must keep the same length and order.
	 */
	private int[] typeLabelIds = {
			IdRes.user_none,
			IdRes.user_text,
			IdRes.user_image
	};

	private int[] typeDescriptionIds = {
			StringRes.dm_none,
			StringRes.dm_word_page_background_text_watermark,
			StringRes.dm_word_page_background_image_watermark,
	};

	/**
	 * A current fragment that is not a WatermarkSelectionListener leaves the intent without
	 * extras; with no current fragment the selector is 0. Either way the result is RESULT_OK.
	 */
	@Override
	public void onActionSelected(int option)
	{
		Intent resultIntent = new Intent();
		Fragment f = watermarkHelper.getCurrentFragment();

		if (f != null)
		{
			if (f instanceof WatermarkSelectionListener)
			{
				WatermarkSelectionListener l = (WatermarkSelectionListener)f;
				l.applyResult(resultIntent);
			}
		}
		else
			resultIntent.putExtra("watermark_selector", 0);

		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onLocaleChanged(int localeType)
	{
		super.onLocaleChanged(localeType);
		watermarkManager.applyUpdates();
	}

	private void restoreSelection()
	{
		Intent i = getIntent();
		Bundle extras = i.getExtras();

		// The extra is used as an index into WATERMARK_TYPE.values(), so it must be a valid
		// ordinal of that enum.
		PageBackgroundAPI.WATERMARK_TYPE type = PageBackgroundAPI.WATERMARK_TYPE.values()[extras.getInt("WATER_MARK_SELECTOR")];

		// an image watermark is only restored when image watermarks are available
		if (FeatureFlags.isD2Supported() || FeatureFlags.isFeatureA2() || type != PageBackgroundAPI.WATERMARK_TYPE.IMAGE)
		{
			// Types other than TEXT and IMAGE check nothing, leaving the group as the layout set
			// it.
			switch (type)
			{
				case TEXT:
					watermarkGroup.check(IdRes.user_text);
					break;

				case IMAGE:
					watermarkGroup.check(IdRes.user_image);
					break;
			}
		}
	}

	private void setupWatermarkOptions()
	{
		watermarkGroup = (RadioGroup)findViewById(IdRes.user_watermark_group);
		watermarkGroup.setOnCheckedChangeListener(this);

		RadioButton itemImage = (RadioButton) findViewById(IdRes.user_image);

		watermarkHelper.addFragment("text", PageWatermarkFragment.class, null);

		// The same flag test as restoreSelection, so the image button is visible only when its
		// fragment is registered.
		if (FeatureFlags.isD2Supported() || FeatureFlags.isFeatureA2())
		{
			itemImage.setVisibility(View.VISIBLE);
			watermarkHelper.addFragment("image", PageWatermarkImageFragment.class, null);
		}
		else
			itemImage.setVisibility(View.GONE);
	}

	private void registerWatermarkItems()
	{
		for (int i=0; i<typeLabelIds.length; ++i)
		{
			TextView label = (TextView)findViewById(typeLabelIds[i]);
			int descId = typeDescriptionIds[i];
			// Registering the label with its string id lets applyUpdates reset its text after a
			// locale change.
			ViewUpdater.UpdateItem item = new ViewUpdater.UpdateItem(1, label, descId);
			watermarkManager.addItem(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (DisplayUtil.useBlackTheme())
			setTheme(android.R.style.Theme_Black_NoTitleBar);

		setContentView(LayoutRes.word_page_background_user_watermark);
		watermarkHelper = new FragmentSwitcher(this, IdRes.content);
		watermarkManager = new ViewUpdater();

		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.PAGE_USER_WATERMARK);
		actionBarMenu.show();

		// Order matters: the switcher and updater must exist before these calls, and
		// restoreSelection comes last because checking a button fires onCheckedChanged, which
		// needs the fragments already added.
		setupWatermarkOptions();
		registerWatermarkItems();
		restoreSelection();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id)
	{
		if (id == IdRes.user_none)
			watermarkHelper.hideCurrent();
		else if (id == IdRes.user_text)
			watermarkHelper.showFragment("text");
		else if (id == IdRes.user_image)
			watermarkHelper.showFragment("image");
	}

	public interface WatermarkSelectionListener
	{
		public void applyResult(Intent i);
	}
}
