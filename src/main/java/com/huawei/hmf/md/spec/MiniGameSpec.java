/*
 * Holds a top-level name and the nested PlayHistorySpec name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class MiniGameSpec {
    public static final String name = "MiniGame";

    /**
     * 游戏播放历史
     */

    public static final class PlayHistorySpec {
        public static final String name = "PlayHistory";
    }
}
