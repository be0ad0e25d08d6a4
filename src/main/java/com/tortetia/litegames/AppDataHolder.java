/*
 * Mutable holder for a title, a name and a byte payload. The payload is copied on the way in and
 * on the way out, so callers never share the internal array, and a payload that was never set
 * reads back as an empty array.
 */
package com.tortetia.litegames;

public class AppDataHolder {
    private String title = null;
    private String name;
    private byte[] data = null;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        if (null != data) {
            return data.clone();
        } else {
            return new byte[0];
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null argument is ignored, so any earlier data stays in place.
     */
    public void setData(byte[] data) {
        if (null != data) {
            this.data = data.clone();
        }
    }
}
