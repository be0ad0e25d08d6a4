/*
 * Names a separate SharedPreferences file for AB-test settings and defines the key and the "0"
 * (closed) and "1" (open) values stored under it.
 */
package com.huawei.quickgame.module.ad.control;

import android.content.Context;

import com.huawei.quickgame.quickmodule.utils.SharedPreferencesWrapper;

/**
 * AB实验配置存储
 *
 */
public class AbTestConfigSp extends SharedPreferencesWrapper {

    private static final String AB_TEST_CONFIG_SP_KEY_NAME = "ab_test_config_sp_name";

    /**
     * AB实验值存储key
     */
    public static final String AB_TEST_CONFIG_SP_AWARENESS_KEY = "ab_test_config_sp_awareness_key";

    /**
     *  默认关闭取值
     */
    public static final String AWARENESS_DEFAULT_CLOSED_VALUE = "0";

    /**
     *  开启取值
     */
    public static final String AWARENESS_OPEN_VALUE = "1";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AbTestConfigSp(Context context) {
        super(context, AB_TEST_CONFIG_SP_KEY_NAME);
    }
}
