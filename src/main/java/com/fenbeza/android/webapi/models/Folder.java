/*
 * A folder item with a deleted flag and optional lists of child folders and files. The child lists
 * can be replaced after construction, and both equality and hashing take in the whole child tree.
 */
package com.fenbeza.android.webapi.models;

import java.util.List;
import java.util.Objects;

public class Folder extends FSItem
{
    private static final long serialVersionUID = 2978435052695778722L;
    private final boolean     isDeleted_;
    private List<Folder>      folders_;
    private List<File>        files_;

    /**
     * Constructor without child folders and files
     *
     * @param location FileFolderLocation
     * @param isDeleted whether the folder is deleted; null means false
     */
    protected Folder(FileFolderLocation location, Boolean isDeleted)
    {
        // Leaves both child lists null, not empty. Callers of getFolders and getFiles must handle
        // null.
        this(location, isDeleted, null, null);
    }

    protected Folder(FileFolderLocation location, Boolean isDeleted, List<Folder> folders, List<File> files)
    {
        super(location);

        // A null Boolean is read as false instead of being unboxed, which would throw a
        // NullPointerException.
        this.isDeleted_ = (isDeleted == null) ? false : isDeleted;
        this.folders_ = folders;
        this.files_ = files;
    }

    @Override
    public boolean canEqual(Object other)
    {
        return other instanceof Folder;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof Folder))
        {
            return false;
        }

        // Checks the location and runs FSItem's canEqual check before any folder fields are
        // compared.
        if (!super.equals(o))
        {
            return false;
        }

        Folder folder = (Folder) o;
        if (!folder.canEqual(this))
        {
            return false;
        }

        if (isDeleted_ != folder.isDeleted_)
        {
            return false;
        }

        // List equality compares element by element and in order, so it recurses through every
        // nested Folder and File.
        if (!Objects.equals(folders_, folder.folders_))
        {
            return false;
        }

        if (!Objects.equals(files_, folder.files_))
        {
            return false;
        }

        return true;
    }

    public List<File> getFiles()
    {
        return files_;
    }

    public List<Folder> getFolders()
    {
        return folders_;
    }

    @Override
    public int hashCode()
    {
        // The hash covers the child lists. Calling setFiles or setFolders changes it, so a folder
        // must not be changed while it is a key in a hash set or map.
        int result = super.hashCode();
        result = 31 * result + (folders_ != null ? folders_.hashCode() : 0);
        result = 31 * result + (files_ != null ? files_.hashCode() : 0);
        result = 31 * result + (isDeleted_ ? 1 : 0);
        return result;
    }

    public boolean isDeleted()
    {
        return isDeleted_;
    }

    public void setFiles(List<File> files)
    {
        // Stores the list that was passed in, so later changes to that list show up in this
        // folder.
        files_ = files;
    }

    public void setFolders(List<Folder> folders)
    {
        folders_ = folders;
    }
}
