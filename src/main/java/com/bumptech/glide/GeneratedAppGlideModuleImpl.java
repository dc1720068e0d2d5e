package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.fenbeza.android.imageloader.FenbezaGlideModule;
import com.fenbeza.android.imageloader.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's @GlideModule (that processor does not run
 * in this build): Glide finds this class by name, applies FenbezaGlideModule through it, and
 * hands out ImageRequestManager as the app's request manager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final FenbezaGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new FenbezaGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
