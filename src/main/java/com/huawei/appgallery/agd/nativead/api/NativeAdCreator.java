/*
 * Loads native ads for one slot through NativeAdLoaderWrapper. Each load first needs the SDK to be
 * initialised and a non-empty slot id; otherwise a failure code goes to the listener. It then
 * looks for cached slot diversion info. When none is cached it queries media params, stores the
 * auto-download flag and diversion infos, and retries the lookup. If the query fails or still
 * finds nothing for the slot, it loads with a locally built PPS-only diversion entry.
 */
package com.huawei.appgallery.agd.nativead.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.core.api.AgdAdApi;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse;
import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse.SlotDiversionInfo;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.IQueryMediaParams;
import com.huawei.appgallery.agd.nativead.impl.NativeAdAppDownloadManager;
import com.huawei.appgallery.agd.nativead.impl.NativeAdDiversionManager;
import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;
import com.tortetia.litegames.NativeAdLoaderWrapper;

public class NativeAdCreator {
    private static final String TAG = "NativeAdCreator";
    @NonNull
    private final NativeAdLoaderWrapper adLoader;
    @NonNull
    private NativeAdLoadListener listener;
    @NonNull
    private final Builder builder;

    /**
     * 构造函数
     *
     * @param builder builder
     */
    private NativeAdCreator(@NonNull Builder builder) {
        this.builder = builder;
        // A missing listener is replaced by one that only logs, so the failure callbacks below
        // never hit null.
        listener = builder.listener;
        if (listener == null) {
            listener = new AdLoadListener();
        }
        // The loader keeps the listener chosen here, so setNativeAdListener on the builder after
        // build has no effect on this creator.
        adLoader = new NativeAdLoaderWrapper(listener);
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return adLoader.isLoading();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        checkAndLoad(1);
    }

    /**
     * 加载多个广告
     */
    public void loadAds(int adCount) {
        // Counts below 1 are raised to 1; for example, loadAds(0) and loadAds(-3) both request one
        // ad.
        checkAndLoad(adCount < 1 ? 1 : adCount);
    }

    private void checkAndLoad(final int adCount) {
        if (!AgdAdApi.isInitSuccess()) {
            // Code 2001 is only logged and sent to the listener; no maintenance report is sent,
            // unlike the empty-slot case below.
            this.listener.onAdFailed(2001);
            NativeAdLogger.instance
                    .e(TAG, "not init");
            return;
        }

        if (TextUtils.isEmpty(builder.slotId)) {
            this.listener.onAdFailed(1);
            NativeAdLogger.instance
                    .e(TAG, "slotId empty");
            MaintBi.reportLoadNativeAd("", 1, "slot id empty", 0, 0);
            return;
        }
        // The time is taken before any media-params query, so the start time handed to the loader
        // also covers that wait.
        final long loadStartTime = System.currentTimeMillis();

        SlotDiversionInfo info = NativeAdDiversionManager.getInstance().getDiversionInfo(builder.slotId);
        if (info != null) {
            this.adLoader.loadAds(this.builder.context, info,
                    adCount, loadStartTime, builder.contextIntent);
        } else {
            // Only reached when nothing is cached for this slot. Whichever callback runs, exactly
            // one load with the same count and start time is started.
            CoreApi.queryMediaParams(new IQueryMediaParams.Callback() {
                @Override
                public void onSuccess(MediaParamsResponse response) {
                    // The response's auto-download flag goes to the download manager singleton,
                    // and all slot diversion infos are handed to the shared diversion cache, so
                    // later loads for any slot can use them without another query.
                    NativeAdAppDownloadManager.getInstance().setAutoDownload(response.getAutoDownload());
                    NativeAdDiversionManager.getInstance().setDiversionInfos(response.getSlotDivInfos());
                    SlotDiversionInfo info = NativeAdDiversionManager.getInstance().getDiversionInfo(builder.slotId);
                    if (info != null) {
                        adLoader.loadAds(builder.context, info,
                                adCount, loadStartTime, builder.contextIntent);
                    } else {
                        NativeAdLogger.instance
                                .i(TAG, "checkDiversionAndLoad info not exist, try local division");
                        loadWithLocalDiversion(adCount, loadStartTime);
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    NativeAdLogger.instance
                            .i(TAG, "checkDiversionAndLoad onFail: " + code
                                    + ", msg: " + errorMsg + ", try local division");
                    loadWithLocalDiversion(adCount, loadStartTime);
                }
            });
        }
    }

    /**
     * 使用本地构造的仅PPS分流信息加载广告
     * @param adCount 广告数量
     * @param loadStartTime 加载开始时间
     */
    private void loadWithLocalDiversion(final int adCount, final long loadStartTime) {
        // The builder's slot id serves as both the slot id and the PPS slot id, with the ad switch
        // set to 1 and the entry marked PPS-only.
        SlotDiversionInfo localInfo = new SlotDiversionInfo();
        localInfo.setSlotId(builder.slotId);
        localInfo.setPpsSlotId(builder.slotId);
        localInfo.setAdSwitch(1);
        localInfo.setOnlyPps(true);
        this.adLoader.loadAds(this.builder.context, localInfo,
                adCount, loadStartTime, builder.contextIntent);
    }

    /**
     * Default listener; only a successful load is overridden, where the ad is logged as a warning.
     */
    private static class AdLoadListener implements NativeAdLoadListener {

        @Override
        public void onNativeAdLoaded(INativeAd nativeAd) {
            NativeAdLogger.instance
                    .w(TAG, "Dummy onNativeAdLoaded for " + nativeAd);
        }
    }

    /**
     * Slot id and context are fixed at construction; the listener and context intent are optional.
     */
    public static class Builder {
        private final String slotId;
        private final Context context;
        private NativeAdLoadListener listener;
        private String contextIntent;

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
            this.context = context;
        }

        /**
         * Each call makes a new creator with its own loader. All of them share this builder, and
         * contextIntent is read from it at every load, so a later setContextIntent call affects
         * their future loads.
         */
        public NativeAdCreator build() {
            return new NativeAdCreator(this);
        }

        /**
         * 设置contextIntent
         *
         * @param contextIntent contextIntent
         * @return builder
         */
        public Builder setContextIntent(String contextIntent) {
            this.contextIntent = contextIntent;
            return this;
        }

        /**
         * 设置广告加载监听器
         *
         * @param listener NativeAdLoadListener
         * @return builder
         */
        public Builder setNativeAdListener(NativeAdLoadListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
