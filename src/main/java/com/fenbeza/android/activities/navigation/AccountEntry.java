/*
 * Marker NavigationEntry that NavigationStack.getAccountEntry returns only when it sits at index
 * 0.
 */
package com.fenbeza.android.activities.navigation;

public class AccountEntry extends NavigationEntry
{
}
