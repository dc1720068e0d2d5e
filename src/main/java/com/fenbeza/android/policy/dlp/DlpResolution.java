package com.fenbeza.android.policy.dlp;

/**
 * <see cref="DlpEvaluator"/> outputs it's evaluation results to one of the available options.
 */
public enum DlpResolution {
    /**
     * ShowError yields a deny dialog, ShowWarning an optional confirmation, and DoNothing the
     * allowed action.
     */
    ShowWarning, ShowError, DoNothing
}
