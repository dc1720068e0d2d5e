/*
 * Holds a table, indexed by ordinal, that turns each Policy.PasswordComplexityOptions constant
 * into a fixed case number for switch statements.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.webapi.models.syncp.Policy;

/**
 * Ordinal lookup table for switches over password complexity options.
 */
public final class PasswordComplexitySwitchMap {
    /**
     * Sized by values().length so every ordinal is in range. Number, Lower, Upper and
     * SpecialCharacter get 1 to 4, and any other constant reads 0.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$webapi$models$syncp$Policy$PasswordComplexityOptions = new int[Policy.PasswordComplexityOptions.values().length];

    static {
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$Policy$PasswordComplexityOptions[Policy.PasswordComplexityOptions.Number.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$Policy$PasswordComplexityOptions[Policy.PasswordComplexityOptions.Lower.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$Policy$PasswordComplexityOptions[Policy.PasswordComplexityOptions.Upper.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$Policy$PasswordComplexityOptions[Policy.PasswordComplexityOptions.SpecialCharacter.ordinal()] = 4;
    }
}
