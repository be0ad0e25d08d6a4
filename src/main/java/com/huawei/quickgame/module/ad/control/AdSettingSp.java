/*
 * Gives the ad settings their own store: every instance hands the same name, AD_SETTING_SP_NAME,
 * to SharedPreferencesWrapper, so all instances work on one store.
 */
package com.huawei.quickgame.module.ad.control;

import android.content.Context;

import com.huawei.quickgame.quickmodule.utils.SharedPreferencesWrapper;

/**
 * 广告配置存储，保存服务端下发的广告配置原始报文
 *
 */
public class AdSettingSp extends SharedPreferencesWrapper {

    private static final String AD_SETTING_SP_NAME = "ad_setting_sp_name";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AdSettingSp(Context context) {
        super(context, AD_SETTING_SP_NAME);
    }
}
