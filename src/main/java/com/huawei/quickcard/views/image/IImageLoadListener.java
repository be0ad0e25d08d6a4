package com.huawei.quickcard.views.image;

/**
 * 加载监听器
 *
 */
public interface IImageLoadListener {
    /**
     * 加载成功
     * @param width 宽
     * @param height 高度
     * @param originWidth 原始宽
     * @param originHeight 原始高度
     */
    void onLoadSuccess(int width, int height, int originWidth, int originHeight);

    /**
     * 加载失败
     * @param errCode 加载失败的错误码
     * @param errMsg 失败原因
     */
    void onLoadFailed(int errCode, String errMsg);
}
