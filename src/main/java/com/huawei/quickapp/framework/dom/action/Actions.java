/*
 * Turns a command name plus a positional JSON argument array into one FastDomAction. parse reads
 * fixed argument slots for each command. For addElement and createBody it hands the element object
 * to parseFromJson, which walks the "children" arrays recursively and builds a tree of actions.
 * Style objects go through makeStyles, which regroups "name:state" keys into a name → state →
 * value map. getAddElement builds an add action that carries the element as raw JSON text instead
 * of parsed fields.
 */
package com.huawei.quickapp.framework.dom.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * 命令适配器
 */

public class Actions {
    /**
     * Log tag used by parse for its info and debug messages.
     */
    private static final String TAG = "Actions";

    /**
     * create body
     */
    private static final String CREATE_BODY = "createBody";

    /**
     * add element
     */
    private static final String ADD_ELEMENT = "addElement";

    /**
     * move element
     */
    private static final String MOVE_ELEMENT = "moveElement";

    /**
     * remove element
     */
    private static final String REMOVE_ELEMENT = "removeElement";

    /**
     * add event
     */
    private static final String ADD_EVENT = "addEvent";

    /**
     * remove event
     */
    private static final String REMOVE_EVENT = "removeEvent";

    /**
     * update style
     */
    private static final String UPDATE_STYLE = "updateStyle";

    /**
     * update attrs
     */
    private static final String UPDATE_ATTRS = "updateAttrs";

    /**
     * create finish
     */
    private static final String CREATE_FINISH = "createFinish";

    /**
     * update finish
     */
    private static final String UPDATE_FINISH = "updateFinish";

    /**
     * get addElementAction
     *
     * @param element    小程序对象的json数据
     * @param parentNode 父节点
     * @param index      当前节点位置
     * @return addElement 的action
     */
    public static FastDomAction getAddElement(String element, String parentNode, int index) {
        // Only the raw string goes into dom; attributes, styles, events and children stay empty,
        // and ref keeps its "_root" default, because nothing here parses the element.
        FastDomAction action = new FastDomAction();
        action.action = FastDomAction.ACTION_ADD;
        action.parentRef = parentNode;
        action.index = index;
        action.dom = element;
        return action;
    }

    /**
     * Example: {"color":"red","color:active":"blue","_meta":{}} becomes {color={normal=red,
     * active=blue}}. A null or empty input returns an empty mutable map, so callers' putAll does
     * nothing in that case.
     */
    private static Map<String, Map<String, Object>> makeStyles(JSONObject styles) {
        Map<String, Map<String, Object>> styleMap = new HashMap<>(20);
        if (styles == null || styles.isEmpty()) {
            return styleMap;
        }
        Iterator<Map.Entry<String, Object>> objIter = styles.entrySet().iterator();
        String name;
        String state;
        Map<String, Object> keyValue;
        while (objIter.hasNext()) {
            Map.Entry<String, Object> entry = objIter.next();
            name = entry.getKey();
            Object value = entry.getValue();
            // 忽略 key 为 _meta 对应的值
            if ("_meta".equals(name)) {
                continue;
            }
            // The split is at the first colon only, so "a:b:c" gives name "a" and state "b:c", and
            // ":x" gives name "" and state "x".
            int start = name.indexOf(":");
            if (start != -1) {
                state = name.substring(start + 1);
                name = name.substring(0, start);
                // Reusing the existing inner map lets several states of one property collect
                // together; a repeated name and state pair overwrites the value stored before it.
                keyValue = styleMap.get(name);
                if (keyValue == null) {
                    keyValue = new HashMap<>(1);
                }
            } else {
                state = "normal";
                keyValue = styleMap.get(name);
                if (keyValue == null) {
                    keyValue = new HashMap<>(1);
                }
            }
            keyValue.put(state, value);
            // The put is needed because keyValue may be a freshly created map that the outer map
            // does not hold yet.
            styleMap.put(name, keyValue);
        }

        return styleMap;
    }

