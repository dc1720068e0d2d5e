/*
 * Decides whether a file download should show a DLP error. It loads the file's stored access point
 * and walks its policy down to the folder-access rule. It then gives that rule and the file's scan
 * result to the DlpEvaluator. A missing access point, policy level or scan result makes the answer
 * false without calling the evaluator.
 */
package com.fenbeza.android.policy.dlp

import com.fenbeza.android.download.https.FenbezaFileDownloadingItem
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.webapi.models.syncp.DasScanResult
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy

class DlpAccessChecker(private val accessPointsDatabaseManager: AccessPointManager, private val dlpChecker: DlpEvaluator) {
    /**
     * Returns true only if the evaluator's resolution is ShowError; every other resolution yields
     * false.
     */
    fun shouldShowDlpError(fileLoadingItem: FenbezaFileDownloadingItem): Boolean {

        val accessPointWrapper: VfsAccessPoint = accessPointsDatabaseManager
            .getAccessPoint(fileLoadingItem.itemId, fileLoadingItem.accessPointId) ?: return false
        // Throws ClassCastException if the stored access point is not a FenbezaAccessPoint.
        val accessPoint: FenbezaAccessPoint = accessPointWrapper.accessPoint as FenbezaAccessPoint
        val policy: FenbezaAccessPointPolicy = accessPoint.fenbezaAccessPointPolicy
        val dlpControlPolicy: DlpControlPolicy = policy.getDlpControlPolicy() ?: return false
        val fileControlPolicy: DlpControlPolicy.DlpFileControlPolicy =
            dlpControlPolicy.getFileControlPolicy() ?: return false
        // Unlike the levels above, a null folder-access rule does not stop the check and is passed
        // to the evaluator as null.
        val accessViaFolder: DlpControlPolicy.DlpAccessPolicy? = fileControlPolicy.getAccessViaFolder()
        val dasScanResult: DasScanResult = fileLoadingItem.getScanResult() ?: return false

        val response: DlpResolution = dlpChecker.evaluate(accessViaFolder, dasScanResult)
        return response == DlpResolution.ShowError
    }
}
