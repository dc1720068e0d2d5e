package com.fenbeza.android.webapi.streaming;

import com.fenbeza.android.webapi.u.HeaderProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Collections;
import java.util.Map;

/**
 * Makes HTTP data sources for the player that send the headers the provider gives at the time each
 * source is made, so a refreshed storage token reaches the next request. A provider that gives
 * null sends no extra headers.
 */
public class AuthHeaderDataSourceFactory implements DataSource.Factory {

    private final HeaderProvider headerProvider;
    private final String userAgent;

    public AuthHeaderDataSourceFactory(HeaderProvider headerProvider, String userAgent) {
        this.headerProvider = headerProvider;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        Map<String, String> headers = headerProvider.getHeaders();
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(headers != null ? headers : Collections.<String, String>emptyMap())
                .createDataSource();
    }
}
