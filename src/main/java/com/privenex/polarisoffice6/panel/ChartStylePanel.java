/*
 * Shows chart style thumbnails in a grid and applies the tapped one to the current chart through
 * ChartAPI. After the base panel has inflated, onContentReady reads a few chart values from the
 * engine. It reloads thumbnails and style ids only when those values differ from the previous
 * call, then checks the grid cell whose id matches the chart's current type. loadStyleThumbnails
 * fills styleCount, styleIds and styleBitmaps, which the adapter and the click handler read, so
 * the grid shows no cells until it has run.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class ChartStylePanel extends EditPanel implements AdapterView.OnItemClickListener {
    private GridView styleGrid;
    /**
     * Thumbnails in the same order as styleIds; read back from the fragment on each reload.
     */
    private ArrayList<Bitmap> styleBitmaps;
    /**
     * Number of grid cells; 0 until the first reload, so the grid starts empty.
     */
    private int styleCount = 0;
    /**
     * Engine style id for each grid position; a click sends styleIds[position], and the checked
     * cell is found by matching against these ids.
     */
    private int[] styleIds;
    private BaseAdapter styleAdapter;

    /**
     * Set when the document type is 2; it decides which engine values onContentReady compares
     * before reloading.
     */
    private boolean hasAltSource = false;
    /**
     * Values seen at the previous onContentReady, -1 before the first call; the alternate path
     * compares A and B, the other path compares A, C and D.
     */
    private int lastKeyA = -1;
    private int lastKeyB = -1;
    private int lastKeyC = -1;
    private int lastKeyD = -1;

    private class StyleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return styleCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The background selector is set only on a freshly inflated cell and recycled cells
            // keep it, while the image is set on every call.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.panel_edit_chart_new_style_item, null);

                ImageView iv = (ImageView) convertView.findViewById(IdRes.ico_insert_style_chart);
                iv.setBackgroundResource(GUIStyleInfo.getPanelItemBgSelector(styleType));
            }

            ImageView iv = (ImageView) convertView.findViewById(IdRes.ico_insert_style_chart);
            // Shows the bitmap at the same position as the style id; skipped while no list has
            // been read.
            if(styleBitmaps != null) {
                iv.setImageBitmap(styleBitmaps.get(position));
            }
            return convertView;
        }
    }

    public ChartStylePanel(DocumentFragment fragment) {
        super(fragment, LayoutRes.panel_edit_chart_new_style);
        if (2 == fragment.getDocInfo().getDocType()) {
            hasAltSource = true;
        }
    }

    @Override
    protected void createView(){
        super.createView();

        // Runs after the base class has inflated contentView, so the grid can be found in it.
        styleGrid = (GridView) contentView.findViewById(IdRes.panel_edit_chart_style);
        styleAdapter = new StyleAdapter();
        styleGrid.setAdapter(styleAdapter);
        styleGrid.setOnItemClickListener(this);
    }

    @Override
    protected void attachContent() {
        super.attachContent();
    }

    public void loadStyleThumbnails(){
        // Each thumbnail is a square that is 10dp smaller than 78dp on each side, converted to
        // pixels for this display.
        int width = DisplayUtil.dipToPixel(getContext(), 78.f) - DisplayUtil.dipToPixel(getContext(), 10.f);
        int height = DisplayUtil.dipToPixel(getContext(), 78.f) - DisplayUtil.dipToPixel(getContext(), 10.f);

        ChartAPI.ChartSeriesInfo info = ChartAPI.getChartInstance().getSeriesInfo();

        styleCount = info.seriesCount;
        styleIds = info.seriesIndexes;

        ((BaseViewerFragment)fragment).clearChartThumbnails();
        ChartAPI.getChartInstance().queryIntProperty(styleCount, width,height);
        styleBitmaps = ((BaseViewerFragment)fragment).getChartThumbnails();

        // Redraws the grid with the new count and bitmaps.
        styleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logMessage("PanelLog", "Panel Chart Style onConfigurationChanged");
        // Spacing is recomputed for the new orientation, then onContentReady rechecks the chart
        // values and the selected cell.
        applySpacing(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtil.isLargeScreen(activity));
        onContentReady();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Posted to the grid's message queue, so the engine call runs after the click dispatch
        // returns; position indexes the styleIds from the last reload.
        styleGrid.post(new Runnable(){
            @Override
            public void run() {
                ChartAPI.getChartInstance().setLabelType(styleIds[position]);
            }
        });
    }

    @Override
    public void onContentReady() {
        // Nothing to update until InflateTask has attached the content.
        if (!this.inflated) {
            return;
        }

        boolean isLandspace = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        applySpacing( isLandspace && DisplayUtil.isLargeScreen(activity));

        int keyA,keyB,keyC,keyD;

        // Reloads only when a compared value changed since the last call; for example, if the
        // values are 4 and 3 both times, the thumbnails are kept and only the check is updated.
        if(hasAltSource){
            // !hasAltSource is always false on this branch.
            ChartAPI.ChartSeriesData info = ChartAPI.getChartInstance().getSeriesData(!hasAltSource);
            keyA = info.seriesIndex;
            keyB = info.pointCount;
            if(keyA != lastKeyA || keyB != lastKeyB) this.loadStyleThumbnails();
            lastKeyA = keyA;
            lastKeyB = keyB;
        }else{
            ChartAPI.ChartAxisOptions info = ChartAPI.getChartInstance().getAxisOptions();
            keyA = info.axisId;
            keyC = info.tickSpacing;
            keyD = info.labelOffset;
            if(keyA != lastKeyA || keyC != lastKeyC || keyD!=lastKeyD) this.loadStyleThumbnails();
            lastKeyA = keyA;
            lastKeyC = keyC;
            lastKeyD = keyD;
        }

        // -1 leaves the current check as it is.
        int chartStyleId = ChartAPI.getChartInstance().getChartType();

        if(chartStyleId == -1)
            return ;

        // Checks the first cell whose id equals the chart type; with styleIds {3, 5, 8} and type
        // 5, cell 1 is checked, and with no match nothing changes.
        for(int i = 0; i < styleIds.length; i++) {
            if(styleIds[i] == chartStyleId) {
                styleGrid.setItemChecked(i, true);
                return;
            }
        }
    }

    /**
     * Horizontal spacing is 27dp for landscape on a large screen and 6dp otherwise; before
     * createView the grid is null and nothing is set.
     */
    private void applySpacing(boolean landscape) {
        if (styleGrid != null) {
            styleGrid.setHorizontalSpacing(DisplayUtil.dipToPixel(getContext(), landscape ? 27.f : 6.f));
        }
    }
}
