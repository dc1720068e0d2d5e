/*
 * Pairs a connector name with the set of support issue types it accepts, storing and returning the
 * same Set reference it was given. The nested enum maps each type to a fixed integer id and a
 * display description. It resolves ids back to types by scanning all constants, and logs and
 * returns null for an unknown id.
 */
package com.fenbeza.android.webapi.models.connector;

import com.fenbeza.android.log.Logger;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConnectorSupportInfo {

    private final Set<SupportIssueType> issueTypes;
    private final String connectorName;

    public ConnectorSupportInfo(String connectorName, Set<SupportIssueType> issueTypes) {
        this.issueTypes = issueTypes;
        this.connectorName = connectorName;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public Set<SupportIssueType> getIssueTypes() {
        return issueTypes;
    }

    public enum SupportIssueType {
        ConnectorLoginIssue(1),
        NetworkShareLoginIssue(2),
        RequestAccessToFileShareIssue(3),
        FileAccessIssue(4),
        DocumentEditingIssue(5),
        OfflineFileAccessIssue(6),
        SecurityIssue(7),
        UserExperienceIssue(8),
        EnhancementRequest(9),
        OtherIssue(10);

        /**
         * Filled in the static block below, once every constant exists. Each of the ten constants
         * gets an entry, so getIssueDescription returns a non-null text for all of them.
         */
        private static final Map<SupportIssueType, String> DESCRIPTION_MAP = new EnumMap<>(SupportIssueType.class);

        SupportIssueType(int value) {
            id_ = value;
        }

        static {
            DESCRIPTION_MAP.put(ConnectorLoginIssue, "Connector Login");
            DESCRIPTION_MAP.put(DocumentEditingIssue, "Document Editing");
            DESCRIPTION_MAP.put(EnhancementRequest, "Enhancement Request");
            DESCRIPTION_MAP.put(FileAccessIssue, "File/Folder Permission");
            DESCRIPTION_MAP.put(NetworkShareLoginIssue, "Network Share Login");
            DESCRIPTION_MAP.put(OfflineFileAccessIssue, "Offline Access");
            DESCRIPTION_MAP.put(OtherIssue, "Other");
            DESCRIPTION_MAP.put(SecurityIssue, "Security/Restrictions");
            DESCRIPTION_MAP.put(RequestAccessToFileShareIssue, "Request Access to File Share");
            DESCRIPTION_MAP.put(UserExperienceIssue, "Usability");
        }

        private final int id_;

        public String getIssueDescription() {
            return DESCRIPTION_MAP.get(this);
        }

        /**
         * Goes through get, so an unsupported id also writes an error log entry before this
         * returns false.
         */
        public static boolean isTypeSupported(int typeId) {
            return get(typeId) != null;
        }

        /**
         * A linear scan that compares ids across all constants; for example, 4 returns
         * FileAccessIssue, while 0 or 11 match nothing.
         */
        public static SupportIssueType get(int typeId) {
            for (SupportIssueType type : EnumSet.allOf(SupportIssueType.class)) {
                if (type.id() == typeId) {
                    return type;
                }
            }
            // An unknown id is logged and mapped to null instead of throwing, so callers must
            // check the result.
            Logger.error("SupportIssueType", String.format(Locale.ENGLISH, "Unknown support issue type: %d", typeId));
            return null;
        }

        public int id() {
            return id_;
        }
    }
}
