/*
 * Supplies the run scene info that RunSceneUtil tests.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms;

public interface IGetRunSceneInfo {
    RunSceneInfo getRunSceneInfo();
}
