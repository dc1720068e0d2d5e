/*
 * Reads a file from the server through data sources made by the factory, first with no headers and
 * then with a storage token. The factory gets a supplier over one mutable map, so the test can
 * change the headers between sources. The result shows that each source uses the map's contents as
 * they were when the source was made.
 */
package com.fenbeza.android.webapi.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.fenbeza.stubserver.StubServer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The video stream reads a file from the storage endpoint (the cloud service stand-in) through the
 * player's data sources, which must carry the storage token the view model gives when each source
 * is made.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthHeaderDataSourceFactoryTest {
    /**
     * Shared by the class's tests: started once before them and stopped after them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void streamSendsTheHeadersGivenWhenEachSourceIsMade() throws Exception {
        Map<String, String> headers = new HashMap<>();
        DataSource.Factory factory = new AuthHeaderDataSourceFactory(() -> headers, "test");
        DataSpec file = new DataSpec(Uri.parse(server.state.downloadUrl("alice@example.com", "readme.txt")));

        try {
            // With the map still empty, the server answers 401, and open reports this as an
            // InvalidResponseCodeException.
            factory.createDataSource().open(file);
            fail("the storage endpoint takes no request without a token");
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            assertEquals(401, e.responseCode);
        }

        headers.put("Authorization", server.state.storageToken("alice@example.com"));
        // A fresh source is made after the header is added, so that it carries the token.
        DataSource source = factory.createDataSource();
        source.open(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // read returns -1 at the end of the stream; until then it copies up to 256 bytes per call.
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) {
            out.write(buffer, 0, n);
        }
        source.close();
        assertEquals("Hello from the stand-in cloud service.\n", out.toString(StandardCharsets.UTF_8.name()));
    }
}
