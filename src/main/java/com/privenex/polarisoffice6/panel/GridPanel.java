package com.privenex.polarisoffice6.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.GridView;

import app.util.DisplayUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.DimenIds;

public class GridPanel extends EditPanel
{
	protected GridView[] gridViews;
	
	public GridPanel( DocumentFragment fragment, EditPanelCommand command, int type)
	{
		super( fragment, command, type );
	}
	
	/** GridView의 넓이와 컬럼수를 곱한 값이 화면의 넓이보다 크면 가로 간격을 재산정해서 반환한다.
	 * @param 		: gv - 넓이를 구할 GridView
	 * @param 		: columnCount - 컬럼의 수
	 * @param 		: defaultSpacing - 재산정 전의 가로 간격
	 * @return		: 가로 간격
	 */
	@SuppressLint("NewApi")
	private int calcSpacing( GridView gv, int columnCount, int defaultSpacing)
	{
		// getContext() must be an Activity here, or the cast throws.
		int gridWidth = ((Activity)getContext()).getWindow().getDecorView().getWidth();
		int contentWidth = 0;
		
		// Measuring first makes getColumnWidth usable even before the grid has been laid out.
		gv.measure( 0, 0 );
		int itemWidth = gv.getColumnWidth();
		// Example: 50 px columns, 6 columns, 10 px spacing gives 300 + 50 = 350 px.
		contentWidth = itemWidth * columnCount + defaultSpacing * (columnCount - 1);
		
		// contentWidth가 화면 넓이보다 크면 간격을 재산정한다 -- 단, 간격이 음수가 되는 것은 막는다.
		if( contentWidth > gridWidth )
		{
			int totalItemWidth = gridWidth - itemWidth * columnCount;
			return totalItemWidth <= 0 ? 0 : totalItemWidth / (columnCount - 1);
		}
		else
			return defaultSpacing;
	}
	
	public GridView[] getGridViewArray()
	{
		return gridViews;
	}
	
	/** 화면 방향에 따라 gridview의 컬럼 수와 가로 간격을 다시 설정한다.
	 * 
	 */
	@SuppressLint("NewApi")
	public void bindScrollView()
	{
		if( inflated == false && inflateTask.getStatus() != AsyncTask.Status.FINISHED )
			return ;
		
		int docType = fragment.getDocInfo().getDocType();
		boolean isSheet = ( docType == 3 )? true : false;
		
		int orientation = activity.getResources().getConfiguration().orientation;
		int columnCount;
		
		// 스크린 화면이 넓은 폰 화면의 경우를 고려한 부분이다.
		if( orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			// In this branch columnCount holds a pixel width, not a column count, until it is
			// divided below.
			columnCount = activity.getWindow().getDecorView().getWidth();
			
			// 판형이 엑셀일 때는 오른쪽 탭의 width를 빼야 한다.
			int rightEdge = DisplayUtil.dipToPixel( activity, 130.0F );
			columnCount = isSheet ? columnCount - rightEdge : columnCount;
			
			for( GridView grid : gridViews )
			{
				if( grid == null )
					continue;
				
				int defaultColumn = isSheet ? 8 : 10;
				int spacing = 
						calcSpacing( grid,  defaultColumn, getContext().getResources().getDimensionPixelSize( DimenIds.insert_shape_horizontal_space_land));
				grid.setHorizontalSpacing( spacing );
				
				// Measured again so that getColumnWidth reflects the spacing just set.
				grid.measure( 0, 0 );
				int widthHorizontal = grid.getHorizontalSpacing();
				int itemWidth = grid.getColumnWidth() + widthHorizontal ;
				// Fits when defaultColumn items and the gaps between them fit the width, e.g. 10 ×
				// (60 + 8) − 8 = 672 pixels ≤ the available width.
				boolean isSmall = defaultColumn * itemWidth - widthHorizontal <= columnCount ? true : false ;
				if( isSmall )
					grid.setNumColumns( isSheet ? 8 : 10 );
				else
					grid.setNumColumns( (int) (columnCount / itemWidth) );
			}
		}
		else
		{
			columnCount = 6;
			for( GridView grid : gridViews )
			{
				if( grid == null )
					continue;
				
				grid.setNumColumns( columnCount );
				// 간격도 폰/태블릿일 때 셋팅해줘야 함
				int spacing = 
						calcSpacing( grid, columnCount, getContext().getResources().getDimensionPixelSize( DimenIds.insert_shape_horizontal_space_port));
				grid.setHorizontalSpacing( spacing );
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		// Re-binding only on a bounds change avoids re-measuring on every layout pass.
		if( changed )
			bindScrollView();
	}
	
}
