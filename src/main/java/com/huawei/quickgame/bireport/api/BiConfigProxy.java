package com.huawei.quickgame.bireport.api;

/**
 * 配置的代理
 *
 */
public interface BiConfigProxy {

    /**
     * 更新配置
     * @param biConfig 配置的参数
     */
    void updateConfig(BiConfig biConfig);
}
