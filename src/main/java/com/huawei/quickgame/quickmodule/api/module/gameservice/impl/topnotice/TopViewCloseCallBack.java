/*
 * Single-method close callback; TopNoticeService passes one that removes the overlay window.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

public interface TopViewCloseCallBack {

    /**
     * close
     */
    void close();

}
