/*
 * Stores a PasswordPolicyHelper in the viewModel field of a SharedLinkPasswordView, assigned from
 * outside the view.
 */
package com.fenbeza.android.widgets;

/**
 * Assigns dependencies to a SharedLinkPasswordView.
 */
public final class SharedLinkPasswordInjector {

    public static void setPasswordValidator(SharedLinkPasswordView target, PasswordPolicyHelper instance) {
        target.viewModel = instance;
    }
}
