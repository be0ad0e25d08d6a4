/*
 * Loads native ads for one slot and hands each to the NativeAdLoadListener. loadAds builds an
 * AdSlot with media extras and passes it to an AdRequestDiverter. The diverter's callbacks do one
 * of three things: deliver ads parsed from the card-data response, ask for a PPS request that
 * loadWithBuilder serves with a NativeAdLoader, or report that the switch failed. Load state is
 * kept both in the loading flag and in nativeAdLoader, and isLoading reads the loader whenever one
 * exists. Each path reports its result and elapsed time through MaintBi.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.huawei.appgallery.agd.common.utils.ListUtils;
import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.api.AgdAdApi;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.impl.store.carddata.CardDataResponseBean;
import com.huawei.appgallery.agd.core.impl.store.carddata.MaterialMeta;
import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse.SlotDiversionInfo;
import com.huawei.appgallery.agd.nativead.api.NativeAdLoadListener;
import com.huawei.appgallery.agd.nativead.impl.ApiBridge;
import com.huawei.appgallery.agd.nativead.impl.NativeAdImpl;
import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoaderWrapper {

    private static final String TAG = "NativeAdLoader";

    @NonNull
    private final NativeAdLoadListener listener;
    private NativeAdLoader nativeAdLoader;
    /**
     * Set at the start of loadAds and cleared on switch failure or after card-data ads are
     * delivered.
     */
    private boolean loading = false;

    public NativeAdLoaderWrapper(@NonNull NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @NonNull
    @VisibleForTesting
    public static NativeAdLoader.Builder createLoaderBuilder(@NonNull Context context,
        @NonNull SlotDiversionInfo slotDiversionInfo) {
        return new NativeAdLoader.Builder(context, slotDiversionInfo.getPpsSlotId());
    }

    @Nullable
    private JSONObject buildRequestExtras(Bundle personlizeAd, String contextIntent) {
        if (personlizeAd == null && TextUtils.isEmpty(contextIntent)) {
            NativeAdLogger.instance.e(TAG, "personlize bundle and contextIntent is null, return");
            return null;
        }

        JSONObject mediaExtra = new JSONObject();

        try {
            if (!TextUtils.isEmpty(contextIntent)) {
                JSONObject jsonObject = new JSONObject(contextIntent);
                mediaExtra.put("contextIntent", jsonObject);
            }
        } catch (JSONException e) {
            NativeAdLogger.instance.e(TAG, "contextIntent JSONException error");
        }

        if (personlizeAd != null) {
            try {
                JSONObject extras = new JSONObject();
                Set<String> keys = personlizeAd.keySet();
                for (String key : keys) {
                    Object object = personlizeAd.get(key);
                    // A JSONException here drops the whole personalize entry, including keys
                    // already copied.
                    extras.put(key, object);
                }
                mediaExtra.put("personalize", extras);
            } catch (JSONException e) {
                NativeAdLogger.instance.e(TAG, "personalize JSONException error");
            }
        }
        return mediaExtra;
    }

    private void loadWithBuilder(@NonNull Context context, @NonNull AdRequestDiverter divertRequest,
        @NonNull SlotDiversionInfo info, int maxAdsNum, long divertStartTime) {
        // Times this PPS request alone; divertStartTime covers the whole load from loadAds.
        final long requestStartTime = System.currentTimeMillis();
        NativeAdLoader.Builder builder = createLoaderBuilder(context, info);
        builder.setNativeAdLoadedListener((nativeAd) -> onPpsAdLoaded(info, requestStartTime, divertStartTime, nativeAd));
        builder.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // Clearing the loader makes isLoading fall back to the loading flag.
                nativeAdLoader = null;
                String errMsg = "load pps native ad fail";
                MaintBi.reportLoadPpsNativeAd(info.getPpsSlotId(), errorCode, errMsg,
                    System.currentTimeMillis() - requestStartTime, !info.isPrefAG() ? 1 : 0);
                divertRequest.onPpsFail(errorCode);
            }
        });

        nativeAdLoader = builder.build();
        // Counts above 1 go through loadAds with that count; 1 or less loads a single ad.
        if (maxAdsNum > 1) {
            nativeAdLoader.loadAds(new AdParam.Builder().build(), maxAdsNum);
        } else {
            nativeAdLoader.loadAd(new AdParam.Builder().build());
        }
    }

    private void onPpsAdLoaded(SlotDiversionInfo info, long requestStartTime, long divertStartTime, NativeAd nativeAd) {
        NativeAdLogger.instance.d(TAG, "loadPpsAd onNativeAdLoaded: " + nativeAd);
        // The PPS ad is wrapped in ApiBridge and tagged with a slot built from the PPS slot id,
        // not the slot id used in loadAds.
        ApiBridge ad = new ApiBridge(nativeAd);
        AdSlot adSlot = new AdSlot.Builder().slotId(info.getPpsSlotId()).build();
        ad.setAdSlot(adSlot);
        listener.onNativeAdLoaded(ad);
        // Success is reported twice with code 100: once with this request's time, and once with
        // the time since divertStartTime and source 1.
        MaintBi.reportLoadPpsNativeAd(info.getPpsSlotId(), 100, "load pps native ad success",
            System.currentTimeMillis() - requestStartTime,
            !info.isPrefAG() ? 1 : 0);
        MaintBi.reportLoadNativeAd(info.getPpsSlotId(), 100, "load pps native ad success",
            System.currentTimeMillis() - divertStartTime, 1);
    }

    public void loadAds(@NonNull Context context, @NonNull SlotDiversionInfo info, int maxAdsNum, long startTime,
        String contextIntent) {
        NativeAdLogger.instance.i(TAG,
            "load context: " + context + ", info: " + info + ", maxAdsNum: " + maxAdsNum);
        // Drops any loader from an earlier call, so isLoading reads the flag until a new PPS
        // loader is built.
        loading = true;
        nativeAdLoader = null;

        // The slot carries the non-PPS slot id, the extras, which may be null, and maxAdsNum as
        // the ad count.
        AdSlot adSlot = new AdSlot.Builder().slotId(info.getSlotId())
            .mediaExtra(buildRequestExtras(AgdAdApi.getRequestConfig().getPersonalizedAd(), contextIntent))
            .adCount(maxAdsNum).build();
        AdRequestDiverter divertRequest = new AdRequestDiverter(info, new AdRequestDiverter.DivertListener() {
            @Override
            public void requestPps(@NonNull AdRequestDiverter divert) {
                loadWithBuilder(context, divert, info, maxAdsNum, startTime);
            }

            @Override
            public void onSwitchFailed(int source, int errorCode, String errorMsg) {
                loading = false;
                NativeAdLogger.instance.i(TAG,
                    "onDivertFail onAdFailed, chosenAdSwitch: " + source + ", errorCode: " + errorCode + ", msg："
                        + errorMsg);
                listener.onAdFailed(errorCode);
                MaintBi.reportLoadNativeAd(adSlot.getSlotId(), errorCode, errorMsg,
                    System.currentTimeMillis() - startTime, source);
            }

            @Override
            public Pair<Integer, String> parseCardData(@NonNull CardDataResponseBean response) {
                // Invalid entries are removed in place from the response's own list.
                List<MaterialMeta> materialMeta = response.getAdMaterials();
                // 元数据中筛选有效广告数据
                if (materialMeta != null) {
                    Iterator<MaterialMeta> it = materialMeta.iterator();
                    while (it.hasNext()) {
                        MaterialMeta meta = it.next();
                        if (!meta.isValid()) {
                            NativeAdLogger.instance.w(TAG, "metadata is invalid: " + meta);
                            it.remove();
                        }
                    }
                }
                // A null or empty list after filtering yields code 4 with a message; null is
                // returned once ads have been delivered.
                if (ListUtils.isEmpty(materialMeta)) {
                    return Pair.create(4, "no valid ad material data");
                }
                // At most maxAdsNum ads are delivered, in response order; e.g. five valid with
                // maxAdsNum 3 deliver the first three, and maxAdsNum 0 delivers none yet still
                // reports success.
                List<MaterialMeta> materialMetas = materialMeta.subList(0, Math.min(maxAdsNum, materialMeta.size()));
                for (MaterialMeta metadata : materialMetas) {
                    NativeAdImpl nativeAd =
                        new NativeAdImpl(info.getSlotId(), metadata);
                    nativeAd.setAdSlot(adSlot);
                    NativeAdLogger.instance.i(TAG, "parseAgResponse onNativeAdLoaded: " + nativeAd);
                    listener.onNativeAdLoaded(nativeAd);
                }
                MaintBi.reportLoadNativeAd(adSlot.getSlotId(), 100,
                    "load ag native ad success", System.currentTimeMillis() - startTime,
                    0);
                loading = false;
                return null;
            }
        }, adSlot);

        divertRequest.request();
    }

    public boolean isLoading() {
        // Once a PPS loader exists, its state wins over the flag.
        return nativeAdLoader != null ? nativeAdLoader.isLoading() : loading;
    }
}
