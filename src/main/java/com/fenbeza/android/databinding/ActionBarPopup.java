/*
 * Abstract data-binding base for the passcode layouts. Its constructor forwards all twenty-two
 * views to ProfileFormBinding in the same order. It also keeps thirteen of them in its own public
 * fields: the delete key, the ten digit keys, the instruction text and the unlink button. The
 * container, the four layouts and the four edit fields are reachable only through the superclass.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbeza.android.widgets.BaseEditText;

/**
 * Base of the two ac_passcode bindings (PasscodeVerticalBindingImpl, PasscodeHorizontalBindingImpl).
 * It is the ProfileFormBinding that PasscodeActivity works with, under the key names the bindings use:
 * the arguments come in the same order, so the four passcode slots are firstNameEdit..serverEdit there.
 */
public abstract class ActionBarPopup extends ProfileFormBinding {
    /**
     * Final references assigned once in the constructor; the same objects also go to
     * ProfileFormBinding, so this class and its superclass point to each view.
     */
    public final TextView deleteButton;
    public final TextView digit0Button;
    public final TextView digit1Button;
    public final TextView digit2Button;
    public final TextView digit3Button;
    public final TextView digit4Button;
    public final TextView digit5Button;
    public final TextView digit6Button;
    public final TextView digit7Button;
    public final TextView digit8Button;
    public final TextView digit9Button;
    public final TextView instructionsText;
    public final TextView unlinkButton;

    /**
     * bindingComponent, root and localFieldCount are not used here; they go straight to the
     * superclass.
     */
    protected ActionBarPopup(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout passcodeEditFields
            , LinearLayout passcodeEditTextLayout1
            , LinearLayout passcodeEditTextLayout2
            , LinearLayout passcodeEditTextLayout3
            , LinearLayout passcodeEditTextLayout4
            , BaseEditText passcodeNum1EditText
            , BaseEditText passcodeNum2EditText
            , BaseEditText passcodeNum3EditText
            , BaseEditText passcodeNum4EditText
            , TextView deleteButton
            , TextView digit0Button
            , TextView digit1Button
            , TextView digit2Button
            , TextView digit3Button
            , TextView digit4Button
            , TextView digit5Button
            , TextView digit6Button
            , TextView digit7Button
            , TextView digit8Button
            , TextView digit9Button
            , TextView instructionsText
            , TextView unlinkButton
    ) {
        // Passed in exactly this constructor's order, and the superclass maps each position to its
        // own field. Reordering either list moves a view into another slot with no compile error
        // wherever the types agree.
        super(bindingComponent, root, localFieldCount, passcodeEditFields, passcodeEditTextLayout1, passcodeEditTextLayout2,
                passcodeEditTextLayout3, passcodeEditTextLayout4, passcodeNum1EditText, passcodeNum2EditText,
                passcodeNum3EditText, passcodeNum4EditText, deleteButton, digit0Button, digit1Button, digit2Button,
                digit3Button, digit4Button, digit5Button, digit6Button, digit7Button, digit8Button, digit9Button,
                instructionsText, unlinkButton);
        // These assignments run only after super returns, so code run by the superclass
        // constructor sees these fields still unset.
        this.deleteButton = deleteButton;
        this.digit0Button = digit0Button;
        this.digit1Button = digit1Button;
        this.digit2Button = digit2Button;
        this.digit3Button = digit3Button;
        this.digit4Button = digit4Button;
        this.digit5Button = digit5Button;
        this.digit6Button = digit6Button;
        this.digit7Button = digit7Button;
        this.digit8Button = digit8Button;
        this.digit9Button = digit9Button;
        this.instructionsText = instructionsText;
        this.unlinkButton = unlinkButton;
    }
}
