/*
 * Enum of read and read-write access, each carrying its mode string "r" or "rw".
 */
package com.tortetia.litegames;

public enum FileAccessMode {
    READ("r"),
    WRITE("rw");
    
    private String value;

    private FileAccessMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
