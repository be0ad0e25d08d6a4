/*
 * Serializable value holder for a picked or cropped image: its path, a separate crop save path,
 * and its pixel width and height, each with a plain getter and setter.
 */
package com.huawei.appgallery.common.media.api;

import java.io.Serializable;

/**
 * 裁剪、选择的图片ImageBean
 */
public class ImageBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable while fields stay compatible;
     * change it only to break the serialized form on purpose.
     */
    private static final long serialVersionUID = 2554820696135823767L;

    private String path;

    private String cropSavePath;

    private int height;

    private int width;

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getCropSavePath() {
        return cropSavePath;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCropSavePath(String cropSavePath) {
        this.cropSavePath = cropSavePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
