/*
 * Turns rows of a policy table, referred to by the table alias SP, into FenbezaAccessPointPolicy
 * objects. getPolicyColumns supplies the projection, and readPolicy expects a cursor already
 * positioned on a row selected with it, since it finds every value by the aliases that projection
 * defines. Stored integer codes are turned into policy enums, and the DLP policy, kept as JSON
 * text, is parsed with Gson. Both methods are static and share no state.
 */
package com.fenbeza.android.policy;

import android.database.Cursor;

import com.google.gson.Gson;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;

/**
 * Helper utility class for policy cursors
 */
public class PolicyCursorMapper {

    /**
     * Gets the policies columns for a policy select statement
     *
     * @return String[]
     */
    public static String[] getPolicyColumns() {
        // Each column is qualified with SP and renamed, so the names stay unique when the table is
        // joined with others. readPolicy looks values up by these exact aliases, so renaming one
        // here requires the same change there. The resharing column is aliased without the SP_
        // prefix.
        return new String[] {
                "SP.ENDPOINT_ID AS SP_ENDPOINT_ID",
                "SP.SYNCPOINT_ID AS SP_SYNCPOINT_ID",
                "SP.SHARE_LINK_PASSWORD_MIN_LENGTH AS SP_SHARE_LINK_PASSWORD_MIN_LENGTH",
                "SP.SHARE_LINK_EXPIRATION_IN_DAYS AS SP_SHARE_LINK_EXPIRATION_IN_DAYS",
                "SP.STORAGE_PASSWORD_MAX_LENGTH AS SP_STORAGE_PASSWORD_MAX_LENGTH",
                "SP.STORAGE_PASSWORD_MIN_LENGTH AS SP_STORAGE_PASSWORD_MIN_LENGTH",
                "SP.STORAGE_PASSWORD_COMPLEXITY_OPTIONS AS SP_STORAGE_PASSWORD_COMPLEXITY_OPTIONS",
                "SP.REMOTE_WIPE_POLICY AS SP_REMOTE_WIPE_POLICY",
                "SP.SHARE_LINK_EXPIRATION_POLICY AS SP_SHARE_LINK_EXPIRATION_POLICY",
                "SP.SHARE_LINK_PASSWORD_COMPLEXITY_POLICY AS SP_SHARE_LINK_PASSWORD_COMPLEXITY_POLICY",
                "SP.SHARE_LINK_PASSWORD_PROTECTED_POLICY AS SP_SHARE_LINK_PASSWORD_PROTECTED_POLICY",
                "SP.STORAGE_PASSWORD_COMPLEXITY_POLICY AS SP_STORAGE_PASSWORD_COMPLEXITY_POLICY",
                "SP.STORAGE_PASSWORD_POLICY AS SP_STORAGE_PASSWORD_POLICY",
                "SP.SHARE_LINK_POLICY AS SP_SHARE_LINK_POLICY",
                "SP.SHARED_FOLDER_RESHARING_POLICY AS SHARED_FOLDER_RESHARING_POLICY",
                "SP.DLP_POLICY AS SP_DLP_POLICY",
                "SP.WOPI_POLICY AS SP_WOPI_POLICY",

        };
    }

