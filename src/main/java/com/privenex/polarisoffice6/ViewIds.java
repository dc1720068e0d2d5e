package com.privenex.polarisoffice6;

// View ids the office code reads under this package: the values of R.id.
public final class ViewIds {
    public static final int dialog_trace_text = R.id.dialog_trace_text;
    public static final int docViewLayout = R.id.docViewLayout;
    public static final int mainLayout = R.id.mainLayout;
    public static final int trace_apply_btn = R.id.trace_apply_btn;
    public static final int trace_cancel_btn = R.id.trace_cancel_btn;
    public static final int trace_next_btn = R.id.trace_next_btn;
    public static final int trace_prev_btn = R.id.trace_prev_btn;
    public static final int txt = R.id.txt;
}
