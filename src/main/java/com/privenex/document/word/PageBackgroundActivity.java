/*
 * Presents page background settings as tabs, each a fragment swapped in by TabFragmentSwitcher.
 * Fragments that implement Applicable are collected as they attach, and when an action bar action
 * is chosen each one's apply runs before the activity finishes. Tab labels are registered with a
 * ViewUpdater so a locale change can reset them. The intent's key_filename and docExt values pick
 * which tabs appear and are passed to the tabs as docType and docExtType.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.log.BitmapActivity;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.document.word.pagebackground.GradientBackgroundFragment;
import com.privenex.document.word.pagebackground.PageBackgroundColorFragment;
import com.privenex.document.word.pagebackground.PageOutlineBackgroundFragment;
import com.privenex.document.word.pagebackground.PageOutlineFragment;
import com.privenex.document.word.pagebackground.WatermarkFragment;
import com.privenex.document.word.controls.TabFragmentSwitcher;
import com.privenex.document.word.controls.ViewUpdater;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 페이지 배경설정 Activity
 *
 */
public class PageBackgroundActivity extends BitmapActivity implements CommandActionBar.ActionListener {
	/**
	 * Selects which of the three tab layouts wraps a label.
	 */
	private enum IndicatorPosition {
		LEFT,
		CENTER,
		RIGHT,
	}
	
	/**
	 * Inflates the layout for the position, sets its text1 label and registers that label for
	 * locale updates; the switch covers every enum value, so the view is never null.
	 */
	private View createTabIndicator(IndicatorPosition pos, int labelResId)
	{
	    LayoutInflater inf = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    View v = null;
	    
		switch (pos)
		{
			case LEFT:
	        	v = inf.inflate(R.layout.cm_tab_left, null);
				break;
				
			case CENTER:
	        	v = inf.inflate(R.layout.cm_tab_center, null);
				break;
				
			case RIGHT:
	        	v = inf.inflate(R.layout.cm_tab_right, null);
				break;
		}
		
    	TextView tvTab = (TextView) v.findViewById(android.R.id.text1);
        tvTab.setText(labelResId);
        
        // Created on the first tab, so it exists once onCreate has added any tab.
        if (tabIndicators == null)
        	tabIndicators = new ViewUpdater();
        
        tabIndicators.addItem(new ViewUpdater.UpdateItem(1, tvTab, labelResId));
        
        return v;
	}

	public interface Applicable {
		void apply();
	}
	
	// 번역 업데이트 대상
	private ViewUpdater tabIndicators;
	/**
	 * Filled by onAttachFragment in attach order; onActionSelected applies them in that order.
	 */
	private List<Applicable> pageFragments;
	
	@Override
	public void onActionSelected(int id) {
		for (Applicable applicable : pageFragments) {
			applicable.apply();
		}
		finish();
	}

	@Override
	protected void onLocaleChanged(int value) {
		super.onLocaleChanged(value);
		// Relabels every tab made by createTabIndicator from its stored string resource.
		tabIndicators.applyUpdates();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Created on first attach; fragments that do not implement Applicable are not added.
		if (pageFragments == null)
			pageFragments = new ArrayList<Applicable>();
		if (fragment instanceof Applicable)
			pageFragments.add((Applicable)fragment);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.word_page_background);
		
        // Header Actionbar 초기화
    	actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND);
    	actionBarMenu.show();
    	
		// tabHost는 tab 선택 시 tab들의 layout과 selection indicator layout을 변경하는 기능 제공
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before tabs are added when the TabHost is found by id rather than hosted
		// by a TabActivity.
		tabHost.setup();
		
		Intent intent = getIntent();
		int nTabIndex = intent.getIntExtra("key_filename", 0);
		
		// 문서 확장자 타입 
		int nDocExtType = intent.getIntExtra("docExt", 0);
		
		// One bundle is shared by every tab that takes arguments.
		Bundle b = new Bundle();
		b.putInt("docType", nTabIndex);	// 문서 Type을 TabFragment에서 구분하기 위해 Bundle로 담아 전송.
		b.putInt("docExtType", nDocExtType);	// 문서 확장자 타입을 TabFragment에서 구분하기 위해 Bundle로 담아 전송.

		TabFragmentSwitcher tabSwitcher = new TabFragmentSwitcher(this, tabHost, R.id.tabcontent);
		// A docType of 6 puts GradientBackgroundFragment under the pagecolor tag in place of the
		// colour fragment and never offers the watermark tab, giving three tabs shaped center,
		// center, right.
		if (nTabIndex == 6){
			tabSwitcher.addTab(
					tabHost.newTabSpec("pagecolor")
						.setIndicator(createTabIndicator(IndicatorPosition.CENTER, R.string.dm_word_pagebackground_tab_page_color)),
					GradientBackgroundFragment.class, b);
		} else {
			// Watermark needs B2BConfig.isWatermarkEnabled and an extension type other than 29, and it
			// gets no arguments. Without it the first tab uses the center shape, not left.
			if(B2BConfig.isWatermarkEnabled() && nDocExtType != 29){
				tabSwitcher.addTab(
						tabHost.newTabSpec("watermark")
						.setIndicator(createTabIndicator(IndicatorPosition.LEFT, R.string.dm_word_pagebackground_tab_watermark)),
						WatermarkFragment.class, null);					
			}
			tabSwitcher.addTab(
					tabHost.newTabSpec("pagecolor")
						.setIndicator(createTabIndicator(IndicatorPosition.CENTER, R.string.dm_word_pagebackground_tab_page_color)),
					PageBackgroundColorFragment.class, b);
		}
		// Border and page outline tabs are added in every case, the last one with the right-hand
		// indicator.
		tabSwitcher.addTab(
				tabHost.newTabSpec("outline")
					.setIndicator(createTabIndicator(IndicatorPosition.CENTER, R.string.dm_border)),
				PageOutlineFragment.class, b);
		tabSwitcher.addTab(
				tabHost.newTabSpec("pageoutline")
					.setIndicator(createTabIndicator(IndicatorPosition.RIGHT, R.string.dm_word_pagebackground_tab_page_outline)),
				PageOutlineBackgroundFragment.class, b);
	}
}
