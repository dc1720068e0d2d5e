/*
 * Shows a bundled HTML file from the app assets in a WebView under a title. Subclasses supply only
 * the title string resource and the asset file name, and both are read during onCreate.
 */
package com.privenex.filemanager.setting.license;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.TrackedActivity;

public abstract class LicenseActivity extends TrackedActivity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The no-title feature has to be requested before setContentView, or the framework throws.
        getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        setContentView( LayoutRes.viewer_eula_main );

        ((TextView) findViewById(IdRes.view_eula_title)).setText(titleResId());
        WebView textView = (WebView) findViewById( IdRes.view_eula_text );
        textView.loadUrl( assetUrl() );
        textView.setWebViewClient( webViewClient );
    }

    private String assetUrl() {
        return "file:///android_asset/" + assetFileName();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following links in the document, so taps on
            // them do nothing.
            return true;
        }
    };

    protected abstract int titleResId();
    protected abstract String assetFileName();

}