    /**
     * 将JSONArray解析为对应的{@link FastDomAction} 对象。
     *
     * @param action json时候的action
     * @param args   action的body
     * @return DOM的{@link FastDomAction}对象
     */
    public static FastDomAction parse(String action, JSONArray args) {
        // A null or empty command name gives null, the same result as an unknown command.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        FastDomAction actionObj = new FastDomAction();
        // Both finish commands are checked before the args null check, so they work with no
        // arguments and leave every other field at its default.
        if (action.equals(CREATE_FINISH)) {
            FastLogUtils.i(TAG, "action CREATE_FINISH");
            actionObj.action = FastDomAction.ACTION_CREATE_FINISH;
            return actionObj;
        }
        if (action.equals(UPDATE_FINISH)) {
            actionObj.action = FastDomAction.ACTION_UPDATE_FINISH;
            return actionObj;
        }
        FastLogUtils.d(TAG, "Other cases.");
        // Every command after this point reads from args, so a missing array gives null rather
        // than an action with its fields unset.
        if (args == null) {
            return null;
        }
        // Argument slots are addElement [parentRef, element, index], moveElement [ref, parentRef,
        // index], createBody [element], removeElement [ref], and updateAttrs, updateStyle,
        // addEvent and removeEvent [ref, payload].
        switch (action) {
            case ADD_ELEMENT:
                actionObj.action = FastDomAction.ACTION_ADD;
                actionObj.parentRef = args.getString(0);
                // The new node's own ref comes from the element's "ref" key through parseFromJson,
                // not from args.
                parseFromJson(args.getJSONObject(1), actionObj);
                // Slot 2 must hold a number, because a null Integer cannot unbox into the int
                // index field.
                actionObj.index = args.getInteger(2);
                break;
            case MOVE_ELEMENT:
                actionObj.action = FastDomAction.ACTION_MOVE;
                actionObj.ref = args.getString(0);
                actionObj.parentRef = args.getString(1);
                actionObj.index = args.getInteger(2);
                break;
            case CREATE_BODY:
                actionObj.action = FastDomAction.ACTION_CREATE_BODY;
                parseFromJson(args.getJSONObject(0), actionObj);
                break;
            case REMOVE_ELEMENT:
                actionObj.action = FastDomAction.ACTION_REMOVE;
                actionObj.ref = args.getString(0);
                break;
            case UPDATE_ATTRS:
                actionObj.action = FastDomAction.ACTION_UPDATE_ATTRS;
                actionObj.ref = args.getString(0);
                JSONObject attrs = args.getJSONObject(1);
                // Attribute values are copied as given, with no string conversion, so a later
                // lookup sees the JSON types.
                actionObj.attributes.putAll(attrs);
                break;
            case UPDATE_STYLE:
                actionObj.action = FastDomAction.ACTION_UPDATE_STYLE;
                actionObj.ref = args.getString(0);
                JSONObject styles = args.getJSONObject(1);
                // makeStyles accepts a null object, so a missing style payload yields an update
                // with an empty styles map.
                actionObj.styles.putAll(makeStyles(styles));
                break;
            case ADD_EVENT:
                actionObj.action = FastDomAction.ACTION_ADD_EVENT;
                actionObj.ref = args.getString(0);
                // Each event command carries a single event name; events is a Set, so a name
                // already present is not added twice.
                actionObj.events.add(args.getString(1));
                break;
            case REMOVE_EVENT:
                actionObj.action = FastDomAction.ACTION_REMOVE_EVENT;
                actionObj.ref = args.getString(0);
                actionObj.events.add(args.getString(1));
                break;
            // Unknown command names return null without logging, which callers cannot tell apart
            // from a missing argument array.
            default:
                return null;
        }
        return actionObj;
    }

    /**
     * 递归找到json 的成员，转换成dom action
     *
     * @param element    json数据
     * @param domElement action的返回值
     * @throws JSONException json解析异常
     */
    public static void parseFromJson(JSONObject element, final FastDomAction domElement) throws JSONException {
        // Recursion depth equals the nesting depth of "children". Child actions keep action 0,
        // which matches no ACTION_ code, and keep ref "_root" unless their JSON gives a ref.
        if (element == null) {
            return;
        }
        // "attr" is merged only when it is a JSON object, and values of any other type are ignored
        // without an error. The same rule applies to "style" below.
        if (element.containsKey("attr")) {
            Object attrs = element.get("attr");
            if (attrs instanceof JSONObject) {
                JSONObject attr = (JSONObject) attrs;
                domElement.attributes.putAll(attr);
            }
        }

        if (element.containsKey("style")) {
            Object styleObj = element.get("style");
            if (styleObj instanceof JSONObject) {
                JSONObject style = (JSONObject) styleObj;
                domElement.styles.putAll(makeStyles(style));
            }
        }
        // get returns null for a missing key, and the instanceof test then fails, so no
        // containsKey check is needed here.
        Object events = element.get("event");
        if (events instanceof JSONArray) {
            JSONArray actions = (JSONArray) events;
            int size = actions.size();
            for (int i = 0; i < size; i++) {
                domElement.events.add(actions.getString(i));
            }
        }
        // A "ref" key present with a null value replaces the "_root" default with null.
        if (element.containsKey("ref")) {
            domElement.ref = element.getString("ref");
        }
        if (element.containsKey("type")) {
            domElement.type = element.getString("type");
        }
        if (element.containsKey("children")) {
            JSONArray children = element.getJSONArray("children");
            int size = children.size();
            for (int i = 0; i < size; i++) {
                FastDomAction node = new FastDomAction();
                // A null entry in children makes parseFromJson return at once, so an empty default
                // node is still added in that slot.
                parseFromJson(children.getJSONObject(i), node);
                domElement.children.add(node);
            }
        }
    }
}
