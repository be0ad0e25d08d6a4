/*
 * A mutable record for one DOM operation. The action code decides which fields the operation uses:
 * add and createBody fill a tree through attributes, styles, events and children; move uses ref,
 * parentRef and index; the update and event commands use ref plus one payload collection. The
 * collections are final and start empty, so parsers fill them in place rather than replacing them.
 */
package com.huawei.quickapp.framework.dom.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 小程序dom 对应的 action
 */

public class FastDomAction implements Action {
    /**
     * 节点类型
     */
    public String type;

    // ---------------common---------------

    /**
     * addElement / ACTION_MOVE / ACTION_UPDATE_ATTRS /
     * ACTION_UPDATE_STYLE / ACTION_UPDATE_TITLE_BAR
     */
    public int action;

    /**
     * removeElement /ACTION_ADD / ACTION_ADD_EVENT / ACTION_REMOVE_EVENT /
     * ACTION_UPDATE_ATTRS / ACTION_UPDATE_STYLE /
     */
    public String ref = "_root";

    // ---------------add && move---------------

    /**
     * 父节点ref
     */
    public String parentRef;

    /**
     * 当前节点的位置
     */
    public int index = -1;

    /**
     * 当前node的属性们
     */
    public final Map<String, Object> attributes = new HashMap<>();

    /**
     * 当前node的事件们
     */
    public final Set<String> events = new HashSet<>();

    /**
     * 子节点们
     */
    public final List<FastDomAction> children = new ArrayList<>();

    /**
     * 小程序dom对象的json字符串
     */
    public String dom;

    /**
     * 当前node的style属性们
     */
    public final Map<String, Map<String, Object>> styles = new HashMap<>();

    /**
     * 用于判断 list 生成的元素
     */
    public String repeatExp;

    /**
     * 用于判断 list 生成的元素的索引
     */
    public int repeatIdx = -1;

    /**
     * 来源，0-小程序，1-卡片
     */
    public int source;

    // Type of DOM Action: add/remove/addEvent/removeEvent/updateAttrs/updateStyle
    public static final int ACTION_ADD = 1;
    /**
     * The codes run from 1 to 13 with no repeats. The int default 0 matches none of them, which is
     * the value child nodes built by Actions.parseFromJson carry.
     */
    public static final int ACTION_REMOVE = 2;
    public static final int ACTION_MOVE = 3;
    public static final int ACTION_UPDATE_STYLE = 4;
    public static final int ACTION_UPDATE_ATTRS = 5;
    public static final int ACTION_ADD_EVENT = 6;
    public static final int ACTION_REMOVE_EVENT = 7;
    public static final int ACTION_CREATE_BODY = 8;
    /**
     * Actions.parse sets this code and ACTION_CREATE_FINISH without reading any arguments, so all
     * other fields keep their defaults.
     */
    public static final int ACTION_UPDATE_FINISH = 9;
    public static final int ACTION_CREATE_FINISH = 10;
    /**
     * Actions.parse never produces codes 11 to 13.
     */
    public static final int ACTION_UPDATE_TITLE_BAR = 11;
    public static final int ACTION_REFRESH = 12;
    public static final int ACTION_PRE_CREATE_BODY = 13;

    // Source of action
    public static final int SOURCE_NORMAL = 0;
    /**
     * The source field defaults to 0, which equals SOURCE_NORMAL.
     */
    public static final int SOURCE_QUICK_CARD = 1;
}
