/*
 * Plain holder for a level, name, label, extra and value; every field has a setter, but only value
 * can be read back through a getter.
 */
package com.tortetia.litegames;

public class ConfigBean {
    private int level;
    private String name;
    private String label;
    private String extra;
    private String value;

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
