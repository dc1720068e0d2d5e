/*
 * Shows the end-user license agreement by giving LicenseActivity its title string and the name of
 * its bundled HTML asset.
 */
package com.privenex.filemanager.setting.license;

import com.privenex.polarisoffice6.StringRes;

public class EulaActivity extends LicenseActivity {

    @Override
    protected int titleResId() {
        return StringRes.cm_setting_eula;
    }

    @Override
    protected String assetFileName() {
        return "privenex_polarisoffice_eula.html";
    }

}
