package com.tortetia.litegames;

/**
 * 本地图片信息 宽 高 path
 */
public class MediaImageInfo {
    private int width; // 宽
    private int height; // 高
    private String path; // 图片存储地址
    /**
     * Unset fields keep Java defaults: 0 for width and height, null for path.
     */
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public String getPath() {
        return path;
    }
    public void setWidth(int width) {this.width = width;}
    public void setHeight(int height) {this.height = height;}
    public void setPath(String path) {this.path = path;}
}
