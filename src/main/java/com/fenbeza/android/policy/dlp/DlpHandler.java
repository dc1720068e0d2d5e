/*
 * Returns the action to run: onAllowed itself, or a prompt that may run it later.
 */
package com.fenbeza.android.policy.dlp;

import androidx.fragment.app.FragmentActivity;

public interface DlpHandler {
    Runnable handle(final FragmentActivity context, final DlpEvaluator evaluator, final boolean showWarning, final Runnable onAllowed);
}
