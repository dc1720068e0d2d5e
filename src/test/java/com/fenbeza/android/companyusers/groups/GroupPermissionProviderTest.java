package com.fenbeza.android.companyusers.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.RecipientValidationContext;
import com.android.ex.chips.RecipientValidationResult;
import com.google.gson.Gson;

import org.junit.Test;

import io.reactivex.Single;

/** A recipient chip is checked with the server before a folder is shared with it. */
public class GroupPermissionProviderTest {

    /** Records what the provider asked for and answers with the given server reply. */
    private static class FakeGroupService implements GroupService {
        final SyncPermission reply;
        String accountId, documentId, groupId, user;

        FakeGroupService(String json) {
            reply = new Gson().fromJson(json, SyncPermission.class);
        }

        @Override
        public Single<GroupSearchResult> searchGroups(String query, int limit) {
            return Single.just(new GroupSearchResult());
        }

        @Override
        public Single<SyncPermission> fetchPermission(String accountId, String documentId, String groupId, String user) {
            this.accountId = accountId;
            this.documentId = documentId;
            this.groupId = groupId;
            this.user = user;
            return Single.just(reply);
        }
    }

    private static final RecipientValidationContext SHARE = new RecipientValidationContext() {
        @Override
        public String getDocumentId() {
            return "doc-7";
        }

        @Override
        public String getAccountId() {
            return "owner@example.com";
        }
    };

    @Test
    public void addressChipIsCheckedAsUserAndRefusalComesBack() {
        FakeGroupService service = new FakeGroupService("{\"IsShareable\":false,\"ErrorMessage\":\"The owner policy prohibits you from sharing with bob\"}");
        RecipientValidationResult result = new GroupPermissionProvider(() -> service)
                .validate(RecipientEntry.constructGeneratedEntry("Bob", "bob@example.com", true), SHARE)
                .blockingGet();

        assertEquals("owner@example.com", service.accountId);
        assertEquals("doc-7", service.documentId);
        assertEquals("bob@example.com", service.user);
        assertNull(service.groupId);
        assertEquals("bob@example.com", result.getDestination());
        assertFalse(result.isShareable());
        assertEquals("The owner policy prohibits you from sharing with bob", result.getErrorMessage());
    }

    @Test
    public void groupChipIsCheckedAsGroup() {
        FakeGroupService service = new FakeGroupService("{\"IsShareable\":true}");
        RecipientValidationResult result = new GroupPermissionProvider(() -> service)
                .validate(RecipientEntry.constructGroupEntry("Sales", "guid-1", true), SHARE)
                .blockingGet();

        assertEquals("guid-1", service.groupId);
        assertNull(service.user);
        assertTrue(result.isShareable());
    }
}
