/*
 * Downloads the full user list of a company and writes its active users into the local store,
 * replacing the stored ones. It does not buffer the body as a string. Instead it supplies a direct
 * parser that streams the JSON array from the response entity with Gson and inserts each record
 * through one precompiled statement inside a single SQLite transaction. The request produces no
 * result object, only this side effect on the store. Stream failures surface as ConnectException
 * and malformed element data as HttpResponseException with status 0.
 */
package com.fenbeza.android.webapi.requests.company;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class GetAndSaveCompanyUsersRequest extends HttpGetRequest implements AuthSessionEnabledRequest {

    private final CompanyUsersManager store;
    private final String companyId;

    public GetAndSaveCompanyUsersRequest(final CompanyUsersManager store, final Session session, final String companyId,
                                         final ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.store = store;
        this.companyId = companyId;
    }

    private void saveCompanyUsers(HttpResponse httpResponse) throws HttpResponseException, ConnectException {
        InputStream content = null;
        JsonReader reader = null;
        try {
            HttpEntity entity = httpResponse.getEntity();
            // A response without an entity is reported as a connection failure, not as a format
            // error.
            if (entity == null) {
                throw new ConnectException("Server response is empty");
            }

            // HttpEntity reports a negative length when it is unknown, so this figure is only
            // informative.
            Logger.debug("GetAndSaveCompanyUsersRequest", "CompanyUsers response length: " + entity.getContentLength());

            content = entity.getContent();
            reader = new JsonReader(new InputStreamReader(content));
            Gson gson = new Gson();
            SQLiteDatabase mDatabase = store.getDao().getWritableDatabase();
            SQLiteStatement insertStatement = store.getDao().compileInsertStatement();
            // The transaction opens before deleteAll so the delete and all inserts commit
            // together. If parsing throws midway, setTransactionSuccessful is never reached and
            // endTransaction rolls back, so the previous users stay intact.
            mDatabase.beginTransaction();
            try {
                // Replace the stored users with the server's list
                store.getDao().deleteAll();
                int count = 0;
                reader.beginArray();
                while (reader.hasNext()) {
                    // Each fromJson call consumes exactly one array element and advances the
                    // reader to the next one.
                    CompanyUserServerEntity companyUserEntity = gson.fromJson(reader, CompanyUserServerEntity.class);
                    // Inactive users are neither stored nor counted. For example, 10 elements with
                    // 3 inactive give count 7.
                    if (companyUserEntity.isActive()) {
                        // Bind indexes 1 to 5 must match the column order of the compiled insert
                        // statement: id, lowercased email, first name, last name, full name.
                        // bindString does not accept null, so every one of these fields must be
                        // present.
                        insertStatement.bindString(1, companyUserEntity.getId());
                        // Locale.US keeps the lowercasing independent of the device locale, where
                        // Turkish rules would map 'I' differently.
                        insertStatement.bindString(2, companyUserEntity.getEmail().toLowerCase(Locale.US));
                        insertStatement.bindString(3, companyUserEntity.getFirstName());
                        insertStatement.bindString(4, companyUserEntity.getLastName());
                        insertStatement.bindString(5, companyUserEntity.getFullName());
                        insertStatement.execute();
                        count++;
                    }
                }

                // endArray checks that the array was closed. A truncated body throws IOException
                // here, before the commit.
                reader.endArray();
                mDatabase.setTransactionSuccessful();
                Logger.debug("GetAndSaveCompanyUsersRequest", "Persisted company users count: " + count);
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran, and otherwise rolls
                // back.
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
                insertStatement.close();
            }
        } catch (IOException e) {
            // Gson's MalformedJsonException is an IOException, so syntax errors hit by the reader
            // itself also arrive here as ConnectException.
            throw new ConnectException("Failed to retrieve full server response");
        } catch (JsonSyntaxException ex) {
            throw new HttpResponseException(0, "Wrong format of server response!");
        } finally {
            // The reader is closed before the stream it wraps. closeQuietly ignores null and any
            // error on close.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(content);
        }
    }

    @Override
    protected DirectHttpResponseParser getDirectParser() {
        // The direct parser receives the raw HttpResponse, so the body is streamed into the
        // database instead of being read into memory first.
        return httpResponse -> {
            saveCompanyUsers(httpResponse);
            return null;
        };
    }

    @Override
    protected Object parseResponse(String response, Header[] headers) {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(),
                String.format((Locale) null, "auth/company_users.svc/company/%s/users", companyId));
    }

    @Override
    protected Map<String, String> getParams() {
        // The endpoint takes no query parameters, since the company is identified in the path.
        return null;
    }

    public Map<String, String> getAuthHeaders() {
        return getSession().getRequestHeaders();
    }
}
