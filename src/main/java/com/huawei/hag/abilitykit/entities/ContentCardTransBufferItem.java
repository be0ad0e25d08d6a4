package com.huawei.hag.abilitykit.entities;

import java.util.List;

/**
 * One entry of a card's trans buffer: a key and its string values. Both stay null until set.
 */
public class ContentCardTransBufferItem {
    private String key;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
