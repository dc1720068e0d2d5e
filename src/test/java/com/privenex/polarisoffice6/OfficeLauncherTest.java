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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.fenbeza.android.factories.DaggerInitializer;
import com.privenex.licenseserver.LicenseServerStandIn;

import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.text.fragment.TextActivity;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        System.setProperty("com.privenex.license.server", licenceServer.baseUrl());
        try {
            // the phone's data partition has room (Robolectric's StatFs reports none unless told)
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
            // and Wi-Fi, named as a phone names it (Robolectric's network has no type name)
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            Activity client = Robolectric.buildActivity(Activity.class).setup().get();
            shadowOf((ConnectivityManager) client.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            File docx = tmp.newFile("report.docx");
            assertTrue(DaggerInitializer.getLegacyComponent().getUploadController()
                    .startUploadWithOption(client, docx, null, true, null));

            Intent open = shadowOf(client).getNextStartedActivity();
            assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, open).setup().get();
            String refusal = launcher.getString(R.string.license_error);
            AlertDialog shown = null;
            for (int i = 0; i < 100; i++) { // the check runs on LicenseManager's worker thread
                shadowOf(Looper.getMainLooper()).idle();
                shown = ShadowAlertDialog.getLatestAlertDialog();
                if (shown != null && refusal.equals(String.valueOf(shadowOf(shown).getMessage()))) break;
                Thread.sleep(100);
            }
            assertEquals(refusal, String.valueOf(shadowOf(shown).getMessage()));
            assertTrue(ShadowToast.showedToast("errorCode : " + LicenseServerStandIn.REFUSED));
            assertEquals(1, licenceServer.requestCount());

            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launcher.isFinishing());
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
            String path = tmp.newFile("doc" + route.getKey()).getPath();
            Intent open = new Intent().putExtra("INTCMD", 0).putExtra("key_filename", path);
            // never created, so no licence check runs (and none passes): only the intent openDocument builds is read
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, open).get();
            ReflectionHelpers.setField(launcher, "filePath", path);
            launcher.openDocument(open.getExtras());
            Intent editor = shadowOf(launcher).getNextStartedActivity();
            assertEquals(route.getValue().getName(), editor.getComponent().getClassName());
            assertEquals(path, editor.getStringExtra("key_filename"));
        }
    }
}
