/*
 * Holds a file's name and path. progress, total and finished start at 0, 0 and false and have no
 * accessors in this class.
 */
package com.huawei.fastapp.app.management.bean;

/**
 * <p>Class name: FileEntry</p>
 */
public class FileEntry {
    private String name;

    private String path;

    private int progress = 0;

    private int total = 0;

    private boolean finished = false;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
