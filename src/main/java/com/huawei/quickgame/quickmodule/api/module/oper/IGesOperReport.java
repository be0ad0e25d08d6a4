package com.huawei.quickgame.quickmodule.api.module.oper;

/**
 * IGesOper report game start and stop.
 *
 */
public interface IGesOperReport {

    /**
     * 游戏秒开
     */
    void reportGameOpen();

    /**
     * report game login result.
     *
     * @param tag login result tag.
     * @param appId appId
     */
    void reportGameLogin(String appId, int tag);

    /**
     * report game run time.
     * @param appId appId
     */
    void reportGameStop(String appId);
}
