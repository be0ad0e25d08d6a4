/*
 * Wraps a media3 DefaultHttpDataSource so that opening a connection also reports its outcome for
 * one video key. Every interface method except open forwards straight to the wrapped source. open
 * times the connect and posts a state message both to the "state_changed" LiveDataEventBus channel
 * and to every VideoStateTrigger observer. It then returns the result or rethrows the failure.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;

import com.huawei.appgallery.videokit.impl.eventbus.LiveDataEventBus;
import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage;
import com.huawei.appgallery.videokit.impl.trigger.VideoStateTrigger;
import androidx.media3.datasource.TransferListener;

import java.util.List;
import java.util.Map;

public class VideoDefaultHttpDataSource implements HttpDataSource {
    /**
     * Key placed in every reported state message; when it is null, open reports nothing but still
     * opens and rethrows as usual.
     */
    private final String videoKey;

    private final DefaultHttpDataSource mDefaultHttpDataSource;

    public VideoDefaultHttpDataSource(String videoKey, @Nullable String userAgent, @Nullable TransferListener listener,
                                      int connectTimeoutMillis, int readTimeoutMillis,
                                      boolean allowCrossProtocolRedirects,
                                      RequestProperties defaultRequestProperties) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        factory.setUserAgent(userAgent);
        factory.setConnectTimeoutMs(connectTimeoutMillis);
        factory.setReadTimeoutMs(readTimeoutMillis);
        factory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        // getSnapshot copies the shared default properties, so later changes to the factory's
        // properties do not reach this already built source.
        factory.setDefaultRequestProperties(defaultRequestProperties.getSnapshot());
        // The listener is handed to the wrapped source, which sends it the transfer events of this
        // connection.
        factory.setTransferListener(listener);


        mDefaultHttpDataSource = factory.createDataSource();

        this.videoKey = videoKey;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        mDefaultHttpDataSource.addTransferListener(transferListener);
    }

    @Override
    public void clearAllRequestProperties() {
        mDefaultHttpDataSource.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        mDefaultHttpDataSource.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        mDefaultHttpDataSource.close();
    }

    @Override
    public int getResponseCode() {
        return mDefaultHttpDataSource.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return mDefaultHttpDataSource.getResponseHeaders();
    }

    @Override
    @Nullable
    public Uri getUri() {
        return mDefaultHttpDataSource.getUri();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        mDefaultHttpDataSource.setRequestProperty(name, value);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // elapsedRealtime is monotonic, so the measured connect time is not disturbed by wall
        // clock changes.
        long start = SystemClock.elapsedRealtime();
        long result;

        try {
            // 网络连接出错时上报状态后重新抛出
            result = mDefaultHttpDataSource.open(dataSpec);
        } catch(HttpDataSourceException e) {
            // 连接成功，但响应码或 content type 不满足
            if (e instanceof HttpDataSource.InvalidResponseCodeException
                    || e instanceof HttpDataSource.InvalidContentTypeException) {
                if (videoKey != null) {
                    LiveDataEventBus.with("state_changed")
                            .postValue(new StateInfoMessage(videoKey, 6, 3, e.getMessage()));
                    VideoStateTrigger.getInstance()
                            .notifyVideoStateChange(new StateInfoMessage(videoKey, 6, 3, e.getMessage()));

                }
            } else {
                // 网络连接失败
                if (videoKey != null) {
                    LiveDataEventBus.with("state_changed")
                            .postValue(new StateInfoMessage(videoKey, 6, 4, e.getMessage()));
                    VideoStateTrigger.getInstance()
                            .notifyVideoStateChange(new StateInfoMessage(videoKey, 6, 4, e.getMessage()));

                }
            }
            // The original exception is rethrown so the player's own error handling still sees the
            // failure after it has been reported.
            throw e;
        }
        long end = SystemClock.elapsedRealtime();
        // 连接成功，上报耗时
        if (videoKey != null) {
            // Only a successful open reports timing: the elapsed milliseconds go out with code 5.
            // For example, a start of 1000 and an end of 1250 give 250.
            LiveDataEventBus.with("state_changed")
                    .postValue(new StateInfoMessage(videoKey, 6, 5, end - start));
            VideoStateTrigger.getInstance()
                    .notifyVideoStateChange(new StateInfoMessage(videoKey, 6, 5, end - start));

        }
        // result is the length the wrapped source reports for this DataSpec, which may be
        // C.LENGTH_UNSET when it is unknown.
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
        return mDefaultHttpDataSource.read(buffer, offset, readLength);
    }
}
