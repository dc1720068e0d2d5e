package com.fenbeza.android.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The system file picker's view of the signed-in account, through the provider the manifest declares: its root lists
 * the syncpoint, the syncpoint lists its folders and files from the server, and a file opens with the server's bytes.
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
            Map<String, String> files = signedInSyncpoint(server);
            assertEquals("[Documents, Photos, readme.txt]", new TreeSet<>(files.keySet()).toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePickerOpensAFile() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        try {
            Uri readme = DocumentsContract.buildDocumentUri(AUTHORITY, signedInSyncpoint(server).get("readme.txt"));
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            assertEquals("text/plain", resolver.getType(readme));

            // the provider waits for the download, which runs on the main thread: the picker's read runs on its own
            FutureTask<byte[]> read = new FutureTask<>(() -> {
                try (InputStream in = resolver.openInputStream(readme)) {
                    return IOUtils.toByteArray(in);
                }
            });
            new Thread(read).start();
            for (int waited = 0; !read.isDone() && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertArrayEquals(server.state.fileBytes("", "readme.txt"), read.get(1, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }

    /** Signs in, then lists the provider's root and the syncpoint in it as the picker does: the syncpoint's children. */
    private static Map<String, String> signedInSyncpoint(StubServer server) throws Exception {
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
        return files;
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
