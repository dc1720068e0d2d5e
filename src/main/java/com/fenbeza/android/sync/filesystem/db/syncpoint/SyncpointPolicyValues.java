/*
 * Builds the insert for one SYNCPOINT_POLICIES row from a syncpoint's policy object. The
 * constructor checks the syncpoint and keeps its id and policy. getValues then flattens the policy
 * into columns: numeric limits are stored directly, each sub-policy is stored by its id, and the
 * DLP policy is stored as serialized JSON. The row is keyed by endpoint and syncpoint id, so
 * SyncpointPolicyQuery with the same pair removes it.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.database.InsertRequest;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;

public class SyncpointPolicyValues extends InsertRequest {

    private final int endpointId;
    private final long syncpointId;
    private final FenbezaAccessPointPolicy policy;
    private final Serializer serializer;

    public SyncpointPolicyValues(int endpointId, FenbezaAccessPoint syncpoint, Serializer serializer){
        // Both checks run before any field is assigned, so a negative access point id or a missing
        // policy is rejected before an instance exists.
        Preconditions.requireNonNegative(syncpoint.getAccessPointId(), new long[0]);
        Preconditions.requireNonNull(syncpoint.getFenbezaAccessPointPolicy());

        this.endpointId = endpointId;
        this.syncpointId = syncpoint.getAccessPointId();
        this.policy = syncpoint.getFenbezaAccessPointPolicy();
        this.serializer = serializer;
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINT_POLICIES";
    }

    @Override
    protected ContentValues getValues() {
        ContentValues result = new ContentValues();

        // These two columns form the key that SyncpointPolicyQuery deletes by.
        result.put("ENDPOINT_ID", endpointId);
        result.put("SYNCPOINT_ID", syncpointId);

        result.put("SHARE_LINK_PASSWORD_MIN_LENGTH", policy.getMinShareLinkPasswordLength());
        result.put("SHARE_LINK_EXPIRATION_IN_DAYS", policy.getShareLinkExpireInDays());
        result.put("STORAGE_PASSWORD_MAX_LENGTH", policy.getStoragePasswordMaxLength());
        result.put("STORAGE_PASSWORD_MIN_LENGTH", policy.getStoragePasswordMinLength());

        // The complexity options are stored exactly as the policy returns them, with no
        // conversion.
        result.put("STORAGE_PASSWORD_COMPLEXITY_OPTIONS", policy.getPasswordComplexityOptions());

        // Each sub-policy is stored as its numeric id, not as an object. Every getter in this
        // group must return a non-null policy, otherwise the getId() call throws
        // NullPointerException.
        result.put("REMOTE_WIPE_POLICY", policy.getRemoteWipeSyncpointPolicy().getId());
        result.put("SHARE_LINK_EXPIRATION_POLICY", policy.getShareLinkExpirationPolicy().getId());
        result.put("SHARE_LINK_PASSWORD_COMPLEXITY_POLICY", policy.getShareLinkPasswordComplexityPolicy().getId());
        result.put("SHARE_LINK_PASSWORD_PROTECTED_POLICY", policy.getShareLinkPasswordProtectedPolicy().getId());
        result.put("SHARE_LINK_POLICY", policy.getShareLinkPolicy().getId());
        result.put("STORAGE_PASSWORD_COMPLEXITY_POLICY", policy.getStoragePasswordComplexityPolicy().getId());
        result.put("STORAGE_PASSWORD_POLICY", policy.getStoragePasswordPolicy().getId());
        result.put("SHARED_FOLDER_RESHARING_POLICY", policy.getSharedFolderResharingPolicy().getId());
        result.put("WOPI_POLICY", policy.getWopiPolicy().getId());
        // The DLP policy has no single id, so it is serialized through the injected serializer
        // into one text column.
        DlpControlPolicy dlpControlPolicy = policy.getDlpControlPolicy();
        String dlpPolicyJson = serializer.serialize(dlpControlPolicy);

        result.put("DLP_POLICY", dlpPolicyJson);
        return result;
    }
}
