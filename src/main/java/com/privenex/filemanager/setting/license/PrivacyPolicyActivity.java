/*
 * Shows the privacy policy by giving LicenseActivity its title string resource and the name of its
 * bundled HTML asset.
 */
package com.privenex.filemanager.setting.license;

import com.privenex.polarisoffice6.StringRes;

public class PrivacyPolicyActivity extends LicenseActivity {

    @Override
    protected int titleResId() {
        return StringRes.setting_title_privacy_policy;
    }

    @Override
    protected String assetFileName() {
        return "privenex_polarisoffice_privacypolicy.html";
    }

}
