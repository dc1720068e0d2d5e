package com.fenbeza.android.sync.upload;

import android.content.Context;

import com.fenbeza.android.sync.upload.source.ExternalFileSource;
import com.fenbeza.android.utils.Preconditions;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Base class for all external file objects. Every object is associated with
 * an ExternalFileSource object which is used to cope with available
 * information for the particular type of file.
 */
public abstract class AbstractExternalFile implements ExternalFile, Serializable {

    private final ExternalFileSource externalFileSource_;

    AbstractExternalFile(ExternalFileSource source) {
        // A null source is rejected here, so every accessor can delegate without a check.
        Preconditions.requireNonNullWithMessage(source, "File source should not be null");
        externalFileSource_ = source;
    }

    public InputStream getContent(Context context) {
        return externalFileSource_.getContent(context);
    }

    public String getFileName() {
        return externalFileSource_.getFileName();
    }

    public long getFileSize() {
        return externalFileSource_.getFileSize();
    }

    /**
     * By default there is no custom preview; subclasses that render one override this.
     */
    @Override
    public boolean hasCustomPreview() {
        return false;
    }

    /**
     * Final, so subclasses can read the source but not replace it.
     */
    protected final ExternalFileSource getSource() {
        return externalFileSource_;
    }
}
