/*
 * Reads a per-app dialog setting (no dialog, shortcut dialog or revisit tips) from a client
 * property store and caches it in the singleton. getDialogConfig blocks the calling thread for up
 * to one second. Meanwhile a worker thread queries the store and parses the showDialogConfig field
 * from the JSON result, and a latch releases the caller once the callback finishes. After a value
 * other than -1 has been cached, every later call returns it without querying again, whatever
 * appId is passed.
 */
package com.huawei.quickgame.module.shortcut;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 轻游戏ShortcutDialog管理类
 */
public class ShortcutConfigManager {
    private static final String TAG = "ShortcutConfigManager";

    public static final int VALUE_CLOSE_SHORT_CUT = 0;      // 不展示弹窗

    public static final int VALUE_SHOW_REVISIT_TIPS = 2;    //展示 添加回访弹窗

    public static final int VALUE_SHOW_SHORT_CUT = 1;       // 展示快应用弹窗

    /**
     * Sentinel meaning no config has been read yet; getDialogConfig also returns it after a failed
     * or timed-out query.
     */
    public static final int VALUE_DEFAULT = -1;


    private static volatile ShortcutConfigManager sInstance;

    /**
     * 获取ShortcutConfigManager的实例，采用单例模式
     *
     * @return 返回ShortcutConfigManager的实例
     */
    public static ShortcutConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ShortcutConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ShortcutConfigManager();
                }
            }
        }
        return sInstance;
    }

    private int mDatabaseConfig = -1;

    private ShortcutConfigManager() {

    }

    /**
     * 读取应用配置信息
     * @param context 上下文
     * @param appId 配置的查询key
     * @return 弹窗配置，-1表示未获取到配置，其余取值见VALUE_*常量
     */
    public int getDialogConfig(Context context, String appId) {
        if (VALUE_DEFAULT != mDatabaseConfig) {
            return mDatabaseConfig;
        }
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            ClientPropertyDbManager.getPropertyByKey(context, appId, new ClientPropertyDbManager.ClientPropertyDBCallback() {
                @Override
                public void onFail(String s, int i) {
                    FastLogUtils.wF(TAG, "get config error code: " + i + " msg: " + s);
                    latch.countDown();
                }

                @Override
                public void onSuccess(String s) {
                    FastLogUtils.iF(TAG, "get db config result: " + s);
                    try {
                        JSONObject object = JSON.parseObject(s);
                        if (!TextUtils.isEmpty(s)) {
                            // getIntValue yields 0 when the key is missing, so a JSON object
                            // without showDialogConfig caches VALUE_CLOSE_SHORT_CUT and stops
                            // further queries.
                            mDatabaseConfig = object.getIntValue("showDialogConfig");
                        }
                    } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException |
                             NullPointerException e) {
                        FastLogUtils.eF(TAG, "JsonParseException " + e.getMessage());
                    }
                    // Counting down after the try block means the waiting caller is released even
                    // when parsing throws, rather than waiting out the full timeout.
                    latch.countDown();
                }
            });
        }, "shortcutGetProperty").start();

        try {
            // Waits at most 1000 ms; if the callback arrives later, it can still set
            // mDatabaseConfig, and the next call then returns that cached value.
            FastLogUtils.d(TAG, "getDialogConfig await result = " + latch.await(1000, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            FastLogUtils.eF(TAG, "getDialogConfig interrupted.");
        }
        return mDatabaseConfig;
    }
}
