/*
 * Text transformer with an enabled flag and two string-to-string conversions, convertText and
 * processText.
 */
package com.privenex.sdk;

public interface StringTransformer {
	public boolean isEnabled();
	public String convertText(String text);
	public String processText(String text);
}
