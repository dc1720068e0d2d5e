/*
 * Shows a set of style buttons whose preview images come from the engine and, on a click, passes
 * the clicked view's numeric tag to SheetCellAPI.setNegativeFormat. The constructor registers the
 * panel for the engine's thumbnail callbacks, and createView collects the thumbnail buttons from
 * highlightIds in order. onContentReady resets the shared thumbnailIndex and asks the engine for
 * one preview per button, using each button's tag. The callbacks then place the returned bitmaps
 * into the buttons in arrival order. bindScrollView attaches click handlers to the views in
 * cellStyleIds, and OnGetCellStyleText maps a tag back to a display name. createView must run
 * before onContentReady or the callbacks, since styleButtons is only built there.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.log.AppLog;

public class CellStylePanel extends EditPanel implements EvListener.CellStyleThumbnailListener{

	/**
	 * Static, so one position counter is shared by every instance of the panel. Each thumbnail
	 * callback writes to the button at this position and then advances it. The buttons are
	 * therefore filled in callback arrival order, not by the engine's thumbnail index.
	 */
	private static int thumbnailIndex = 0;
	private View selectedButton;
	private ArrayList<ImageButton> styleButtons;
	/**
	 * The views whose tags OnGetCellStyleText matches and that get click handlers in
	 * bindScrollView; entry i pairs with cellStyleNames[i].
	 */
	private int[] cellStyleIds = {
			IdRes.cell_style_button_01, 
			IdRes.cell_style_button_02,
			IdRes.cell_style_button_03,
			IdRes.cell_style_button_04,
			IdRes.cell_style_button_05,
			IdRes.cell_style_button_06,
			IdRes.cell_style_button_07,
			IdRes.cell_style_button_08,
			IdRes.cell_style_button_09,
			IdRes.cell_style_button_10,
			IdRes.cell_style_button_11,
			IdRes.cell_style_button_12,
			IdRes.cell_style_button_13,
			IdRes.cell_style_button_14,
			IdRes.cell_style_button_15,
			IdRes.cell_style_button_16,
			IdRes.cell_style_button_17,
			IdRes.cell_style_button_18,
			IdRes.cell_style_button_19,
			IdRes.cell_style_button_20,
			IdRes.cell_style_button_21,
			IdRes.cell_style_button_22,
			IdRes.cell_style_button_23,
			IdRes.cell_style_button_24};
	
	/**
	 * Thumbnail buttons; their order here becomes the order of styleButtons and of the preview
	 * requests.
	 */
	private int[] highlightIds = {
			//Highlight
			IdRes.sheet_highlight_button_1,
			IdRes.sheet_highlight_button_2,
			IdRes.sheet_highlight_button_3,
			IdRes.sheet_highlight_button_4,
			IdRes.sheet_highlight_border_button_1,
			IdRes.sheet_highlight_border_button_2,
			IdRes.sheet_highlight_border_button_3,
			IdRes.sheet_highlight_border_button_4,
			IdRes.sheet_title_and_summary_button_1,
			IdRes.sheet_title_and_summary_button_2,
			IdRes.sheet_title_and_summary_button_3,
			IdRes.sheet_title_and_summary_button_4,
			IdRes.sheet_fill_the_cell_button_1,
			IdRes.sheet_fill_the_cell_button_2,
			IdRes.sheet_fill_the_cell_button_3,
			IdRes.sheet_fill_the_cell_button_4,
			IdRes.sheet_fill_the_cell_button_5,
			IdRes.sheet_fill_the_cell_button_6,
			IdRes.sheet_fill_the_cell_button_7,
			IdRes.sheet_fill_the_cell_button_8,
			IdRes.sheet_fill_the_cell_button_9,
			IdRes.sheet_fill_the_cell_button_10,
			IdRes.sheet_fill_the_cell_button_11,
			IdRes.sheet_fill_the_cell_button_12			
		};

		/**
		 * Indexed in step with cellStyleIds, so both arrays must keep the same length of 24.
		 */
		private int[] cellStyleNames = {
			//Highlight
			StringRes.dm_font_normal,
			StringRes.sheet_highlight_1,
			StringRes.sheet_highlight_2,
			StringRes.sheet_highlight_3,
			StringRes.sheet_highlight_border_style_1,
			StringRes.sheet_highlight_border_style_2,
			StringRes.dm_pdf_note_title,
			StringRes.sheet_highlight_border_style_4,
			StringRes.sheet_summary,
			StringRes.sheet_title_1,
			StringRes.sheet_title_2,
			StringRes.sheet_title_3,
			//Theme cell Style
			StringRes.sheet_theme_cell_style_1,
			StringRes.sheet_theme_cell_style_2,
			StringRes.sheet_theme_cell_style_3,
			StringRes.sheet_theme_cell_style_4,
			StringRes.sheet_theme_cell_style_5,
			StringRes.sheet_theme_cell_style_6,
			StringRes.sheet_theme_cell_style_7,
			StringRes.sheet_theme_cell_style_8,
			StringRes.sheet_theme_cell_style_9,
			StringRes.sheet_theme_cell_style_10,
			StringRes.sheet_theme_cell_style_11,
			StringRes.sheet_theme_cell_style_12
		}; 

	public CellStylePanel(DocumentFragment fragment) {
		super(fragment, LayoutRes.panel_edit_cell_style);
		// The callbacks index styleButtons, which exists only after createView has run.
		EvInterface.getInterface().ISetCellStyleThumbnailListener(this);
	}

	@Override
	public void OnDrawPreviewThumbnail(int nModelHandle, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config bitmapConfig, int nFormatIdx, byte[] pByte) {
		Bitmap thumbnailBitmap = null;
		// A zero width or height leaves the bitmap null, which the check below turns into an early
		// return.
		if (nWidth != 0 && nHeight != 0) {
			try {
				thumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, bitmapConfig);
			} catch (OutOfMemoryError e) {
				// On out-of-memory the callback is dropped without advancing thumbnailIndex, so
				// the next thumbnail lands on this same button.
				return;
			}
		}
		
		// A null buffer or a missing bitmap also returns without advancing the index.
		if(pByte == null || thumbnailBitmap == null) return;
		
		ByteBuffer byteBuffer = ByteBuffer.wrap(pByte);
		// Android requires the buffer to hold at least width x height pixels in bitmapConfig's
		// format, and throws otherwise.
		thumbnailBitmap.copyPixelsFromBuffer(byteBuffer);

		AppLog.logInfo("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nModelHandle);
		
		styleButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		styleButtons.get(thumbnailIndex).setImageBitmap(thumbnailBitmap);
		thumbnailIndex++;
	}

	@Override
	public String OnGetCellStyleText(int styleIndex) {
		// Walks the id/name pairs in order and returns the name of the first view whose integer
		// tag equals styleIndex. For example, if the view for cellStyleIds[2] has tag "7",
		// styleIndex 7 yields the string for cellStyleNames[2].
		for (int i = 0; i < cellStyleNames.length; i++) {
			View v = findViewById(cellStyleIds[i]);
			// A missing view ends the whole search with null rather than skipping to the next id.
			if (v == null) return null;
			// Tags must be integer strings, or parseInt throws.
			if (Integer.parseInt(v.getTag().toString()) == styleIndex)
				return getContext().getResources().getString(cellStyleNames[i]);
		}
		return null;
	}

	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int nMode, int nThumbnailIdx, int nWidth, int nHeight) {
		Bitmap thumbnailBitmap = null;
		try {
			// Unlike the other callback, this one always advances the index. If allocation fails,
			// a null bitmap is set on the button and returned to the caller.
			thumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			// the button keeps an empty image
		}
		styleButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		styleButtons.get(thumbnailIndex).setImageBitmap(thumbnailBitmap);
		thumbnailIndex++;

		return thumbnailBitmap;
	}

	@Override
	public void onContentReady() {
		if (!inflated) {
			return;
		}
		// Resets the shared counter so that the callbacks triggered below start filling from the
		// first button again.
		thumbnailIndex = 0;
		EV.THUMBNAIL_DATA thumbData = EvInterface.getInterface().EV().getThumbnailData();
		thumbData.eThumbnailType = 15;
		thumbData.nThemeFormatSchemeType = 1;
		thumbData.nThumbnailCnt = 40;
		thumbData.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;
		
		// The count is 40, but only as many requests are sent as there are buttons (24 here). Each
		// request carries that button's tag as the thumbnail index.
		for(int i = 0; i < thumbData.nThumbnailCnt; i++){
			if (i < styleButtons.size()) {
				thumbData.nThumbnailIdx = Integer.parseInt(styleButtons.get(i).getTag().toString());
				EvInterface.getInterface().ILoadThumbnailPreview(thumbData);
			}
		}
		
		// Runs on every content refresh; setOnClickListener replaces any earlier listener, so
		// handlers do not stack.
		bindScrollView();
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		// register anchor
		super.bindTextViews(
				IdRes.anchor_sheet_highlight,
				IdRes.anchor_sheet_highlight_border,
				IdRes.anchor_sheet_title_and_summary,
				IdRes.anchor_sheet_fill_the_cell,0);
		
		// text panel
		super.setTextResIds(
				StringRes.sheet_highlight,
				StringRes.sheet_highlight_border,
				StringRes.sheet_title_and_summary,
				StringRes.sheet_fill_the_cell,0);
		
		// Rebuilt on each createView from contentView, so positions match highlightIds; an id not
		// found stores null at its position.
		styleButtons = new ArrayList<ImageButton>(highlightIds.length);
		
		for (int i = 0; i < highlightIds.length; i++) {
			ImageButton styleImg = (ImageButton)contentView.findViewById(highlightIds[i]);
			styleButtons.add(i, styleImg);
		}
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
	}
	
	public void bindScrollView() {
		for (int id : cellStyleIds) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onStyleSelected(v);
				}
			});
		}
	}

	public void onStyleSelected(View v) {
		// Keeps a single selection by clearing the previous button before marking the new one.
		if(selectedButton != null) selectedButton.setSelected(false);

		v.setSelected(true);
		selectedButton = v;
		
		SheetCellAPI api = SheetCellAPI.getSheetCellInstance();
		// The clicked view's tag, parsed as an int, is the only value handed to the engine.
		api.setNegativeFormat(Integer.parseInt(v.getTag().toString()));
	}
}
