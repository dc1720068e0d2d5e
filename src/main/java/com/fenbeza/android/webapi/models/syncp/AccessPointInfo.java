/*
 * Holds an access point's type, management type, names, URL and a list of aliases as fixed values.
 * The constructor lowercases the URL with the US locale, trims it and strips one trailing slash
 * before storing it. Each Alias does the same cleanup, then passes the result to normalizeUrl on
 * the web API helper taken from the legacy Dagger component, along with the alias's own access
 * point type. Getters return the stored values.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.factories.DaggerInitializer;

import java.util.List;
import java.util.Locale;

public class AccessPointInfo implements AccessProvider {
    private final String name;
    private final String displayName;
    private final String normalizedUrl;
    /**
     * The list reference is stored and returned as given, so later changes the caller makes to the
     * list show through getAliases.
     */
    private final List<Alias> aliases;
    private final AccessPointType accessPointType;
    private final ManagementType managementType;

    public AccessPointInfo(AccessPointType accessPointType, ManagementType managementType, String name, String displayName, String normalizedUrl, List<Alias> aliases) {
        this.accessPointType = accessPointType;
        this.managementType = managementType;
        this.name = name;
        this.displayName = displayName;
        this.normalizedUrl = normalizedUrl.toLowerCase(Locale.US).trim().replaceAll("/$", "");
        this.aliases = aliases;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<Alias> getAliases() {
        return aliases;
    }

    public ManagementType getManagementType() {
        return managementType;
    }

    public AccessPointType getAccessPointType() {
        return accessPointType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNormalizedUrl() {
        return normalizedUrl;
    }

    public static class Alias {
        private final String name;
        private final String displayName;
        private final String url;
        private final AccessPointType accessPointType;

        public Alias(String name, String displayName, String url, AccessPointType accessPointType) {
            this.name = name;
            this.displayName = displayName;
            this.accessPointType = accessPointType;
            url = url.toLowerCase(Locale.US);
            url = url.trim();
            url = url.replaceAll("/$", "");
            // normalizeUrl receives this.accessPointType, so that field must be assigned before
            // this line, as it is above.
            this.url = DaggerInitializer.getLegacyComponent().getWebApiHelper().normalizeUrl(url, this.accessPointType);
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public AccessPointType getAccessPointType() {
            return accessPointType;
        }

        public String getUrl() {
            return url;
        }
    }
}
