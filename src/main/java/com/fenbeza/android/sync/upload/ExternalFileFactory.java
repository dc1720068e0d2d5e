/*
 * Turns a Uri into an ExternalFile. The injected FileSourceResolver finds the source, the source's
 * MIME type picks a FileType, and the type picks the wrapper class. Images become an ExternalImage
 * that shares the injected BitmapDecoder. Video, audio and all other types become a
 * GeneralExternalFile.
 */
package com.fenbeza.android.sync.upload;

import android.net.Uri;

import com.fenbeza.android.sync.BitmapDecoder;
import com.fenbeza.android.sync.upload.source.ExternalFileSource;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.utils.Preconditions;

public class ExternalFileFactory implements ExternalFileResolver {

    private final BitmapDecoder bitmapFactory;
    private final FileSourceResolver sourceResolver;

    public ExternalFileFactory(FileSourceResolver sourceResolver, BitmapDecoder bitmapFactory) {
        this.sourceResolver = sourceResolver;
        this.bitmapFactory = bitmapFactory;
    }

    @Override
    public ExternalFile resolve(Uri uri) {
        Preconditions.requireNonNullWithMessage(uri, "Uri should not be null");

        final ExternalFileSource fileSource;
        // An IllegalArgumentException from the resolver is rewrapped as ExternalFileException with
        // its cause kept, so callers see the exception type the resolver contract names.
        try {
            fileSource = sourceResolver.resolve(uri);
        } catch (IllegalArgumentException e) {
            throw new ExternalFileException(e.getMessage(), e);
        }

        FileType fileType;
        final String mimeType = fileSource.getMimeType();

        // FileType.byMimeType throws on null, so a source without a MIME type is treated as Other
        // here; for example "video/mp4" maps to Video.
        if (mimeType == null) {
            fileType = FileType.Other;
        } else {
            fileType = FileType.byMimeType(mimeType);
        }

        return createForType(fileSource, fileType);
    }

    private ExternalFile createForType(ExternalFileSource source, FileType fileType) {
        switch (fileType) {
            case Image:
                return new ExternalImage(source, bitmapFactory);
            case Video:
                return new GeneralExternalFile(source);
            case Audio:
                return new GeneralExternalFile(source);
            case Other:
                return new GeneralExternalFile(source);
            // Reached only if FileType gains a value not handled above.
            default:
                throw new ExternalFileException("Unknown file type " + fileType);
        }
    }
}
