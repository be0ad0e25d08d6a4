/*
 * Lists component tag names as implicitly static final strings. Several constant names drop the
 * hyphen that their value keeps, as TABCONTENT holds tab-content, so match on the value.
 */
package com.huawei.fastapp.api.component;

public interface ComponentType {
    String STACK = "stack";
    String LIST_ITEM = "list-item";
    String TABCONTENT = "tab-content";
    String LABEL = "label";
    String OPTION = "option";
    String SELECT = "select";
    String SWIPER = "swiper";
    String TABS = "tabs";
    String LIST = "list";
    String REFRESH = "refresh";
    String TABBAR = "tab-bar";
    String DRAWERNAVIGATION = "drawer-navigation";
    String DRAWER = "drawer";
    String POPUP = "popup";
    String SHORTCUT_BUTTON = "shortcut-button";
    String RICHTEXT = "richtext";
    String GAMEVIEW = "game-view";
    String RATING = "rating";
}
