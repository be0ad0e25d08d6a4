/*
 * Records and counts welfare-entrance displays by handing every database step to the shared DB
 * executor and going through WelfareEntranceRepository. The insert is fire-and-forget with no
 * result. The two queries read counts off the calling thread and treat a missing count as zero.
 * They then post the result back, either to the caller's Looper or to a temporary HandlerThread
 * that is shut down once the callback has run. Invalid input is only logged on insert; on the
 * queries it is reported at once through onFail.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.huawei.quickgame.quickmodule.api.module.welfare.storage.WelfareEntranceRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 福利入口信息管理类
 */
public class WelfareEntranceDbManager {
    private static final String TAG = "WelfareEntranceDbManager";

    /**
     * One repository instance is shared by all static methods, and each use of it happens inside a
     * DB executor task.
     */
    private static final WelfareEntranceRepository REPOSITORY =
        new WelfareEntranceRepository();

    /**
     * Keys of the map passed to WelfareDBCallback.onSuccess by queryForDeviceAndPackageName.
     */
    private static final String DEVICE_KEY = "DEVICE";
    private static final String GAME_KEY = "GAME";

    /**
     * COMMON is the fixed fourth argument of every repository call here, and it also stands in for
     * the package name of device-wide records.
     */
    private static final String COMMON_TYPE = "COMMON";
    private static final String VOUCHER_TYPE = "VOUCHER";
    private static final String GIFT_TYPE = "GIFT";
    private static final String COUPON_TYPE = "COUPON";

    /**
     * 插入或更新数据库数据
     * @param context 上下文
     * @param type 类型
     * @param commonType 通用类型
     * @param packageName 包名
     * @param showDate 展示日期
     */
    public static void insertOrUpdateWelfareEntranceInfo(Context context, String type,
        String commonType, String packageName, String showDate) {
        // A null context or any empty string stops the call after a log; nothing is written, and
        // there is no callback to report it.
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(commonType) || TextUtils.isEmpty(
            packageName) || TextUtils.isEmpty(showDate)) {
            FastLogUtils.eF(TAG, "insertOrUpdateWelfareEntranceInfo: invalid param.");
            return;
        }
        FastLogUtils.d(TAG,
            "insertOrUpdateWelfareEntranceInfo start, type: " + type
            + "; commonType: " + commonType
            + "; packageName: " + packageName + "; showDate: " + showDate);

