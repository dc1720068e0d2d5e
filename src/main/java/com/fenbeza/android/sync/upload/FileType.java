package com.fenbeza.android.sync.upload;

public enum FileType {
    Audio,
    Image,
    Video,
    Other;

    /**
     * @param mimetype  Mime type for the file
     * @return          File type, matched with the mime type
     */
    public static FileType byMimeType(String mimetype) {
        // Null is rejected; callers map a missing type to Other themselves.
        if (mimetype == null) {
            throw new IllegalArgumentException("Mimetype should not be null");
        }

        // Ogg types count as audio even though they sit under the application/ prefix.
        if (mimetype.startsWith("audio/") || mimetype.startsWith("application/ogg") || mimetype.startsWith("application/x-ogg")) {
            return FileType.Audio;
        }
        if (mimetype.startsWith("video/")) {
            return FileType.Video;
        }
        if (mimetype.startsWith("image/")) {
            return FileType.Image;
        }
        return FileType.Other;
    }
}
