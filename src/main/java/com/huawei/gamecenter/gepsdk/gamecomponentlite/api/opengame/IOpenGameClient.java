package com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame;

import android.content.Context;

/**
 * 拉起游戏服务
 */
public interface IOpenGameClient {
    /**
     * 拉起游戏
     *
     * @param context context
     * @param openGameParams 游戏参数
     * @return 0 表示拉起成功，其他为错误码
     */
    int openGame(Context context, OpenGameParams openGameParams);
}
