/*
 * Content source that names the file from the last component of the _data column queried on its
 * own Uri; getContent only delegates to the parent.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

public class MmsFileSource extends ContentFileSource {

    MmsFileSource(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public InputStream getContent(Context context) {
        return super.getContent(context);
    }

    @Override
    public String getFileName() {
        return FilenameUtils.getName(ContentFileSource.getDataColumn(getContext(), getUri(), null, null));
    }
}
