/*
 * Holds one static method that builds an ExternalFileResolver through
 * UploadStagingModule.createUploadPipeline from a FileSourceResolver and a BitmapDecoder. It
 * rejects a null result with NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.upload.ExternalFileResolver;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.sync.BitmapDecoder;

import dagger.internal.Preconditions;

public final class ExternalFileResolverFactory {
  public static ExternalFileResolver provideUpload(UploadStagingModule instance,
      FileSourceResolver p0, BitmapDecoder p1) {
    return Preconditions.checkNotNull(instance.createUploadPipeline(p0, p1), "Cannot return null from a non-@Nullable @Provides method");
  }
}
