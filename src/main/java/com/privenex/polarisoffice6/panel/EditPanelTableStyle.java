/*
 * Shows a grid of table style previews and four check boxes for table options, and sends the
 * user's choices to the engine. createView finds the views, picks the style id list and column
 * count from the document category, and styles the boxes. attachContent sets up the grid with an
 * adapter that requests one preview per style id and collects the bitmaps the engine returns.
 * onContentReady reads the current table style, checks its grid cell and matches the boxes to its
 * option bits. A grid click sends the chosen style id, and each box change sends the rebuilt
 * option bits.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelTableStyle extends EditPanel implements EvConstants.EV_TABLE_STYLE_TYPE, AdapterView.OnItemClickListener{
	private ExpandableGridView	styleGrid;
	
	private int[]	styleIds;
	private CheckBox headRowCheck	 = null;
	private CheckBox summaryRowCheck = null;
	private CheckBox bandRowCheck  = null;
	private CheckBox firstColCheck   = null;
	
	/**
	 * Grid position of the table's current style, or -1 when its id is not in styleIds.
	 */
	private int	selectedPosition = -1;
	/**
	 * Option bits last read or sent; 0x20, 0x40, 0x200 and 0x80 follow the head row, summary row,
	 * banded row and first column boxes.
	 */
	private int styleOption	= 0x0;
	/**
	 * Bits 0x400 and 0x100 taken from the table's own option and added to every option sent.
	 */
	private int styleOptionMask = 0;
	
	public EditPanelTableStyle(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, LayoutRes.panel_edit_table_style);
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		headRowCheck	   = (CheckBox) contentView.findViewById(IdRes.checkTableHeadRow);
		summaryRowCheck	= (CheckBox) contentView.findViewById(IdRes.checkTableSummaryRow);
		bandRowCheck	= (CheckBox) contentView.findViewById(IdRes.checkTableBandRow);
		firstColCheck	   = (CheckBox) contentView.findViewById(IdRes.checkTableFirstCol);
		
		styleGrid = (ExpandableGridView)contentView.findViewById(IdRes.panel_edit_table_style);
		
		// styleIds are chosen here, before attachContent builds the adapter that reads them.
		initStyleList();
		bindScrollView();
	}
	
	@Override
	public void applyTexts() {
		if (inflated == false) {
			return;
		}
		
		headRowCheck.setText(StringRes.dm_head_row);
		summaryRowCheck.setText(StringRes.dm_summary_row);
		bandRowCheck.setText(StringRes.dm_banded_row);
		firstColCheck.setText(StringRes.dm_first_col);
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
		
		setupGrid();
	}
	
	protected void bindScrollView() {
		// Gives all four boxes the check drawable for the panel's style type, placed on the left.
		int cbBg = GUIStyleInfo.getCheckboxSelector(styleType);
		
		headRowCheck.setCompoundDrawablesWithIntrinsicBounds(cbBg, 0, 0, 0);
		summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(cbBg, 0, 0, 0);
		bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(cbBg, 0, 0, 0);
		firstColCheck.setCompoundDrawablesWithIntrinsicBounds(cbBg, 0, 0, 0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		
		// position indexes styleIds directly, so grid order must match the id list; the id is sent
		// with mode 1 and an option of 0.
		TablePropertyApi.getInstance().setCellAlign(
				1,
				styleIds[selectedPosition],
				0);
	}
	
	@Override
	public void onContentReady() {	
		if (inflated == false) {
			return;
		}
		
		// getStyle also resets the check boxes; the grid changes only when the style is found and
		// not already checked, so -1 leaves the grid as it is.
		selectedPosition = getStyle();
		
		if (-1 != selectedPosition) {
			if (styleGrid != null) {
				if (styleGrid.getCheckedItemPosition() != selectedPosition) {
					styleGrid.setItemChecked(selectedPosition, true);
				}
			}
		}
	}

	private void initStyleList() {
		// Category 1 gets a 4-column grid and category 3 a 6-column grid, each with 24 ids, giving
		// 6 rows of 4 or 4 rows of 6; for any other category styleIds stays null.
		if (fragment.getDocInfo().getCategory() == 1) {
			styleGrid.setNumColumns(STYLE_NUM_COLUMNS.WORD.GET());
			
			styleIds = new int[] {
					100, 102, 103, 104, 140, 147, 175, 182,
					136, 143, 171, 178, 141, 148, 176, 183,
					137, 144, 172, 179, 139, 146, 174, 181,
			};
		} else if (fragment.getDocInfo().getCategory() == 3) {
			styleGrid.setNumColumns(STYLE_NUM_COLUMNS.SLIDE.GET());
			
			styleIds = new int[] {
					3022, 3029, 3036, 3043, 3057, 3064,
					3027, 3034, 3041, 3048, 3062, 3069,
					3023, 3030, 3037, 3044, 3058, 3065,
					3025, 3032, 3039, 3046, 3060, 3067,
			};
		}
		
	}
	
	private void setupGrid() {
		styleGrid.setExpanded(true);
		// The adapter's constructor requests all thumbnails as soon as it is created here.
		styleGrid.setAdapter(new StyleThumbnailAdapter());
		styleGrid.setOnItemClickListener(this);
	}
	
	enum STYLE_NUM_COLUMNS {
		WORD(4),
		SLIDE(6),
		;
		
		final int value;
		STYLE_NUM_COLUMNS(int value) { this.value = value; }
		int GET() { return this.value; }
	}
	
	private int getStyle() {
		
		// Finds the table's nID in styleIds and returns its index, or -1, then stores the option
		// bits, rebuilds the mask and updates the boxes. For nOption 0x520 the mask becomes 0x500
		// and only the head row box is checked.
		EV.TABLE_STYLE_INFO	styleinfo	= EvInterface.getInterface().IGetTableStyleInfo();

		
		int nID = styleinfo.nID;
		int styleIdx = -1;
		
		for(int idx=0; idx<styleIds.length; idx++) {
			if( nID == styleIds[idx] ) {
				styleIdx = idx;
				break;
			}
		}
		
		styleOption = styleinfo.nOption;
		
		// these option bits are kept when the check boxes change
		styleOptionMask = 0;
		if( (styleOption & 0x400) != 0 ) {
			// The mask is rebuilt from the current table's option bits each time the style is
			// read.
			styleOptionMask |= 0x400;
		}
		if( (styleOption & 0x100) != 0 ) {
			styleOptionMask |= 0x100;
		}
		
		setOptionChecks(styleOption);
		
		
		return styleIdx;
	}
	
	private void applyStyleOption()
	{
		// Rebuilds the option from the four boxes plus the kept mask; continuing the example, with
		// head and banded rows checked the value is 0x20 | 0x200 | 0x500 = 0x720. It is sent with
		// mode 2 and styleIds[0], whichever style is selected.
		styleOption = 0x0;
		
		if ( headRowCheck.isChecked() )
			styleOption |= 0x20;
		if ( summaryRowCheck.isChecked() )
			styleOption |= 0x40;
		if ( bandRowCheck.isChecked() )
			styleOption |= 0x200;
		if ( firstColCheck.isChecked() )
			styleOption |= 0x80;

		styleOption |= styleOptionMask;
		
		AppLog.logMessage("EditPanelTableStyleOption", ", mask:2, nStyleOption:" + styleOption);
		TablePropertyApi.getInstance().setCellAlign(
				2,
				styleIds[0],
				styleOption);
		
	}
	
	private void setOptionChecks(int option)
	{
		// Listeners are removed while the boxes are set, so these changes made in code do not call
		// applyStyleOption and send options back; they are attached again at the end.
		headRowCheck.setOnCheckedChangeListener(null);
		summaryRowCheck.setOnCheckedChangeListener(null);
		bandRowCheck.setOnCheckedChangeListener(null);
		firstColCheck.setOnCheckedChangeListener(null);
		
		headRowCheck.setChecked(false);
		summaryRowCheck.setChecked(false);
		bandRowCheck.setChecked(false);
		firstColCheck.setChecked(false);
		
		if( (option & 0x20) != 0 )
			headRowCheck.setChecked(true);
		if( (option & 0x40) != 0 )
			summaryRowCheck.setChecked(true);
		if( (option & 0x200) != 0)
			bandRowCheck.setChecked(true);
		if( (option & 0x80) != 0 )
			firstColCheck.setChecked(true);
		
		headRowCheck.setOnCheckedChangeListener(checkChangeListener);
		summaryRowCheck.setOnCheckedChangeListener(checkChangeListener);
		bandRowCheck.setOnCheckedChangeListener(checkChangeListener);
		firstColCheck.setOnCheckedChangeListener(checkChangeListener);
	}
	
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			applyStyleOption();
		}
	};
	
	/**
	 * Adapter whose items are the bitmaps delivered by the engine callbacks, in the order they
	 * arrive; getCount is the number received so far.
	 */
	private class StyleThumbnailAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {
		
		/**
		 * Synchronized, so each add and read takes the list's lock.
		 */
		private List<Bitmap> thumbnails = Collections.synchronizedList( new ArrayList<Bitmap>() );
	
		
		public StyleThumbnailAdapter() {
			// Registered before any request, so callbacks for these requests reach this adapter.
			EvInterface.getInterface().ISetShapeStyleThumbnailListener( this );
			
			
			EV.THUMBNAIL_DATA data = EvInterface.getInterface().EV().getThumbnailData();
			EV.TABLE_STYLE_INFO	styleinfo	= EvInterface.getInterface().IGetTableStyleInfo();

			data.eThumbnailType		= 4;
			data.nThemeFormatSchemeType	= 2;
			// One request per styleIds entry; both id lists hold exactly 24, which the loop's
			// styleIds[i] needs.
			data.nThumbnailCnt		= 24;
			data.nThumbnailDpi        = getContext().getResources().getDisplayMetrics().densityDpi;
			
			for( int i=0; i<data.nThumbnailCnt; ++i )
			{
				data.nThumbnailIdx = styleIds[i];
				// Each preview uses the current table's option bits, so the thumbnails show the
				// same row and column settings.
				data.nTableOption = styleinfo.nOption;
				data.eStartTableStyle = styleIds[i];
				data.nWidth = 120;
				data.nHeight= 120;
				int result =  EvInterface.getInterface().ILoadThumbnailPreview( data );
				
				// thumbnails could not be loaded yet; rebuild the adapter after a delay
				if( result == -262 )
			    {
					// The retry replaces the adapter, and the new adapter's constructor registers
					// itself and requests all 24 again, repeating while the result stays -262.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							styleGrid.setAdapter(new StyleThumbnailAdapter());
						}
					}, 1000L);
					
					break;
			    }
			}
		}
		
		@Override
		public void OnDrawPreviewThumbnail(int eEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int nCacheCount, final byte[] buffer) {
			Bitmap bitmap = null;
			
			if( (nWidth != 0) && (nHeight != 0) )
			{
				try 
				{
					// On out of memory an empty slot is kept, so grid positions still follow
					// styleIds.
					bitmap = Bitmap.createBitmap( nWidth, nHeight, config );
				} catch (java.lang.OutOfMemoryError e) {
					bitmap = null;
				}
				
			}
			if( buffer == null )return;
			if( bitmap == null ) {
				thumbnails.add( null );
				return;
			}
			ByteBuffer buf = ByteBuffer.wrap(buffer);
			// copyPixelsFromBuffer throws if buffer holds fewer bytes than the bitmap needs.
			bitmap.copyPixelsFromBuffer(buf);
			
			AppLog.logInfo( "StyleThumbnailManager", "nThumbnailIdx "+nThumbnailIdx + "  nEventType " +  eEventType);
			
			thumbnails.add( bitmap );
		}

		@Override
		public Bitmap OnGetThumbnailPreviewBitmap(int eEventType, int nThumbnailIdx, int nWidth, int nHeight) {
			Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565 );
			thumbnails.add( bitmap );
			
			return bitmap;
		}
		
		@Override
		public int getCount() {
			return thumbnails.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null) {
				convertView = LayoutInflater.from(EditPanelTableStyle.this.getContext()).inflate(LayoutRes.panel_edit_table_style_item, null);
				// The background selector is set only on newly inflated views; recycled ones keep
				// it.
				convertView.setBackgroundResource(GUIStyleInfo.getPanelItemBgSelector(styleType));
			}
			
			ImageView styleImage = (ImageView)convertView.findViewById(IdRes.style);
			// A null slot clears the image.
			styleImage.setImageBitmap(thumbnails.get( position ));
			
			return convertView;
		}

		@Override
		public Integer getItem(int position) {
			// Items are their own positions; onItemClick uses the position, not this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}
}
