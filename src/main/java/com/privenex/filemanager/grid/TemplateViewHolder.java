package com.privenex.filemanager.grid;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <pre>
 * 새 파일 유형 및 템플릿 목록의 항목을 처리하기 위한 뷰홀더 객체 정의.
 * </pre>
 * 
 */
class TemplateViewHolder {
	/**
	 * Frame resized to slide dimensions for layout types 2 and 5.
	 */
	FrameLayout layout;
	ImageView thumbnail;
	TextView blankText;
	TextView nameText;
	
}
