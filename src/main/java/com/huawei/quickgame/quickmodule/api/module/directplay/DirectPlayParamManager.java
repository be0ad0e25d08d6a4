/*
 * Keeps launch parameters from a deeplink JSON object in one process-wide, in-memory map so that
 * other modules can read them later. saveDirectPlayParams copies each recognised non-empty value
 * under a prefixed key and reports the three mode values through EventReporter. The getters read
 * the map back, put defaults in place of missing mode values and clamp the countdown. Values
 * persist until clearDirectPlayParams empties the map, so a key absent from a later deeplink keeps
 * its earlier value. Nothing is written to storage, so the values last only as long as the
 * process.
 */
package com.huawei.quickgame.quickmodule.api.module.directplay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.EventReporter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 秒玩参数管理类
 * 用于模块间共享秒玩模式参数（gameRunMode、engineRunMode、businessScene等）
 */
public class DirectPlayParamManager {

    private static final String TAG = "DirectPlayParamManager";

    /**
     * 轻游戏启动模式值：完整模式
     */
    public static final String VALUE_FULL_MODE = "full";

    /**
     * 轻游戏启动模式值：轻量模式
     */
    public static final String VALUE_LITE_MODE = "lite";

    /**
     * 广告场景业务场景值：秒玩
     */
    public static final String VALUE_DIRECTLY_PLAY_ADS = "directlyPlayAds";

    /**
     * 参数key：游戏运行模式
     */
    public static final String KEY_GAME_RUN_MODE = "gameRunMode";

    /**
     * 参数key：引擎运行模式
     */
    public static final String KEY_ENGINE_RUN_MODE = "engineRunMode";

    /**
     * 参数key：业务场景
     */
    public static final String KEY_BUSINESS_SCENE = "businessScene";

    /**
     * 参数key：广告可跳过倒计时时间（秒）
     */
    public static final String KEY_AD_COUNTDOWN_TIME = "adCountdownTime";

    /**
     * 参数key：真实调用方包名
     */
    public static final String KEY_REAL_CALLER_PACKAGE = "realCallerPackage";

    /**
     * 参数key：从哪个轻游戏启动的秒玩
     */
    public static final String KEY_FROM_MINI_GAME_PACKAGE = "fromMiniGamePackage";

    /**
     * 默认游戏运行模式
     */
    public static final String DEFAULT_GAME_RUN_MODE = "normal";

    /**
     * 默认引擎运行模式
     */
    public static final String DEFAULT_ENGINE_RUN_MODE = "full";

    /**
     * 默认业务场景
     */
    public static final String DEFAULT_BUSINESS_SCENE = "default";

    /**
     * 默认广告可跳过倒计时时间（秒）
     */
    public static final int DEFAULT_AD_COUNTDOWN_TIME = 30;

    /**
     * 最小倒计时时间（秒）
     */
    private static final int MIN_COUNTDOWN_TIME = 15;

    /**
     * 最大倒计时时间（秒）
     */
    private static final int MAX_COUNTDOWN_TIME = 30;

    /**
     * 秒玩参数缓存（内存中存储）
     */
    private final ConcurrentHashMap<String, String> paramMap = new ConcurrentHashMap<>();

    /**
     * 单例
     */
    private static volatile DirectPlayParamManager instance;

    /**
     * Every map key carries this prefix through getKey, so KEY_GAME_RUN_MODE is stored as
     * direct_play_gameRunMode. Saves and reads must both go through getKey for the keys to match.
     */
    private static final String PREFIX = "direct_play_";

    private String getKey(String key) {
        return PREFIX + key;
    }

    private DirectPlayParamManager() {
        // 空构造
    }

