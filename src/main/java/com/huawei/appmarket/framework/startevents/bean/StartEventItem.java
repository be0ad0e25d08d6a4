/*
 * Plain data holders for start events: an item with name, position, tags and an enabled flag, and
 * a nested config with codes, a count, keywords and columns. No logic links the fields. Setters
 * store the given references, including lists and sets, by assignment.
 */
package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.tortetia.litegames.ValueHolder2;

import java.util.List;
import java.util.Set;

/**
 * Start Event Item
 *
 */
public class StartEventItem {
    /**
     * Starts as an empty string, so getName returns null only after setName(null).
     */
    private String name = "";

    /**
     * -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * null until setTags is called, so callers of getTags must handle null.
     */
    private Set<String> tags = null;

    /**
     * Items are enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;

    public String getName() {
        return name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPosition() {
        return this.position;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Groups the codes, count, keywords and columns of one start event.
     */
    public static class StartEventConfig {
        private ValueHolder2<Integer> codes;
        /**
         * Set on its own; nothing here derives it from the keyword or column list sizes.
         */
        private int count;
        private List<KeywordInfo> keywords;
        private List<Column> columns;

        public ValueHolder2<Integer> getCodes() {
            return this.codes;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCodes(ValueHolder2<Integer> codes) {
            this.codes = codes;
        }

        public void setKeywords(List<KeywordInfo> keywordInfos) {
            keywords = keywordInfos;
        }

        public List<KeywordInfo> getKeywords() {
            return keywords;
        }

        public void setColumns(List<Column> cardBeans) {
            this.columns = cardBeans;
        }

        public int getCount() {
            return this.count;
        }

        public List<Column> getColumns() {
            return this.columns;
        }
    }
}
