/*
 * Shows a tooltip with the full syntax of the function whose name comes before '(' in the formula,
 * and puts the argument at the cursor in bold. showGuide removes a leading '=' and calls
 * parseFunction, which looks the name up case-insensitively in the same parallel name and syntax
 * arrays used by the list. parseFunction then counts the commas between '(' and the end of the
 * field selection and stores the text and the bold range in fields. showGuide applies those fields
 * and sets the left margin. Both show and hide call the dismiss callback, which FunctionAssist
 * uses to re-place the suggestion list.
 */
package com.privenex.document.sheet.functionhint;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class FunctionGuide {
    private SheetEditorFragment fragment;
    private View view;
    private TextView textView;
    private Activity activity;
    private String[] functions;
    private String[] subnames;

    /**
     * Called on every show and on each hide that actually changes visibility, not only on
     * dismissal.
     */
    private FunctionAssist.DismissCallback dismissCallback;

    /**
     * Written by parseFunction and read right after by showGuide; the bold range is
     * [selectionStart, selectionEnd) within currentText.
     */
    private String currentText;
    private int selectionStart;
    private int selectionEnd;

    FunctionGuide(SheetEditorFragment frag) {
        fragment = frag;
        activity = frag.getActivity();
        functions = frag.getResources().getStringArray(ArrayRes.all);
        subnames = fragment.getResources().getStringArray(ArrayRes.sub_all);

        createView();
    }

    private void createView() {
        view = View.inflate(activity, LayoutRes.popover_function_guide, null);

        textView = (TextView) view.findViewById(IdRes.textview_guide);
        // Tapping the tooltip hides it, which also fires the dismiss callback.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        RelativeLayout parent = (RelativeLayout) fragment.findView(IdRes.docViewLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(view, params);
        hide();
    }

    /**
     * Only the left margin is changed here; the vertical position stays whatever the layout gives
     * the view.
     */
    void showGuide(String input, Rect rect) {
        if (textView != null) {
            if (input.startsWith("=")) {
                input = input.substring(1);
            }

            if (parseFunction(input)) {
                textView.setText(currentText, TextView.BufferType.EDITABLE);
                textView.getEditableText().clearSpans();
                StyleSpan span = new StyleSpan(Typeface.BOLD);

                // Equal start and end give an empty span, so nothing is bold when parseFunction
                // found no argument to highlight.
                if (selectionStart <= selectionEnd) {
                    textView.getEditableText().setSpan(span, selectionStart, selectionEnd, 0);
                }

                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) view.getLayoutParams();
                l.leftMargin = rect.left;
                view.setLayoutParams(l);

                show();
            } else {
                hide();
            }
        }
    }

    /**
     * The callback fires only when the view actually goes from visible to GONE.
     */
    public void hide() {
        if (view != null && isShowing()) {
            view.setVisibility(View.GONE);
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return (view != null) && (view.getVisibility() == View.VISIBLE);
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Example with the hypothetical syntax "F(a,b,c)", input "F(1,2" and selection end 5:
     * parenthesisPos 1, currentTypeText "(1,2", typeCount 1. The first ',' of the syntax at index
     * 3 makes argCount 1, so matchedPos becomes 4, and the next ',' at 5 sets translate 5, which
     * makes "b" bold. With input "F(1,2,3,4" there are three commas but only two in the syntax, so
     * argCount stays below typeCount and nothing is bold.
     */
    private boolean parseFunction(String input) {
        int parenthesisPos = input.indexOf('(');

        // 공백일 경우나 '(' 기호가 없는 경우 툴팁 사라짐
        if (input.length() == 0 || parenthesisPos == -1) {
            return false;
        }

        // 함수 이름 파악
        String curFormula = input.substring(0, parenthesisPos);
        String curSubName = null;

        if (TextUtils.isEmpty(curFormula)) {
            return false;
        }

        int index = 0;
        int translate;

        // The first exact match wins; if the loop runs to the end, index equals functions.length
        // and the guide is hidden.
        for (index = 0; index < functions.length; index++) {
            if (functions[index].equalsIgnoreCase(curFormula)) {
                curSubName = subnames[index];
                break;
            }
        }

        if (index >= functions.length) {
            return false;
        }

        // 현재 입력한 아규먼트의 콤마 파싱 개수 파악
        int[] aFormulaSelection = fragment.onGetFormulaFieldSelection();
        // Highlighting only happens when the cursor is past '(' and the selection end lies within
        // the input; otherwise the else branch shows the syntax with no bold.
        if (parenthesisPos < aFormulaSelection[0] && aFormulaSelection[1] <= input.length()) {
            String currentTypeText = input.substring(parenthesisPos, aFormulaSelection[1]);

            int typeCount = 0;
            for (int i = 0; i < currentTypeText.length(); i++) {
                if (currentTypeText.charAt(i) == ',') {
                    typeCount++;
                }
            }

            // 현재 입력한 아규먼트 위치를 콤마 파싱 개수와 함께 파악
            int argCount = 0;
            // matchedPos starts at the input's '(' position plus one, which points just past '('
            // in the syntax only when the syntax begins with the typed name followed by '('.
            int matchedPos = parenthesisPos + 1;
            translate = parenthesisPos + 1;
            int back = 0;
            // With no commas typed, back starts at 1, so the first ',' or ')' in the syntax ends
            // the first argument.
            if (typeCount == 0) {
                back = 1;
            }

            // While back is 0, commas are counted until argCount reaches typeCount, and every
            // other character is skipped. Once back is 1, the next ',' or ')' sets translate to
            // the end of the bold range and stops the loop.
            for (int i = 0; i < curSubName.length(); i++) {
                if (curSubName.charAt(i) == ',') {
                    if (back == 0) {
                        argCount += 1;
                        if (argCount == typeCount) {
                            matchedPos = i + 1;
                            back = 1;
                        }
                        continue;
                    }
                } else if (back == 0 || curSubName.charAt(i) != ')') {
                    continue;
                }
                translate = i;
                break;
            }

            // 현재 입력한 아규먼트와 툴팁의 아규먼트 싱크 못 맞춘 경우
            if (argCount < typeCount) {
                currentText = curSubName;
                selectionStart = 0;
                selectionEnd = 0;
                return true;
            }

            currentText = curSubName;
            selectionStart = matchedPos;
            selectionEnd = translate;
            return true;
        } else {
            // 예외상황: 강조 없이 함수 구문 전체를 보여준다.
            currentText = curSubName;
            selectionStart = 0;
            selectionEnd = 0;
            return true;
        }
    }

    /**
     * FunctionAssist sets this in its constructor so it can re-place the suggestion list.
     */
    void setDismissCallback(FunctionAssist.DismissCallback callback) {
        dismissCallback = callback;
    }
}
