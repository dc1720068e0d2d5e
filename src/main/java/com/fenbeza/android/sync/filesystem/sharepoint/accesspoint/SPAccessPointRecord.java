/*
 * Builds the update values for a SharePoint access point row. It adds the force checkout flag and
 * site URL to the columns the parent update request already supplies.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.accesspoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointUpdateRequest;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint;

public class SPAccessPointRecord extends RanAccessPointUpdateRequest {

    private final boolean forceCheckout;
    private final String siteUrl;

    public SPAccessPointRecord(int endpointId, SPAccessPoint accessPoint, Long accessPointId) {
        super(endpointId, accessPoint, accessPointId);
        forceCheckout = accessPoint.isForceCheckout();
        siteUrl = accessPoint.getSiteUrl();
    }

    @Override
    protected ContentValues getValues() {
        // Starts from the parent's values so the shared columns are kept. The two SharePoint
        // columns are then added, or overwrite any same-named keys.
        ContentValues contentValues = super.getValues();
        contentValues.put("IS_FORCE_CHECKOUT", forceCheckout);

        contentValues.put("SITE_URL", siteUrl);
        return contentValues;
    }
}
