package com.fenbeza.android.webapi.streaming;

import com.fenbeza.android.webapi.u.HeaderProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

/**
 * Makes HTTP data sources for the player that send the headers of the given provider (the
 * storage authorization). The headers are read again for every data source, so a refreshed
 * token is used by the next connection; when the provider has none, the request goes out
 * without them.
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
        DefaultHttpDataSource dataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
        Map<String, String> headers = headerProvider.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                dataSource.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return dataSource;
    }
}
