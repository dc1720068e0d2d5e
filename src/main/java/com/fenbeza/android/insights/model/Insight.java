/*
 * Base for insights, holding a date, title, message, a type set by each subclass, an id and a new
 * flag, and stored as bytes through Java serialization. serialize writes the whole object graph,
 * subclass fields included. deserialize reads it back, then overwrites the id and new flag with
 * the values the caller supplies, so those come from storage rather than from the bytes. Both log
 * and return null when reading or writing fails.
 */
package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public abstract class Insight implements Serializable
{
    /**
     * Default id until deserialize assigns one.
     */
    public static final int LOCAL_INSIGHT_ID = -1;
    private static final String TAG = "Insight";
    /**
     * Bytes written under another serialVersionUID fail to read, so deserialize returns null for
     * them.
     */
    private static final long serialVersionUID = -1229520534255946289L;

    /**
     * Set by subclass constructors. getRelatedType switches on it, so it must not be null there.
     */
    protected InsightTypes type_;

    private long id_ = LOCAL_INSIGHT_ID;
    private final Date date_;
    private final String title_;
    private final String message_;
    private boolean isNew_;

    public Insight(Date date, String title, String message, boolean isNew)
    {
        date_ = date;
        title_ = title;
        message_ = message;
        isNew_ = isNew;
    }

    /**
     * Any exception, including a stored object of another class, is logged and yields null.
     */
    public static Insight deserialize(long id, byte[] bytes, boolean isNew)
    {
        Insight res = null;
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bis);
            res = (Insight) in.readObject();
            res.id_ = id;
            res.isNew_ = isNew;
            in.close();
        }
        catch (Exception ex)
        {
            Logger.errorException(TAG, "Error during reading object", ex);
        }
        return res;
    }

    public Date getDate()
    {
        return date_;
    }

    public long getId() {
        return id_;
    }

    public String getMessage() {
        return message_;
    }

    /**
     * Shared link, shared folder and usage insights map to the Fenbeza-only endpoint type.
     * Every other type, meeting included, maps to the common one.
     */
    public InsightsService.InsightEndpointType getRelatedType() {
        InsightsService.InsightEndpointType type;
        switch (type_) {

            case INSIGHT_TYPE_SHARED_LINK:
            case INSIGHT_TYPE_SHARED_FOLDER:
            case INSIGHT_TYPE_USAGE:
                type = InsightsService.InsightEndpointType.INSIGHTS_FENBEZA_ONLY;
                break;
            default:
                type = InsightsService.InsightEndpointType.INSIGHTS_COMMON;
                break;
        }
        return type;
    }

    public String getTitle() {
        return title_;
    }

    public InsightTypes getType()
    {
        return type_;
    }

    public boolean isNew() {
        return isNew_;
    }

    /**
     * Every field reachable from this insight must be Java-serializable, or the write fails and
     * null is returned.
     */
    public byte[] serialize()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        byte[] res = null;
        try
        {
            out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.flush();
            res = bos.toByteArray();
        }
        catch (IOException ex)
        {
            Logger.errorException(TAG, "Error during writing object", ex);
        }
        finally
        {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(bos);
        }
        return res;
    }

    /**
     * Besides the id, the new flag is the only state that changes after construction.
     */
    public void setInNew(boolean isNew) {
        isNew_ = isNew;
    }

}
