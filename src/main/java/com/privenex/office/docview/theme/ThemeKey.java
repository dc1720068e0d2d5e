/*
 * Implemented by each theme enum so that ThemeSet can fall back to the constant's default drawable
 * id.
 */
package com.privenex.office.docview.theme;

public interface ThemeKey {
	int getDefaultId();
}
