/*
 * Shows the product information screen: a title, the app version, an about message and a logo that
 * opens the homepage. adjustLayout sets margins and heights in code for each orientation. It runs
 * at the end of onCreate and again on every orientation change. A locale change reloads the title,
 * the message and the logo. A key-up is consumed unless it matches the last key-down, Menu and
 * Search are always consumed, and Escape closes the screen.
 */
package com.privenex.filemanager.setting.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import app.log.BaseActivity;
import app.util.DisplayUtil;

/**
* @brief        제품 정보
*
* 제품정보 창(product Info) 클래스
*/
public class OfficeProductInfo extends BaseActivity {

    /**
     * These view references are filled in onCreate, and adjustLayout and onLocaleChanged rely on
     * them being set first.
     */
    private LinearLayout titleBar;
    private TextView titleText;
    private TextView versionText;
    private ImageView logoImage;
    private ScrollView scrollView;
    private TextView infoText;


    // 'Menu' 키를 눌렀을 때에는 액티비티를 종료하지 않는다.
    private int lastKeyCode = -1;

    private void adjustLayout() {
        LinearLayout.LayoutParams titleTextParam = (LinearLayout.LayoutParams)titleText.getLayoutParams();
        // The title text gets a 13 dp left margin in both orientations, and the cast truncates the
        // float result to whole pixels.
        titleTextParam.leftMargin = (int)DisplayUtil.dpToPxFloat(this, 13);
        titleText.setLayoutParams(titleTextParam);

        LinearLayout.LayoutParams titleBarParam = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
        LinearLayout.LayoutParams versionTextParam = (LinearLayout.LayoutParams)versionText.getLayoutParams();
        LinearLayout.LayoutParams logoParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
        LinearLayout.LayoutParams scrollParam = (LinearLayout.LayoutParams)scrollView.getLayoutParams();

        // Portrait uses a 48 dp title bar and landscape a 40 dp one; the version, logo and scroll
        // margins are tuned separately for each.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            titleBarParam.height = DisplayUtil.dpToPx(this, 48);
            titleBar.setLayoutParams(titleBarParam);

            versionTextParam.topMargin = DisplayUtil.dpToPx(this, 29.67f);
            versionText.setLayoutParams(versionTextParam);

            logoParam.topMargin = DisplayUtil.dpToPx(this, 13);
            logoParam.bottomMargin = DisplayUtil.dpToPx(this, 17.33f);
            logoImage.setLayoutParams(logoParam);

            scrollParam.topMargin = DisplayUtil.dpToPx(this, 22.0f);
            scrollView.setLayoutParams(scrollParam);
        }
        else {
            titleBarParam.height = DisplayUtil.dpToPx(this, 40);
            titleBar.setLayoutParams(titleBarParam);

            versionTextParam.topMargin = DisplayUtil.dpToPx(this, 28.67f);
            versionText.setLayoutParams(versionTextParam);

            logoParam.topMargin = DisplayUtil.dpToPx(this, 18.33f);
            logoParam.bottomMargin = DisplayUtil.dpToPx(this, 24.33f);
            logoImage.setLayoutParams(logoParam);

            scrollParam.topMargin = DisplayUtil.dpToPx(this, 18.5f);
            scrollView.setLayoutParams(scrollParam);
        }
    }

    @Override
    protected void onLocaleChanged(int localeType) {
        // Texts set in onCreate come from resources only once, so a locale change must set them
        // again to pick up the new language.
        titleText.setText(StringRes.cm_information);
        infoText.setText(StringRes.cm_msg_about_info);
        logoImage.setImageResource(DrawableRes.privenex_ci);
    }

    @Override
    protected void applyOrientation(int orientation) {
        adjustLayout();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create Layout
        setContentView(LayoutRes.po_product_info);

        scrollView = (ScrollView)findViewById(IdRes.scroll_about_info);
        versionText = (TextView)findViewById(IdRes.tv_about_version);
        logoImage = (ImageView)findViewById(IdRes.iv_about_privenex_logo);
        // The homepage address is read from a string resource at click time and opened with a view
        // intent.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(StringRes.fm_privenex_homepage)));
                startActivity(i);
            }
        });
        // For the JISU company type the logo is hidden, which also removes the homepage link.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
            logoImage.setVisibility(View.GONE);
        }
        titleBar = (LinearLayout)findViewById(IdRes.cm_title_bar);
        titleText = (TextView)findViewById(IdRes.cm_title_text);
        titleText.setText(StringRes.cm_information);
        infoText = (TextView)findViewById(IdRes.tv_about_info);
        infoText.setText(StringRes.cm_msg_about_info);

        // version 표시
        String strVersion = this.getString(StringRes.app_string_ver) + DisplayUtil.getVersionName((Context) this);
        // The version line is the localized version prefix followed by the app's version name.
        TextView tvAboutVersion = (TextView)findViewById(IdRes.tv_about_version);
        tvAboutVersion.setText(strVersion);

        // Runs last because it needs every view field looked up above.
        adjustLayout();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Remembering the key lets onKeyUp ignore a release whose press this screen did not see.
        lastKeyCode = keyCode;

        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // ESC 키를 누르면 액티비티 종료
        if( keyCode == KeyEvent.KEYCODE_ESCAPE ){
            // Escape closes the screen even when its key-down was not recorded, and the checks
            // below still run after finish.
            finish();
        }

        // A release with no matching press is consumed and the record cleared, for example a key
        // that was already held down when this screen opened.
        if (lastKeyCode != keyCode) {
            lastKeyCode = -1;
            return true;
        }

        switch (keyCode) {
            // Menu and Search releases are consumed here and never reach the base class; every
            // other matched key is passed on after the record is cleared.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                lastKeyCode = -1;
                return true;

            default:
                lastKeyCode = -1;
                break;
        }

        return super.onKeyUp(keyCode, event);
    }
}
