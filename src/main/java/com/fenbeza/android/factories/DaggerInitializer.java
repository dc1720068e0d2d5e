/*
 * Fronts AppComponent.ComponentHolder: initialize sets the holder up only when isInitialized
 * reports false, logging either way, while the other static methods read injectors or the
 * component back from the holder.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.log.Logger;

public class DaggerInitializer {
   public static void initialize(Context context) {
      // A repeat call only logs at debug level, so the Context passed the second time is ignored.
      if (!AppComponent.ComponentHolder.isInitialized()) {
         AppComponent.ComponentHolder.initialize(context);
         Logger.debug("Dagger", "Dagger initialized successfully");
      } else {
         Logger.debug("Dagger", "Dagger has already been initialized. Ignoring a second attempt");
      }
   }

   public static AppInjector buildComponent() {
      // A fresh builder is used on every call, so each call returns a newly built AppInjector over
      // whatever getAppComponent returns at that moment.
      DaggerAppInjector.Builder builder = DaggerAppInjector.builder();
      builder.appComponent(AppComponent.ComponentHolder.getAppComponent());
      return builder.build();
   }

   public static UploadStagingInjector getComponent() {
      return AppComponent.ComponentHolder.getUploadStagingInjector();
   }

   @Deprecated
   public static AppComponent getLegacyComponent() {
      return AppComponent.ComponentHolder.getAppComponent();
   }
}
