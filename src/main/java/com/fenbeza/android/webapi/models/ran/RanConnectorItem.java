/*
 * Adapts a connector record to ConnectorSession, forwarding type, login, description, product id,
 * expiry and token, and passing null as the final argument.
 */
package com.fenbeza.android.webapi.models.ran;

import com.fenbeza.android.webapi.models.connector.ConnectorSession;

import java.util.Date;
import java.util.List;

public class RanConnectorItem extends ConnectorSession {

    // scope and status are accepted but not passed on
    public RanConnectorItem(String type, String login, List<String> scope,
                            String description, int productId, int status,
                            Date expiresAt, String token) {
        super(type, login, description, productId, expiresAt, token, null);
    }
}