        // The three writes run in order inside one task: type under this package, commonType under
        // the COMMON package (device-wide), then commonType under this package. For example, type
        // "GIFT", commonType "X" and package "p" touch (GIFT, p), (X, COMMON) and (X, p).
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            REPOSITORY.insertOrUpdateWelfareEntranceEntity(context, type, packageName, COMMON_TYPE, showDate);
            REPOSITORY.insertOrUpdateWelfareEntranceEntity(context, commonType, COMMON_TYPE, COMMON_TYPE, showDate);
            REPOSITORY.insertOrUpdateWelfareEntranceEntity(context, commonType, packageName, COMMON_TYPE, showDate);
        });
    }

    /**
     * 查询设备维度和游戏维度的展示次数
     * @param context 上下文
     * @param type 类型
     * @param packageName 包名
     * @param date 展示日期
     * @param callback 回调
     */
    public static void queryForDeviceAndPackageName(
        Context context, String type, String packageName,
        String date, WelfareDBCallback callback) {
        // On bad input, onFail runs synchronously on the calling thread with code -1, before any
        // handler or thread is created.
        if (context == null || TextUtils.isEmpty(packageName) ||
            TextUtils.isEmpty(date) || TextUtils.isEmpty(type)) {
            FastLogUtils.eF(TAG, "queryForDeviceAndPackageName: invalid param.");
            callback.onFail("param invalid.", -1);
            return;
        }
        FastLogUtils.d(TAG, "queryForDeviceAndPackageName, packageName: " + packageName
            + "; showDate: " + date + "; type: " + type);
        Handler handler;
        // myLooper() is null on a thread without a message loop. In that case a dedicated
        // HandlerThread is started so the callback still runs on a looper thread.
        Looper callbackLooper = Looper.myLooper();
        if (callbackLooper != null) {
            handler = new Handler(callbackLooper);
        } else {
            HandlerThread callbackThread = new HandlerThread("CallbackThread");
            callbackThread.start();
            handler = new Handler(callbackThread.getLooper());
        }
        // The device count is read with COMMON as the package and the game count with the given
        // package. A null from the repository becomes 0, so both map entries are always present.
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            int deviceTimes;
            int gameTimes;
            Map<String, Integer> result = new HashMap<>();
            Integer deviceQuery = REPOSITORY.queryShowTimes(context, type, COMMON_TYPE, COMMON_TYPE, date);
            deviceTimes = (deviceQuery != null) ? deviceQuery : 0;
            Integer gameQuery = REPOSITORY.queryShowTimes(context, type, packageName, COMMON_TYPE, date);
            gameTimes = (gameQuery != null) ? gameQuery : 0;
            result.put(DEVICE_KEY, deviceTimes);
            result.put(GAME_KEY, gameTimes);

            FastLogUtils.d(TAG,
                "queryForDeviceAndPackageName result, deviceTimes: " + deviceTimes
                + "; gameTimes: " + gameTimes);

            // The callback runs on the handler's thread. If this call started its own
            // HandlerThread, quitSafely after the callback ends it, so repeated queries do not
            // leave threads running.
            handler.post(() -> {
                callback.onSuccess(result);
                if (callbackLooper == null) {
                    handler.getLooper().quitSafely();
                }
            });
        });
    }

    /**
     * 按类型查询多个日期的展示总次数
     * @param context 上下文
     * @param packageName 包名
     * @param type 类型
     * @param list 展示的日期集合
     * @param callback 回调
     */
    public static void queryShowTimesByType(Context context, String packageName, String type,
        List<String> list, WelfareShowTimesDBCallback callback) {
        // packageName is not checked here and reaches the repository as given.
        if (context == null || TextUtils.isEmpty(type) || list == null || list.isEmpty()) {
            FastLogUtils.eF(TAG, "queryShowTimesByType: invalid param.");
            callback.onFail("param invalid.", -1);
            return;
        }
        FastLogUtils.d(TAG, "queryShowTimesByType, type: " + type + "; packageName: " + packageName + "; showDates: "
            + list.toString());
        Handler handler;
        Looper callbackLooper = Looper.myLooper();
        if (callbackLooper != null) {
            handler = new Handler(callbackLooper);
        } else {
            HandlerThread callbackThread = new HandlerThread("CallbackThread");
            callbackThread.start();
            handler = new Handler(callbackThread.getLooper());
        }
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            int totalShowTimes = 0;
            // Each date is queried separately and null counts are skipped. For example, dates d1,
            // d2 and d3 returning 2, null and 4 give a total of 6.
            for (String showDate : list) {
                Integer showTime = REPOSITORY.queryShowTimes(context, type, packageName, COMMON_TYPE, showDate);
                // 日志打印每个天数对应的showTime
                FastLogUtils.d(TAG, "queryShowTimesByType detail type: " + type + "; showDates " + showDate + "; showTime:" + showTime);
                totalShowTimes = showTime != null ? totalShowTimes + showTime : totalShowTimes;
            }
            // An effectively final copy is needed so the posted lambda can capture the total.
            int finalTotalShowTimes = totalShowTimes;
            FastLogUtils.d(TAG, "queryShowTimesByType result, totalShowTimes: " + finalTotalShowTimes);
            handler.post(() -> {
                callback.onSuccess(finalTotalShowTimes);
                if (callbackLooper == null) {
                    handler.getLooper().quitSafely();
                }
            });
        });
    }

    /**
     * Receives the DEVICE and GAME counts; onFail is only used for invalid parameters.
     */
    public interface WelfareDBCallback {
        void onSuccess(Map<String, Integer> result);

        void onFail(String errorMessage, int errorCode);
    }

    /**
     * Receives the summed count across all requested dates.
     */
    public interface WelfareShowTimesDBCallback {
        void onSuccess(int result);

        void onFail(String errorMessage, int errorCode);
    }
}
