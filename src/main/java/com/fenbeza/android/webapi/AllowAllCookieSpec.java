/*
 * Cookie spec that FenbezaHttpClient registers under "allow_all_cookies"; validate defers entirely
 * to DefaultCookieSpec, so cookies pass or fail exactly as under the default rules.
 */
package com.fenbeza.android.webapi;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.cookie.MalformedCookieException;
import cz.msebera.android.httpclient.impl.cookie.DefaultCookieSpec;

class AllowAllCookieSpec extends DefaultCookieSpec {

    AllowAllCookieSpec(FenbezaHttpClient webApiHttpClient) {
    }

    @Override
    public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
        super.validate(cookie, origin);
    }
}
