/*
 * Loads one native ad from two sources, AG card data fetched through CoreApi and PPS loaded by the
 * listener, trying the preferred source first and falling back to the other. request() starts the
 * chain, and PPS failures come back through onPpsFail while AG results come back through the query
 * callback. Each failure step either moves to the other source or ends in listener.onSwitchFailed.
 * With isPrefAG the order is AG, then PPS, then failure with from 1. Otherwise it is PPS, then AG
 * unless isOnlyPps, then failure with from 0, or with from 1 when only PPS is allowed.
 */
package com.tortetia.litegames;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.impl.store.carddata.CardDataResponseBean;
import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.IQueryCardData;
import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;

/**
 * 广告请求分流
 */
public class AdRequestDiverter {

    private final MediaParamsResponse.SlotDiversionInfo slotDiversionInfo;
    private final DivertListener listener;
    private final AdSlot adSlot;

    public AdRequestDiverter(@NonNull MediaParamsResponse.SlotDiversionInfo info, @NonNull DivertListener listener, @NonNull AdSlot adSlot) {
        this.slotDiversionInfo = info;
        this.listener = listener;
        this.adSlot = adSlot;
    }

    /**
     * Shared exit for AG failures. When AG is preferred, PPS has not been tried yet, so it is
     * requested now; otherwise PPS has already failed and the chain ends with from 0.
     */
    private void switchToPps(int ppsErrCode, String reason) {
        if (slotDiversionInfo.isPrefAG()) {
            listener.requestPps(this);
        } else {
            listener.onSwitchFailed(0, ppsErrCode, reason);
        }
    }

    /**
     * 请求ag卡片数据
     */
    private void requestAg() {
        // Start time for the elapsed milliseconds that MaintBi receives on every AG outcome.
        final long start = System.currentTimeMillis();
        CoreApi.queryCardData(adSlot, new IQueryCardData.Callback() {

            @Override
            public void onFail(int agErrCode, String agErrMsg) {
                NativeAdLogger.instance.i("AdRequestDivert", "requestAG onFail with errorcode " + agErrCode + ", msg " + agErrMsg);
                MaintBi.reportLoadAgNativeAd(adSlot.getSlotId(), agErrCode, "load ag native ad fail",
                        System.currentTimeMillis() - start, 0);
                switchToPps(mapErrorCode(agErrCode), "pps switch to ag core fail");
            }

            @Override
            public void onSuccess(@NonNull CardDataResponseBean responseBean) {
                // A parse failure is treated like a query failure: its code goes through
                // mapErrorCode before the switch.
                Pair<Integer, String> parseFail = listener.parseCardData(responseBean);
                NativeAdLogger.instance.i("AdRequestDivert", "requestAG onSuccess, parse " + (parseFail == null ? "success" : "fail " + parseFail));
                if (parseFail != null) {
                    MaintBi.reportLoadAgNativeAd(adSlot.getSlotId(), parseFail.first, "load ag native ad fail",
                            System.currentTimeMillis() - start, slotDiversionInfo.isPrefAG() ? 0 : 1);
                    switchToPps(mapErrorCode(parseFail.first), "pps switch to ag fail because " + parseFail.second);
                } else {
                    MaintBi.reportLoadAgNativeAd(adSlot.getSlotId(), 100, "load ag native ad success",
                            System.currentTimeMillis() - start, slotDiversionInfo.isPrefAG() ? 0 : 1);
                }
            }
        });
    }

    /**
     * Folds AG error codes into three values passed on as ppsErrCode: 4 gives 3, 3 or 5 give 2,
     * and any other code, for example 7, gives 1.
     */
    private static int mapErrorCode(int agErrCode) {
        if (agErrCode == 4) {
            return 3;
        } else if (agErrCode == 5 || agErrCode == 3) {
            return 2;
        } else {
            return 1;
        }
    }

    public void request() {
        NativeAdLogger.instance.i("AdRequestDivert", "request isPrefAg: " + slotDiversionInfo.isPrefAG());
        if (slotDiversionInfo.isPrefAG()) {
            requestAg();
        } else {
            listener.requestPps(this);
        }
    }

    /**
     * 请求pps广告失败回调
     *
     * @param retCode 失败错误码
     */
    public void onPpsFail(int retCode) {
        NativeAdLogger.instance.i("AdRequestDivert", "onReqPpsFail errorCode " + retCode);
        // Here isPrefAG means AG was already tried and failed and PPS was the fallback, so the
        // chain ends.
        if (slotDiversionInfo.isPrefAG()) {
            listener.onSwitchFailed(1, retCode, "ag switch to pps fail");
        } else if (!slotDiversionInfo.isOnlyPps()) {
            requestAg();
        } else {
            listener.onSwitchFailed(1, retCode, "load pps native ad fail");
        }
    }

    public interface DivertListener {
        /**
         * 请求pps广告
         */
        void requestPps(@NonNull AdRequestDiverter diver);

        /**
         * 广告分流切换失败
         *
         * @param from 0-ag请求失败，1-pps请求失败
         * @param ppsErrCode 失败错误码
         * @param msg 信息
         */
        void onSwitchFailed(int from, int ppsErrCode, String msg);

        /**
         * 处理返回的ag卡片数据
         * @param responseBean ag返回卡片数据
         * @return 解析失败时为Pair<AgErrCode, ErrMsg>，成功时为null
         */
        @Nullable
        Pair<Integer, String> parseCardData(@NonNull CardDataResponseBean responseBean);
    }

}
