package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;

import com.huawei.fastapp.app.bean.RpkDownloadResult;
import com.huawei.fastapp.app.preload.PreloadManagement;

/**
 * Hands a downloaded open-rpk update on to the preload management, which unpacks it in the
 * background.
 */
public final class CheckRpkHttpparse {
    private CheckRpkHttpparse() {
    }

    /**
     * Receives a download result whose open rpk needs an update.
     */
    public interface DealUpdateCallback {
        void dealResponse(RpkDownloadResult rpkDownloadResult);
    }

    static void dealBackgroundUpdate(RpkDownloadResult rpkDownloadResult, Context context) {
        PreloadManagement.getInstance().afterDownloadEnd(context, rpkDownloadResult);
    }
}
