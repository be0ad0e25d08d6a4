/*
 * Initializes the native ad module. It registers a service-country lookup with GrsDataKeeper, and
 * returns false when AgdAdManager has no config. Otherwise it starts HwAds, queues a background
 * media-params query and returns true without waiting for it. The query callback sets
 * NativeAdAppDownloadManager's auto-download flag and NativeAdDiversionManager's slot entries,
 * then reports to MaintBi the time elapsed since init began.
 */
package com.huawei.appgallery.agd.nativead.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.base.api.AppMarketApi;
import com.huawei.appgallery.agd.base.api.InitProxy;
import com.huawei.appgallery.agd.common.gcd.DispatchBlock;
import com.huawei.appgallery.agd.common.gcd.DispatchQoS;
import com.huawei.appgallery.agd.common.gcd.DispatchQueue;
import com.huawei.appgallery.agd.common.grs.GrsDataKeeper;
import com.huawei.appgallery.agd.core.impl.AgdAdManager;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.IQueryMediaParams;
import com.huawei.hms.ads.HwAds;

public class NativeInitImpl extends InitProxy {

    @Override
    public boolean init(@NonNull Context context) {
        NativeAdLogger.instance.i("NativeInitImpl", "init");

        // 静态方法设置查询国家信息的回调
        GrsDataKeeper.getInstance().setHomeCountryProxy(() -> queryServiceCountry(context));

        // Taken before HwAds.init, so the reported duration includes SDK start-up and queue wait.
        long startTime = System.currentTimeMillis();
        if (AgdAdManager.getConfig() == null) {
            NativeAdLogger.instance.e("NativeInitImpl", "config null, return");
            return false;
        }

        // 初始化华为广告sdk
        try {
            // A failure here is only logged: the media-params query is still queued and init
            // returns true.
            HwAds.init(context);
            NativeAdLogger.instance.i("NativeInitImpl", "Huawei ads sdk initialization completed");
        } catch (Exception e) {
            NativeAdLogger.instance.e("NativeInitImpl", "Huawei ads sdk initialization failed : " + e.getMessage());
        }
        // 拉取广告参数配置
        DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, new QueryMediaParamsBlock(startTime));
        return true;
    }

    private static String queryServiceCountry(Context context) {
        return AppMarketApi.getServiceCountry(context);
    }

    private static class MediaParamsCallback implements IQueryMediaParams.Callback {
        private final long startTime;

        public MediaParamsCallback(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onFail(int code, String msg) {
            // A failure leaves the earlier flag and diversion entries as they were. It reports the
            // code, the message and the elapsed milliseconds.
            MaintBi.reportLoadMediaParams(code, msg, (System.currentTimeMillis() - startTime));
        }

        @Override
        public void onSuccess(MediaParamsResponse response) {
            // 设置是否自动下载应用
            NativeAdAppDownloadManager.getInstance().setAutoDownload(
                    response.getAutoDownload());

            // 设置广告位分流信息
            NativeAdDiversionManager.getInstance().setDiversionInfos(response.getSlotDivInfos());

            MaintBi.reportLoadMediaParams(0, "query madia params success", (System.currentTimeMillis() - startTime));
        }
    }

    private static class QueryMediaParamsBlock implements DispatchBlock {
        private long startTime;

        public QueryMediaParamsBlock(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Each run creates a new callback carrying the init start time.
            CoreApi.queryMediaParams(new MediaParamsCallback(startTime));
        }
    }
}
