/*
 * Shows the header and footer templates and returns the user's pick to the caller. onClick maps
 * the tapped view to a type, 1 for header or 2 for footer, and a template number, stores them with
 * HF_ACTION 0 on the launching intent, sets RESULT_OK and finishes. onLocaleChanged rewrites the
 * labels after a language change, and applyOrientation rebuilds the layout and action bar after a
 * rotation.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.log.BitmapActivity;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.R;

/**
 * Header, Footer 선택 Activity
 *
 */
public class HeaderFooterActivity extends BitmapActivity implements E, E.EV_HEADER_FOOTER_TEMPLATE, E.EV_HEADER_FOOTER_NAVIGATION,
																E.EV_HEADER_FOOTER_TYPE, E.EV_HEADER_FOOTER_ACTION {
	
	/**
	 * 헤더 또는 푸터 설정 타입
	 */
	private int headerFooterType;
	
	/**
	 * Re-sets each label from its string resource so the texts follow the new language; each view
	 * is null-checked, so one missing from the current layout is skipped.
	 */
	@Override
	public void onLocaleChanged(int value)
	{
		// 언어 설정에 따른 Title 출력값 재설정
		TextView oHeaderTitle = (TextView)findViewById(R.id.header_tv);
		if(oHeaderTitle != null){
			oHeaderTitle.setText(R.string.dm_page_header);
		}
		
		TextView oHeaderEmptyTitle = (TextView)findViewById(R.id.header_empty_tv);
		if(oHeaderEmptyTitle != null){
			oHeaderEmptyTitle.setText(R.string.dm_empty);
		}
		
		Button oHeaderAddButton = (Button)findViewById(R.id.header_add);
		if(oHeaderAddButton != null){
			oHeaderAddButton.setText(R.string.dm_text_input);
		}
		
		TextView oHeaderEmpty3Title = (TextView)findViewById(R.id.header_empty3_tv);
		if(oHeaderEmpty3Title != null){
			oHeaderEmpty3Title.setText(R.string.dm_empty_3);
		}
		
		TextView oHeader3Title1 = (TextView)findViewById(R.id.header_add3_tv_1);
		if(oHeader3Title1 != null){
			oHeader3Title1.setText(R.string.dm_text_input);
		}
		
		TextView oHeader3Title2 = (TextView)findViewById(R.id.header_add3_tv_2);
		if(oHeader3Title2 != null){
			oHeader3Title2.setText(R.string.dm_text_input);
		}
		
		TextView oHeader3Title3 = (TextView)findViewById(R.id.header_add3_tv_3);
		if(oHeader3Title3 != null){
			oHeader3Title3.setText(R.string.dm_text_input);
		}
		
		TextView oFooterTitle = (TextView)findViewById(R.id.footer_tv);
		if(oFooterTitle != null){
			oFooterTitle.setText(R.string.dm_page_footer);
		}
		
		TextView oFooterEmptyTitle = (TextView)findViewById(R.id.footer_empty_tv);
		if(oFooterEmptyTitle != null){
			oFooterEmptyTitle.setText(R.string.dm_empty);
		}
		
		Button oFooterAddButton = (Button)findViewById(R.id.footer_add);
		if(oFooterAddButton != null){
			oFooterAddButton.setText(R.string.dm_text_input);
		}
		
		TextView oFooterEmpty3Title = (TextView)findViewById(R.id.footer_empty3_tv);
		if(oFooterEmpty3Title != null){
			oFooterEmpty3Title.setText(R.string.dm_empty_3);
		}
		
		TextView oFooter3Title1 = (TextView)findViewById(R.id.footer_add3_tv_1);
		if(oFooter3Title1 != null){
			oFooter3Title1.setText(R.string.dm_text_input);
		}
		
		TextView oFooter3Title2 = (TextView)findViewById(R.id.footer_add3_tv_2);
		if(oFooter3Title2 != null){
			oFooter3Title2.setText(R.string.dm_text_input);
		}
		
		TextView oFooter3Title3 = (TextView)findViewById(R.id.footer_add3_tv_3);
		if(oFooter3Title3 != null){
			oFooter3Title3.setText(R.string.dm_text_input);
		}
		
		TextView oPageNumber = (TextView)findViewById(R.id.pageNumber_tv);
		if(oPageNumber != null){
			oPageNumber.setText(R.string.dm_page_page);
		}
	}
	
	/**
	 * setContentView replaces the whole view tree, so the action bar manager is made again for the
	 * new layout and stored in the inherited actionBarMenu field.
	 */
	@Override
	protected void applyOrientation(int orientation)
	{
		super.applyOrientation(orientation);
		setContentView(R.layout.word_footer_header);
		
		// Actionbar Item 생성
		actionBarMenu = new DocumentActionBarManager(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);
		actionBarMenu.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Built with a null listener and the HEADER_FOOTER type; applyOrientation repeats this
        // same setup.
        setContentView(R.layout.word_footer_header);

        // Header Actionbar 초기화 및 설정값 세팅
    	actionBarMenu = new DocumentActionBarManager(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);
    	actionBarMenu.show();
	}

	// 헤더/푸터 삽입을 위한 버튼별 리스너 정의
	// headerFooterType: 1 = 헤더, 2 = 푸터
	public void onClick(View view)
	{
		// Template numbers are 1 for header_add or footer_add, 2 for header_add3 or footer_add3,
		// and 3, 4 and 5 for the Left, Center and Right page views. For example bottomPageCenter
		// gives HF_TYPE 2 and HF_TEMPLATE_NUM 4.
		int headerFooterNum = -1;
		
		switch(view.getId()){
		case R.id.header_add:
			headerFooterNum = 1;
			headerFooterType = 1;
			break;
		case R.id.topPageLeft:
			headerFooterNum = 3;
			headerFooterType = 1;
			break;
		case R.id.header_add3:
			headerFooterNum = 2;
			headerFooterType = 1;
			break;
		case R.id.footer_add:
			headerFooterNum = 1;
			headerFooterType = 2;
			break;
		case R.id.bottomPageLeft:
			headerFooterNum = 3;
			headerFooterType = 2;
			break;
		case R.id.footer_add3:
			headerFooterNum = 2;
			headerFooterType = 2;
			break;
		case R.id.topPageCenter:
			headerFooterNum = 4;
			headerFooterType = 1;
			break;
		case R.id.topPageRight:
			headerFooterNum = 5;
			headerFooterType = 1;
			break;
		case R.id.bottomPageCenter:
			headerFooterNum = 4;
			headerFooterType = 2;
			break;
		case R.id.bottomPageRight:
			headerFooterNum = 5;
			headerFooterType = 2;
			break;
		}
		
		// An unmatched id leaves the template number at -1 and headerFooterType at its value from
		// the previous click, or 0 if none, and the result is still sent.
		Intent intent = getIntent();
		intent.putExtra("HF_TYPE", headerFooterType);	// 헤더/푸터 구분 값
		// Action 0 is the only action this screen sends.
		intent.putExtra("HF_ACTION", 0);
		intent.putExtra("HF_TEMPLATE_NUM", headerFooterNum);
		
		// The extras ride on the intent that started this activity, so the caller reads them from
		// the result data.
		setResult(RESULT_OK, intent);
		finish();
	}
}
