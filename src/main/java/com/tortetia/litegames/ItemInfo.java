package com.tortetia.litegames;

/**
 * Data object holding the metadata of an item.
 */
public class ItemInfo {
    /**
     * Setters store values as given with no checks, so null strings and negative counts or indexes
     * are kept.
     */
    private String title;
    private String path;
    private String label;
    private String summary;
    private int count;
    private int index;

    /**
     * Constructor with title.
     * @param title The title of the item.
     */
    public ItemInfo(String title) {
        // Only the title is set here; path, label and summary stay null and count and index stay 0
        // until their setters run.
        setTitle(title);
    }

    /**
     * Gets the path of the item.
     * @return The path of the item as a String.
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Gets the index of the item.
     * @return The index of the item as an int value.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Gets the summary of the item.
     * @return The summary of the item as a String value.
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * Gets the label of the item.
     * @return The label of the item as a String.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets the title of the item.
     * @return The title of the item as a String.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Gets the count of the item.
     * @return count The count of the item as an int.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Sets the path of the item.
     * @param path The path of the item as a String.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the index of the item.
     * @param index The index of the item as an int value.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets the summary of the item.
     * @param summary The summary of the item as a String.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Sets the label of the item.
     * @param label The label of the item as a String.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the title of the item.
     * @param title The title of the item as a String.
     */
    public void setTitle(String title) {
        // The constructor also goes through this setter, so the title given at construction is
        // stored the same way.
        this.title = title;
    }

    /**
     * Sets the count of the item.
     * @param count The count of the item as an int value.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
