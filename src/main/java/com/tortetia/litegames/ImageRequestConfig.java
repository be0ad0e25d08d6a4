/*
 * Mutable settings for one Glide image load, read back through getters by the code that issues the
 * request. By default width and height are -1, the picture type is PIC_TYPE_IMG, the listener is a
 * new ImageRequestListener and animation is on. Every other field starts as null or false. The
 * transformation array is copied on both set and get, so a caller can't change the stored array
 * through a reference it holds.
 */
package com.tortetia.litegames;

import com.bumptech.glide.request.RequestOptions;

public class ImageRequestConfig {

    /**
     * -1 means the dimension has not been set; the setters store any int without a range check.
     */
    private int width = -1;
    private int height = -1;
    /**
     * 是否启用内存缓存策略，默认启用
     */
    private boolean skipMemoryCache;
    /**
     * 请求的参数
     */
    private RequestOptions requestOptions;
    /**
     * 图片类型，默认PIC_TYPE_IMG
     */
    private PicType picType = PicType.PIC_TYPE_IMG;
    /**
     * 回调
     */
    private com.bumptech.glide.request.RequestListener requestListener = new ImageRequestListener();

    /**
     * 是否预加载
     */
    private boolean preload;
    /**
     * 加载的callback
     */
    private ResultCallback9 resultCallback;
    /**
     * Animation is on by default; it is the only boolean here that starts as true.
     */
    private boolean animate = true;

    /**
     * 自定义转换
     */
    private com.bumptech.glide.load.Transformation[] transformations;

    /**
     * 标题
     */
    private String title;

    public int getHeight() {
        return height;
    }

    public ResultCallback9 getResultCallback() {
        return resultCallback;
    }

    public PicType getPicType() {
        return picType;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public com.bumptech.glide.request.RequestListener getRequestListener() {
        return requestListener;
    }

    /**
     * Callers get an empty array rather than null when none were set, so they can iterate without
     * a null check.
     */
    public com.bumptech.glide.load.Transformation[] getTransformations() {
        //不为空才克隆
        return transformations != null ? transformations.clone() : new com.bumptech.glide.load.Transformation[0];
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * 是否启用内存缓存策略，默认启用
     */
    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResultCallback(ResultCallback9 resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setPicType(PicType picType) {
        this.picType = picType;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    /**
     * Passing null replaces the default ImageRequestListener, and nothing here restores it.
     */
    public void setRequestListener(com.bumptech.glide.request.RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Calling setTransformations() with no arguments stores an empty array of length 0, while an
     * explicit null resets the field to null, which the getter then reports as an empty array.
     */
    public void setTransformations(com.bumptech.glide.load.Transformation... transformations) {
        if (transformations != null) {
            this.transformations = transformations.clone();
        } else {
            this.transformations = null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
