/*
 * Enumerates five tab kinds, from the home tab to card multi tabs.
 */
package com.tortetia.litegames;

/**
 * 页签类型
 */
public enum TabType {
    HOME_TAB,
    SECONDARY_LIST_TAB,
    SECONDARY_MULTI_TAB,
    THIRD_TAB,
    CARD_MULTI_TAB;

}
