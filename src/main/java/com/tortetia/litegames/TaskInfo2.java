/*
 * Holds a task's identity: a package name and hash fixed at construction, plus a mutable label,
 * url and title, and a category that only the four-argument constructor can set.
 */
package com.tortetia.litegames;

public class TaskInfo2 {
    /**
     * 分类名。
     */
    private String category;
    private String label;
    private final String packageName;
    private final String hash;
    private String url;
    private String title;

    public TaskInfo2(String category, String label, String packageName, String hash) {
        this.category = category;
        this.label = label;
        this.packageName = packageName;
        this.hash = hash;
    }

    /**
     * Leaves category and label null; category can never be set later, while label can be set
     * through setLabel.
     */
    public TaskInfo2(String packageName, String hash) {
        this.packageName = packageName;
        this.hash = hash;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Package-private, so only code in this package can read the hash and package name.
     */
    String getHash() {
        return hash;
    }

    String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
