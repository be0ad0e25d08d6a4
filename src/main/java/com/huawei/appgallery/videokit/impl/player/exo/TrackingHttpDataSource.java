/*
 * Extends ExoPlayer's HTTP source to time each open and report its outcome for one content id,
 * both as a StateInfoMessage posted on the state_changed event bus and to VideoStateTrigger. A
 * successful open reports 5, an invalid response code or content type reports 3 and any other open
 * failure reports 4, each with the same leading value 6. Nothing is posted while contentId is
 * null.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.huawei.appgallery.videokit.impl.eventbus.LiveDataEventBus;
import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage;
import com.huawei.appgallery.videokit.impl.trigger.VideoStateTrigger;

/**
 * 设置网络状态监听
 *
 */
public class TrackingHttpDataSource extends DefaultHttpDataSource {

    private String contentId;

    public TrackingHttpDataSource(String contentId, String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis,
        boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        // A null listener is skipped, so the source can be built without transfer callbacks.
        if (listener != null) {
            addTransferListener(listener);
        }
        this.contentId = contentId;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the open time; e.g. a
        // start at 1000 ms and a return at 1250 ms give dTime 250.
        long startTime = SystemClock.elapsedRealtime();
        try {
            long result = super.open(dataSpec);
            final long dTime = SystemClock.elapsedRealtime() - startTime;
            // Each event goes to both the "state_changed" bus and VideoStateTrigger, and on success
            // it carries code 5 with the time it took to open.
            if (contentId != null) {
                LiveDataEventBus.with("state_changed").postValue(new StateInfoMessage(contentId, 6,
                        5, dTime));
                VideoStateTrigger.getInstance().
                        notifyVideoStateChange(new StateInfoMessage(contentId, 6,
                                5, dTime));
            }

            return result;
        } catch (HttpDataSourceException e) {
            // These two subclasses mean the server answered with an unusable status or content
            // type; other failures, such as a connect or read timeout, fall through to code 4 with
            // the exception message.
            if (e instanceof InvalidResponseCodeException || e instanceof InvalidContentTypeException) {
                if (contentId != null) {
                    LiveDataEventBus.with("state_changed").postValue(new StateInfoMessage(contentId, 6,
                            3, e.getMessage()));
                    VideoStateTrigger.getInstance().notifyVideoStateChange(new StateInfoMessage(contentId,
                            6, 3, e.getMessage()));
                }
            } else {
                if (contentId != null) {
                    LiveDataEventBus.with("state_changed").postValue(new StateInfoMessage(contentId, 6,
                            4, e.getMessage()));
                    VideoStateTrigger.getInstance().notifyVideoStateChange(new StateInfoMessage(contentId, 6,
                            4, e.getMessage()));
                }
            }
            // Rethrowing after reporting leaves ExoPlayer's own error handling unchanged.
            throw e;
        }
    }

}
