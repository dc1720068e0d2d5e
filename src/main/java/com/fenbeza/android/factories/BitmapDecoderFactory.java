/*
 * Supplies a BitmapDecoder by calling the module's createSyncTarget() each time get() runs, with
 * no other dependencies. Preconditions.checkNotNull turns a null result into a
 * NullPointerException carrying the message, so callers never receive null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.BitmapDecoder;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BitmapDecoderFactory implements Factory<BitmapDecoder> {
  private final UploadStagingModule module;

  public BitmapDecoderFactory(UploadStagingModule module) {
    this.module = module;
  }

  @Override
  public BitmapDecoder get() {
    return proxyProvideSyncProvider(module);
  }

  public static BitmapDecoderFactory create(UploadStagingModule module) {
    return new BitmapDecoderFactory(module);
  }

  
  public static BitmapDecoder proxyProvideSyncProvider(UploadStagingModule module) {
    return Preconditions.checkNotNull(module.createSyncTarget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
