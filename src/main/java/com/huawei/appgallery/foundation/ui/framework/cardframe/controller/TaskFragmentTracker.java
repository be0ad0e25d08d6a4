/*
 * Tracks task fragments by id together with their results, plus the tag of the current fragment. A
 * null result stored under an id means that fragment is still pending.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.HashMap;
import java.util.Map;

public class TaskFragmentTracker {
    /**
     * Each id maps to its result; a present key with a null value marks a fragment as registered
     * but without a result yet.
     */
    private Map<String, TaskFragment.ResultPair> fragments = new HashMap<>();
    private String currentTag = null;

    public void putFragment(String fragmentId, TaskFragment.ResultPair resultPair) {
        fragments.put(fragmentId, resultPair);
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * True only when the id is present and its value is null; an unknown id is not pending.
     */
    public boolean isPending(String fragmentId) {
        return fragments.containsKey(fragmentId) && (null == fragments.get(fragmentId));
    }

    public void clearFragments() {
        this.fragments.clear();
    }

    /**
     * True only for a non-null result, so pending and unknown ids both give false.
     */
    public boolean hasFragment(String fragmentId) {
        return (null != fragments.get(fragmentId));
    }

    public boolean isCurrentTag(String tag) {
        return (null != currentTag) && currentTag.equals(tag);
    }

    /**
     * Returns the removed result, or null when the id was pending or unknown.
     */
    public TaskFragment.ResultPair removeFragment(String fragmentId) {
        return fragments.remove(fragmentId);
    }

    public void reset() {
        clearFragments();
        currentTag = null;
    }
}
