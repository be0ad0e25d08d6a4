/*
 * Keeps one shared set of registered custom tag names. Names are only ever added, never removed,
 * and lookups report whether a name is in the set.
 */
package com.tortetia.litegames;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义Tag样式的注册表
 */
final class StyleManager {
    private static final StyleManager INSTANCE = new StyleManager();

    private final Set<String> tags = ConcurrentHashMap.newKeySet();

    private StyleManager() {
    }

    static StyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册自定义Tag的样式
     *
     * @param tag 自定义Tag名
     */
    void register(String tag) {
        // Null is skipped because a ConcurrentHashMap key set throws on a null element.
        if (tag != null) {
            tags.add(tag);
        }
    }

    /**
     * 检查自定义Tag的样式是否已经注册
     *
     * @param tag 自定义Tag名
     * @return 是否已注册
     */
    boolean isRegistered(String tag) {
        // Checking for null first avoids that same exception, so an unregistered or null tag gives
        // false.
        return tag != null && tags.contains(tag);
    }
}
