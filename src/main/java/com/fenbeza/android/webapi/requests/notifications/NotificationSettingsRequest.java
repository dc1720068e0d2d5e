/*
 * Sends an authenticated HTTP PUT that turns notifications on or off for one target on one
 * machine. The constructor fixes the machine id, the target id and the active flag, and sets HIGH
 * priority. getUrl puts the machine id inside the path, and getRequestEntity builds the JSON body
 * from the same values plus the device's platform name. getHeaders adds JSON content headers to
 * the session's request headers. The reply body is never read, so any response that reaches
 * parseResponse yields true.
 */
package com.fenbeza.android.webapi.requests.notifications;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPutRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class NotificationSettingsRequest extends HttpPutRequest<Boolean> implements AuthSessionEnabledRequest {
    private final boolean active;
    private final String targetId;
    private final String machineId;

    public NotificationSettingsRequest(final Session session, final String targetId, final boolean active, final ApiHelper apiHelper, final String machineId) {
        super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
        this.active = active;
        this.targetId = targetId;
        this.machineId = machineId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: machine id "m1" gives the path
        // "sync/machine_notification_settings.svc/m1/notification_settings", which is joined onto
        // the session base URL.
        return helper.joinPaths(getSession().getUrl(), String.format(
                "%s%s/notification_settings", "sync/machine_notification_settings.svc/", machineId));
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            JSONObject target = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("MachineId", machineId);
            target.put("Id", targetId);
            // The body has the shape {"MachineId":..., "Target":{"Id":..., "Platform":...},
            // "Active":1 or 0}, so the flag goes out as an integer rather than a JSON boolean.
            target.put("Platform", DaggerInitializer.getLegacyComponent().getDeviceInfo().getPlatformName());
            data.put("Target", target);
            data.put("Active", active ? 1 : 0);
            return createStringEntity(data.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseBody, Header[] responseHeaders) {
        return true;
    }
}