    /**
     * 获取单例实例
     *
     * @return 单例
     */
    @NonNull
    public static DirectPlayParamManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance. The second check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (instance == null) {
            synchronized (DirectPlayParamManager.class) {
                if (instance == null) {
                    instance = new DirectPlayParamManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存秒玩相关参数到内存
     *
     * @param deeplinkParam deeplink启动参数
     */
    public void saveDirectPlayParams(@Nullable JSONObject deeplinkParam) {
        // A null object changes nothing and skips the report.
        if (deeplinkParam == null) {
            FastLogUtils.wF(TAG, "saveDirectPlayParams: deeplinkParam is null");
            return;
        }

        // 保存各个参数
        String gameRunMode = deeplinkParam.getString(KEY_GAME_RUN_MODE);
        // Absent or empty strings are skipped rather than stored, and ConcurrentHashMap would
        // reject a null value anyway.
        if (!TextUtils.isEmpty(gameRunMode)) {
            paramMap.put(getKey(KEY_GAME_RUN_MODE), gameRunMode);
            FastLogUtils.iF(TAG, "saveDirectPlayParams: gameRunMode = " + gameRunMode);
        }

        String engineRunMode = deeplinkParam.getString(KEY_ENGINE_RUN_MODE);
        if (!TextUtils.isEmpty(engineRunMode)) {
            paramMap.put(getKey(KEY_ENGINE_RUN_MODE), engineRunMode);
            FastLogUtils.iF(TAG, "saveDirectPlayParams: engineRunMode = " + engineRunMode);
        }

        String businessScene = deeplinkParam.getString(KEY_BUSINESS_SCENE);
        if (!TextUtils.isEmpty(businessScene)) {
            paramMap.put(getKey(KEY_BUSINESS_SCENE), businessScene);
            FastLogUtils.iF(TAG, "saveDirectPlayParams: businessScene = " + businessScene);
        }

        try {
            // The number is stored as its decimal string; range clamping happens later in
            // getAdCountdownTime, not here. A NumberFormatException is logged, and any earlier
            // value for this key stays in place.
            Integer adCountdownTime = deeplinkParam.getInteger(KEY_AD_COUNTDOWN_TIME);
            if (adCountdownTime != null) {
                paramMap.put(getKey(KEY_AD_COUNTDOWN_TIME), String.valueOf(adCountdownTime));
                FastLogUtils.iF(TAG, "saveDirectPlayParams: adCountdownTime = " + adCountdownTime);
            }
        } catch (NumberFormatException ex) {
            FastLogUtils.wF(TAG, "saveDirectPlayParams: adCountdownTime format error, ignored, key = " + KEY_AD_COUNTDOWN_TIME);
        }

        String realCallerPackage = deeplinkParam.getString(KEY_REAL_CALLER_PACKAGE);
        if (!TextUtils.isEmpty(realCallerPackage)) {
            paramMap.put(getKey(KEY_REAL_CALLER_PACKAGE), realCallerPackage);
            FastLogUtils.iF(TAG, "saveDirectPlayParams: realCallerPackage = " + realCallerPackage);
        }

        String fromMiniGamePackage = deeplinkParam.getString(KEY_FROM_MINI_GAME_PACKAGE);
        if (!TextUtils.isEmpty(fromMiniGamePackage)) {
            paramMap.put(getKey(KEY_FROM_MINI_GAME_PACKAGE), fromMiniGamePackage);
            FastLogUtils.iF(TAG, "saveDirectPlayParams: fromMiniGamePackage = " + fromMiniGamePackage);
        }

        // The report runs after the saves and uses the raw values from this deeplink, which may be
        // null, not the defaults the getters would return.
        EventReporter.report(gameRunMode, engineRunMode, businessScene);
    }

    /**
     * 获取游戏运行模式
     *
     * @return 游戏运行模式，未设置时返回默认值
     */
    @NonNull
    public String getGameRunMode() {
        String value = paramMap.get(getKey(KEY_GAME_RUN_MODE));
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_GAME_RUN_MODE;
        }
        return value;
    }

    /**
     * 获取引擎运行模式
     *
     * @return 引擎运行模式（"full"/"lite"），未设置时返回默认值
     */
    @NonNull
    public String getEngineRunMode() {
        // With no saved value this returns full, so isLiteMode stays false until a deeplink sets
        // engineRunMode to lite.
        String value = paramMap.get(getKey(KEY_ENGINE_RUN_MODE));
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_ENGINE_RUN_MODE;
        }
        return value;
    }

    /**
     * 获取业务场景
     *
     * @return 业务场景，未设置时返回默认值
     */
    @NonNull
    public String getBusinessScene() {
        String value = paramMap.get(getKey(KEY_BUSINESS_SCENE));
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_BUSINESS_SCENE;
        }
        return value;
    }

    /**
     * 获取广告可跳过倒计时时间（秒）
     *
     * @return 倒计时时间（秒），未设置时返回默认值30，限制在15-30范围内
     */
    public int getAdCountdownTime() {
        // Stored "20" returns 20, and "10" parses and is then raised to 15. "45" is lowered to 30,
        // and "abc" or no entry falls back to 30, which already lies inside the range.
        String value = paramMap.get(getKey(KEY_AD_COUNTDOWN_TIME));
        int countdownTime;
        if (!TextUtils.isEmpty(value)) {
            try {
                countdownTime = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // 解析错误，使用默认值
                FastLogUtils.eF(TAG, "getAdCountdownTime: parse error, value = " + value);
                countdownTime = DEFAULT_AD_COUNTDOWN_TIME;
            }
        } else {
            countdownTime = DEFAULT_AD_COUNTDOWN_TIME;
        }

        // 限制在15-30范围内
        if (countdownTime < MIN_COUNTDOWN_TIME) {
            FastLogUtils.wF(TAG, "getAdCountdownTime: time " + countdownTime + " < " + MIN_COUNTDOWN_TIME + ", use min");
            return MIN_COUNTDOWN_TIME;
        }
        if (countdownTime > MAX_COUNTDOWN_TIME) {
            FastLogUtils.wF(TAG, "getAdCountdownTime: time " + countdownTime + " > " + MAX_COUNTDOWN_TIME + ", use max");
            return MAX_COUNTDOWN_TIME;
        }

        return countdownTime;
    }

    /**
     * 判断是否为秒玩场景
     *
     * @return true表示秒玩场景，false表示普通场景
     */
    public boolean isDirectlyPlayAdsScene() {
        // Compares against the getter rather than the raw map, so an unset scene reads as default
        // and gives false.
        return VALUE_DIRECTLY_PLAY_ADS.equals(getBusinessScene());
    }

    /**
     * 判断是否为轻量模式
     *
     * @return true表示轻量模式，false表示完整模式
     */
    public boolean isLiteMode() {
        return VALUE_LITE_MODE.equals(getEngineRunMode());
    }

    /**
     * 获取真实调用方包名
     *
     * @return 真实调用方包名，未设置时返回null
     */
    @Nullable
    public String getRealCallerPackage() {
        // Unlike the mode getters, this has no default: null means no deeplink supplied a
        // non-empty value since the last clear.
        return paramMap.get(getKey(KEY_REAL_CALLER_PACKAGE));
    }

    /**
     * 获取从哪个轻游戏启动的秒玩
     *
     * @return 从哪个轻游戏启动的秒玩，未设置时返回null
     */
    @Nullable
    public String getFromMiniGamePackage() {
        // Follows the same null rule as getRealCallerPackage.
        return paramMap.get(getKey(KEY_FROM_MINI_GAME_PACKAGE));
    }

    /**
     * 清除所有秒玩参数
     */
    public void clearDirectPlayParams() {
        // Removes every saved key at once, after which each getter returns its default or null.
        paramMap.clear();
        FastLogUtils.iF(TAG, "clearDirectPlayParams: params cleared");
    }
}
