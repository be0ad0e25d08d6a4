package com.huawei.fastapp.api.utils;

/**
 * 通过包名取对应的游戏引擎包
 */

public interface IGamePackagePath {
    /**
     * 根据包名得到游戏引擎包路径
     *
     * @param pkgName 快应用包名
     * @return 游戏引擎包路径
     */
    String getPackagePath(String pkgName);
}
