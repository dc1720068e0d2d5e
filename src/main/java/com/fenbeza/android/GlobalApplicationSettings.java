/*
 * Derives service URLs from two environment choices: a display environment that picks the API
 * address, and a stored service environment that picks the xml, my and oauth addresses. The
 * constructor reads both choices, plus the service suffix, branch type and custom URL, from
 * AuthPreferences and passes them to applyEnvironment. That method computes the URLs and writes
 * every choice back to the preferences. Setting any display environment resets the service
 * environment to None, which leaves the three service URLs null. Environment names round-trip
 * through getName and parseEnvironment, and unknown names are read as None.
 */
package com.fenbeza.android;

import android.text.TextUtils;

import com.fenbeza.android.preferences.AuthPreferences;

public class GlobalApplicationSettings {

    public enum Environment
    {
        None, Prod, Staging, Dev, Custom;

        /**
         * Gives the lowercase name written to preferences; parseEnvironment maps each name back to
         * its constant.
         */
        public String getName() {
            switch (this)
            {
                case Prod:
                    return "production";
                case Staging:
                    return "staging";
                case Dev:
                    return "dev";
                case Custom:
                    return "custom";
                case None:
                    return "none";
            }

            // Java needs a return or throw after the switch; every current constant returns before
            // it, so this is reached only by a constant that has no case.
            throw new IllegalArgumentException("Unsupported env: " + this);
        }
    }
    /**
     * Set by applyEnvironment; the getters return whatever the last call computed.
     */
    private String apiUrl;
    private String xmlUrl;
    private String myUrl;
    private String oauthUrl;

    private AuthPreferences settings;

    public GlobalApplicationSettings(AuthPreferences settings) {
        this.settings = settings;

        // Calling a static method runs MockHelpersDetector's static class lookup if it has not run
        // yet; the returned value is not used.
        MockHelpersDetector.isSupported();
        Environment displayEnvironment = getCurrentEnvironment();
        Environment preferencesEnvironment = getSavedEnvironment();
        // Rebuilds every URL from the saved values and writes them back, so a newly built instance
        // matches the last stored choice.
        applyEnvironment(displayEnvironment, preferencesEnvironment, settings.getServiceSuffix(),
                settings.getServiceBranchType(), settings.getCustomUrl());
    }

