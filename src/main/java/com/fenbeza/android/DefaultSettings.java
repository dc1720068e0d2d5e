/*
 * Holds the fallback environment, Prod, used when no environment is saved.
 */
package com.fenbeza.android;

public final class DefaultSettings {

    public final static GlobalApplicationSettings.Environment defaultEnvironment = GlobalApplicationSettings.Environment.Prod;

}
