/*
 * Factory whose create always returns a new Core2 instance.
 */
package com.tortetia.litegames;

/**
 * Core工厂类，封装了新建Core流程
 */
public class CoreFactory extends BaseFactory {
    /**
     * 创建Core实例
     *
     * @return 新的Core实例
     */
    @Override
    public Core create() {
        return new Core2();
    }
}
