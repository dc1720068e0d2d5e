package com.fenbeza.android.activities.helpers;

import android.text.Editable;
import android.widget.EditText;

import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.List;

public class PasswordStrengthChecker {

    private static final String[] controlCharacters = new String[]{
            "\u0000", "\u0001", "\u0002", "\u0003", "\u0004", "\u0005", "\u0006", "\u0007", "\b", "\t", "\n",
            "\u000B", "\f", "\r", "\u000E", "\u000F", "\u0010", "\u0011", "\u0012", "\u0013", "\u0014",
            "\u0015", "\u0016", "\u0017", "\u0018", "\u0019", "\u001A", "\u001B", "\u001C", "\u001D",
            "\u001E", "\u001F", " "
    };

    public int estimateStrength(String password, int minLength) {
        if(password == null || password.isEmpty()) { return 0; }
        int result = 1;
        if (password.length() > (minLength - 1)) {
            CharacterCounts child = countCharacters(password);
            result = (child.digits > 0) ? (result + 1) : result;
            result = (child.lowercase > 0) ? (result + 1) : result;
            result = (child.uppercase > 0) ? (result + 1) : result;
            result = (child.symbols > 0) ? (result + 1) : result;
            result = (result <= 1) ? 1 : result;
        }
        return Math.min(result, 4);
    }

    public int checkPolicyCompliance(String password, int minLength, List<Policy.PasswordComplexityOptions> options) {
        int result;
        if(password == null) { return 0; }
        if (password.length() > (minLength - 1)) {
            if (options.size() == 0) { return 4;}
            CharacterCounts passwordChars = countCharacters(password);
            int compliantRulesCount = 0;
            if(options.contains(Policy.PasswordComplexityOptions.Upper)) {
                if(passwordChars.uppercase > 0) { compliantRulesCount += 1; }
            }
            if(options.contains(Policy.PasswordComplexityOptions.Lower)){
                if(passwordChars.lowercase > 0){ compliantRulesCount += 1;}
            }
            if(options.contains(Policy.PasswordComplexityOptions.Number)){
                if(passwordChars.digits > 0){ compliantRulesCount += 1;}
            }
            if(options.contains(Policy.PasswordComplexityOptions.SpecialCharacter)){
                if(passwordChars.symbols > 0){ compliantRulesCount += 1;}
            }
            if(options.size() == 1) {
                result = (compliantRulesCount == 1) ? 4 : 3;
            }
            else {
                result = (compliantRulesCount == options.size()) ?  4 : 2;
            }
        } else {
            result = 1;
        }
        return result;
    }

    private CharacterCounts countCharacters(String password) {
        CharacterCounts result = new CharacterCounts(0,0,0,0);
        for(final char c : password.toCharArray()) {
            if(Character.isDigit(c)) {
                result.digits += 1;
            }
            else if(Character.isLetter(c)) {
                if(Character.isUpperCase(c)) {
                    result.uppercase += 1;
                }
                else {
                    result.lowercase += 1;
                }
            }
            else {
                result.symbols += 1;
            }
        }
        return result;
    }

    public boolean stripControlCharacters(Editable editable, EditText text){
        String editableStr = editable.toString();
        int replacedCharacters = 0;
        for(String controlCharacter : controlCharacters){
            int lengthBefore = editableStr.length();
            editableStr = editableStr.replace(controlCharacter, "");
            int lengthAfter = editableStr.length();
            replacedCharacters += lengthBefore > lengthAfter ? lengthBefore - lengthAfter : 0;
        }
        if (replacedCharacters > 0) {
            int cursorPosition = text.getSelectionStart();
            cursorPosition -= replacedCharacters;
            cursorPosition = (cursorPosition < 0) ? 0 : cursorPosition;
            text.setText(editableStr);
            text.setSelection(Math.min(cursorPosition, editableStr.length()));
        }
        return replacedCharacters > 0;
    }

    private class CharacterCounts {
        int digits;
        int lowercase;
        int uppercase;
        int symbols;

        public CharacterCounts(int digits, int lowercase, int uppercase, int symbols) {
            this.digits = digits;
            this.lowercase = lowercase;
            this.uppercase = uppercase;
            this.symbols = symbols;
        }
    }
}
