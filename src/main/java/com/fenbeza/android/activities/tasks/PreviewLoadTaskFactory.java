/*
 * Builds PreviewLoadTask instances. Each one gets the caller's resolver, URI, thumbnail view and
 * text view, plus a Context and a DataViewHelper taken from the providers at every create call.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.sync.upload.ExternalFileResolver;

import javax.inject.Provider;

public final class PreviewLoadTaskFactory {
  private final Provider<Context> contextProvider;
  private final Provider<DataViewHelper> dataViewHelperProvider;

  public PreviewLoadTaskFactory(Provider<Context> contextProvider,
      Provider<DataViewHelper> dataViewHelperProvider) {
    this.contextProvider = contextProvider;
    this.dataViewHelperProvider = dataViewHelperProvider;
  }

  public PreviewLoadTask create(ExternalFileResolver externalFileResolver, Uri uri, ImageView thumbnail, TextView textView) {
    return new PreviewLoadTask(externalFileResolver, uri, thumbnail, textView, contextProvider.get(), dataViewHelperProvider.get());
  }
}
