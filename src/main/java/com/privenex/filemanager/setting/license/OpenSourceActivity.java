package com.privenex.filemanager.setting.license;

import com.privenex.polarisoffice6.StringRes;

public class OpenSourceActivity extends LicenseActivity {

    @Override
    protected int titleResId() {
        return StringRes.setting_title_copyright;
    }

    @Override
    protected String assetFileName() {
        // Loaded from the app's assets through the android_asset file URL.
        return "privenex_polarisoffice_opensourcelicense.html";
    }

}
