/*
 * Exercises OfficeLauncher four ways. A client upload ends in a licence refusal from a local
 * licence server. openDocument chooses an editor by file extension. A view intent from another app
 * starts a permission request. Viewer screens open for an .rtf, a PNG and an .odp and close with
 * Back. The licence test points the licence check at its server through a system property and
 * always clears it and stops the server afterwards. The routing tests call openDocument on a
 * launcher that was never set up and read only the intent it starts.
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenbeza.android.factories.DaggerInitializer;
import com.privenex.licenseserver.LicenseServerStandIn;

import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.SecImageViewerFragment;
import com.privenex.document.viewer.SecRtfViewerFragment;
import com.privenex.document.viewer.SecViewerFragment;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.document.word.WordEditorTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The client's open on a .docx (PolarisSdkHelper -> OfficeAPI.openFile) reaches OfficeLauncher,
 * whose licence check asks the licence server (the stand-in, which refuses): the user sees the
 * refusal, and OK closes the launcher without an editor. Its choice of editor by extension is read
 * from the intent openDocument builds.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeLauncherTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clientOpenIsRefusedByTheLicenceCheck() throws Exception {
        LicenseServerStandIn licenceServer = LicenseServerStandIn.start(0);
        // The licence check finds its server through this property; the finally block clears it so
        // later tests do not reach a stopped server.
        System.setProperty("com.privenex.license.server", licenceServer.baseUrl());
        try {
            // the phone's data partition has room (Robolectric's StatFs reports none unless told)
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
            // and Wi-Fi, named as a phone names it (Robolectric's network has no type name)
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            // A plain activity acts as the client that starts the open.
            Activity client = Robolectric.buildActivity(Activity.class).setup().get();
            shadowOf((ConnectivityManager) client.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            File docx = tmp.newFile("report.docx");
            // Must return true and start an activity, which the next line reads.
            assertTrue(DaggerInitializer.getLegacyComponent().getUploadController()
                    .startUploadWithOption(client, docx, null, true, null));

            Intent open = shadowOf(client).getNextStartedActivity();
            assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, open).setup().get();
            String refusal = launcher.getString(R.string.license_error);
            AlertDialog shown = null;
            // Up to 100 rounds of 100 ms, about ten seconds; each round idles the main looper so
            // the worker's posted result can show its dialog, and the loop stops once the refusal
            // message is shown.
            for (int i = 0; i < 100; i++) { // the check runs on LicenseManager's worker thread
                shadowOf(Looper.getMainLooper()).idle();
                shown = ShadowAlertDialog.getLatestAlertDialog();
                if (shown != null && refusal.equals(String.valueOf(shadowOf(shown).getMessage()))) break;
                Thread.sleep(100);
            }
            // Checked again after the loop, so a timeout fails on the message actually shown.
            assertEquals(refusal, String.valueOf(shadowOf(shown).getMessage()));
            assertTrue(ShadowToast.showedToast("errorCode : " + LicenseServerStandIn.REFUSED));
            // Exactly one request: the launcher asked the server once and did not retry.
            assertEquals(1, licenceServer.requestCount());

            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launcher.isFinishing());
            // Closing after the refusal must not start any editor.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        } finally {
            System.clearProperty("com.privenex.license.server");
            licenceServer.stop();
        }
    }

    @Test
    public void eachExtensionRoutesToItsEditor() throws Exception {
        Map<String, Class<?>> editors = Map.of(".xlsx", SheetActivity.class, ".pptx", PPTActivity.class,
                ".pdf", PdfActivity.class, ".txt", TextActivity.class);
        for (Map.Entry<String, Class<?>> route : editors.entrySet()) {
            // A fresh empty file with each extension; only its name decides the route.
            String path = tmp.newFile("doc" + route.getKey()).getPath();
            Intent open = new Intent().putExtra("INTCMD", 0).putExtra("key_filename", path);
            // never created, so no licence check runs (and none passes): only the intent openDocument builds is read
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, open).get();
            // The private filePath is filled directly with the same path, since no lifecycle step
            // runs to set it.
            ReflectionHelpers.setField(launcher, "filePath", path);
            launcher.openDocument(open.getExtras());
            Intent editor = shadowOf(launcher).getNextStartedActivity();
            // The editor is identified by the class name in the started intent's component.
            assertEquals(route.getValue().getName(), editor.getComponent().getClassName());
            // The chosen editor receives the same path under key_filename.
            assertEquals(path, editor.getStringExtra("key_filename"));
        }
    }

    /** A file another app opens here with a view intent that carries only its address: the launcher starts and asks for storage. */
    @Test
    public void fileOpenedFromAnotherAppAsksForStorage() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // The intent carries only a file: URI, with none of the extras the routing tests pass.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(tmp.newFile("shared.docx")));
        // setup() runs the full start-up, unlike the routing tests, so the launcher's own start-up
        // path runs.
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, view).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /** An .rtf, a PNG and an .odp, each opened with the intent OfficeLauncher sends for it, show their viewer's page; Back closes it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the viewer's ruler reads its nine-patches' chunks
    public void rtfPictureAndOtherFilesShowTheirViewer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream(), odp = new ByteArrayOutputStream();
        // A real 20 by 10 PNG, so the image viewer gets decodable bytes.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (ZipOutputStream zip = new ZipOutputStream(odp)) {
            // An OpenDocument package names its kind in a "mimetype" entry; this one names a
            // presentation.
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/vnd.oasis.opendocument.presentation".getBytes("UTF-8"));
        }
        Map<String, byte[]> files = Map.of("note.rtf", "{\\rtf1 Hello}".getBytes("UTF-8"), "photo.png", png.toByteArray(), "deck.odp", odp.toByteArray());
        Map<String, Class<?>> viewers = Map.of("note.rtf", SecRtfViewerFragment.class, "photo.png", SecImageViewerFragment.class,
                "deck.odp", SecViewerFragment.class);
        for (Map.Entry<String, Class<?>> viewer : viewers.entrySet()) {
            // Written into the app's files directory rather than the temporary folder.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), viewer.getKey());
            Files.write(file.toPath(), files.get(viewer.getKey()));
            Intent open = new Intent().putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, open).get();
            ReflectionHelpers.setField(launcher, "filePath", file.getPath());
            launcher.openDocument(open.getExtras());
            @SuppressWarnings("unchecked")
            Class<BaseDocumentActivity> editor = (Class<BaseDocumentActivity>) Class.forName(shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            BaseDocumentActivity screen = WordEditorTest.open(editor, file);
            // Each file type must end up in its own viewer fragment class.
            assertEquals(viewer.getValue(), screen.getDocumentFragment().getClass());
            assertTrue(screen.findViewById(IdRes.EvBaseView).isShown());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Back a moment later (a double press within half a second counts once)
            WordEditorTest.back(screen);
            // The file name is the failure message, so a failure says which file did not close.
            assertTrue(viewer.getKey(), screen.isFinishing());
        }
    }
}
