/*
 * Single-method contract returning a String-to-String map from getHeaders.
 */
package com.fenbeza.android.webapi.u;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders();
}
