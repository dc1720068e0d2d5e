package com.fenbeza.android.webapi.models;

import java.io.Serializable;

/**
 * Immutable code and message pair, as produced by ApiUrls.parseErrorInfo.
 */
public class ErrorInfo implements Serializable
{

    private static final long serialVersionUID = 1L;
    private final String errorCode_;
    private final String errorMessage_;

    /**
     * Initializes a new instance of the ErrorInfo class
     *
     * @param errorCode string error code
     * @param errorMessage string error message
     */
    public ErrorInfo(String errorCode, String errorMessage)
    {
        errorCode_ = errorCode;
        errorMessage_ = errorMessage;
    }

    /**
     * Error code.
     */
    public String getErrorCode()
    {
        return this.errorCode_;
    }

    /**
     * Error Message
     */
    public String getErrorMessage()
    {
        return this.errorMessage_;
    }

    public boolean isError(String errorCode)
    {
        // A null argument never matches, even when the stored code is null; matching is
        // case-sensitive.
        return errorCode != null && errorCode.equals(this.errorCode_);
    }
}
