package com.huawei.gamebox;

import android.content.Context;

/**
 * A share to one channel, which reports how it ended through its {@link Callback}.
 */
public interface ShareHandler {
    /**
     * How a share ended: done (with the channel and the package that signed it), cancelled by the
     * user, refused by the channel, or failed.
     */
    interface Callback {
        void onShareSuccess(Context context, String channelName, String signPackage);

        void onShareCanceled(Context context);

        void onShareDenied(Context context);

        void onShareFailed(Context context);
    }
}
