/*
 * Lets the user pick four page-border spacing values, each from 0 to 31, and returns them to the
 * caller. onCreate copies the starting values from the launching intent's extras into four fields,
 * then initLayout inflates the layout, registers localized titles with a ViewUpdater and binds one
 * WheelButton per side. Each wheel reports changes to wheelHandler, which writes the value back
 * into the field matching the message's what code. Selecting an action bar item puts the four
 * fields into a result intent under different keys than the ones read at launch, then finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.log.BitmapActivity;

import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.word.controls.ViewUpdater;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

// top, right, bottom, left는 param id 에 따라 message에 어떤 outlineSpace를 설정 할지 저장 한다.
public class PageBackgroundOutlineOptionActivity extends BitmapActivity	implements ActionBarMenuCallback.ActionBarEventListener{

	private int topSpace, leftSpace, rightSpace, bottomSpace;
	private int[] titleIds = { IdRes.option_title, IdRes.outline_top_title, IdRes.outline_left_title, IdRes.outline_bottom_title, IdRes.outline_right_title };
	private int[] optionIds = { StringRes.dm_word_outline_options_title, StringRes.dm_word_outline_options_top, StringRes.dm_word_outline_options_left, StringRes.dm_word_outline_options_bottom, StringRes.dm_word_outline_options_right };

	protected ViewUpdater	outlineHelper;

	private void initLayout()
	{
		// initLayout runs again on every orientation change, so the existing helper is cleared
		// instead of reused; otherwise it would still hold TextViews from the discarded layout.
		if(outlineHelper == null)
			outlineHelper = new ViewUpdater();
		else
			outlineHelper.clear();

		setContentView(LayoutRes.word_page_background_outline_option);
		bindTextViews();

		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND_OUTLINE_OPTION);
		actionBarMenu.show();

		// The last argument is the code wheelHandler switches on: top 0, left 1, right 2, bottom
		// 3. That is why bottom and right pass 3 and 2 even though they are set up in a different
		// order.
		setupWheel((WheelButton)findViewById(IdRes.outline_top), topSpace, 0);
		setupWheel((WheelButton)findViewById(IdRes.outline_left), leftSpace, 1);
		setupWheel((WheelButton)findViewById(IdRes.outline_bottom), bottomSpace, 3);
		setupWheel((WheelButton)findViewById(IdRes.outline_right), rightSpace, 2);
	}

	private void bindTextViews()
	{
		// titleIds and optionIds are parallel arrays, where index i pairs a title view with its
		// string, so both must keep the same length and order.
		for(int i = 0 ; i < titleIds.length ; i++)
		{
			TextView txtView = (TextView)findViewById(titleIds[i]);
			int strId = optionIds[i];
			
			ViewUpdater.UpdateItem item = new ViewUpdater.UpdateItem(1, txtView, strId);
			outlineHelper.addItem(item);
		}
		
		outlineHelper.applyUpdates();
	}

	@Override
	public void onActionSelected(int nType)
	{
		Intent rData = new Intent();
		// Every action type ends the screen with RESULT_OK, because nType is never checked.
		rData.putExtra("top_outline_space", topSpace);
		rData.putExtra("left_outline_space", leftSpace);
		rData.putExtra("right_outline_space", rightSpace);
		rData.putExtra("bottom_outline_space", bottomSpace);

		setResult(RESULT_OK, rData);
		finish();
	}

	@Override
	protected void onLocaleChanged(int locale)
	{
		super.onLocaleChanged(locale);
		// Reapplying the stored string ids makes the titles show the new locale's text.
		outlineHelper.applyUpdates();
	}

	@Override
	protected void applyOrientation(int nOrientation)
	{
		super.applyOrientation(nOrientation);
		initLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		topSpace = bundle.getInt("TopSpace");
		leftSpace = bundle.getInt("LeftSpace");
		rightSpace = bundle.getInt("RightSpace");
		bottomSpace = bundle.getInt("BottomSpace");

		initLayout();
	}

	enum WHEEL {
		/**
		 * COUNT is built from MAX and MIN, which are created before it, giving 31 - 0 + 1 = 32
		 * selectable values.
		 */
		MIN(0), MAX(31), COUNT(MAX.GET() - MIN.GET() + 1);
		final int value;

		private WHEEL(int value)
		{
			this.value = value;
		}

		int GET()
		{
			return value;
		}
	}

	private void setupWheel(WheelButton wheel, final int current, final int id)
	{
		wheel.setup(this, 4, 6);
		wheel.setIntRangeDefault(WHEEL.MIN.GET(), WHEEL.MAX.GET(), WHEEL.COUNT
				.GET(), 1, current, -1);
		wheel.setMessageHandler(wheelHandler, id);
		wheel.reset();
	}

	private Handler wheelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if (msg == null)
				return;

			switch (msg.what)
			{
			case 0:
				// arg1 carries the wheel's new value; a what code other than 0 to 3 is ignored.
				topSpace = msg.arg1;
				break;
			case 1:
				leftSpace = msg.arg1;
				break;
			case 2:
				rightSpace = msg.arg1;
				break;
			case 3:
				bottomSpace = msg.arg1;
				break;
			}
		}
	};	
}
