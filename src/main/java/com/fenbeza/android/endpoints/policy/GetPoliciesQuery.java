package com.fenbeza.android.endpoints.policy;

import android.database.Cursor;

import com.android.vending.licensing.ValidationException;
import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.webapi.models.syncp.Policy;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

public class GetPoliciesQuery extends CursorQuery<Map<String, Policy>> {
    private ObfuscatorFactory obfuscatorFactory;

    public GetPoliciesQuery(ObfuscatorFactory obfuscatorFactory) {
        this.obfuscatorFactory = obfuscatorFactory;
    }

    @Override
    protected String getSelection() {
        return null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String[] getColumns() {
        return new String[] {"CONNECTOR_GUID", "POLICY"};
    }

    @Override
    protected String getTableName() {
        return "POLICIES";
    }

    @Override
    protected Map<String, Policy> read(Cursor cursor) {
        int connectorGuidIndex = cursor.getColumnIndex("CONNECTOR_GUID");
        int policyIndex = cursor.getColumnIndex("POLICY");

        // An empty table gives an empty map; if two rows share a GUID, the later row read replaces
        // the earlier one.
        Map<String, Policy> policies = new HashMap<String, Policy>();
        while(cursor.moveToNext()) {
            String connectorGuid = cursor.getString(connectorGuidIndex);
            Obfuscator obf = obfuscatorFactory.getObfuscator(connectorGuid);

            byte[] obfuscatedObject;
            try {
                // A ValidationException from decrypt drops only this row and the loop moves on to
                // the next.
                obfuscatedObject = obf.decrypt(cursor.getBlob(policyIndex));
            } catch (ValidationException e) {
                Logger.warning("GetPoliciesRequest", "Unable to unobfuscate encrypted policy for " + connectorGuid);
                continue;
            }

            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new ByteArrayInputStream(obfuscatedObject));
                // The cast sits inside the catch-all, so a stored object that is not a Policy is
                // logged and skipped like a stream error.
                policies.put(connectorGuid, (Policy) in.readObject());
            } catch (Exception e) {
                // ClassNotFoundException, OptionalDataException, StreamCorruptedException, IOException
                Logger.errorException("GetPoliciesRequest", "Error during reading object", e);
            } finally {
                // closeQuietly accepts null, which covers the case where the ObjectInputStream
                // constructor threw.
                IOUtils.closeQuietly(in);
            }
        }

        return policies;
    }
}
