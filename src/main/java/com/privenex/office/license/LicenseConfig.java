package com.privenex.office.license;

import com.privenex.porting.B2BConfig;

/**
 * All endpoints are fixed HTTPS URLs, so both request methods take the HttpsURLConnection branch.
 */
public class LicenseConfig {
    public static String getBaseCodeUrl(){
        return "https://api.office-license.example/basecode";
    }
    
    public static String getAuthUrl() {
        return "https://api.office-license.example/auth";
    }
    
    public static String getRegistUrl() {
        return "https://api.office-license.example/regist";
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
}
