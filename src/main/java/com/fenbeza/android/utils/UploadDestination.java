/*
 * Immutable parcelable value holding an upload's type code, size, path, name and MIME type,
 * compared field by field. Writing to a Parcel and reading from it use the same field order.
 * Equality goes through canEqual so a subclass can refuse to equal this class.
 */
package com.fenbeza.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

public class UploadDestination implements Parcelable
{

    private final int type;
    private final long size;
    private final String path;
    private final String name;
    private final String mimeType;

    public UploadDestination(int type, long size, String path, String name, String mimeType)
    {
        this.type = type;
        this.size = size;
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
    }

    public int getType()
    {
        return type;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public long getSize()
    {
        return size;
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(@Nullable Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof UploadDestination))
        {
            return false;
        }
        UploadDestination that = (UploadDestination) o;
        // Also asks the other object's canEqual, so equality stays symmetric when a subclass
        // overrides canEqual.
        return that.canEqual(this)
                && type == that.type
                && size == that.size
                && Objects.equals(path, that.path)
                && Objects.equals(name, that.name)
                && Objects.equals(mimeType, that.mimeType);
    }

    @Override
    public int hashCode()
    {
        int result = 17;
        result = 31 * result + type;
        // Folds the long into an int by xoring its high and low halves. Size 4294967297 xored with
        // 1 gives 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (size ^ (size >>> 32));
        // Null strings add 0, matching Objects.equals treating two nulls as equal.
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return result;
    }

    /**
     * Required by Parcelable for rebuilding instances and arrays from a Parcel.
     */
    public static final Creator<UploadDestination> CREATOR = new Creator<UploadDestination>()
    {
        @Override
        public UploadDestination createFromParcel(Parcel in)
        {
            return new UploadDestination(in);
        }

        @Override
        public UploadDestination[] newArray(int size)
        {
            return new UploadDestination[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the reading constructor, which takes values back in sequence with
        // no field tags.
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(mimeType);
    }

    protected UploadDestination(Parcel in)
    {
        type = in.readInt();
        size = in.readLong();
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
    }

    public boolean canEqual(Object other)
    {
        return (other instanceof UploadDestination);
    }
}
