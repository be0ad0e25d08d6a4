/*
 * Turns a per-game storage coefficient into a byte count and tracks when that coefficient was last
 * written. The coefficient is kept as text through one shared GameSpaceRepository. getGameSpace
 * multiplies the stored coefficient by 1 GB. It falls back to exactly 1 GB when the input is
 * missing, unparseable or not positive. insertOrUpdateGameSpace rejects empty or non-positive
 * values and stores the accepted string with the current time. isNeedUpdateGameSpace later
 * compares that time against a one-day limit.
 */
package com.huawei.quickgame.quickmodule.api.module.space;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 1GB空间系数管理类
 *
 */
public class GameSpaceManager {

    private static final String TAG = "GameSpaceManager";

    /**
     * This is 86,400,000 ms. The check below uses a strict greater-than, so an entry exactly one
     * day old is still treated as current.
     */
    private static final long CHECK_ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * This is 1,073,741,824 bytes. The int product stays within int range before it widens to
     * long.
     */
    private static final long ONE_GB_SPACE = 1024 * 1024 * 1024;

    private static final int DEFAULT_SPACE_COEFFICIENT = 1;

    private static final GameSpaceRepository GAME_SPACE_REPOSITORY = new GameSpaceRepository();

    /**
     * INSTANCE is built on the first getInstance call. Class initialization makes this
     * construction thread-safe and one-time.
     */
    private static class Holder {
        private static final GameSpaceManager INSTANCE = new GameSpaceManager();
    }

    public static GameSpaceManager getInstance() {
        return GameSpaceManager.Holder.INSTANCE;
    }

    private GameSpaceManager() {
    }

    /**
     * 获取空间系数
     *
     * @param context     Context 上下文
     * @param gamePackage String 游戏包名
     * @return long 空间大小
     */
    public long getGameSpace(Context context, String gamePackage) {
        if (context == null || TextUtils.isEmpty(gamePackage)) {
            FastLogUtils.wF(TAG, "gamePackage: null");
            return ONE_GB_SPACE;
        }
        String storageSpace = GAME_SPACE_REPOSITORY.queryGameSpace(context, gamePackage);
        if (storageSpace == null) {
            FastLogUtils.wF(TAG, "getGameSpace: null");
            return ONE_GB_SPACE;
        }
        // Starting at 1 means a stored string that fails to parse still yields 1 GB.
        double spaceCoefficient = DEFAULT_SPACE_COEFFICIENT;
        try {
            spaceCoefficient = Double.parseDouble(storageSpace);
        } catch (NumberFormatException e) {
            FastLogUtils.wF(TAG, "getGameSpace: parseDouble gameSpace Error!");
        }
        if (spaceCoefficient <= 0) {
            spaceCoefficient = DEFAULT_SPACE_COEFFICIENT;
        }
        BigDecimal gameSpaceCoefficientBigDeci = new BigDecimal(ONE_GB_SPACE);
        BigDecimal spaceCoefficientBigDeci = new BigDecimal(spaceCoefficient);
        // Example: "1.5" gives 1.5 × 1,073,741,824 = 1,610,612,736. HALF_DOWN rounds a fractional
        // product to whole bytes, sending an exact .5 down. longValueExact throws
        // ArithmeticException when the product exceeds the long range.
        long gameSpace = spaceCoefficientBigDeci.multiply(gameSpaceCoefficientBigDeci)
                .setScale(0, RoundingMode.HALF_DOWN)
                .longValueExact();
        FastLogUtils.iF(TAG, "getGameSpace: " + gameSpace);
        return gameSpace;
    }

    /**
     * 插入/更新空间系数
     *
     * @param context      Context 上下文
     * @param gamePackage  String 游戏包名
     * @param storageSpace String 空间系数
     */
    public void insertOrUpdateGameSpace(Context context, String gamePackage, String storageSpace) {
        if (TextUtils.isEmpty(gamePackage) || TextUtils.isEmpty(storageSpace)) {
            FastLogUtils.wF(TAG, "insertOrUpdateGameSpace return, param is empty!");
            return;
        }
        // Starting at 0 means an unparseable value such as "abc" is rejected by the check below
        // instead of being stored.
        double spaceCoefficient = 0;
        try {
            spaceCoefficient = Double.parseDouble(storageSpace);
        } catch (NumberFormatException e) {
            FastLogUtils.wF(TAG, "insertOrUpdateGameSpace: parseDouble gameSpace Error!");
        }
        if (spaceCoefficient <= 0) {
            FastLogUtils.wF(TAG, "insertOrUpdateGameSpace return, gameSpace less than 0");
            return;
        }
        long currTime = System.currentTimeMillis();
        // The original string is stored, not the parsed double, and getGameSpace parses it again
        // on every read.
        GAME_SPACE_REPOSITORY.insertOrUpdateGameSpaceEntity(context, gamePackage, currTime, storageSpace);
    }

    /**
     * 检查游戏，是超过了多久未更新空间系数 >24h则为true
     *
     * @param context Context 上下文
     * @param gamePackage String 游戏包名
     * @return boolean true 需要更新
     */
    public boolean isNeedUpdateGameSpace(Context context, String gamePackage) {
        if (context == null || TextUtils.isEmpty(gamePackage)) {
            return false;
        }
        Long updateTime = GAME_SPACE_REPOSITORY.queryGameSpaceUpdateTime(context, gamePackage);
        // No stored time means no coefficient was ever saved for this game, so an update is
        // requested.
        if (updateTime == null) {
            FastLogUtils.wF(TAG, "getGameSpace: null");
            return true;
        }
        // Example: an entry saved 25 hours ago gives 90,000,000 ms, which is more than 86,400,000,
        // so the method returns true.
        long timeDifference = System.currentTimeMillis() - updateTime;
        boolean isNeedUpdate = timeDifference > CHECK_ONE_DAY;
        FastLogUtils.iF(TAG,"isNeedUpdateGameSpace isNeedUpdate " + isNeedUpdate);
        return isNeedUpdate;
    }
}
