package com.fenbeza.android.policy.dlp;

import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;

/**
 * This interface represents an evaluator that checks a DLP access policy against a scan result
 * and decides what UI to show.
 */
public interface DlpEvaluator {
    /**
     * Receives whichever access policy the handler selected, not only the access-via-folder one.
     */
    DlpResolution evaluate(DlpControlPolicy.DlpAccessPolicy accessViaFolderPolicy, DasScanResult dasScanResult);
}
