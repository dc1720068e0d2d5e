package com.privenex.office.license;

import com.privenex.porting.B2BConfig;

/**
 * The endpoints lie under the licence server's URL: the HTTPS host below, unless a run sets the
 * system property "com.privenex.license.server" (a URL ending in "/"), as MdmManager reads its own.
 */
public class LicenseConfig {
    public static String getBaseCodeUrl(){
        return getServerUrl() + "basecode";
    }
    
    public static String getAuthUrl() {
        return getServerUrl() + "auth";
    }
    
    public static String getRegistUrl() {
        return getServerUrl() + "regist";
    }
    
    /**
     * Chosen once when the class loads, from B2BConfig.companyType. Types not listed in the switch
     * get an empty string.
     */
    public static final String serviceCode = selectServiceCode();

    private static String selectServiceCode() {
        String serviceCode = "";

        switch (B2BConfig.companyType) {
        case ACOSTA:
            serviceCode = "<SERVICE_CODE_1>";
            break;

        case CITRIX:
            serviceCode = "<SERVICE_CODE_2>";
            break;

        case KB_VIEWER:
            serviceCode = "<SERVICE_CODE_3>";
            break;
        }

        return serviceCode;
    }

    private static String getServerUrl() {
        return System.getProperty("com.privenex.license.server", "https://api.office-license.example/");
    }
}
