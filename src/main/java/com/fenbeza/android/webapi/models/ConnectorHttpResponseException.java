/*
 * An HTTP error exception that carries, besides the status code and message kept by
 * HttpResponseException, an optional ErrorInfo holding the server's own error code. The
 * ERROR_CODE_ constants are the code strings that callers pass to isError to tell one server
 * failure from another.
 */
package com.fenbeza.android.webapi.models;

import cz.msebera.android.httpclient.client.HttpResponseException;

public class ConnectorHttpResponseException extends HttpResponseException
{
    public static final String ERROR_CODE_ACCESS_POINT_NOT_CONFIGURED = "ACCESS_POINT_NOT_CONFIGURED";
    public static final String ERROR_CODE_CHECKEDOUT_BY_ANOTHER_USER = "CHECKEDOUT_BY_ANOTHER_USER";
    public static final String ERROR_CODE_DOCUMENTLIBRARY_NOTFOUND = "DOCUMENTLIBRARY_NOTFOUND";
    public static final String ERROR_CODE_ETAG_MISSING = "ETAG_MISSING";
    public static final String ERROR_CODE_FILESIZE_MISSING = "FILESIZE_MISSING";
    public static final String ERROR_CODE_FILE_EXISTS = "FILE_EXISTS";
    public static final String ERROR_CODE_FILE_LOCKED = "FILE_LOCKED";
    public static final String ERROR_CODE_FILE_NOT_CHECKED_OUT = "FILE_NOT_CHECKED_OUT";
    public static final String ERROR_CODE_FOLDERNAME_EXCEEDED_MAXLENGTH = "FOLDERNAME_EXCEEDED_MAXLENGTH";
    public static final String ERROR_CODE_FOLDER_EXISTS = "FOLDER_EXISTS";
    public static final String ERROR_CODE_FOLDER_NOTFOUND = "FOLDER_NOTFOUND";
    public static final String ERROR_CODE_HASH_MISMATCH = "HASH_MISMATCH";
    public static final String ERROR_CODE_INVALID_CHARACTERS_FOUND = "INVALID_CHARACTERS_FOUND";
    public static final String ERROR_CODE_NAME_EXCEEDED_MAXLENGTH = "NAME_EXCEEDED_MAXLENGTH";
    public static final String ERROR_CODE_NO_PERMISSION = "NO_PERMISSION";
    public static final String ERROR_CODE_RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND";
    public static final String ERROR_CODE_SESSIONTOKEN_MISSING = "SESSIONTOKEN_MISSING";
    public static final String ERROR_CODE_STORAGEQUOTA_LIMIT_EXCEEDED = "STORAGEQUOTA_LIMIT_EXCEEDED";
    public static final String ERROR_CODE_SHA256_NOT_SENT = "SHA256_NOT_SENT";
    public static final String ERROR_CODE_EXCEEDS_MAX_FILE_SIZE = "EXCEEDS_MAX_FILE_SIZE";
    public static final String ERROR_CODE_NO_AUTHORIZATION_HEADER = "NO_AUTHORIZATION_HEADER";
    public static final String ERROR_CODE_FILEUPLOAD_INPROGRESS = "FILEUPLOAD_INPROGRESS";
    public static final String ERROR_CODE_UNAUTHORIZED_ACCESS = "UNAUTHORIZED_ACCESS";
    public static final String ERROR_CODE_SERVER_ERROR = "SERVER_ERROR";
    public static final String ERROR_CODE_ACCESS_RESTRICTED_BY_POLICY = "ACCESS_RESTRICTED_BY_POLICY";

    private static final long          serialVersionUID = 8076178781070271770L;
    /**
     * May be null when the response had no error body that could be read; every accessor below
     * checks for that.
     */
    private ErrorInfo                  additionalErrorInfo_;


    /**
     * Initializes a new instance of the ConnectorHttpResponseException class
     *
     * @param statusCode          The HTTP status code.
     * @param encodedErrorMessage The HTTP Data error message
     */
    public ConnectorHttpResponseException(int statusCode, String encodedErrorMessage, ErrorInfo additionalErrorInfo)
    {
    	super(statusCode, encodedErrorMessage);
        additionalErrorInfo_ = additionalErrorInfo;
    }

    public String getAdditionalErrorCode()
    {
        // Gives an empty string, not null, when there is no ErrorInfo, so callers can compare the
        // result without a null check.
        return (additionalErrorInfo_ != null) ? additionalErrorInfo_.getErrorCode() : "";
    }

    public ErrorInfo getAdditionalErrorInfo()
    {
        return this.additionalErrorInfo_;
    }

    /**
     * Example: isError(ERROR_CODE_FILE_EXISTS) is true only when ErrorInfo is present and its code
     * is exactly "FILE_EXISTS". It is false when there is no ErrorInfo or the argument is null.
     */
    public boolean isError(String errorCode)
    {
        return additionalErrorInfo_!= null && additionalErrorInfo_.isError(errorCode);
    }
}
