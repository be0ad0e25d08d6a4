package com.tortetia.litegames;

/**
 * 结果回调接口.
 */
public interface DataCallback {

    /**
     * 结果回调函数.
     *
     * @param resultMap 结果
     * */
    void onResult(DataResult resultMap);

}
