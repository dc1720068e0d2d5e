/*
 * Abstract base requiring subclasses to set a title, show themselves and update their height.
 */
package com.privenex.document.extension.actionbar;

public abstract class ActionBarBase {
	abstract public void setTitle(int id);
	abstract public void show();
	abstract public void updateHeight();
}
