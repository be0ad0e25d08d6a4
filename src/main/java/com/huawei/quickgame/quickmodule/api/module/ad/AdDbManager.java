/*
 * Reads and writes ad display records through one shared AdInfoRepository. All database work runs
 * on QuickModuleExecutor.getDBExecutors(). getShowInfo queries a fixed list of three ad types and
 * posts the combined map back to the caller's looper. If the caller's thread has no looper, the
 * map goes to a temporary HandlerThread that is quit after delivery. insertOrUpdateAdInfo checks
 * its arguments, then writes in the background with no callback.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.ad.storage.AdInfoRepository;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.tortetia.litegames.Pair2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDbManager {
    private static final String TAG = "AdDbManager";
    /**
     * Every read and write in this class goes through this single instance.
     */
    private static final AdInfoRepository REPOSITORY = new AdInfoRepository();
    /**
     * Passed as both of the repository's extra string arguments on every query and write.
     */
    private static final String COMMON_TYPE = "COMMON";
    /**
     * These are the only keys in the map that getShowInfo delivers.
     */
    private static final List<String> adTypes = Arrays.asList("adFreeSuccess", "mgUserAdFreeReminder",
            "nonMgUserAdFreeReminder");

    /**
     * OperationCallback
     * 操作回调
     */
    public interface AdInfoDBCallback {
        /**
         * onSuccess
         * 成功回调-Map<对应广告类型,对应的上一次的展现时间，对应的展现次数>
         */
        void onSuccess(Map<String, Pair2<String, Integer>> result);

        /**
         * onFail
         * 错误回调
         *
         * @param reason 错误信息
         */
        void onFail(String reason, int errorCode);
    }

    /**
     * getShowInfo
     * 获取广告展示信息
     *
     * @param context  上下文
     * @param callback 查询结果回调
     */
    public static void getShowInfo(final Context context, final AdInfoDBCallback callback) {
        // A null context fails at once on the calling thread with code -1, before any handler or
        // background work exists.
        if (context == null) {
            FastLogUtils.eF(TAG,"getShowInfo: invalid param.");
            callback.onFail("param invalid.", -1);
            return;
        }
        // Looper.myLooper() is null on a thread without a looper, such as a plain worker thread.
        // In that case a dedicated HandlerThread is started so the callback still has a thread to
        // run on.
        Looper looper = Looper.myLooper();
        Handler handler = null;
        if (looper != null) {
            handler = new Handler(looper);
        } else {
            HandlerThread handlerThread = new HandlerThread("CallbackThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        Handler finalHandler = handler;
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            // Built on the database executor thread, then handed to the handler's thread.
            Map<String, Pair2<String, Integer>> totalResult = new HashMap<>();
            for (String adType : adTypes) {
                totalResult.put(adType,
                        REPOSITORY.queryShowInfo(context, adType, COMMON_TYPE, COMMON_TYPE));
            }
            // On this path only onSuccess is ever called, on the looper chosen above.
            finalHandler.post(() -> {
                callback.onSuccess(totalResult);
                // Only the HandlerThread made here is quit, and only after the callback runs. The
                // caller's own looper keeps running.
                if (looper == null) {
                    finalHandler.getLooper().quitSafely();
                }
            });
        });
    }

    /**
     * insertOrUpdateAdInfo
     * 插入或更新广告展示信息
     *
     * @param context      上下文，用于插入数据库
     * @param adType       广告类型
     * @param lastShowDate 最后一次广告展示时间
     */
    public static void insertOrUpdateAdInfo(final Context context, final String adType, final String lastShowDate) {
        FastLogUtils.d(TAG,"insertOrUpdateAdInfo, adType: " + adType + " lastShowDate: " + lastShowDate);
        // A missing value returns quietly with only an error log; the caller gets no signal.
        if (context == null || TextUtils.isEmpty(adType) || TextUtils.isEmpty(lastShowDate)) {
            FastLogUtils.eF(TAG,"insertOrUpdateAdInfo: invalid param.");
            return;
        }
        // Fire-and-forget: the call returns before the write happens.
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            REPOSITORY.insertOrUpdateAdInfoEntity(context, adType, COMMON_TYPE,
                    COMMON_TYPE, lastShowDate);
            FastLogUtils.iF(TAG,"saveAdInfo finish.");
        });
    }
}
