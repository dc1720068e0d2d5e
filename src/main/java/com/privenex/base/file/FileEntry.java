/*
 * Mutable entry record of type, position and label; the constructor always starts it checked, with
 * state 1.
 */
package com.privenex.base.file;

public class FileEntry
{
    public int type;
    public int position;
    public String label;
    public boolean checked;
    public int state;

    public FileEntry(int type, int position, String label)
    {
        this.type = type;
        this.position = position;
        this.label = label;
        this.checked = true;
        this.state = 1;
    }
}
