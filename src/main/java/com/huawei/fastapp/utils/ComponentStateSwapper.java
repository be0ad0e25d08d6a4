/*
 * Lets one component be reused across several rendered items by swapping its state attributes and
 * current pseudo-classes in and out per index, and by pointing it at another host view for a
 * while. restoreState(index) stashes the component's live maps and loads the copy saved for that
 * index; saveState(index) copies the live maps back under that index and reloads the stash, so the
 * two calls bracket work on one index. Both change the maps returned by the component's getters in
 * place.
 */
package com.huawei.fastapp.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于多渲染工程的状态保存或宿主视图替换
 */
public class ComponentStateSwapper {
    /**
     * Stash of the component's own state attributes, filled by restoreState and put back by
     * saveState.
     */
    private Map<String, Boolean> savedStateAttrs = new HashMap<>();

    private Map<String, String> savedPseudoClass = new HashMap<>();

    private QAComponent component;

    private View originalHost = null;

    /**
     * Per-index copies; an index with no entry leaves the component's current maps in place on
     * restoreState.
     */
    private Map<Integer, Map<String, Boolean>> savedStateAttrsByIndex = new HashMap<>();

    private Map<Integer, Map<String, String>> savedPseudoClassByIndex = new HashMap<>();

    public ComponentStateSwapper(QAComponent component) {
        this.component = component;
    }

    /**
     * 设置宿主view
     *
     * @param host view
     * @param isRetainHost 是否保存原来的宿主view
     */
    public void setHostView(@NonNull View host, boolean isRetainHost) {
        // Only the first retained host is remembered; later calls keep it rather than any
        // intermediate host.
        if (isRetainHost && originalHost == null) {
            originalHost = component.getHost();
        }
        component.setHost(host);
    }

    /**
     * 临时保存index对应的状态属性
     *
     * @param index 索引
     */
    public void saveState(int index) {
        savedStateAttrsByIndex.put(index, new HashMap<>(component.getStateAttrs()));
        component.getStateAttrs().clear();
        component.getStateAttrs().putAll(savedStateAttrs);

        savedPseudoClassByIndex.put(index, new HashMap<>(component.getCurrentPseudoClass()));
        component.getCurrentPseudoClass().clear();
        component.getCurrentPseudoClass().putAll(savedPseudoClass);
    }

    /**
     * 替换成index对应的状态属性，并保存原状态属性
     *
     * @param index 索引
     */
    public void restoreState(int index) {
        savedStateAttrs.clear();
        savedStateAttrs.putAll(component.getStateAttrs());
        if (savedStateAttrsByIndex.containsKey(index)) {
            component.getStateAttrs().clear();
            component.getStateAttrs().putAll(savedStateAttrsByIndex.get(index));
        }

        savedPseudoClass.clear();
        savedPseudoClass.putAll(component.getCurrentPseudoClass());
        if (savedPseudoClassByIndex.containsKey(index)) {
            component.getCurrentPseudoClass().clear();
            component.getCurrentPseudoClass().putAll(savedPseudoClassByIndex.get(index));
        }
    }

    /**
     * 恢复宿主view
     *
     * @param isClearOriginHost 是否清除
     */
    public void restoreHost(boolean isClearOriginHost) {
        if (originalHost != null) {
            component.setHost(originalHost);
            // With false the original host stays recorded, so restoreHost can put it back again
            // later.
            if (isClearOriginHost) {
                originalHost = null;
            }
        }
    }
}
