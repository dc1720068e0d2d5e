/*
 * Marker NavigationEntry that NavigationStack.getRootEntry returns only when it sits at index 0.
 */
package com.fenbeza.android.activities.navigation;

public class RootEntry extends NavigationEntry
{
}
