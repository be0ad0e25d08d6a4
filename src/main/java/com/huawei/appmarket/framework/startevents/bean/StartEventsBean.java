/*
 * Plain data holder for start events, with a nested ConfigDetail class carrying an index, a card
 * list, a time-limit holder and keywords. Fields are only stored and returned, and setters keep
 * the passed list references as they are.
 */
package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.tortetia.litegames.TabInfoHolder;
import com.tortetia.litegames.ValueHolder2;

import java.util.List;
import java.util.Set;

public class StartEventsBean {
    /**
     * Defaults are -1 for the type, true for enabled and an empty launch URL. setLaunchUrl can
     * replace the URL with any value, null included.
     */
    private int eventType = -1;
    private boolean enabled = true;
    private String launchUrl = "";
    private Set<String> tags;

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }
    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
    /**
     * index has a getter but no setter here, so within this class it keeps its default of 0.
     */
    public static class ConfigDetail {

        private int index;

        private List<TabInfoHolder> cardList;

        private ValueHolder2<Integer> timeLimits;

        public List<KeywordInfo> getKeywords() {
            return keywords;
        }

        private List<KeywordInfo> keywords;

        public int getIndex() {
            return index;
        }

        public List<TabInfoHolder> getCardList() {
            return cardList;
        }
        public ValueHolder2<Integer> getTimeLimits() {
            return timeLimits;
        }

        public void setTimeLimits(ValueHolder2<Integer> timeLimits) {
            this.timeLimits = timeLimits;
        }
        public void setKeywords(List<KeywordInfo> keywords) {
            this.keywords = keywords;
        }

        public void setCardList(List<TabInfoHolder> cardList) {
            this.cardList = cardList;
        }
    }
}