    /**
     * Given a cursor, reads the policy table and maps to a FenbezaAccessPointPolicy
     *
     * @param cursor Cursor positioned on a row selected with {@link #getPolicyColumns()}
     * @return FenbezaAccessPointPolicy
     */
    public static FenbezaAccessPointPolicy readPolicy(Cursor cursor) {
        // Indices are looked up by alias rather than by position, so the order of entries in
        // getPolicyColumns does not matter to this method.
        int shareLinkPasswordMinLength = cursor.getColumnIndex("SP_SHARE_LINK_PASSWORD_MIN_LENGTH"); //integer
        int shareLinkExpiryInDays = cursor.getColumnIndex("SP_SHARE_LINK_EXPIRATION_IN_DAYS"); //integer
        int storagePasswordMaxLength = cursor.getColumnIndex("SP_STORAGE_PASSWORD_MAX_LENGTH"); //integer
        int storagePasswordMinLength = cursor.getColumnIndex("SP_STORAGE_PASSWORD_MIN_LENGTH"); //integer
        int storagePasswordComplexityOptions = cursor.getColumnIndex("SP_STORAGE_PASSWORD_COMPLEXITY_OPTIONS");//integer
        int remoteWipePolicy = cursor.getColumnIndex("SP_REMOTE_WIPE_POLICY");//integer
        int shareLinkExpirationPolicy = cursor.getColumnIndex("SP_SHARE_LINK_EXPIRATION_POLICY"); //integer
        int shareLinkPasswordComplexityPolicy = cursor.getColumnIndex("SP_SHARE_LINK_PASSWORD_COMPLEXITY_POLICY");//integer
        int shareLinkPasswordProtectedPolicy = cursor.getColumnIndex("SP_SHARE_LINK_PASSWORD_PROTECTED_POLICY");//integer
        int shareLinkPolicy = cursor.getColumnIndex("SP_SHARE_LINK_POLICY");//integer
        int storagePasswordComplexityPolicy = cursor.getColumnIndex("SP_STORAGE_PASSWORD_COMPLEXITY_POLICY"); //integer
        int storagePasswordPolicy = cursor.getColumnIndex("SP_STORAGE_PASSWORD_POLICY"); //integer
        // Uses the unprefixed alias given in getPolicyColumns, not an SP_ name like the other
        // lookups.
        int sharedFolderPolicy = cursor.getColumnIndex("SHARED_FOLDER_RESHARING_POLICY"); //integer
        // Unlike the integer columns, this column holds serialized text and is read with getString
        // below.
        int dlpPolicyColumn = cursor.getColumnIndex("SP_DLP_POLICY");
        // Read as an integer code and converted through WopiPolicy.fromId, like the other enum
        // columns.
        int wopiPolicy = cursor.getColumnIndex("SP_WOPI_POLICY");

        // Stays null when the stored DLP value is SQL NULL. The null is then passed to the
        // constructor unchanged.
        DlpControlPolicy dlpControlPolicy = null;

        // Cursor.getString returns null for a SQL NULL value, which is what the check below relies
        // on.
        String serializedDlpPolicy = cursor.getString(dlpPolicyColumn);
        if (serializedDlpPolicy != null) {
            // A new Gson instance is created on each call. Text that is not valid JSON for
            // DlpControlPolicy makes Gson throw, and readPolicy does not catch the exception.
            dlpControlPolicy = new Gson().fromJson(serializedDlpPolicy, DlpControlPolicy.class);
        }

        // Arguments are positional and follow the FenbezaAccessPointPolicy constructor, not
        // the column order above. Stored integer codes become enum values through each fromValue,
        // while plain integers such as lengths and days pass through unchanged.
        return new FenbezaAccessPointPolicy(Policy.RemoteWipeSyncpointPolicy.Companion.fromId(cursor.getInt(remoteWipePolicy)),
                Policy.ShareLinkPolicy.Companion.fromId(cursor.getInt(shareLinkPolicy)),
                Policy.ShareLinkPasswordProtectedPolicy.Companion.fromId(cursor.getInt(shareLinkPasswordProtectedPolicy)),
                Policy.ShareLinkPasswordComplexityPolicy.Companion.fromId(cursor.getInt(shareLinkPasswordComplexityPolicy)),
                cursor.getInt(shareLinkPasswordMinLength),
                Policy.ShareLinkExpirationPolicy.Companion.fromId(cursor.getInt(shareLinkExpirationPolicy)),
                cursor.getInt(shareLinkExpiryInDays),
                Policy.SharedFolderResharingPolicy.Companion.fromId(cursor.getInt(sharedFolderPolicy)),
                Policy.StoragePasswordPolicy.Companion.fromId( cursor.getInt(storagePasswordPolicy)),
                Policy.StoragePasswordComplexityPolicy.Companion.fromId(cursor.getInt(storagePasswordComplexityPolicy)),
                cursor.getInt(storagePasswordComplexityOptions),
                cursor.getInt(storagePasswordMinLength),
                cursor.getInt(storagePasswordMaxLength),
                dlpControlPolicy,
                Policy.WopiPolicy.Companion.fromId(cursor.getInt(wopiPolicy))
        );
    }


}
