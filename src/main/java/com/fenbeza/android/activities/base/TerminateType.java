/*
 * Two constants naming termination kinds: a terminate call or clearing the stack.
 */
package com.fenbeza.android.activities.base;

public enum TerminateType {
    TYPE_TERMINATE_CALL,
    TYPE_CLEAR_STACK
}
