/*
 * Key for a new document created inside a folder and backed by a local file. Its virtual path
 * combines the directory's virtual path and name. The file's absolute path becomes a sixth key
 * part after the five parts of VfsDocumentKey.
 */
package com.fenbeza.android.provider.documents.keys;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;

import java.io.File;

/**
 * Represents a created document backed by a local file.
 */
public class CreatedFileKey extends VfsDocumentKey {
    private final File file;

    public CreatedFileKey(VfsDocumentKey directory, String name, File file) {
        super(directory.getEndpointId(),
                directory.getAccessPointId(),
                VirtualPathHelper.combinePath(directory.getVirtualPath(), directory.getName(), directory.getPathType()),
                name, directory.getPathType(), "created_file");
        this.file = file;
    }

    @Override
    protected String[] childrenUri() {
        String[] value = super.childrenUri();
        String[] result = new String[value.length + 1];
        System.arraycopy(value, 0, result, 0, value.length);
        result[value.length] = file.getAbsolutePath();
        return result;
    }

    public File getFile() {
        return file;
    }

    /**
     * The parent constructor reads the five VFS parts, and the local file comes from the last
     * part, matching the order childrenUri writes.
     */
    public CreatedFileKey(String[] params) {
        super(params, "created_file");
        file = new File(params[params.length - 1]);
    }
}
