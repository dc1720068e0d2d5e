/*
 * Supplies an AccessProvider whose getName always returns the fixed name "FENBEZA".
 */
package com.fenbeza.android.webapi.models.syncp;

public class FenbezaAccessProvider implements AccessProvider {
    @Override
    public String getName() {
        return "FENBEZA";
    }

}
