package com.privenex.filemanager.setting;

import android.view.View;

/**
 * Data for one settings row. The defaults describe a disabled non-header row of type -1 with a
 * hidden checkbox.
 */
public class SettingItem {
    
    int type 				= -1;		// 옵션 구분자
    int titleResId 			= 0;		// 리스트 타이틀(string/resource_id_R)
    int subtitleResId 		= 0;		// 리스트 서브타이틀(string/resource_id_R)
    int checkVisibility	 	= View.GONE;			// 체크박스 표시 여부(View visibility)
    boolean enabled 		= false;			// 리스트 활성화 (true:enable, false:disable)
    boolean header 			= false;

    SettingItem() {}
}
