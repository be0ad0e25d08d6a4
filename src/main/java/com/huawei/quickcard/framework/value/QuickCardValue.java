/*
 * Holds one card attribute value as a tagged union: valueType names which private field carries
 * the payload, and each nested subclass constructor sets that tag and fills only its matching
 * field. wrap turns a raw Java or org.json object into the matching subclass, so callers test with
 * an isX method and then read with the paired getter, while the other getters keep their defaults
 * (false, 0 or null). DpValue and Percent are never built by wrap and must be constructed
 * directly.
 */
package com.huawei.quickcard.framework.value;

import com.huawei.quickcard.watcher.Expression;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickCardValue {

    /**
     * Shared result of wrap(null); its tag is OBJECT with a null object, so isObject() is true for
     * it, and callers compare against this instance to detect absence.
     */
    public static final QuickCardValue EMPTY = new EmptyObject(null);
    private boolean booleanValue;
    private float dpValue;
    private Expression expressionValue;
    private JSONArray jsonArrayValue;
    private JSONObject jsonValue;
    private Number numberValue;
    private Object objectValue;
    private float percentValue;
    private String stringValue;
    /**
     * Protected so subclass constructors can set it before calling their setter; it is the only
     * field the isX checks read.
     */
    protected ValueType valueType;


    /**
     * Checks run in order, so any Number subclass such as Integer or Double becomes NUMBER, and
     * anything unmatched, such as a Map, falls through to OBJECT.
     */
    public static QuickCardValue wrap(Object value) {
        if (value == null) {
            return EMPTY;
        }

        if (value instanceof Number) {
            return new QuickCardValue.NumberValue((Number) value);
        } else if (value instanceof String) {
            return wrapString((String) value);
        } else if (value instanceof Boolean) {
            return new QuickCardValue.BooleanValue((Boolean) value);
        } else if (value instanceof JSONObject) {
            return new QuickCardValue.JSONValue((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new QuickCardValue.JSONArrayValue((JSONArray) value);
        } else {
            return new QuickCardValue.ObjectValue(value);
        }
    }

    /**
     * The text is trimmed before both the check and storage: "  ${a.b} " becomes an expression
     * created from "${a.b}", while "  hi " is stored as "hi"; a string with only the opening or
     * only the closing marker stays a plain string.
     */
    private static QuickCardValue wrapString(String text) {
        final String s = text.trim();
        return s.startsWith("${") && s.endsWith("}") ? new QuickCardValue.ExpressionValue(Expression.create(s)): new QuickCardValue.StringValue(s);
    }

    /**
     * Each getter returns its field regardless of valueType, so reading the wrong one yields the
     * default rather than failing.
     */
    public boolean getBoolean() {
        return booleanValue;
    }

    public float getDp() {
        return dpValue;
    }

    public Expression getExpression() {
        return expressionValue;
    }

    public JSONObject getJson() {
        return jsonValue;
    }

    public JSONArray getJsonArray() {
        return jsonArrayValue;
    }

    public Number getNumber() {
        return numberValue;
    }

    public Object getObject() {
        return objectValue;
    }

    public float getPercent() {
        return percentValue;
    }

    public String getString() {
        return stringValue;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public boolean isBool() {
        return this.valueType == ValueType.BOOL;
    }

    public boolean isDp() {
        return this.valueType == ValueType.DP;
    }

    public boolean isExpression() {
        return this.valueType == ValueType.EXPRESSION;
    }

    public boolean isJson() {
        return this.valueType == ValueType.JSON_OBJECT;
    }

    public boolean isJsonArray() {
        return this.valueType == ValueType.JSON_ARRAY;
    }

    public boolean isNumber() {
        return this.valueType == ValueType.NUMBER;
    }

    public boolean isObject() {
        return this.valueType == ValueType.OBJECT;
    }

    public boolean isPercent() {
        return this.valueType == ValueType.PERCENT;
    }

    public boolean isString() {
        return this.valueType == ValueType.STRING;
    }

    public void setBoolean(boolean value) {
        booleanValue = value;
    }

    public void setDp(float value) {
        dpValue = value;
    }

    public void setExpression(Expression expression) {
        expressionValue = expression;
    }

    public void setJson(JSONObject json) {
        jsonValue = json;
    }

    public void setJsonArray(JSONArray jsonArray) {
        jsonArrayValue = jsonArray;
    }

    public void setNumber(Number number) {
        numberValue = number;
    }

    public void setObject(Object value) {
        objectValue = value;
    }

    public void setPercent(float value) {
        percentValue = value;
    }

    public void setString(String text) {
        stringValue = text;
    }

    /**
     * Changes only the tag; fields set earlier keep their values, so the getter paired with the
     * new tag returns whatever that field last held.
     */
    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    /**
     * Private, so EMPTY is its only instance in this code; it keeps the OBJECT tag it inherits
     * from ObjectValue.
     */
    private static class EmptyObject extends ObjectValue {

        public EmptyObject(Object value) {
            super(value);
        }
    }

    public static class JSONArrayValue extends QuickCardValue {
        public JSONArrayValue(JSONArray jsonArray) {
            super.valueType = ValueType.JSON_ARRAY;
            setJsonArray(jsonArray);
        }
    }

    public static class JSONValue extends QuickCardValue {
        public JSONValue(JSONObject json) {
            super.valueType = ValueType.JSON_OBJECT;
            setJson(json);
        }
    }

    public static class ObjectValue extends QuickCardValue {
        public ObjectValue(Object value) {
            super.valueType = ValueType.OBJECT;
            setObject(value);
        }
    }

    /**
     * Not produced by wrap; the float is stored as given with no unit conversion.
     */
    public static class DpValue extends QuickCardValue {
        public DpValue(float value) {
            super.valueType = ValueType.DP;
            setDp(value);
        }
    }

    public static class BooleanValue extends QuickCardValue {
        public BooleanValue(boolean value) {
            super.valueType = ValueType.BOOL;
            setBoolean(value);
        }
    }

    public static class StringValue extends QuickCardValue {
        public StringValue(String text) {
            super.valueType = ValueType.STRING;
            setString(text);
        }
    }

    public static class Percent extends QuickCardValue {
        public Percent(float value) {
            super.valueType = ValueType.PERCENT;
            setPercent(value);
        }
    }

    public static class NumberValue extends QuickCardValue {
        public NumberValue(Number number) {
            super.valueType = ValueType.NUMBER;
            setNumber(number);
        }
    }

    public static class ExpressionValue extends QuickCardValue {
        public ExpressionValue(Expression expression) {
            super.valueType = ValueType.EXPRESSION;
            setExpression(expression);
        }
    }
}
