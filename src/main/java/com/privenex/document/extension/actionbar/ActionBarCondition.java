/*
 * Declares a predicate deciding from edit-mode and top-level flags whether to handle something.
 */
package com.privenex.document.extension.actionbar;

public interface ActionBarCondition {
	boolean shouldHandle(boolean isEditMode, boolean isTopLevel);
}
