/*
 * Shows a titled list dialog of cell or table operations chosen by an integer event type, and
 * reports the tapped row to a Handler. DialogFactory.create calls handleEvent first, which stores
 * the event type and Handler and picks the title; createDialog then reads the same event type to
 * load a string array, build the CellAdapter-backed list and wire a click that sends a Message
 * whose what is the event type and arg1 the row position. CellAdapter picks each row's icon from
 * the event type and position, and for type 59 enables or disables rows from the current sheet
 * cell and table selection. onStart restyles framework dialog views when isZoomEnabled is true.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.FileUtils;
import app.log.AppLog;

import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CellEventDialog extends BaseDialogFragment {
    /**
     * Receiver of the selection message; it may be null, and then a tap only dismisses the dialog.
     */
    private Handler handler;
    /**
     * Integer code that drives the title, the string array, the row icons and the Message what
     * value; handleEvent must set it before createDialog or getView read it.
     */
    private int eventType;

    /**
     * Expects arg[0] to be an Integer event type and arg[1] a Handler or null; fewer arguments or
     * other types throw at these casts. Types 50 and 59 share the dm_insert title, and any code
     * not listed leaves titleRes as it was.
     */
    @Override
    public void handleEvent(DialogFactory.DialogType dialogType, Object... arg) {
        eventType = (Integer) arg[0];
        handler = (Handler) arg[1];

        switch (eventType) {
        case 14:
            titleRes = R.string.dm_insert_cells;
            break;

        case 50:
            titleRes = R.string.dm_insert;
            break;

        case 19:
            titleRes = R.string.dm_delete_cells;
            break;

        case 18:
            titleRes = R.string.dm_clear;
            break;

        case 58:
            titleRes = R.string.cm_btn_select;
            break;

        case 59:
            titleRes = R.string.dm_insert;
            break;

        default:
            break;
        }

    }

    @Override
    public AlertDialog createDialog() {

        // 1. 해당 Event Type별로 들어갈 문자열 목록 객체를 받아온다.
        String[] arrayRes = null;
        // Each listed type maps to its own string array whose entries become the rows in array
        // order, so the position later sent in the Message is an index into that array.
        switch (eventType) {
        case 14:
            // Insert Cells
            arrayRes = getResources().getStringArray(R.array.insertcells);
            break;
        case 50:
            // Insert Cells (table)
            arrayRes = getResources().getStringArray(R.array.insert_cells_table);
            break;
        case 19:
            // Delete Cells
            arrayRes = getResources().getStringArray(R.array.delete_cell);
            break;
        case 18:
            // Content Clear
            arrayRes = getResources().getStringArray(R.array.clear);
            break;
        case 58:
            // Select Table
            arrayRes = getResources().getStringArray(R.array.select_table_cell);
            break;
        case 59:
            // Table Insert
            arrayRes = getResources().getStringArray(R.array.sheet_insert_table_cell);
            break;
        // An unknown type only logs, so arrayRes stays null and the dialog shows an empty list.
        default:
            AppLog.logInfo("PhCellDialog", "inflate error");
            break;
        }
        // With a null arrayRes this list stays empty and the adapter's getCount returns 0.
        List<String> items = new ArrayList<String>();
        if (null != arrayRes)
            Collections.addAll(items, arrayRes);

        // 2. 커스텀으로 인해 ListView의 셀을 그려줄 레이아웃을 받아 만든다.
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The inflated layout must contain a ListView with the id android.R.id.list, which is
        // looked up next.
        LinearLayout customListView = (LinearLayout) factory.inflate(R.layout.cell_event_dlg, null);
        CellAdapter adapter = new CellAdapter(this.getActivity(), eventType, items);

        // 3. 리스트를 생성해 어댑터를 설정하고 클릭 이벤트를 설정한다.
        ListView clist = (ListView)customListView.findViewById(android.R.id.list);
        clist.setAdapter(adapter);
        // On a tap the Handler gets a Message with what set to the event type and arg1 to the row
        // position; for example, tapping the third row of a type 18 dialog sends what 18 and arg1
        // 2. The dialog is dismissed whether or not a Handler was given.
        clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> Parent, View v, int position, long id) {
                AppLog.logMessage("CELL_EVENT", "EventType : " + eventType + " , select pos : " + position);

                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = eventType;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }

                dismiss();
            }

        });

        // Lets the user cancel the dialog, in which case no Message is sent.
        setCancelable(true);

        AlertDialog.Builder builder;

        // isZoomEnabled picks the builder theme here; the same flag later chooses between a custom
        // title view and a plain title, and gates the styling in getView and onStart.
        if (FileUtils.FeatureFlags.isZoomEnabled()) {
            builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity(), FileUtils.Limits.getRetryCount());
        }

        // Only a positive titleRes produces a title; for an event type handleEvent did not list,
        // whether a title shows depends on the value titleRes already held.
        if (0 < this.titleRes) {
            if (FileUtils.FeatureFlags.isZoomEnabled()) {
                // The zoom style swaps the list selector and hides dividers, then replaces the
                // framework title with the custom layout's myTitle text.
                clist.setSelector(R.drawable.cm_dialog_list_bg_selector);
                clist.setDividerHeight(0);

                View customized_title_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
                titleView = (TextView)customized_title_view.findViewById(R.id.myTitle);
                titleView.setText(this.titleRes);

                builder.setCustomTitle(customized_title_view);
            } else {
                builder.setTitle(this.titleRes);
            }
        }

        builder.setView(customListView);

        return builder.create();
    }

    /**
     * Restyles only in the zoom style. Framework view ids are resolved by name at runtime, and
     * each looked-up view is null-checked before use, so a platform layout lacking one of them is
     * simply skipped.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();

        if (FileUtils.FeatureFlags.isZoomEnabled()) {
            // The size is read as whole pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            float fFontSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
            (dialog.getButton(Dialog.BUTTON_POSITIVE)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);
            (dialog.getButton(Dialog.BUTTON_NEGATIVE)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);
            (dialog.getButton(Dialog.BUTTON_NEUTRAL)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);

            // title divider background custom
            int light_divider = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View lightTitleDivider = dialog.findViewById(light_divider);

            if (lightTitleDivider != null)
                lightTitleDivider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

            // content panel background custom
            int content_panel_id = dialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
            View contentPanel = dialog.findViewById(content_panel_id);
            int scroll_panel_id = dialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
            View scrollPanel = dialog.findViewById(scroll_panel_id);
            // The scroll view is recoloured whenever found but copies the content panel's minimum
            // height only when that panel was found too; the custom view below follows the same
            // rule with customPanel.
            if (scrollPanel != null) {
                scrollPanel.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
                if (contentPanel != null) {
                    scrollPanel.setMinimumHeight(contentPanel.getMinimumHeight());
                }
            }

            // custom panel background and height
            int custom_panel_id = dialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
            View customPanel = dialog.findViewById(custom_panel_id);
            int custom_id = dialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
            View custom = dialog.findViewById(custom_id);
            if (custom != null) {
                custom.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
                if (customPanel != null) {
                    custom.setMinimumHeight(customPanel.getMinimumHeight());
                }
            }
        }
    }
    /**
     * Adapter over the row strings that also holds the event type, since the icons and, for type
     * 59, the enabled state depend on both type and position.
     */
    private class CellAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int eventType;
        /**
         * Replaced by the constructor argument, so the adapter shows the caller's list object
         * itself.
         */
        private List<String> items = new ArrayList<String>();

        public CellAdapter(Context context, int eventType, List<String> strings) {
            inflater = LayoutInflater.from(context);
            this.eventType = eventType;
            this.items = strings;
        }

        @Override
        public int getCount() {
            return this.items.size(); // 삽입 셀 항목 수
        }

        @Override
        public Object getItem(int position) { // 항목 선택
            // Returns null for an empty list; with entries, an out-of-range position still throws
            // from List.get.
            if(items.size() == 0 )
                return null;
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) { // 항목 아이디
            // Row ids are the positions themselves, which is also what onItemClick receives as id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellItemHolder holder;
            Drawable drawable = null;
            int index = position;
            // Rows are recycled: a new row inflates the item layout once and caches its views in a
            // CellItemHolder tag, and a reused row reads them back, so every state set below is
            // set again for each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sheet_insertcell_item, null);
                holder = new CellItemHolder();
                holder.label = (TextView)convertView.findViewById(R.id.txt_sheet_insertcells);
                holder.icon = (ImageView)convertView.findViewById(R.id.img_sheet_insertcells);
                convertView.setTag(holder);
            } else {
                holder = (CellItemHolder) convertView.getTag();
            }

            // Icon choice by type and position; positions past the listed cases, and type 58 which
            // has no case here, leave drawable null so setBackground is skipped.
            switch (eventType) {
            case 14:
                switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.sheet_insertcells_right_selector);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.sheet_insertcells_down_selector);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.sheet_insertcells_above_selector);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.sheet_insertcells_left_selector);
                default:
                    break;
                }
                break;

            case 50:
                switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
                default:
                    break;
                }
                break;

            case 19:
                switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.sheet_deletecells_left_selector);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.sheet_deletecells_up_selector);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.sheet_deletecells_row_selector);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.sheet_deletecells_column_selector);
                default:
                    break;
                }
                break;

            case 18:
                switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.sheet_clearcell_all_selector);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.sheet_clearcell_contents_selector);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.sheet_clearcell_formats_selector);
                default:
                    break;
                }
                break;

            // Type 59 uses the same icon order as type 50, which matches the insert left, above,
            // right and below positions that the enable rules below rely on.
            case 59:
                switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
                default:
                    break;
                }
                break;

            default:
                break;
            }

            if (drawable != null)
                holder.icon.setBackground(drawable);
            holder.label.setText((String)getItem(index));

            // Only type 59 queries the engine's current cell format and table info, on every
            // getView call, and enables or disables each of the four rows from that selection.
            if(eventType == 59){
                SheetCellAPI.SheetCellFormatInfo info = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
                TablePropertyApi.TableInfo tableInfo = TablePropertyApi.getInstance().getTableInfo();

                // table selection check
                boolean isTableCell = (tableInfo.count & 0x0001) != 0;
                boolean isTableFullSize = (tableInfo.count  & 0x0002) != 0;

                // selection - forwarded boolean value
                boolean isFrontColSelect = info.rangeEnd.left == tableInfo.range.left;
                boolean isFrontFullColSelect = info.rangeEnd.right == tableInfo.range.right;
                boolean isFrontFullColSelect2 = info.rangeEnd.right == tableInfo.range.right-1;
                boolean isFrontFullRowSelect = info.rangeEnd.bottom == tableInfo.range.bottom;

                // Branches are tried in order: table cell with matching left edge, then full size,
                // then matching right edge, then everything else. In every branch insert left is
                // enabled and insert right only when the bottom edges match; they differ only in
                // insert above and insert below.
                if(isTableCell  &&   isFrontColSelect ){ //table range select
                    switch(position){
                    case 0: // insert left
                        enableCellItem(convertView, holder); break;
                    case 1: // insert above
                        disableCellItem(convertView, holder); break;
                    case 2: // insert right
                        if(isFrontFullRowSelect) enableCellItem(convertView, holder);
                        else    disableCellItem(convertView, holder); break;
                    case 3: // insert below
                        disableCellItem(convertView, holder); break;
                    default:
                        break;
                    }
                } else if( isTableFullSize ){
                    switch(position){
                    case 0: // insert left
                        enableCellItem(convertView, holder); break;
                    case 1: // insert above
                        enableCellItem(convertView, holder); break;
                    case 2: // insert right
                        if(isFrontFullRowSelect) enableCellItem(convertView, holder);
                        else    disableCellItem(convertView, holder); break;
                    case 3: // insert below
                        // In the full-size case insert below depends on the one-short right edge
                        // rather than on the bottom edge.
                        if(isFrontFullColSelect2) enableCellItem(convertView, holder);
                        else disableCellItem(convertView, holder); break;
                    default:
                        break;
                    }
                } else if( isFrontFullColSelect ){ // column select
                    switch(position){
                    case 0: // insert left
                        enableCellItem(convertView, holder); break;
                    case 1: // insert above
                        enableCellItem(convertView, holder); break;
                    case 2: // insert right
                        if(isFrontFullRowSelect) enableCellItem(convertView, holder);
                        else    disableCellItem(convertView, holder); break;
                    case 3: // insert below
                        enableCellItem(convertView, holder); break;
                    default:
                        break;
                    }
                } else { // outside range
                    switch(position){
                    case 0: // insert left
                        enableCellItem(convertView, holder); break;
                    case 1: // insert above
                        enableCellItem(convertView, holder); break;
                    case 2: // insert right
                        if(isFrontFullRowSelect) enableCellItem(convertView, holder);
                        else    disableCellItem(convertView, holder); break;
                    case 3: // insert below
                        disableCellItem(convertView, holder); break;
                    default:
                        break;
                    }
                }
            }

            // In the zoom style the label gets a single fixed colour on every bind.
            if (FileUtils.FeatureFlags.isZoomEnabled()) {
                holder.label.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            }

            // Clears any selected state left on a recycled row so no row appears preselected.
            convertView.setSelected(false);

            return convertView;

        }



    }

    /**
     * Caches a row's label and icon views so recycled rows skip findViewById.
     */
    private class CellItemHolder {
        TextView label;
        ImageView icon;
    }

    /**
     * Enables the row and its views and leaves the row non-clickable, so a tap passes to the
     * ListView and reaches onItemClick, which sends the Message; the true result is ignored by
     * callers.
     */
    private boolean enableCellItem(View v, CellItemHolder holder){
        v.setEnabled(true);
        v.setClickable(false);

        holder.icon.setEnabled(true);
        holder.label.setEnabled(true);

        return true;
    }
    /**
     * Disables the row and its views and makes the row itself clickable, so the disabled row
     * consumes the tap and the ListView's item click listener does not fire: no Message is sent
     * and the dialog stays open.
     */
    private boolean disableCellItem(View v, CellItemHolder holder){
        v.setEnabled(false);
        v.setClickable(true);

        holder.icon.setEnabled(false);
        holder.label.setEnabled(false);

        return true;
    }
}
