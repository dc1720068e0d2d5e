package com.fenbeza.android.utils;

import android.os.Build;

public class DeviceInfo {
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    public int getProxyPort(int defPort) {
        try {
            defPort = Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (NumberFormatException e) {

        }
        return defPort;
    }

    public String getAppVersion() {
        return "4.9.0";
    }

    /**
     * The platform this client reports to the server, the system name of its machine registration.
     */
    public String getPlatformName() {
        return "AndroidPhone";
    }

    private volatile String machineId;

    /**
     * The id this device is registered with on the server (its machine registration).
     */
    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
}
