/*
 * Plain holder for an image's path, title, width, height and orientation; every field has a
 * setter, but only path lacks a getter.
 */
package com.huawei.appgallery.common.media.bean;

/**
 * 图片信息
 */

public class ImageInfoBean {
    private String path;
    private String title;
    private int width;
    private int height;
    /**
     * Stored exactly as given; nothing here converts it or checks its range.
     */
    private int orientation;

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
