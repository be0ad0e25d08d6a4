package com.huawei.quickcard.framework.bean;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.watcher.Expression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Node of a card layout tree. Every field stays null until set, except hasAnimation, which starts
 * false. A leaf with no children keeps a null children list, so callers of getChildren must handle
 * null.
 */
@DoNotShrink
public class CardElement {
    /**
     * Field for card element.
     */
    public interface Field {
        /**
         * name of attribute filed.
         */
        String ATTRIBUTES = "attr";

        /**
         * name of children filed.
         */
        String CHILDREN = "children";

        /**
         * name of events filed.
         */
        String EVENTS = "event";

        /**
         * name of ref filed.
         */
        String REF = "ref";

        /**
         * name of style filed.
         */
        String STYLES = "style";

        /**
         * name of type filed.
         */
        String TYPE = "type";
    }

    private List<CardElement> children;

    private String componentType;

    private Map<String, QuickCardValue> attributes;

    private Map<String, Map<String, QuickCardValue>> styles;

    private Set<String> events;

    private String type;

    private String ref;

    private boolean hasAnimation = false;

    public void addChild(CardElement child) {
        // The list is created on the first addChild call. Before that, getChildren returns null
        // rather than an empty list.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * Get the string format of a attribute.
     * If the attribute is {@link QuickCardValue.ExpressionValue}, this techniques will
     * return the expression's src. If it is {@link QuickCardValue.StringValue}, this techniques
     * will return {@link QuickCardValue#getString()}; if it is {@link QuickCardValue.BooleanValue},
     * the boolean as a string. Otherwise, null is returned.
     *
     * @param key the name of the attribute
     * @return the right string format of the attribute
     */
    public String getAttrString(String key) {
        // With no attribute map, the result is null. That is the same result as for a missing key
        // or an unsupported value type, so callers cannot tell these cases apart.
        if (attributes == null) {
            return null;
        }
        String result = null;
        QuickCardValue value = attributes.get(key);
        if (value instanceof QuickCardValue.ExpressionValue) {
            Expression expression = value.getExpression();
            // An expression value that holds no expression gives null instead of throwing.
            result = expression != null ? expression.getSrc() : null;
        } else if (value instanceof QuickCardValue.StringValue) {
            result = value.getString();
        } else if (value instanceof QuickCardValue.BooleanValue) {
            // For example, a boolean true comes back as the string "true".
            result = String.valueOf(value.getBoolean());
        }
        return result;
    }

    public Map<String, QuickCardValue> getAttributes() {
        return attributes;
    }

    public List<CardElement> getChildren() {
        return children;
    }

    public String getComponentType() {
        return componentType;
    }

    public Set<String> getEvents() {
        return events;
    }

    public boolean getHasAnimation() {
        return hasAnimation;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Map<String, QuickCardValue>> getStyles() {
        return styles;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(Map<String, QuickCardValue> attributes) {
        this.attributes = attributes;
    }

    public void setChildren(List<CardElement> children) {
        this.children = children;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setEvents(Set<String> events) {
        this.events = events;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setStyles(Map<String, Map<String, QuickCardValue>> styles) {
        this.styles = styles;
    }

    public void setType(String type) {
        this.type = type;
    }
}
