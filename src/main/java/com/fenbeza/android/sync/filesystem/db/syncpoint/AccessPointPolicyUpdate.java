/*
 * Writes a sync point's policy settings into its existing SYNCPOINT_POLICIES row, matched by
 * endpoint id and sync point id. The constructor takes the policy out of the given access point.
 * getValues flattens the policy into columns: numeric limits are stored as they are, each
 * enumerated policy is stored by its getId code, and the DLP control policy is stored as text
 * produced by the Serializer.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.fenbeza.android.sync.filesystem.database.UpdateRequest;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;

public class AccessPointPolicyUpdate extends UpdateRequest {
    private final int endpointId;
    private final long syncPointId;
    private final FenbezaAccessPointPolicy policy;
    private final Serializer serializer;

    public AccessPointPolicyUpdate(int endpointId, FenbezaAccessPoint accessPoint, Serializer serializer) {
        // The access point must be non-null and have a non-negative id. The policy taken from it
        // is not null-checked here.
        Preconditions.requireNonNull(accessPoint);
        Preconditions.requireNonNegative(accessPoint.getAccessPointId());

        this.endpointId = endpointId;
        syncPointId = accessPoint.getAccessPointId();
        // The policy is captured when the update is constructed, so later changes to the access
        // point's policy reference are not seen.
        policy = accessPoint.getFenbezaAccessPointPolicy();
        this.serializer = serializer;
    }

    @Override
    @NonNull
    protected ContentValues getValues() {
        final ContentValues cv = new ContentValues();
        // The numeric limits are copied directly. Every call below this point dereferences a
        // sub-policy, so each one must be non-null when getValues runs.
        cv.put("SHARE_LINK_PASSWORD_MIN_LENGTH", policy.getMinShareLinkPasswordLength());
        cv.put("SHARE_LINK_EXPIRATION_IN_DAYS", policy.getShareLinkExpireInDays());
        cv.put("STORAGE_PASSWORD_MAX_LENGTH", policy.getStoragePasswordMaxLength());
        cv.put("STORAGE_PASSWORD_MIN_LENGTH", policy.getStoragePasswordMinLength());
        cv.put("STORAGE_PASSWORD_COMPLEXITY_OPTIONS", policy.getPasswordComplexityOptions());
        cv.put("REMOTE_WIPE_POLICY", policy.getRemoteWipeSyncpointPolicy().getId());
        cv.put("SHARE_LINK_EXPIRATION_POLICY", policy.getShareLinkExpirationPolicy().getId());
        cv.put("SHARE_LINK_PASSWORD_COMPLEXITY_POLICY", policy.getShareLinkPasswordComplexityPolicy().getId());
        cv.put("SHARE_LINK_PASSWORD_PROTECTED_POLICY", policy.getShareLinkPasswordProtectedPolicy().getId());
        cv.put("SHARE_LINK_POLICY", policy.getShareLinkPolicy().getId());
        cv.put("SHARED_FOLDER_RESHARING_POLICY", policy.getSharedFolderResharingPolicy().getId());
        cv.put("STORAGE_PASSWORD_COMPLEXITY_POLICY", policy.getStoragePasswordComplexityPolicy().getId());
        cv.put("STORAGE_PASSWORD_POLICY", policy.getStoragePasswordPolicy().getId());
        final DlpControlPolicy dlpControlPolicy = policy.getDlpControlPolicy();
        // The DLP policy is stored as serialized text, unlike the other policies, which are stored
        // as integer ids.
        cv.put("DLP_POLICY", serializer.serialize(dlpControlPolicy));
        cv.put("WOPI_POLICY", policy.getWopiPolicy().getId());
        return cv;
    }

    @Override
    @NonNull
    protected String[] getWhereArgs() {
        // The order matches the placeholders in getWhereClause: endpoint id, then sync point id.
        return new String[] { String.valueOf(endpointId), String.valueOf(syncPointId) };
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "SYNCPOINT_POLICIES";
    }

    /**
     * Gets where clause.
     *
     * @return the where clause
     */
    @NonNull
    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }
}
