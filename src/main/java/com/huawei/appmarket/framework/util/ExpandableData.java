/*
 * Remembers, for each string key, a group position and whether that key is the one expanded, and
 * also keeps a list of registered card names. Both maps are static, so every caller shares one
 * state. updateExpand marks at most one key as expanded, and getExpandPosition uses that mark
 * together with positionMap to report the expanded group's position.
 */
package com.huawei.appmarket.framework.util;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可扩展列表组位置信息
 *
 */
public class ExpandableData {

    private static ExpandableData expandableData = new ExpandableData();

    /**
     * Duplicates are accepted, and getExpandCardNameList returns this list itself, so
     * registrations made later are visible to earlier callers.
     */
    private static final List<String> EXPAND_CARD_NAME = new ArrayList<>();

    public static void registerCard(String card) {
        EXPAND_CARD_NAME.add(card);
    }

    public static List<String> getExpandCardNameList() {
        return EXPAND_CARD_NAME;
    }

    public static ExpandableData getInstance() {
        return expandableData;
    }

    private static Map<String, Integer> positionMap = new HashMap<>();
    private static Map<String, Boolean> expandMap = new HashMap<>();

    /**
     * 清空位置信息
     */
    public void clear() {
        expandMap.clear();
        positionMap.clear();
    }

    /**
     * 获得指定Key对应的扩展状态
     *
     * @param key
     * @return 扩展状态，未记录时返回false
     */
    public boolean getExpand(String key) {
        if (StringUtils.isBlank(key) || !expandMap.containsKey(key)) {
            return false;
        }
        return expandMap.get(key);
    }

    /**
     * 返回扩展的组位置
     *
     * @return 扩展的组位置，没有时返回0
     */
    public int getExpandPosition() {
        // Because updateExpand leaves at most one true value, the first true entry is the expanded
        // one. When there is none, or no position is stored for it, the result is 0.
        for (Map.Entry<String, Boolean> entry : expandMap.entrySet()) {
            if (entry.getValue()) {
                return getPosition(entry.getKey());
            }
        }
        return 0;
    }

    /**
     * 获得指定Key对应的组位置
     *
     * @param key
     * @return 组位置，未记录时返回0
     */
    public int getPosition(String key) {
        // A missing key and a blank key both give 0, the same value as a real position 0, so
        // callers cannot tell these cases apart from the return value.
        if (positionMap == null || StringUtils.isBlank(key) || !positionMap.containsKey(key)) {
            return 0;
        }
        return positionMap.get(key);
    }

    /**
     * 保存指定key的组位置
     *
     * @param key
     * @param position
     */
    public void putPosition(String key, int position) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        positionMap.put(key, position);
    }

    /**
     * 更新扩展的key
     *
     * @param key
     */
    public void updateExpand(String key) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        // Every existing entry is reset before the new key is set, so expanding B after A leaves
        // A=false and B=true; old entries are kept, not removed.
        for (Map.Entry<String, Boolean> entry : expandMap.entrySet()) {
            entry.setValue(false);
        }
        expandMap.put(key, true);
    }

}
