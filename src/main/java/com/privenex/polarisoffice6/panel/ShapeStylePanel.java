/*
 * Shows a grid of 42 shape quick-style buttons, asks the engine to render a preview thumbnail for
 * each, and applies the style a user taps to the current shape. createView binds the buttons from
 * styleResIds in order and tags each with its 1-based style number, then calls onContentReady.
 * onContentReady registers this panel as the thumbnail listener, requests thumbnails 0 to 41, and
 * highlights the style read back from the engine. Thumbnail callbacks index thumbnailButtons from
 * 0, while selectedStyle and the tags count from 1, so button N-1 shows style N.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.AppLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ShapeStylePanel extends EditPanel implements EvListener.ShapeStyleThumbnailListener {
    /**
     * 1-based number of the highlighted style; 0 means no button is highlighted.
     */
    private int selectedStyle = 0;

    Activity activity;

    public ShapeStylePanel(DocumentFragment documentFragment, EditPanelCommand command) {
        super(documentFragment, command, LayoutRes.panel_edit_shape_style);
        this.activity =documentFragment.getActivity();
    }

    private ArrayList<ImageButton> thumbnailButtons;
    /**
     * The order defines the style numbers: entry i becomes style i + 1. The list needs at least as
     * many entries as the 42 thumbnails requested in onContentReady, or the thumbnail callbacks
     * index past the end of thumbnailButtons.
     */
    private final int[] styleResIds = {
            IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6, IdRes.style7,
             IdRes.style8, IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12, IdRes.style13, IdRes.style14,
            IdRes.style15, IdRes.style16, IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20, IdRes.style21,
            IdRes.style22, IdRes.style23, IdRes.style24, IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28,
			IdRes.style29, IdRes.style30, IdRes.style31, IdRes.style32, IdRes.style33, IdRes.style34,IdRes.style35,
            IdRes.style36, IdRes.style37, IdRes.style38,IdRes.style39, IdRes.style40,  IdRes.style41,
            IdRes.style42
    };

	View.OnClickListener thumbnailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When selectedStyle is 0, no button is expected to be highlighted, so the clearing
			// loop is skipped.
			if (selectedStyle != 0) {
				for (ImageButton ib : thumbnailButtons) {
					ib.setSelected(false);
				}
			}
			// The tag set in createView is the 1-based style number. For example, tapping the
			// third button gives 3, which highlights thumbnailButtons index 2 and sends 3 to
			// setStyle.
			selectedStyle = (Integer)v.getTag();
			thumbnailButtons.get(selectedStyle - 1).setSelected(true);
			setStyle(selectedStyle);
		}
	};

    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nThumbWidth, int nThumbHeight,
            Bitmap.Config colorType, int nTransparency, byte[] pImageData) {
        // The bitmap stays null when either dimension is 0 or allocation runs out of memory, and
        // the callback then leaves the button unchanged.
        Bitmap thumbBitmap = null;
        if (nThumbWidth != 0 && nThumbHeight != 0) {
            try {
                thumbBitmap = Bitmap.createBitmap(nThumbWidth, nThumbHeight, colorType);
            } catch (OutOfMemoryError e) {
                return;
            }
        }

        if (thumbBitmap == null || pImageData == null)
            return;

        // copyPixelsFromBuffer reads the bytes as raw pixels in colorType's layout, so pImageData
        // must hold width × height × bytes-per-pixel bytes. For example, a 100×80 ARGB_8888
        // thumbnail needs 32,000 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(pImageData);
        thumbBitmap.copyPixelsFromBuffer(buffer);
        AppLog.logInfo("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);
        thumbnailButtons.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnailButtons.get(nThumbnailIdx).setImageBitmap(thumbBitmap);
    }

    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nThumbWidth, int nThumbHeight) {
        // Allocates an empty RGB_565 bitmap, shows it on the button at nThumbnailIdx and returns
        // it to the caller. On out-of-memory the button gets a null image and null is returned.
        Bitmap thumbBitmap = null;
        try {
            thumbBitmap = Bitmap.createBitmap(nThumbWidth, nThumbHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            thumbBitmap = null;
        }
        thumbnailButtons.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbnailButtons.get(nThumbnailIdx).setImageBitmap(thumbBitmap);
        return thumbBitmap;
    }

	@Override
	protected void createView() {
		super.createView();
        // Set buttons Ids (tag = 1-based style number)
        ImageButton button;
        // Buttons are stored at index i, so thumbnailButtons lines up with both the 0-based
        // thumbnail index and the style number minus 1.
        thumbnailButtons = new ArrayList<ImageButton>(styleResIds.length);
        for (int i = 0; i < styleResIds.length; ++i) {
            button = (ImageButton)contentView.findViewById(styleResIds[i]);
            button.setTag(i + 1);
            button.setOnClickListener(thumbnailClickListener);
            thumbnailButtons.add(i, button);
        }
        // Called directly so the thumbnails and the current selection load as soon as the buttons
        // are bound.
        onContentReady();
	}
	@Override
	public void attachContent() {
		super.attachContent();
	}

	public int getStyle()
	{
	    // Sets a frame type on the engine's quick style info before reading shape info. The preset
	    // comes from element 1 of getShapeInfo(1), cast to EV.SHAPE_QUICK_STYLE.
	    EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0x04;
		int nThemePreset;
		nThemePreset = ( (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nShapeThemePreset;
		
		AppLog.logMessage("#####","getStyle "+nThemePreset);
		return nThemePreset;
		
	}
	
	public void setStyle(int nThemePreset)
	{
		AppLog.logMessage("#####","setStyle "+nThemePreset);
		// Applies the 1-based style number to the current shape through ShapeAPI. It does not
		// touch the highlighted button, which the click listener handles.
		ShapeAPI shapeAPI = ShapeAPI.getShapeInstance();
		shapeAPI.setShapeStyle(nThemePreset);
	}
	
	@Override
    public void onContentReady() {
		// Returns early until the layout is inflated, since thumbnailButtons is only filled in
		// createView.
		if( inflated == false )
			return;
		
		for (int i = 0; i < styleResIds.length; i++)
		{
			thumbnailButtons.get(i).setSelected(false);
		}

		EV.THUMBNAIL_DATA thumbnailData;
		
		// The listener is registered before any thumbnail request so that the draw and bitmap
		// callbacks reach this panel.
		EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
		thumbnailData = EvInterface.getInterface().EV().new THUMBNAIL_DATA();
		
		// Type 1, scheme 1 and count 42 are passed as they stand. The count is also the loop bound
		// below and must not exceed styleResIds.length.
		thumbnailData.eThumbnailType = 1;
		thumbnailData.nThemeFormatSchemeType = 1;
		thumbnailData.nThumbnailCnt = 42;
		thumbnailData.nThumbnailDpi = activity.getResources().getDisplayMetrics().densityDpi;

		// One request per index from 0 to 41, reusing the same THUMBNAIL_DATA object with only
		// nThumbnailIdx changed.
		for( int i =0; i< thumbnailData.nThumbnailCnt; i++)
		{
			thumbnailData.nThumbnailIdx = i;
			EvInterface.getInterface().ILoadThumbnailPreview(thumbnailData);
		}
		
		selectedStyle = getStyle();
		if(selectedStyle != 0)
		{
			// Highlights only a preset within 1 to thumbnailButtons.size(). For example, a preset
			// of 43 leaves every button unselected.
			if(thumbnailButtons.size() >= selectedStyle)
				thumbnailButtons.get(selectedStyle - 1).setSelected(true);
		}
    }
	
}
