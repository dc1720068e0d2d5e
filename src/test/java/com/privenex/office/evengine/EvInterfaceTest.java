/*
 * Drives the document engine interface under Robolectric and checks what it reports back. The
 * tests cover opening a file (the callback order, the page bitmap, the page count), closing it,
 * and a load that fails. They also cover documents kept apart per interface handle, the
 * opened-file list, and memory files that are read, rewritten, saved to disk and spliced. Engine
 * callbacks arrive posted to the main looper, so each test idles that looper before reading what
 * Recorder collected.
 */
package com.privenex.office.evengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvInterfaceTest {

    /**
     * Each test gets a fresh folder, so names such as report.docx never clash between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final EvInterface ev = EvInterface.getInterface();

    /** Records the engine callbacks in the order they arrive. */
    private static class Recorder implements EvListener.EngineViewListener, EvListener.EngineDrawListener {
        /**
         * Tests compare this list exactly, so only the five callbacks that add to it can appear,
         * in arrival order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the last bitmap handed out, so a test can read the pixels the engine painted into
         * it.
         */
        Bitmap bitmap;

        @Override public Bitmap getBitmap(int w, int h, Bitmap.Config config, boolean full) {
            calls.add("getBitmap");
            // The bitmap is built at whatever size and config the engine asks for, so the pixel
            // check below depends on that request.
            return bitmap = Bitmap.createBitmap(w, h, config);
        }
        @Override public void onDrawBitmap(int r0, int c0, int r1, int c1, int[] pixels) { calls.add("draw"); }
        @Override public void onLoadComplete(int result) { calls.add("loadComplete"); }
        @Override public void onTotalLoadComplete() { calls.add("totalLoadComplete"); }
        @Override public void onLoadFail(int result) { calls.add("loadFail"); }
        @Override public void onCloseDoc() { calls.add("close"); }
        /**
         * The remaining callbacks are ignored on purpose, keeping them out of the recorded
         * sequence.
         */
        @Override public void GiveWarning(int result) { }
        @Override public void onEditCopyCut(int a, int b, int c, String s, String html, int page) { }
        @Override public void onSaveDoc(int result) { }
        @Override public void onTerminate() { }
        @Override public void onPageMove(int page, int reason, int sub) { }
        @Override public void onCoreNotify(int result) { }
        @Override public void onSearchMode(int mode, int page, int total, int count) { }
        @Override public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) { }
    }

    /**
     * Writes the text as UTF-8 under the temporary folder and returns its path; the extension in
     * the name is what the open tests vary.
     */
    private String file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test
    public void openingADocumentDrawsOnePageAndReportsTheLoad() throws Exception {
        Recorder listener = new Recorder();
        // No base listener; the recorder serves as both the draw and the view listener.
        ev.ISetEngineListener(null, listener, listener);
        // A new handle is made current before initializing, so the open below lands on its own
        // document.
        ev.SetInterfaceHandleAddress(ev.IInitInterfaceHandleAddress());
        ev.IInitialize(200, 300, 160);

        ev.IOpen(file("report.docx", "x"), 200, 300, 32, 0, 1, null, null);
        // Without this idle the list would still be empty, since the callbacks are only posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("getBitmap", "draw", "loadComplete", "totalLoadComplete"), listener.calls);
        // 0xFFFFFFFF is opaque white: the page was erased into the bitmap the recorder handed out.
        assertEquals(0xFFFFFFFF, listener.bitmap.getPixel(10, 10));
        EV.CONFIG_INFO config = ev.IGetConfig();
        assertEquals(1, config.nTotalPages);
        assertEquals(1, config.nCurPage);
        assertTrue(config.nZoomRatio > 0);

        // Cleared so the next assertion sees only what the redraw and the close produce.
        listener.calls.clear();
        ev.IEditPageRedrawBitmap();
        ev.IClose();
        // Both the redraw and the close were posted, so one idle delivers them in the order they
        // were called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("getBitmap", "draw", "close"), listener.calls);
        assertEquals(0, ev.IGetConfig().nTotalPages);
    }

    @Test
    public void aMissingFileFailsToLoad() {
        Recorder listener = new Recorder();
        ev.ISetEngineListener(null, listener, listener);
        // The path is under the folder but never created, so only loadFail arrives and no bitmap
        // is asked for.
        ev.IOpen(new File(tmp.getRoot(), "gone.docx").getPath(), 200, 300, 32, 0, 1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loadFail"), listener.calls);
    }

    @Test
    public void eachInterfaceHandleKeepsItsOwnDocument() throws Exception {
        // With every listener null, the posted callbacks go nowhere and no idle is needed.
        ev.ISetEngineListener(null, null, null);
        long first = ev.IInitInterfaceHandleAddress();
        ev.SetInterfaceHandleAddress(first);
        ev.IOpen(file("a.xlsx", "x"), 0, 0, 32, 0, 1, null, null);
        long second = ev.IInitInterfaceHandleAddress();
        ev.SetInterfaceHandleAddress(second);
        ev.IOpen(file("b.pptx", "x"), 0, 0, 32, 0, 1, null, null);

        // Read while the second handle (.pptx) is current; switching back must give the first
        // (.xlsx) type.
        int secondType = ev.IGetDocType();
        ev.SetInterfaceHandleAddress(first);
        assertTrue(ev.IGetDocType() != secondType);
        assertEquals(first, ev.getJNIInterfaceHandleValue());

        String path = "/docs/a.xlsx";
        // The list is keyed by the path string alone; no file needs to exist there.
        ev.AddOpendFileList(path, 0);
        assertTrue(!ev.CheckOpenedFileList(path)); // false: already open
        ev.DeleteOpenedFileList(path);
        assertTrue(ev.CheckOpenedFileList(path));
        assertNotNull(ev.IGetCaretInfo_Editor());
    }

    @Test
    public void memoryFilesRoundTripTextThroughTheEngine() throws Exception {
        String path = file("note.txt", "hello world");

        long in = ev.IOpenMFile(path, "r");
        assertTrue(in != 0);
        // "hello world" is 11 UTF-8 bytes.
        assertEquals(11, ev.IGetLengthMFile(in));
        byte[] buf = new byte[5];
        assertEquals(5, ev.IReadMFile(in, buf));
        assertEquals("hello", new String(buf, StandardCharsets.UTF_8));
        // The read moved the position past the 5 bytes it returned.
        assertEquals(5, ev.ITellMFile(in));
        ev.ICloseMFile(in);

        // rewrite it through a memory file and save it back to the disk file
        long out = ev.IOpenMFile(path, "w");
        byte[] text = "hello engine".getBytes(StandardCharsets.UTF_8);
        ev.IWriteMFile(out, text, text.length);
        ev.ICloseMFile(out);
        // false keeps the memory file after it is written to the disk path.
        ev.ISaveMFile(path, false);
        assertEquals("hello engine", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void memoryFileEditsKeepTheTailAsTheTextBufferDoes() {
        String temp = new File(tmp.getRoot(), "buf").getPath();
        String tail = new File(tmp.getRoot(), "tail").getPath();
        // Neither a memory file nor a disk file exists at this path yet, so a read open yields 0.
        assertEquals(0, ev.IOpenMFile(temp, "r"));

        long file = ev.IOpenMFile(temp, "w");
        // 18 bytes: "line1\n" at 0..6, "line2\n" at 6..12, "line3\n" at 12..18.
        byte[] abc = "line1\nline2\nline3\n".getBytes(StandardCharsets.UTF_8);
        ev.IWriteMFile(file, abc, abc.length);
        long rest = ev.IOpenMFile(tail, "w");

        // replace "line2\n" (6..12): move the tail aside, truncate, write, put the tail back
        ev.ITransferToMFile(file, 12, ev.IGetLengthMFile(file) - 12, rest);
        ev.ITruncateMFile(file, 6);
        ev.ISeekMFile(file, 6, 0);
        byte[] edit = "LINE2!\n".getBytes(StandardCharsets.UTF_8);
        // The 7-byte edit written at 6 brings the length to 13.
        ev.IWriteMFile(file, edit, edit.length);
        // Appends the tail's 6 bytes at offset 13, giving 19 bytes in all.
        ev.ITransferFromMFile(file, rest, ev.IGetLengthMFile(file), ev.IGetLengthMFile(rest));

        ev.ISeekMFile(file, 0, 0);
        byte[] all = new byte[ev.IGetLengthMFile(file)];
        assertEquals(all.length, ev.IReadMFile(file, all));
        assertArrayEquals("line1\nLINE2!\nline3\n".getBytes(StandardCharsets.UTF_8), all);
        // The position is already at the end, so a further read reports -1 rather than 0.
        assertEquals(-1, ev.IReadMFile(file, new byte[4]));
        ev.ICloseMFile(file);
        ev.ICloseMFile(rest);
        ev.IRemoveMFile(temp);
        // Once removed, a read open fails again because no disk file was ever written for this
        // path.
        assertEquals(0, ev.IOpenMFile(temp, "r"));
    }
}
