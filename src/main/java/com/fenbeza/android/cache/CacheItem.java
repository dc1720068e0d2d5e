/*
 * A cached unit with its size, backing files, pin state and access time.
 */
package com.fenbeza.android.cache;

import java.io.File;
import java.util.List;

public interface CacheItem
{
    long getLastAccessTime();
    long getSize();
    List<File> getFiles();
    boolean isPinned();
    void touch();
}
