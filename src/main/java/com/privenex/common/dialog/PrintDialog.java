/*
 * Lets the user print all pages, the current page or a typed start/end range, and hands the
 * resulting page pair to a PrintListener. handleEvent must store the print type code and listener
 * before createDialog runs. createDialog inflates the layout, wires the listeners, installs input
 * filters sized from the engine's total page count and builds the AlertDialog. updateLabels adapts
 * the captions to the code; for some codes it prints page 1 at once and dismisses. The text
 * watchers, touch listener and radio clicks keep the checked option and the OK button's enabled
 * state consistent. okListener reads the final range 300 ms after hiding the keyboard.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.FileUtils.Limits;
import app.config.FileUtils.FeatureFlags;
import app.util.KeyboardUtils;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.print.PrintListener;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;

public class PrintDialog extends BaseDialogFragment implements View.OnClickListener {
    private RadioButton allRadio;
    private RadioButton currentRadio;
    private RadioButton pageRadio;
    private EditText startPageEdit;
    private EditText endPageEdit;
    private LinearLayout editLayout;
    /**
     * Integer code taken from values[0]. Codes 3, 4 and 17 hide the range fields and take their
     * totals from ISheetGetPrintTotalPage. Codes 2 and 6 get the slide labels, and codes 20 to 28
     * print immediately.
     */
    private int printType;
    private PrintListener printListener;

    /**
     * Builds the two input filters shared by both page fields: one keeps only digits and one caps
     * the length. Every rejection shows a toast naming the total page count.
     */
    private class PageNumberFilter {
        private InputFilter[] filters = new InputFilter[2];
        private int maxLength = 0;
        private int totalPages = 0;
        private Context context;

        public PageNumberFilter(Context context, int maxLength, int totalPages) {
            this.context = context;
            this.maxLength = maxLength;
            this.totalPages = totalPages;
            // Drops non-digit characters from the inserted text. It returns null, accepting the
            // input unchanged, when nothing was inserted (a deletion) or every character was a
            // digit. Example: pasting "1a2" with start 0 returns "12" and shows the toast.
            filters[0] = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder sb = new StringBuilder();
                    int len = end - start;

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            if ( isDigit(source.charAt(i)) )
                                sb.append(source.charAt(i));
                        }

                        if (! sb.toString().equals(source.toString()) ) {
                            showRangeError();
                            return sb.toString();
                        }
                    }
                    return null;
                }
            };

            filters[1] = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // Room left = maxLength minus the length dest keeps after the replaced span is
                    // removed. Example: maxLength 3, dest "12", inserting "34" with nothing
                    // replaced gives keep = 3 - 2 = 1, so only "3" is accepted and the toast
                    // appears. A negative keep accepts the source as is.
                    int keep = PageNumberFilter.this.maxLength - (dest.length() - (dend - dstart));
                    if (keep < 0)
                        return null;
                    else if (source.length() > keep) {
                        showRangeError();
                        return source.subSequence(0, keep);
                    }
                    return null;
                }
            };
        }

        private void showRangeError() {
            String str = String.format(context.getString(StringRes.dm_err_page_value), totalPages);
            ToastUtil.showToast(this.context, str);
        }

        public InputFilter[] getFilters() {
            return this.filters;
        }

        /**
         * Only ASCII '0' to '9' count, so digits from other scripts are filtered out.
         */
        private boolean isDigit(char val) {
            return ( ( '0' <= val ) && ( val <= '9' ) );
        }
    }

    private TextWatcher startPageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Both fields are read fresh instead of using s, so the check always sees the pair as
            // it now stands.
            String start_page = startPageEdit.getText().toString().trim();
            String end_page = endPageEdit.getText().toString().trim();
            int nStartPage = 0;
            int nEndPage = 0;
            // An empty start blocks OK only while the range option is checked. Clearing the field
            // under "all" or "current" keeps OK enabled.
            if (start_page.length() == 0) {
                if(pageRadio.isChecked()) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                return;
            } else {
                nStartPage = Integer.valueOf(start_page).intValue();
            }
            if (end_page.length() == 0)
                nEndPage = 0;
            else
                nEndPage = Integer.valueOf(end_page).intValue();
            // Example with 12 pages: start "15" fails the first test and is rewritten to "12" with
            // a toast. A start of "0" becomes "1". The setText call fires this watcher again with
            // the clamped value.
            if (nStartPage != 0 && nEndPage != 0 && nStartPage <= EvInterface.getInterface().IGetConfig().nTotalPages && nEndPage <= EvInterface.getInterface().IGetConfig().nTotalPages) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            } else if (nStartPage == 0 || nStartPage > EvInterface.getInterface().IGetConfig().nTotalPages) {
                if (nStartPage == 0)
                    startPageEdit.setText("1");
                else
                    startPageEdit.setText("" + EvInterface.getInterface().IGetConfig().nTotalPages);
                // Puts the cursor after the rewritten text so further typing appends rather than
                // inserting at the front.
                startPageEdit.setSelection(startPageEdit.getText().length());
                String str = String.format(getString(StringRes.dm_err_page_value), EvInterface.getInterface().IGetConfig().nTotalPages);
                ToastUtil.showToast(getActivity(), str);
            } else {
                // Here the start is valid but the end is 0 or too large. OK stays enabled only
                // when the end is empty or the document has a single page.
                if (end_page.length() == 0)
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                else if (EvInterface.getInterface().IGetConfig().nTotalPages == 1)
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                else
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher endPageWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String start_page = startPageEdit.getText().toString().trim();
            String end_page = endPageEdit.getText().toString().trim();
            int nStartPage = 0;
            int nEndPage = 0;
            // An empty end changes nothing here, so the start watcher's last decision about OK
            // stands.
            if (end_page.length() == 0) {
                return;
            } else {
                if (start_page.length() == 0)
                    nStartPage = 0;
                else
                    nStartPage = Integer.valueOf(start_page).intValue();
                nEndPage = Integer.valueOf(end_page).intValue();
            }
            // Unlike the start watcher, this also needs a non-empty start, so an end typed before
            // any start leaves OK disabled.
            if (start_page.length() != 0 && nStartPage != 0 && nEndPage != 0 && nStartPage <= EvInterface.getInterface().IGetConfig().nTotalPages && nEndPage <= EvInterface.getInterface().IGetConfig().nTotalPages) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            } else if (nEndPage == 0 || nEndPage > EvInterface.getInterface().IGetConfig().nTotalPages) {
                if (nEndPage == 0)
                    endPageEdit.setText("1");
                else
                    endPageEdit.setText(""
                            + EvInterface.getInterface().IGetConfig().nTotalPages);
                endPageEdit.setSelection(endPageEdit.getText().length());
                String str = String.format(getString(StringRes.dm_err_page_value), EvInterface.getInterface().IGetConfig().nTotalPages);
                ToastUtil.showToast(getActivity(), str);
            } else {
                // Reached when the end is valid but the start is empty, 0 or above the total.
                // Example: 5 pages, start empty, end "3" disables OK.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            int id = v.getId();
            if (id == IdRes.print_start_page) {
                // Gaining focus moves the cursor to the end of the focused field, so typing
                // extends the existing number.
                Selection.setSelection(startPageEdit.getText(), startPageEdit.length());
            } else if (id == IdRes.print_end_page) {
                Selection.setSelection(endPageEdit.getText(), endPageEdit.length());
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching either page field switches the choice to the custom range. OK is disabled
            // until a start page exists.
            allRadio.setChecked(false);
            currentRadio.setChecked(false);
            pageRadio.setChecked(true);
            if (startPageEdit.getText().toString().trim().length() == 0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
            // Returning false lets the EditText still handle the touch itself, so focus and cursor
            // placement still happen.
            return false;
        }
    };

    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which == Dialog.BUTTON_POSITIVE) {

                KeyboardUtils.hideKeyboard(getActivity());

                // The range and totals are read when the runnable runs, 300 ms after the keyboard
                // is hidden, not at the moment of the click.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int StartPage = 0;
                        int EndPage = 0;

                        if (allRadio.isChecked()) {
                            //set all
                            StartPage = 1;
                            // For codes 3, 4 and 17 the end comes from ISheetGetPrintTotalPage
                            // rather than the page count in the config.
                            if(printType == 3 || printType == 4 || printType == 17 )
                                EndPage = EvInterface.getInterface().ISheetGetPrintTotalPage(10);
                            else {
                                EndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                            }
                        }
                        else if (currentRadio.isChecked()) {
                            //set current
                            if(printType == 3 || printType == 4 || printType == 17 )
                            {
                                StartPage = 1;
                                EndPage = EvInterface.getInterface().ISheetGetPrintTotalPage(9);
                            } else {
                                StartPage = EvInterface.getInterface().IGetConfig().nCurPage;
                                EndPage = EvInterface.getInterface().IGetConfig().nCurPage;
                            }
                        }
                        else { //set range

                            String start_page = startPageEdit.getText().toString().trim();
                            String end_page = endPageEdit.getText().toString().trim();

                            // Parsing relies on OK having been disabled while the start field is
                            // empty under the range option, as the watchers and touch listener
                            // arrange.
                            StartPage = Integer.valueOf(start_page);
                            // In a multi-page document an empty end prints just the start page,
                            // e.g. start "4", end "" gives 4 to 4. A one-page document always ends
                            // at the total.
                            if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
                                if (end_page.equals("")) {
                                    EndPage = Integer.valueOf(start_page);
                                } else {
                                    EndPage = Integer.valueOf(end_page);
                                }
                            } else {
                                EndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                            }
                        }
                        printListener.startPrint(StartPage, EndPage);
                    }
                }, 300);
            }
            else {
                // Any button other than the positive one, here Cancel, just closes the dialog.
                dialog.dismiss();
            }
            return;
        }
    };

    @Override
    public void onClick(View v) {
        // The radios are kept mutually exclusive by hand: each branch unchecks the others.
        int id = v.getId();
        if (id == IdRes.print_all) {
            currentRadio.setChecked(false);
            pageRadio.setChecked(false);
            pageRadio.setSelected(false);

            startPageEdit.setEnabled(true);
            startPageEdit.setFocusable(true);
            startPageEdit.setFocusableInTouchMode(true);
            endPageEdit.setEnabled(true);
            endPageEdit.setFocusable(true);
            endPageEdit.setFocusableInTouchMode(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            // Clearing the fields fires the start watcher with an empty start; since the range
            // radio was just unchecked, that leaves OK enabled. The end watcher returns early on
            // empty text.
            startPageEdit.setText("");
            endPageEdit.setText("");

        }
        else if (id == IdRes.print_current) {
            allRadio.setChecked(false);
            pageRadio.setChecked(false);
            pageRadio.setSelected(false);

            startPageEdit.setEnabled(true);
            startPageEdit.setFocusable(true);
            startPageEdit.setFocusableInTouchMode(true);
            endPageEdit.setEnabled(true);
            endPageEdit.setFocusable(true);
            endPageEdit.setFocusableInTouchMode(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            startPageEdit.setText("");
            endPageEdit.setText("");
        }
        else if (id == IdRes.print_page) {
            allRadio.setChecked(false);
            pageRadio.setSelected(true);
            currentRadio.setChecked(false);

            startPageEdit.setEnabled(true);
            startPageEdit.setFocusable(true);
            startPageEdit.setFocusableInTouchMode(true);
            // Picking the range option focuses the start field and opens the keyboard so a page
            // can be typed at once.
            startPageEdit.requestFocus();
            KeyboardUtils.showKeyboard(startPageEdit);
            boolean onePage = (EvInterface.getInterface().IGetConfig().nTotalPages == 1 ? true : false);
            // With a single page the end field is not enabled here, because the range handling
            // always ends at page 1.
            if (!onePage) {
                endPageEdit.setEnabled(true);
                endPageEdit.setFocusable(true);
                endPageEdit.setFocusableInTouchMode(true);
            }

            if (startPageEdit.getText().length() == 0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createDialog passes these fields to the builder, so they are assigned before delegating
        // to the base class.
        positiveButtonRes  = StringRes.cm_btn_ok;
        negativeButtonRes = StringRes.cm_btn_cancel;
        return super.onCreateDialog(savedInstanceState);
    }

    private void updateLabels() {
        switch (printType) {
            // The default branch leaves the all-option text alone; the check at the end of the
            // method sets it. Example: code 5 takes this branch but is excluded there, so it keeps
            // the layout's own text.
            default:
                currentRadio.setText(StringRes.dm_print_current);
                pageRadio.setText(StringRes.dm_print_custom_range);
                if (editLayout.getVisibility() != View.VISIBLE) {
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Code 6 keeps the all-slides label, but code 2 is not excluded below, so its label is
            // overwritten with the all-pages text.
            case 2: case 6:
                allRadio.setText(StringRes.dm_print_all_slides);
                currentRadio.setText(StringRes.dm_print_current_slide);
                pageRadio.setText(StringRes.dm_print_custom_range);
                if (editLayout.getVisibility() != View.VISIBLE) {
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3: case 4: case 17:
                allRadio.setText(StringRes.dm_print_all_sheets);
                currentRadio.setText(StringRes.dm_print_current_sheet);
                // These codes have no page range, so the start/end fields are hidden.
                if (editLayout.getVisibility() != View.GONE) {
                    editLayout.setVisibility(View.GONE);
                }
                break;
            case 20: case 21: case 22: case 23:
            case 24: case 25: case 26: case 27:
            case 28:
                // These codes skip the choice entirely: page 1 to 1 is sent to the listener after
                // 100 ms and the dialog is dismissed.
                KeyboardUtils.hideKeyboard(getActivity());
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        printListener.startPrint(1, 1);
                    }
                }, 100);
                dismiss();
                break;
        }

        if( printType != 3 && printType != 4 && printType != 17 && printType != 5 && printType != 6 )
        {
            allRadio.setText(StringRes.dm_all_pages);
        }
    }

    @Override
    public void handleEvent(DialogFactory.DialogType arg, Object... values) {
        titleRes = StringRes.dm_print_range;
        // values[0] must be an Integer and values[1] the PrintListener. Both are read later by
        // updateLabels and okListener.
        printType = (Integer) values[0];
        printListener = (PrintListener) values[1];
    }

    @Override
    protected AlertDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.print_popup, null);
        allRadio = (RadioButton) view.findViewById(IdRes.print_all);
        currentRadio = (RadioButton) view.findViewById(IdRes.print_current);
        pageRadio = (RadioButton) view.findViewById(IdRes.print_page);
        editLayout = (LinearLayout) view.findViewById(IdRes.print_edit_layout);
        startPageEdit = (EditText) view.findViewById(IdRes.print_start_page);
        endPageEdit = (EditText) view.findViewById(IdRes.print_end_page);
        allRadio.setOnClickListener(this);
        currentRadio.setOnClickListener(this);
        pageRadio.setOnClickListener(this);
        // Requests a numeric keyboard. The digit filter installed below is what actually rejects
        // other characters.
        startPageEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        startPageEdit.setFocusable(true);
        startPageEdit.setEnabled(true);
        startPageEdit.setFocusableInTouchMode(true);
        endPageEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        endPageEdit.setFocusable(true);
        endPageEdit.setEnabled(true);
        endPageEdit.setFocusableInTouchMode(true);

        // The watchers are attached before the filters and initial state, so text set later, such
        // as by the radio handlers, goes through them.
        startPageEdit.addTextChangedListener(startPageWatcher);
        endPageEdit.addTextChangedListener(endPageWatcher);

        // one digit more than the page count has, so that too large values can be typed and reported
        int maxLength = String.valueOf(EvInterface.getInterface().IGetConfig().nTotalPages).length() + 1;
        int totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
        PageNumberFilter filter = new PageNumberFilter(getActivity(), maxLength, totalPages);

        // Both fields share one filter array. The filters hold only the fixed limits and context,
        // so sharing them does not mix state between the fields.
        startPageEdit.setFilters(filter.getFilters());
        endPageEdit.setFilters(filter.getFilters());

        startPageEdit.setOnFocusChangeListener(focusListener);
        endPageEdit.setOnFocusChangeListener(focusListener);
        startPageEdit.setOnTouchListener(touchListener);
        endPageEdit.setOnTouchListener(touchListener);

        // Labels are applied first. "All" is then checked by default, which leaves OK enabled for
        // the initial state.
        updateLabels();
        allRadio.setChecked(true);
        currentRadio.setChecked(false);
        pageRadio.setChecked(false);

        AlertDialog.Builder builder = null;
        if(FeatureFlags.isZoomEnabled()) {
            builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
                    .setTitle(titleRes)
                    .setPositiveButton(positiveButtonRes, okListener)
                    .setNegativeButton(negativeButtonRes, okListener)
                    .setView(view);

            // The zoom style restyles the content by hand: background, radio text colour, list
            // selector, horizontal padding, divider colour and a custom title view.
            view.setBackgroundResource(ColorRes.custom_dialog_content_bg_color);

            int text_color = getResources().getColor(ColorRes.custom_dialog_text_color_default);
            allRadio.setTextColor( text_color );
            currentRadio.setTextColor( text_color );
            pageRadio.setTextColor( text_color );

            allRadio.setBackgroundResource(DrawableRes.cm_dialog_list_bg_selector);
            currentRadio.setBackgroundResource(DrawableRes.cm_dialog_list_bg_selector);
            pageRadio.setBackgroundResource(DrawableRes.cm_dialog_list_bg_selector);

            int nButtonGap = (int) getResources().getDimension(DimenIds.pl_button_gap);
            allRadio.setPadding(nButtonGap,0,nButtonGap,0);
            currentRadio.setPadding(nButtonGap,0,nButtonGap,0);
            pageRadio.setPadding(nButtonGap,0,nButtonGap,0);

            int line_color = getResources().getColor(ColorRes.custom_dialog_content_bg_color);
            View divider_line = null;

            divider_line = view.findViewById(IdRes.divideline1);
            // The divider views are optional in the layout, so each is coloured only if it is
            // found.
            if( divider_line != null ) {
                divider_line.setBackgroundColor(line_color);
            }

            divider_line = view.findViewById(IdRes.divideline2);
            if( divider_line != null ) {
                divider_line.setBackgroundColor(line_color);
            }
            // TITLE
            View customtitle = inflater.inflate( LayoutRes.dialog_custom_title, null);
            // The custom title repeats titleRes because setCustomTitle replaces the builder's
            // default title view.
            titleView = (TextView) customtitle.findViewById( IdRes.myTitle );
            titleView.setText(titleRes);

            builder.setCustomTitle(customtitle);
        } else {
            builder = new AlertDialog.Builder(getActivity(), ((Limits) null).getDefaultTheme())
                    .setTitle(titleRes)
                    .setPositiveButton(positiveButtonRes, okListener)
                    .setNegativeButton(negativeButtonRes, okListener)
                    .setView(view);
        }


        return builder.create();
    }

    @Override
    protected void updateDialog() {
        // Labels are reapplied after the base update so they match the current print type code.
        super.updateDialog();
        updateLabels();
    }
}
