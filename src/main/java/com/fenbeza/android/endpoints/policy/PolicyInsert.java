package com.fenbeza.android.endpoints.policy;

import android.content.ContentValues;

import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class PolicyInsert extends BasePathQuery {
    private final String connectorGuid;
    private byte[] serializedPolicy;

    /**
     * All work happens here, so a serialization IOException surfaces from the constructor as a
     * RuntimeException rather than when the row is written.
     */
    public PolicyInsert(String connectorGuid, Policy policy, Obfuscator obf) {
        Preconditions.requireNonNull(connectorGuid);
        Preconditions.requireNonEmptyString(connectorGuid);
        Preconditions.requireNonNull(policy);
        this.connectorGuid = connectorGuid;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(policy);
            // Closing flushes the object stream into bos, so toByteArray below sees the complete
            // serialized bytes.
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        this.serializedPolicy = obf.encrypt(bos.toByteArray());
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("CONNECTOR_GUID", connectorGuid);
        values.put("POLICY", serializedPolicy);
        return values;
    }

    @Override
    protected String getTableName() {
        return "POLICIES";
    }
}
