/*
 * Factory that the player's HTTP loading uses to make data sources that report connection outcomes
 * for one video. It holds the user agent, timeouts, redirect flag, transfer listener and video
 * key. Each createDataSource call on the base factory reaches createDataSourceInternal, which
 * builds a new VideoDefaultHttpDataSource from these settings and the base factory's default
 * request properties.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.datasource.HttpDataSource;

import androidx.media3.datasource.TransferListener;

/**
 * 创建带网络状态回调的 HttpDataSource
 */
@SuppressWarnings("deprecation")
public final class VideoDataSourceFactory extends HttpDataSource.BaseFactory {

    @Nullable
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    @Nullable
    private final TransferListener listener;
    private String videoKey;


    public VideoDataSourceFactory(String videoKey, String userAgent,
                                  TransferListener listener, int connectTimeoutMillis,
                                  int readTimeoutMillis, boolean currRediract) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        // currRediract controls whether redirects may switch between http and https.
        this.allowCrossProtocolRedirects = currRediract;
        this.videoKey = videoKey;
    }

    @NonNull
    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new VideoDefaultHttpDataSource(videoKey, userAgent, listener, connectTimeoutMillis,
                readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
    }
}
