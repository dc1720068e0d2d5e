/*
 * Sets the package-private endpointManager field of a QuickNavigationFragment, which setupAdapter
 * later passes to the adapter.
 */
package com.fenbeza.android.widgets;

/**
 * Assigns dependencies to a QuickNavigationFragment.
 */
public final class QuickNavigationInjector {

    public static void setEndpointManager(QuickNavigationFragment target, com.fenbeza.android.endpoints.EndpointManager instance) {
        target.endpointManager = instance;
    }
}
