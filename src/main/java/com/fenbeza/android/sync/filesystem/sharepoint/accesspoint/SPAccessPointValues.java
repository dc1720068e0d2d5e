/*
 * Builds the insert values for a SharePoint access point row. It copies the force checkout flag
 * and site URL from the access point and adds them to the parent's columns.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.accesspoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointInsertRequest;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint;

public class SPAccessPointValues extends RanAccessPointInsertRequest {

    private final String siteUrl;
    private boolean forceCheckout;

    public SPAccessPointValues(int endpointId, SPAccessPoint accessPoint, long rootFolderId) {
        super(endpointId, accessPoint, rootFolderId);
        forceCheckout = accessPoint.isForceCheckout();
        siteUrl = accessPoint.getSiteUrl();
    }

    @Override
    protected ContentValues getValues() {
        // The parent's column set is reused, and the two SharePoint-specific columns are put on
        // top of it.
        ContentValues result = super.getValues();
        result.put("IS_FORCE_CHECKOUT", forceCheckout);

        result.put("SITE_URL", siteUrl);
        return result;
    }
}
