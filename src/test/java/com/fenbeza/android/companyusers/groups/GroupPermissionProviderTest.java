/*
 * Checks that a recipient chip's permission check calls the group service with the share's account
 * and document, plus either the user's address or the group id, and that the service's reply
 * becomes the result. A fake service built from JSON records each call. Both Rx schedulers are
 * swapped for trampolines, so each check finishes on the calling thread. The last test drives the
 * whole chip field: typing an address ends in a chip marked invalid and a single validation event.
 */
package com.fenbeza.android.companyusers.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.util.Rfc822Tokenizer;

import com.android.ex.chips.RecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.RecipientValidationContext;
import com.android.ex.chips.RecipientValidationEvent;
import com.android.ex.chips.RecipientValidationResult;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantValidationState;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A recipient chip is checked with the server before a folder is shared with it. */
@RunWith(RobolectricTestRunner.class)
public class GroupPermissionProviderTest {

    /** The field checks chips off the main thread and reports on it; here both run in place. */
    @Before
    public void runChecksInPlace() {
        // With the trampoline, work scheduled on the io and main-thread schedulers runs on the
        // calling thread. That is why the field test sees the result as soon as the text is
        // appended.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so that later tests in the same JVM are not left on the
        // trampoline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Records what the provider asked for and answers with the given server reply. */
    private static class FakeGroupService implements GroupService {
        /**
         * Parsed once from the given JSON; every fetch returns this same object.
         */
        final SyncPermission reply;
        /**
         * Hold the arguments of the latest fetch. They stay null until a fetch happens, and a null
         * after a fetch means the provider passed null for that argument.
         */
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

    /**
     * Stands for the share being made. The tests expect its account id and document id to reach
     * the service unchanged.
     */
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
        // An address chip is sent as a user only, so no group id goes to the service.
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

        // The service receives the group chip's second constructor argument as the group id.
        assertEquals("guid-1", service.groupId);
        assertNull(service.user);
        assertTrue(result.isShareable());
    }

    @Test
    public void typedAddressBecomesChipThatTheServerRefuses() {
        FakeGroupService service = new FakeGroupService("{\"IsShareable\":false,\"ErrorMessage\":\"The owner policy prohibits you from sharing with bob\"}");
        Context context = RuntimeEnvironment.getApplication();
        RecipientEditTextView field = new RecipientEditTextView(context, null);
        field.setTokenizer(new Rfc822Tokenizer());
        RecipientAdapter adapter = new RecipientAdapter(context, 20, 6);
        field.setAdapter(adapter);
        // Set on the adapter the field uses; the chip's check below gets its service and its share
        // from here.
        adapter.setEntryValidator(new GroupPermissionProvider(() -> service));
        adapter.setValidationContext(SHARE);
        List<RecipientValidationEvent> events = new ArrayList<>();
        field.setValidationListener((entry, event) -> events.add(event));

        // The comma ends the token, so the tokenizer turns the address into a chip. Because of the
        // trampolines, the chip is checked at once.
        field.getText().append("bob@example.com,");

        assertEquals(1, field.getRecipients().size());
        RecipientEntry chip = field.getRecipients().get(0);
        assertEquals("bob@example.com", chip.getDestination());
        assertEquals("bob@example.com", service.user);
        // The refusal marks the chip itself invalid, and the single event carries the owner-policy
        // state for that refusal.
        assertFalse(chip.isValid());
        assertEquals(1, events.size());
        assertEquals(ParticipantValidationState.ParticipantStateInvalidByOwnerPolicy, events.get(0).getState());
    }
}
