package com.fenbeza.android.webapi.models;

/**
 * A placeholder folder without a location.
 */
public final class NullFolder extends Folder
{
    /**
     * Shared instance with a null location; its name and path getters throw.
     */
    public static final NullFolder INSTANCE = new NullFolder();

    private NullFolder()
    {
        super(null, false);
    }
}
