/*
 * Unchecked exception whose message joins the old and new versions with "->" and keeps the cause.
 */
package com.fenbeza.android;

public class UpgradeException extends RuntimeException {

    public UpgradeException(String oldVersion, String newVersion, Throwable throwable) {
        super(oldVersion + "->" + newVersion, throwable);
    }
}
