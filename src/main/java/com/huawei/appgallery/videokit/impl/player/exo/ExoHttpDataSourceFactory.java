/*
 * Produces HTTP data sources for ExoPlayer that report open timing and failures for one content
 * id. The base factory passes its shared default request properties into createDataSourceInternal,
 * and each call builds a fresh TrackingHttpDataSource with the same id, user agent, listener,
 * timeouts and redirect flag.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class ExoHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final String userAgent;
    private final TransferListener transferListener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private String contentId;

    public ExoHttpDataSourceFactory(String contentId, String userAgent, TransferListener transferListener,
        int connectTimeoutMillis, int readTimeoutMillis,
        boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.contentId = contentId;
    }

    /**
     * Returns a new source on each call because a data source serves one open request at a time;
     * the request properties object is shared, so headers set on the factory reach sources created
     * later.
     */
    @Override
    protected DefaultHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new TrackingHttpDataSource(
                contentId,
                userAgent,
                transferListener,
                connectTimeoutMillis,
                readTimeoutMillis,
                allowCrossProtocolRedirects,
                defaultRequestProperties);
    }
}