    public void applyEnvironment(Environment displayEnvironment, Environment preferencesEnvironment,
                                 String pointOfDeploymentName, int branchPointOfDeploymentType, String customUrl) {


        // The Custom environment's address derives from the custom URL, also where Custom overrides
        // the rol under a None display environment.
        boolean customOverride = displayEnvironment == Environment.None && preferencesEnvironment == Environment.Custom;
        // Example: display None with a stored Custom choice builds the API address on the custom
        // host; display None with any other stored choice uses the production address, like Prod.
        switch (customOverride ? Environment.Custom : displayEnvironment)
        {
            case None:
            case Prod:
                apiUrl = "https://gol.filehub.example/api";
                break;
            case Staging:
            case Dev:
                // The display environment's name, staging or dev, is inserted as a subdomain label
                // after gol.
                apiUrl = String.format("https://gol.%1$s.filehub.example/api", displayEnvironment.getName());
                break;
            case Custom:
                // A null customUrl is formatted as the text null.
                apiUrl = String.format("https://%1$s/api", customUrl);
                break;
        }


        //store settings
        settings.setGolEnvironment(displayEnvironment.getName());
        // a set display environment clears the stored service environment
        if (displayEnvironment != Environment.None) {
            preferencesEnvironment = Environment.None;
        }
        // This reset value, not the argument, is both stored and used by the switch below, so any
        // display environment other than None leaves the service URLs null.
        settings.setEnvironment(preferencesEnvironment.getName());
        settings.setCustomUrl(customUrl);
        settings.setServiceSuffix(pointOfDeploymentName);
        settings.setServiceBranchType(branchPointOfDeploymentType);


        String baseUrl;
        switch (preferencesEnvironment) {

            case None:
                xmlUrl = null;
                myUrl = null;
                oauthUrl = null;
                break;

            case Prod:
                // TextUtils.isEmpty treats null and an empty suffix alike, and both give the plain
                // service hosts.
                if (TextUtils.isEmpty(pointOfDeploymentName)) {
                    xmlUrl = "https://xml.filehub.example/1.1/";
                    myUrl = "https://my.filehub.example/";
                    oauthUrl = "https://oauth.filehub.example/";
                } else {

                    // Branch type 0 puts the suffix before the service label (a suffix eu gives
                    // eu-xml); any other value puts it after (xml-eu).
                    if (branchPointOfDeploymentType == 0) {
                        xmlUrl = String.format("https://%1$s-xml.filehub.example/1.1/", pointOfDeploymentName);
                        myUrl = String.format("https://%1$s-my.filehub.example/", pointOfDeploymentName);
                        oauthUrl = String.format("https://%1$s-oauth.filehub.example/", pointOfDeploymentName);
                    } else {
                        xmlUrl = String.format("https://xml-%1$s.filehub.example/1.1/", pointOfDeploymentName);
                        myUrl = String.format("https://my-%1$s.filehub.example/", pointOfDeploymentName);
                        oauthUrl = String.format("https://oauth-%1$s.filehub.example/", pointOfDeploymentName);
                    }
                }
                break;

            case Staging:
            case Dev:
            case Custom:
                // Custom uses customUrl as the host; Staging and Dev build their host from their
                // own name under the shared domain.
                baseUrl = customUrl;
                if (preferencesEnvironment != Environment.Custom)
                    baseUrl = String.format("%1$s.filehub.example", preferencesEnvironment.getName());

                // Here the suffix goes into the first path segment rather than the host, joined to
                // the service name in the same order as for Prod.
                if (TextUtils.isEmpty(pointOfDeploymentName)) {
                    xmlUrl = String.format("https://%1$s/xml/1.1/", baseUrl);
                    myUrl = String.format("https://%1$s/my/", baseUrl);
                    oauthUrl = String.format("https://%1$s/oauth/", baseUrl);
                } else {
                    if (branchPointOfDeploymentType == 0) {
                        xmlUrl = String.format("https://%1$s/%2$s-xml/1.1/", baseUrl, pointOfDeploymentName);
                        myUrl = String.format("https://%1$s/%2$s-my/", baseUrl, pointOfDeploymentName);
                        oauthUrl = String.format("https://%1$s/%2$s-oauth/", baseUrl, pointOfDeploymentName);
                    } else {
                        xmlUrl = String.format("https://%1$s/xml-%2$s/1.1/", baseUrl, pointOfDeploymentName);
                        myUrl = String.format("https://%1$s/my-%2$s/", baseUrl, pointOfDeploymentName);
                        oauthUrl = String.format("https://%1$s/oauth-%2$s/", baseUrl, pointOfDeploymentName);
                    }
                }
                break;
        }

    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public String getOauthUrl() {
        return oauthUrl;
    }

    /**
     * No saved value reads as None.
     */
    public Environment getSavedEnvironment() {
        String environment = settings.getEnvironment();
        if (environment == null)
            return Environment.None;
        return parseEnvironment(environment);
    }

    public String getXmlUrl() {
        return xmlUrl;
    }

    /**
     * With no display environment saved, the saved service environment is used instead, and if
     * that is also None the default Prod is used.
     */
    public Environment getCurrentEnvironment() {
        String golEnvironment = settings.getGolEnvironment();
        if (golEnvironment == null) {
            Environment savedEnvironment = getSavedEnvironment();
            return  savedEnvironment == Environment.None ? DefaultSettings.defaultEnvironment : savedEnvironment;
        }
        return parseEnvironment(golEnvironment);
    }

    private Environment parseEnvironment(String golEnvironment) {
        switch (golEnvironment) {
            case "production":
                return Environment.Prod;
            case "staging":
                return Environment.Staging;
            case "dev":
                return Environment.Dev;
            case "custom":
                return Environment.Custom;
            case "none":
                return Environment.None;
        }
        // An unknown name falls back to None rather than throwing.
        return Environment.None;
    }

    public String getSupportUrl() {
        return "http://support.filehub.example";
    }
}
