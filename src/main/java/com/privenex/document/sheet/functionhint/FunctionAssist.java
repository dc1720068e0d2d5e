/*
 * Shows and places two popups over the sheet's formula edit field: a syntax guide for the function
 * being typed and a list of function names that match the typed prefix. updateGuide and
 * updateAutoComplete each show their popup only while the document is being edited, the edit field
 * has focus and the text is longer than one character, and hide it otherwise. The guide calls
 * dismissListener whenever it is shown or hidden, so the list is moved to sit just under the
 * guide, or back to the top margin of zero. The static helpers split formula text at the run of
 * ASCII letters it ends with.
 */
package com.privenex.document.sheet.functionhint;

import android.graphics.Rect;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;

public class FunctionAssist {
    private FunctionAutoComplete autoComplete;
    private FunctionGuide guide;
    private SheetEditorFragment fragment;
    private ExEditText editText;

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * FunctionGuide calls this from both show() and hide(), so the list follows the guide whenever
     * the guide appears or disappears.
     */
    private DismissCallback dismissListener = new DismissCallback() {
        @Override
        public void onDismiss() {
            repositionAutoComplete();
        }
    };

    public FunctionAssist(SheetEditorFragment frag) {
        fragment = frag;
        editText = (ExEditText) fragment.findView(IdRes.sheet_function_edit);

        // Each popup adds its own hidden view to the document layout when it is built.
        autoComplete = new FunctionAutoComplete(fragment);
        guide = new FunctionGuide(fragment);
        guide.setDismissCallback(dismissListener);
    }

    /**
     * Walks backwards from the end over ASCII letters and returns the index of the first letter in
     * that trailing run; for "=A1+SU" it stops at '+' and returns 4. The text must not be empty,
     * because codePointAt(-1) would throw, and both public callers check for that first.
     */
    private static int findFunctionNameStart(String text) {
        int cursor = text.length();
        int functionStart = 0;

        // When the text does not end in a letter, the result is 0, so getTrailingName returns the
        // whole text and getLeadingText returns "".
        if (!isAsciiLetter(text.codePointAt(cursor - 1))) {
            return functionStart;
        }

        while (cursor > 0) {
            // Work backwards, looking for non-letters.  If we encounter a
            // letter, keep going, otherwise break out now.
            if (isAsciiLetter(text.codePointAt(cursor - 1))) {
                cursor -= 1;
                continue;
            }

            // The loop only reaches cursor 0 when every character is a letter, and then
            // functionStart stays 0.
            functionStart = cursor;
            break;
        }

        return functionStart;
    }

    /**
     * Returns the trailing letter run, e.g. "SU" for "=A1+SU"; null and empty input are returned
     * unchanged.
     */
    public static String getTrailingName(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        return text.substring(findFunctionNameStart(text));
    }

    /**
     * Returns everything before the trailing letter run, e.g. "=A1+" for "=A1+SU", so a chosen
     * name can replace the partial one.
     */
    public static String getLeadingText(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        return text.substring(0, findFunctionNameStart(text));
    }

    public void updateGuide(String function) {
        if (guide == null) {
            return;
        }

        // Only the left edge of this rectangle is used by the guide for placement.
        if (fragment.isDocumentEditing() && editText.hasFocus() && function.length() > 1) {
            Rect rc = new Rect();
            editText.getGlobalVisibleRect(rc);
            guide.showGuide(function, rc);
        } else {
            guide.hide();
        }
    }

    public void updateAutoComplete(String function) {
        if (autoComplete == null) {
            return;
        }

        if (fragment.isDocumentEditing() && editText.hasFocus() && function.length() > 1) {
            Rect rc = new Rect();
            // When the guide is visible, bottom minus top is its height, which becomes the list's
            // top margin so the list sits below it; otherwise bottom 0 gives a top margin of 0.
            if (guide != null && guide.isShowing()) {
                guide.getView().getGlobalVisibleRect(rc);
                rc.bottom -= rc.top;
            } else {
                editText.getGlobalVisibleRect(rc);
                rc.bottom = 0;
            }
            // Only the trailing letters are matched, so for "=A1+SU" the list is filtered by "SU".
            String name = getTrailingName(function);
            autoComplete.updateSuggestions(name, rc);
        } else {
            autoComplete.hide();
        }
    }

    /**
     * Moves a list that is already visible without refilling it, using the same rectangle rule as
     * updateAutoComplete.
     */
    private void repositionAutoComplete() {
        if (autoComplete == null || !autoComplete.isShowing()) {
            return;
        }

        Rect rc = new Rect();
        if (guide != null && guide.isShowing()) {
            guide.getView().getGlobalVisibleRect(rc);
            rc.bottom -= rc.top;
        } else {
            editText.getGlobalVisibleRect(rc);
            rc.bottom = 0;
        }
        autoComplete.updatePosition(rc);
    }

    public void dismissPopups() {
        // The list is hidden first, so the dismiss callback fired by guide.hide() finds it hidden
        // and returns early.
        if (autoComplete != null && autoComplete.isShowing()) {
            autoComplete.hide();
        }
        if (guide != null && guide.isShowing()) {
            guide.hide();
        }
    }

    /**
     * Only A–Z and a–z count, so digits, '_', '.' and non-ASCII letters end a function name.
     */
    private static boolean isAsciiLetter(final int codepoint) {
        return (codepoint >= "a".codePointAt(0) && codepoint <= "z".codePointAt(0)) ||
                (codepoint >= "A".codePointAt(0) && codepoint <= "Z".codePointAt(0));
    }
}
