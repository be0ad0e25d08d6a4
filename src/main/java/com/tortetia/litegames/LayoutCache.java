package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Layout data fetched by pulling a list down, kept per layout id until the card of that layout
 * takes it. Each layout starts at page 1; every stored reply moves it to the next page.
 */
public final class LayoutCache {
    private static final LayoutCache INSTANCE = new LayoutCache();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private LayoutCache() {
    }

    public static LayoutCache getInstance() {
        return INSTANCE;
    }

    private Entry entry(String layoutId) {
        Entry entry = entries.get(layoutId);
        if (entry == null) {
            entry = new Entry();
            Entry old = entries.putIfAbsent(layoutId, entry);
            if (old != null) {
                entry = old;
            }
        }
        return entry;
    }

    /**
     * The page number that the next pull-down request asks for.
     */
    public String getPageNum(String layoutId) {
        return String.valueOf(entry(layoutId).pageNum);
    }

    /**
     * Whether a request for this page of the layout is still waiting for its reply.
     */
    public boolean hasSamePageNum(String layoutId, String pageNum) {
        String refreshing = entry(layoutId).refreshingPageNum;
        return refreshing != null && refreshing.equals(pageNum);
    }

    /**
     * Marks the current page of the layout as requested, or clears the mark.
     */
    public void markRefreshing(String layoutId, boolean refreshing) {
        Entry entry = entry(layoutId);
        entry.refreshingPageNum = refreshing ? String.valueOf(entry.pageNum) : null;
    }

    /**
     * Clears the request marks of every layout, after a reply or a failure.
     */
    public void clearRefreshing() {
        for (Entry entry : entries.values()) {
            entry.refreshingPageNum = null;
        }
    }

    /**
     * Stores a reply: the layout is marked cached and updated and moves on to its next page.
     */
    public void putLayoutData(String layoutId, BaseDetailResponse.LayoutData data) {
        Entry entry = entry(layoutId);
        entry.data = data;
        entry.cached = true;
        entry.updated = true;
        entry.refreshingPageNum = null;
        entry.pageNum++;
    }

    public boolean hasCachedData(String layoutId) {
        Entry entry = entries.get(layoutId);
        return entry != null && entry.cached && entry.data != null;
    }

    @SuppressWarnings("unchecked")
    public BaseDetailResponse.LayoutData<CardBean> getCachedData(String layoutId) {
        Entry entry = entries.get(layoutId);
        return entry == null ? null : entry.data;
    }

    public void setCached(String layoutId, boolean cached) {
        entry(layoutId).cached = cached;
    }

    public String getCachedExtra(String layoutId) {
        Entry entry = entries.get(layoutId);
        return entry == null ? null : entry.extra;
    }

    public void putCachedExtra(String layoutId, String extra) {
        entry(layoutId).extra = extra;
    }

    public boolean isUpdated(String layoutId) {
        Entry entry = entries.get(layoutId);
        return entry != null && entry.updated;
    }

    public void setUpdated(String layoutId, boolean updated) {
        entry(layoutId).updated = updated;
    }

    public void setNeedScroll(String layoutId, boolean needScroll) {
        entry(layoutId).needScroll = needScroll;
    }

    public boolean isNeedScroll(String layoutId) {
        Entry entry = entries.get(layoutId);
        return entry != null && entry.needScroll;
    }

    public void setNeedRefresh(String layoutId, boolean needRefresh) {
        entry(layoutId).needRefresh = needRefresh;
    }

    /**
     * Drops every layout, when the list page goes away.
     */
    public void clear() {
        entries.clear();
    }

    private static final class Entry {
        private volatile int pageNum = 1;
        private volatile String refreshingPageNum;
        private volatile boolean cached;
        private volatile boolean updated;
        private volatile boolean needScroll;
        private volatile boolean needRefresh;
        private volatile BaseDetailResponse.LayoutData data;
        private volatile String extra;
    }
}
