package com.fenbeza.android;

import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.fenbeza.android.endpoints.ObfuscatorFactory;

import org.robolectric.Robolectric;

/**
 * The Application the tests and the README's start command run: FenbezaApplication, begun behind
 * its signature check. Utility.verifySignature exits unless the package is signed with the
 * maker's key, and Robolectric reports no signatures at all (the check would throw), so before
 * the app starts this test class sets the app's own switch that turns the check off. The built
 * app never sets it; the check stays in force there.
 */
public class TestFenbezaApplication extends FenbezaApplication {
    @Override
    public void onCreate() {
        // A phone's package manager names the app's process after its package when the manifest names none, and
        // WorkManager runs work only in that process; Robolectric leaves the name out, and WorkManager would take
        // its process for a secondary one and run nothing.
        getApplicationInfo().processName = getPackageName();
        // The same for the app's object graph and its shared key store obfuscator, which makes its key only when
        // first built (each test starts with an empty key store).
        try {
            Field component = Class.forName("com.fenbeza.android.factories.AppComponent$ComponentHolder")
                    .getDeclaredField("component");
            component.setAccessible(true);
            component.set(null, null);
            // A phone starts each process once; Robolectric keeps WorkManager's instance (and with it the earlier
            // app's worker factory and object graph) between tests, and FenbezaApplication installs its own.
            WorkManagerImpl.setDelegate(null);
            Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            workManager.setAccessible(true);
            workManager.set(null, null);
            Field obfuscator = ObfuscatorFactory.class.getDeclaredField("keystoreObfuscator");
            obfuscator.setAccessible(true);
            obfuscator.set(null, null);
            // And for androidx startup's singleton and the ProcessLifecycleOwner it sets up, which earlier apps left
            // counting their activities.
            Field initializer = AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
            Object process = ProcessLifecycleOwner.get();
            for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(process, field.getType() == int.class ? (Object) 0 : (Object) true);
            }
            // And for FileProvider, which keeps the folders of its paths from the first app that asked, in that test's
            // data folder: a later test's app would find no path for its own files (Open in, Share with).
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A phone creates the manifest's content providers before the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        getSharedPreferences("app_settings", MODE_PRIVATE).edit()
                .putBoolean("signature_check_disabled", true).commit();
        // A phone ends a process's threads with it; here every test's app shares one JVM, so background work left
        // from an earlier test's app can fail against this one's fresh state. Such failures are printed rather than
        // handed to the app's crash reporter, which chains to this handler and would otherwise end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread + ":");
            e.printStackTrace();
        });
        super.onCreate();
    }
}
