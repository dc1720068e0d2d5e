package com.fenbeza.android.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The system file picker's view of the signed-in account, through the provider the manifest declares: its root lists
 * the syncpoint, and the syncpoint lists its folders and files from the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentsProviderTest {
    private static final String AUTHORITY = "com.fenbeza.android.storageprovider.documents";

    @Test
    public void thePickerBrowsesTheSyncpoint() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            ProviderInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(AUTHORITY, 0);
            Robolectric.buildContentProvider(FenbezaDocumentsProvider.class).create(declared);
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

            Cursor roots = resolver.query(DocumentsContract.buildRootsUri(AUTHORITY), null, (Bundle) null, null);
            roots.moveToFirst();
            Map<String, String> syncpoints = children(resolver, roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID)));
            assertEquals("[My Files]", syncpoints.keySet().toString());

            // the syncpoint's content loads in the background; the picker asks again when told of the change
            Map<String, String> files = children(resolver, syncpoints.get("My Files"));
            for (int waited = 0; !files.containsKey("readme.txt") && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                files = children(resolver, syncpoints.get("My Files"));
            }
            assertEquals("[Documents, Photos, readme.txt]", new TreeSet<>(files.keySet()).toString());
        } finally {
            server.stop();
        }
    }

    /** The display names and document ids of a document's children, as the picker lists them. */
    private static Map<String, String> children(ContentResolver resolver, String documentId) {
        Map<String, String> children = new LinkedHashMap<>();
        try (Cursor c = resolver.query(DocumentsContract.buildChildDocumentsUri(AUTHORITY, documentId), null, (Bundle) null, null)) {
            while (c.moveToNext()) {
                children.put(c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME)),
                        c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)));
            }
        }
        return children;
    }
}
