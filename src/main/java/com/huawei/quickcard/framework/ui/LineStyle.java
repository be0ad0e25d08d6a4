package com.huawei.quickcard.framework.ui;

/**
 * Border line styles, each under the name a card's style sheet uses for it.
 */
public enum LineStyle {
    NONE("none"),
    SOLID("solid"),
    DASHED("dashed"),
    DOTTED("dotted");

    private final String name;

    LineStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
