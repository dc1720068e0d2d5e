/*
 * Shows a two-choice dialog that asks whether an export covers all pages or only the current page,
 * and reports the choice through a callback. handleEvent must run first, because it supplies the
 * title, a document type and the OnExportRangeListener. createDialog inflates the radio layout and
 * wires both radios to onClick, which keeps exportRange in step with the checked radio. The
 * positive button then passes exportRange to the listener. Under the zoom flag the content and a
 * custom title are restyled, and onStart then tints that title for PDF documents.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

/**
 * @brief Export 팝업
 */
public class ExportRangeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set from handleEvent and called with no null check when the positive button is pressed, so
     * handleEvent must run before the dialog is confirmed.
     */
    private OnExportRangeListener rangeListener;
    private RadioButton printCurrentRadio;
    private RadioButton printAllRadio;

    /**
     * Comes from params[0] of handleEvent and is compared against 15 in onStart to decide on the
     * PDF title styling.
     */
    private int documentType;
    // 1: 전체 페이지, 2: 현재 페이지
    private int exportRange = 1;

    public interface OnExportRangeListener {
        public void onRangeSelected(int pageRange);
    }

    @Override
    protected AlertDialog createDialog() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View printExportView = inflater.inflate(R.layout.export_popup, null);

        printAllRadio = (RadioButton) printExportView.findViewById(R.id.print_all);
        printCurrentRadio = (RadioButton) printExportView.findViewById(R.id.print_current);

        printAllRadio.setOnClickListener(this);
        printCurrentRadio.setOnClickListener(this);

        // This starting state matches the initial exportRange of 1, so confirming without touching
        // a radio exports all pages.
        printAllRadio.setChecked(true);
        printCurrentRadio.setChecked(false);

        printAllRadio.setText(R.string.dm_all_pages);
        printCurrentRadio.setText(R.string.dm_print_current);

        // 버튼 리스너
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            // One listener serves both buttons: the positive button forwards exportRange, and any
            // other button only dismisses.
            public void onClick(DialogInterface dialog, int which)
            {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    rangeListener.onRangeSelected(exportRange);
                } else {
                    dialog.dismiss();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
        .setTitle(titleRes)
        .setPositiveButton(positiveButtonRes, cancelListener)
        .setNegativeButton(negativeButtonRes, cancelListener)
        .setView(printExportView);

        // With the zoom flag the content background, radio text color, press selector and padding
        // are overridden, and a custom title view replaces setTitle. The title's TextView is
        // stored in titleView, which onStart looks for.
        if(FeatureFlags.isZoomEnabled()) {
            printExportView.setBackgroundResource(R.color.custom_dialog_content_bg_color);
            int nDefaultSelectTextColor = getResources().getColor(R.color.custom_dialog_text_color_default);
            printAllRadio.setTextColor(nDefaultSelectTextColor);
            printCurrentRadio.setTextColor(nDefaultSelectTextColor);
            //라디오 버튼 press효과를 위해서 PDF의 list 셀렉터를 쓴다
            printAllRadio.setBackgroundResource(R.drawable.list_item_pressed_selector_pdf);
            printCurrentRadio.setBackgroundResource(R.drawable.list_item_pressed_selector_pdf);

            int nPadding = (int) getResources().getDimension(R.dimen.pl_button_gap);
            printAllRadio.setPadding(nPadding, 0, nPadding, 0);
            printCurrentRadio.setPadding(nPadding, 0, nPadding, 0);

            // Divide Line color
            int nCustomColor = getResources().getColor(R.color.custom_dialog_content_bg_color);
            View divideLineView = printExportView.findViewById(R.id.divideline);
            if (divideLineView != null) {
                divideLineView.setBackgroundColor(nCustomColor);
            }

            View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
            this.titleView = (TextView) titleView.findViewById(R.id.myTitle);
            this.titleView.setText(titleRes);
            builder.setCustomTitle(titleView);
        }

        return builder.create();
    }

    @Override
    public void onClick(View view) {

        // The RadioButton checks itself when clicked, so this code only clears the other radio and
        // records 1 for all pages or 2 for the current page. Example: tapping print_current sets
        // exportRange to 2 and unchecks print_all.
        switch(view.getId()) {

            case R.id.print_all:
                printCurrentRadio.setChecked(false);
                exportRange = 1;
                break;

            case R.id.print_current:
                printAllRadio.setChecked(false);
                exportRange = 2;
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createDialog reads these resource ids for its buttons, so they are assigned before
        // delegating to the base class.
        positiveButtonRes = R.string.cm_btn_done;
        negativeButtonRes = R.string.cm_btn_cancel;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The null check covers the case where createDialog skipped the zoom branch and built
            // no custom title. Any Throwable from the styling is printed and does not stop
            // onStart.
            if (documentType == 15) { // PDF only
                if (titleView != null) {
                    GUIStyleInfo.setTitleBackground(titleView, GUIStyleInfo.StyleType.ePDF);
                    titleView.setTextColor(Color.WHITE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {

        titleRes = R.string.dm_export_range;
        // params[0] must be an Integer and params[1] an OnExportRangeListener. Other types throw
        // ClassCastException, and a null params[0] fails on unboxing.
        documentType = (Integer)params[0];
        rangeListener = (OnExportRangeListener)params[1];
    }
}
