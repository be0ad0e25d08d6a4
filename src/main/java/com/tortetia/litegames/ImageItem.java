package com.tortetia.litegames;

/**
 * One picked image handed to a game: its file path and its size in bytes.
 */
public class ImageItem {
    private String path;

    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
