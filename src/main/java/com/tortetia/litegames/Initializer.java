/*
 * A single no-argument callback that performs some initialization work.
 */
package com.tortetia.litegames;

public interface Initializer {

    /**
     * 执行初始化逻辑
     */
    void init();

}
