/*
 * Submits an in-app rating, comment and email as a URL-encoded form POST with Basic authorization,
 * then reads the JSON reply to decide whether it succeeded. The constructor fixes the values and
 * the client. execute builds the fields, createRequest wraps them into the POST, and parseSuccess
 * reads the body. execute closes the client it was given in its finally block, so each instance
 * and its client serve a single call.
 */
package com.fenbeza.android.utils.feedback;

import android.util.Base64;

import com.fenbeza.android.log.Logger;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RateAppRequest {
    private final CloseableHttpClient httpClient;
    private final String rating;
    private final String comment;
    private final String email;


    /**
     * Used for having user to rate app.
     */
    public RateAppRequest(int rating, String comment, String email, CloseableHttpClient httpClient) {
        // The rating is stored as text because form values are strings; 4 becomes "4".
        this.rating = String.valueOf(rating);
        this.comment = comment;
        this.email = email;
        this.httpClient = httpClient;
    }

    /**
     * Field1, Field3 and Field5 are the form's keys for rating, email and comment, and the list
     * order is the order of the encoded body.
     */
    private List<NameValuePair> buildFormFields() {
        List<NameValuePair> fields = new ArrayList<>();
        fields.add(new BasicNameValuePair("Field1", rating));
        fields.add(new BasicNameValuePair("Field3", email));
        fields.add(new BasicNameValuePair("Field5", comment));
        return fields;
    }

    /**
     * An IOException from sending or reading ends as a logged false rather than a thrown error,
     * and a reply that is not the expected JSON also yields false through parseSuccess.
     */
    public boolean execute() {
        String jsonStr;
        try {
            HttpPost request = createRequest(buildFormFields());
            CloseableHttpResponse response = httpClient.execute(request);
            jsonStr = IOUtils.toString(response.getEntity().getContent());
            return parseSuccess(jsonStr);
        } catch (IOException e) {
            Logger.errorException("RateAppRequest", "Error during rate app request", e);
            return false;
        } finally {
            // Runs on success and failure alike, so the injected client cannot be reused after
            // execute returns.
            IOUtils.closeQuietly(httpClient);
        }
    }

    /**
     * The form service's entries address: the one below, unless a run sets the system property
     * "com.fenbeza.forms.url", as LicenseConfig reads its server's. Feedback posts there too.
     */
    static String formUrl() {
        return System.getProperty("com.fenbeza.forms.url", "https://forms.example/api/v3/forms/FORM_ID/entries.json"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private HttpPost createRequest(List<NameValuePair> fields) {
        HttpPost request = new HttpPost(formUrl());

        String userPassword = "YOUR_API_KEY:YOUR_PASSWORD";

        // NO_WRAP keeps the encoded credentials free of line breaks, which would otherwise split
        // the header value.
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP)); //$NON-NLS-1$ //$NON-NLS-2$
        request.setHeader("Content-Type", "application/x-www-form-urlencoded"); //$NON-NLS-1$ //$NON-NLS-2$
        // UTF-8 keeps non-ASCII comment text intact as percent-escaped bytes.
        request.setEntity(new UrlEncodedFormEntity(fields, Consts.UTF_8));
        return request;
    }

    private boolean parseSuccess(String str) {
        try {
            JSONObject resp = new JSONObject(str);
            // Only a "Success" key holding the integer 1 counts: {"Success":1} is true,
            // {"Success":0} or a body without the key is false, and a non-JSON body throws and is
            // logged.
            return resp.has("Success") && resp.getInt("Success") == 1; //$NON-NLS-1$ //$NON-NLS-2$
        } catch (JSONException e) {
            Logger.warning("RateAppRequest",
                    "Failed to parse rate app response due to issues: " + e.getMessage()); //$NON-NLS-1$
        }
        return false;
    }

}
