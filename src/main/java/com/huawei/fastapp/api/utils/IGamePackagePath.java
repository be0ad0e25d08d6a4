package com.huawei.fastapp.api.utils;

/**
 * 通过包名取对应的游戏引擎包
 */

public interface IGamePackagePath {
    /**
     * 根据游戏引擎包内的路径得到完整路径
     *
     * @param path 游戏引擎包内的路径
     * @return 完整路径, 不在游戏引擎包内时为 null
     */
    String resolvePath(String path);
}
