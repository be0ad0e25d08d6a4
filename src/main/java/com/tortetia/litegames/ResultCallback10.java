package com.tortetia.litegames;

/**
 * 回调类
 */
public interface ResultCallback10 {
    /**
     * 供外部使用的回调接口
     */
    public void onResult(boolean success, Object result);
}
