package com.huawei.quickcard.framework;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.quickcard.QuickCardEngine;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.framework.bean.CardElement;
import com.huawei.quickcard.framework.bean.QuickCardBean;
import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickcard.framework.ui.ComponentRegistry;
import com.huawei.quickcard.framework.value.QuickCardValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Parses the JSON of a quick card into its CardElement tree. The tree is the object under
 * "template" (or the whole JSON when it has none); each node names its component in "type" and
 * may have "attr", "style", "event", "ref" and "children" (CardElement.Field). A style whose value
 * is an object holds the styles of that state (such as "active"); the others are the "normal"
 * state's. Values are parsed by the component's processors; "${...}" values stay expressions.
 */
public class CardJsonParser {
    private static final String TAG = "CardJsonParser";

    private static final String TEMPLATE = "template";

    private static final String NORMAL_STATE = "normal";

    private Context ctx;

    /**
     * The context of the engine the card is parsed for; the engine is initialised with it on the
     * first parse.
     */
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Parses content into cardBean; false (and cardBean left as it was) when the content is no
     * card JSON.
     */
    public boolean parse(String content, QuickCardBean cardBean) {
        if (TextUtils.isEmpty(content) || cardBean == null) {
            return false;
        }
        if (ctx != null && !QuickCardEngine.isInitialized()) {
            QuickCardEngine.initialize(ctx);
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject template = json.optJSONObject(TEMPLATE);
            if (template == null) {
                template = json;
            }
            if (!template.has(CardElement.Field.TYPE)) {
                CardLogUtils.w(TAG, "card has no template");
                return false;
            }
            cardBean.setCard(parseElement(template));
            return true;
        } catch (JSONException e) {
            CardLogUtils.w(TAG, "parse card failed: " + e.getMessage());
            return false;
        }
    }

    private CardElement parseElement(JSONObject node) throws JSONException {
        CardElement element = new CardElement();
        String type = node.getString(CardElement.Field.TYPE);
        element.setType(type);
        Component component = ComponentRegistry.get(type);
        if (component != null) {
            element.setComponentType(component.getName());
        }
        element.setRef(node.optString(CardElement.Field.REF, null));
        JSONObject attrs = node.optJSONObject(CardElement.Field.ATTRIBUTES);
        if (attrs != null) {
            element.setAttributes(parseValues(component, attrs));
        }
        JSONObject styles = node.optJSONObject(CardElement.Field.STYLES);
        if (styles != null) {
            element.setStyles(parseStyles(component, styles));
        }
        JSONObject events = node.optJSONObject(CardElement.Field.EVENTS);
        if (events != null) {
            Set<String> names = new HashSet<>();
            Iterator<String> keys = events.keys();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            element.setEvents(names);
        }
        JSONArray children = node.optJSONArray(CardElement.Field.CHILDREN);
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    element.addChild(parseElement(child));
                }
            }
        }
        return element;
    }

    private Map<String, Map<String, QuickCardValue>> parseStyles(Component component, JSONObject styles) {
        Map<String, Map<String, QuickCardValue>> result = new HashMap<>();
        JSONObject normal = new JSONObject();
        Iterator<String> keys = styles.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = styles.opt(key);
            if (value instanceof JSONObject) {
                result.put(key, parseValues(component, (JSONObject) value));
            } else {
                try {
                    normal.put(key, value);
                } catch (JSONException e) {
                    CardLogUtils.w(TAG, "style " + key + " skipped: " + e.getMessage());
                }
            }
        }
        result.put(NORMAL_STATE, parseValues(component, normal));
        return result;
    }

    private Map<String, QuickCardValue> parseValues(Component component, JSONObject values) {
        Map<String, QuickCardValue> result = new HashMap<>();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object raw = values.opt(key);
            QuickCardValue value = QuickCardValue.wrap(raw);
            PropertyProcessor<?> processor = component == null ? null : component.getProcessor(key);
            if (processor != null && !value.isExpression()) {
                value = processor.parseToValue(key, raw);
            }
            result.put(key, value);
        }
        return result;
    }
}
