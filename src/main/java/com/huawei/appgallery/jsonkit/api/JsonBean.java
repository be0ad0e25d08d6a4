/*
 * Converts beans to and from JSON by reflection. toJson, toFilterJson and getSafeData all go
 * through write, which takes the field map from jsonFields (built with keyOf) and hands each
 * non-null value to writeValue; writeValue recurses into nested beans, collections, arrays and
 * maps, passing the mask flag down. fromJson walks the same field map, reads each key from the
 * JSONObject and passes the value to convert. convert turns the field's generic type into a raw
 * class, recurses for element and value types, and builds nested beans and containers with
 * newInstance. The field map is rebuilt on every call, and the ignore filter is the only state an
 * instance holds.
 */
package com.huawei.appgallery.jsonkit.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.appgallery.jsonkit.api.annotation.FieldPrint;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.PrintLevel;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the beans that travel as JSON. A field takes part when its name ends with "_" (the key
 * is the name without it, "appId_" gives "appId"), or when it carries {@link NetworkTransmission}
 * or {@link JsonField} (the key is the field's name, or the JsonField value). Static and synthetic
 * fields never take part; transient ones do (transient only keeps them out of Java serialization).
 * Values may be primitives and their boxes, String, nested JsonBeans, Lists, arrays, Maps with
 * String keys, JSONObject and JSONArray; null values are left out of the JSON.
 */
public class JsonBean {
    private static final String END_FLAG = "_";

    private static final String PRIVACY_MASK = "****";

    private static final String NOPRINT_MASK = "*";

    /**
     * Tells fromJson which JSON keys to leave unread.
     */
    public interface IgnoreFilter {
        /**
         * Receives the JSON key after suffix stripping or JsonField renaming, not the Java field
         * name.
         */
        boolean isIgnored(String key);
    }

    /**
     * Keys it accepts are skipped by fromJson; null skips none.
     */
    private IgnoreFilter ignore;

    /**
     * Only fromJson on this instance reads the filter; nested beans that convert creates start
     * with their own filter unset unless their constructor sets one.
     */
    public void setIgnore(IgnoreFilter ignore) {
        this.ignore = ignore;
    }

    /**
     * True when the application is debuggable; masked output then may show raw data.
     */
    public static boolean isDebug() {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        Context context = wrapper == null ? null : wrapper.getContext();
        // Any missing link (no wrapper, no context, no application info) yields false instead of
        // throwing.
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A field is private data when it carries {@link FieldSecurity} with {@link SecurityLevel#PRIVACY}.
     */
    public static boolean isFieldPrivacy(Field field) {
        FieldSecurity security = field.getAnnotation(FieldSecurity.class);
        return security != null && security.security() == SecurityLevel.PRIVACY;
    }

    /**
     * A field may be printed unless it carries {@link FieldPrint} with {@link PrintLevel#NOPRINTABLE}.
     */
    public static boolean isFieldCanPrint(Field field) {
        FieldPrint print = field.getAnnotation(FieldPrint.class);
        return print == null || print.print() != PrintLevel.NOPRINTABLE;
    }

    /**
     * The JSON key of a field, or null when the field does not take part.
     */
    private static String keyOf(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
            return null;
        }
        String name = field.getName();
        // The length check means a field named just "_" gets no key from the suffix rule and falls
        // through to the annotation checks. The suffix rule wins over JsonField: a field "appId_"
        // with @JsonField("x") is keyed "appId".
        if (name.endsWith(END_FLAG) && name.length() > END_FLAG.length()) {
            return name.substring(0, name.length() - END_FLAG.length());
        }
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField != null) {
            // An empty value falls back to the field name, so @JsonField on "count" keys it
            // "count".
            return jsonField.value().isEmpty() ? name : jsonField.value();
        }
        if (field.isAnnotationPresent(NetworkTransmission.class)) {
            return name;
        }
        return null;
    }

    /**
     * The taking-part fields of this bean by key, superclass fields first; a subclass field with
     * the same key replaces the superclass one.
     */
    private Map<String, Field> jsonFields() {
        List<Class<?>> chain = new ArrayList<>();
        // Stopping at JsonBean and Object means the fields of JsonBean itself, such as ignore, are
        // never scanned.
        for (Class<?> cls = getClass(); cls != null && cls != JsonBean.class && cls != Object.class;
                cls = cls.getSuperclass()) {
            // Inserting at the front turns the subclass-to-superclass walk into superclass-first
            // order.
            chain.add(0, cls);
        }
        // Re-putting an existing key in a LinkedHashMap keeps its first position, so a subclass
        // field that replaces a superclass one is written where the superclass field stood. Within
        // a class, order follows getDeclaredFields, which the platform does not promise.
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> cls : chain) {
            for (Field field : cls.getDeclaredFields()) {
                String key = keyOf(field);
                if (key != null) {
                    // Needed because the fields are usually private; this runs again on every call
                    // since the map is not cached.
                    field.setAccessible(true);
                    fields.put(key, field);
                }
            }
        }
        return fields;
    }

    /**
     * The JSON text of this bean.
     */
    public String toJson() throws IllegalAccessException, IllegalArgumentException {
        StringBuilder sb = new StringBuilder();
        toJson(sb);
        return sb.toString();
    }

    /**
     * Appends the JSON text of this bean to sb.
     */
    public void toJson(StringBuilder sb) throws IllegalAccessException, IllegalArgumentException {
        write(sb, false);
    }

    /**
     * Appends the JSON text of this bean to sb with private fields as "****" and fields that may
     * not be printed as "*", for logs.
     */
    public void toFilterJson(StringBuilder sb) throws IllegalAccessException, IllegalArgumentException {
        write(sb, true);
    }

    /**
     * The masked JSON text of this bean (see {@link #toFilterJson}), or "" when a field cannot be
     * read.
     */
    public String getSafeData() {
        StringBuilder sb = new StringBuilder();
        try {
            toFilterJson(sb);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return "";
        }
        return sb.toString();
    }

    private void write(StringBuilder sb, boolean filter) throws IllegalAccessException {
        sb.append('{');
        // Null fields are skipped without output, so this flag places commas only between emitted
        // pairs; a bean with no non-null fields gives "{}".
        boolean first = true;
        for (Map.Entry<String, Field> entry : jsonFields().entrySet()) {
            Field field = entry.getValue();
            Object value = field.get(this);
            if (value == null) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            first = false;
            // quote escapes the key and wraps it in double quotes.
            sb.append(JSONObject.quote(entry.getKey())).append(':');
            // Privacy is tested before print level, so a field carrying both annotations shows
            // "****". A mask replaces the whole value, even a nested bean or list.
            if (filter && isFieldPrivacy(field)) {
                sb.append(JSONObject.quote(PRIVACY_MASK));
            } else if (filter && !isFieldCanPrint(field)) {
                sb.append(JSONObject.quote(NOPRINT_MASK));
            } else {
                // The filter flag travels down, so nested beans inside lists or maps mask their
                // own fields too.
                writeValue(sb, value, filter);
            }
        }
        sb.append('}');
    }

    private static void writeValue(StringBuilder sb, Object value, boolean filter) throws IllegalAccessException {
        if (value == null) {
            // Reached only for list and array items: a null element is written as null, while null
            // bean fields and null map entries are dropped.
            sb.append("null");
        } else if (value instanceof JsonBean) {
            ((JsonBean) value).write(sb, filter);
        } else if (value instanceof Number || value instanceof Boolean) {
            // Character is not a Number, so 'a' falls through to the last branch and is written as
            // "a".
            sb.append(value instanceof Number ? numberText((Number) value) : value.toString());
        } else if (value instanceof JSONObject || value instanceof JSONArray) {
            sb.append(value.toString());
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeValue(sb, item, filter);
            }
            sb.append(']');
        } else if (value.getClass().isArray()) {
            sb.append('[');
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                writeValue(sb, Array.get(value, i), filter);
            }
            sb.append(']');
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Entries with a null key or value are left out. Non-String keys are written
                // through String.valueOf, so an Integer key 5 becomes "5".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':');
                writeValue(sb, entry.getValue(), filter);
            }
            sb.append('}');
        } else {
            // Enums and any other type are written as their quoted toString. fromJson matches
            // enums by name(), so an enum with an overridden toString will not read back.
            sb.append(JSONObject.quote(value.toString()));
        }
    }

    private static String numberText(Number number) {
        // Example: Double.NaN becomes "NaN" with quotes; reading it back, toNumber fails
        // Long.valueOf, then Double.valueOf gives NaN. A value of 1.5 is written bare as 1.5.
        double d = number.doubleValue();
        // JSON has no NaN or infinity, so they travel as strings.
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return JSONObject.quote(number.toString());
        }
        return number.toString();
    }

    /**
     * Sets the fields of this bean from json. Keys the bean does not know are ignored, and fields
     * whose key is absent or null keep their value.
     */
    public void fromJson(JSONObject json) throws IllegalArgumentException, IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        for (Map.Entry<String, Field> entry : jsonFields().entrySet()) {
            if (ignore != null && ignore.isIgnored(entry.getKey())) {
                continue;
            }
            // opt gives null for an absent key and JSONObject.NULL for an explicit null; both
            // leave the field unchanged.
            Object raw = json.opt(entry.getKey());
            if (raw == null || raw == JSONObject.NULL) {
                continue;
            }
            Field field = entry.getValue();
            Object value = convert(raw, field.getGenericType(), this);
            // Keeping the old value when conversion fails also stops null from being set into a
            // primitive field. Example: "abc" for an int field gives toNumber null, so the field
            // keeps its value.
            if (value != null) {
                field.set(this, value);
            }
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable resolves through its first bound: T extends JsonBean gives JsonBean,
            // while an unbounded T gives Object, which stores the raw JSON value.
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length > 0 ? rawClass(upper[0]) : Object.class;
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        // A raw List or Map with no type arguments gets Object, so its items stay as raw JSON
        // values such as String, Integer or JSONObject.
        return Object.class;
    }

    /**
     * Converts a value read from JSON to the given type; null when it does not fit.
     */
    private static Object convert(Object raw, Type type, Object owner) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        Class<?> cls = rawClass(type);
        // Object, or a value that already fits, is returned unchanged. An Integer read for a long
        // field does not fit Long.class and goes through the long branch below.
        if (cls == Object.class || cls.isInstance(raw)) {
            return raw;
        }
        if (cls == String.class) {
            // Any value is accepted as text: the number 12 gives "12", and a nested JSONObject
            // gives its JSON text.
            return raw.toString();
        }
        if (cls == int.class || cls == Integer.class) {
            Number n = toNumber(raw);
            // Narrowing truncates and wraps: 3.9 gives 3, and 3000000000 gives -1294967296.
            return n == null ? null : n.intValue();
        }
        if (cls == long.class || cls == Long.class) {
            Number n = toNumber(raw);
            return n == null ? null : n.longValue();
        }
        if (cls == double.class || cls == Double.class) {
            Number n = toNumber(raw);
            return n == null ? null : n.doubleValue();
        }
        if (cls == float.class || cls == Float.class) {
            Number n = toNumber(raw);
            return n == null ? null : n.floatValue();
        }
        if (cls == short.class || cls == Short.class) {
            Number n = toNumber(raw);
            return n == null ? null : n.shortValue();
        }
        if (cls == byte.class || cls == Byte.class) {
            Number n = toNumber(raw);
            return n == null ? null : n.byteValue();
        }
        if (cls == boolean.class || cls == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof Number) {
                // A number is tested after truncation to int, so 2 gives true and 0.5 gives false.
                return ((Number) raw).intValue() != 0;
            }
            // Only "true", ignoring case, gives true. "yes" yields false rather than null, so the
            // field is still set.
            return Boolean.parseBoolean(raw.toString().trim());
        }
        if (JsonBean.class.isAssignableFrom(cls)) {
            // A string is accepted only when it starts with "{". Malformed text makes parseObject
            // throw JSONException, which leaves fromJson.
            JSONObject object = raw instanceof JSONObject ? (JSONObject) raw : parseObject(raw);
            if (object == null) {
                return null;
            }
            // owner is the bean whose field is being filled, which lets an inner bean class be
            // built inside it.
            JsonBean bean = (JsonBean) newInstance(cls, owner);
            bean.fromJson(object);
            return bean;
        }
        if (cls == JSONObject.class) {
            return parseObject(raw);
        }
        if (cls == JSONArray.class) {
            return parseArray(raw);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            JSONArray array = parseArray(raw);
            if (array == null) {
                return null;
            }
            // An interface or abstract declared type is filled with an ArrayList; a concrete class
            // is built with its no-argument constructor.
            Collection<Object> list = cls.isInterface() || Modifier.isAbstract(cls.getModifiers())
                    ? new ArrayList<>() : (Collection<Object>) newInstance(cls, owner);
            Type itemType = typeArgument(type, 0);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Null items, and items that do not convert, are stored as null elements, so the
                // list always has the JSON array's length.
                list.add(item == null || item == JSONObject.NULL ? null : convert(item, itemType, owner));
            }
            return list;
        }
        if (cls.isArray()) {
            JSONArray array = parseArray(raw);
            if (array == null) {
                return null;
            }
            Type itemType = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : cls.getComponentType();
            // For primitive arrays such as int[], null or unconvertible items keep the default 0,
            // and Array.set unboxes the converted values.
            Object result = Array.newInstance(cls.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                Object value = item == null || item == JSONObject.NULL ? null : convert(item, itemType, owner);
                if (value != null) {
                    Array.set(result, i, value);
                }
            }
            return result;
        }
        if (Map.class.isAssignableFrom(cls)) {
            JSONObject object = parseObject(raw);
            if (object == null) {
                return null;
            }
            // Interface or abstract map types become a HashMap, so the key order of the JSON
            // object is not kept.
            Map<String, Object> map = cls.isInterface() || Modifier.isAbstract(cls.getModifiers())
                    ? new HashMap<>() : (Map<String, Object>) newInstance(cls, owner);
            // Index 1 is the value type; keys always stay String.
            Type valueType = typeArgument(type, 1);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object item = object.opt(key);
                map.put(key, item == null || item == JSONObject.NULL ? null : convert(item, valueType, owner));
            }
            return map;
        }
        if (cls.isEnum()) {
            for (Object constant : cls.getEnumConstants()) {
                // The match is exact and case-sensitive. When no constant matches, null is
                // returned and the field keeps its value.
                if (((Enum<?>) constant).name().equals(raw.toString())) {
                    return constant;
                }
            }
            return null;
        }
        // Types with no branch, such as Character, give null, so such fields are never filled from
        // JSON.
        return null;
    }

    private static Number toNumber(Object raw) {
        if (raw instanceof Number) {
            return (Number) raw;
        }
        // Leading and trailing spaces are trimmed first.
        String text = raw.toString().trim();
        try {
            // Long is tried first so integers stay exact: "12" gives 12L, while "1.5" and "1e3"
            // fall back to Double (1.5 and 1000.0), and "abc" gives null.
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static JSONObject parseObject(Object raw) throws JSONException {
        if (raw instanceof JSONObject) {
            return (JSONObject) raw;
        }
        String text = raw.toString().trim();
        // Text that does not start with "{" gives null, which callers treat as "does not fit".
        return text.startsWith("{") ? new JSONObject(text) : null;
    }

    private static JSONArray parseArray(Object raw) throws JSONException {
        if (raw instanceof JSONArray) {
            return (JSONArray) raw;
        }
        String text = raw.toString().trim();
        return text.startsWith("[") ? new JSONArray(text) : null;
    }

    /**
     * Creates a value of cls with its no-argument constructor; an inner (non-static) class is
     * created inside owner when owner is of its enclosing type.
     */
    private static Object newInstance(Class<?> cls, Object owner) throws IllegalAccessException,
            InstantiationException {
        try {
            Class<?> outer = cls.getEnclosingClass();
            // A non-static member class has a hidden constructor parameter for its enclosing
            // instance, which the code supplies from owner. If owner is missing or of the wrong
            // type, an InstantiationException is thrown instead.
            if (outer != null && cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
                if (owner == null || !outer.isInstance(owner)) {
                    throw new InstantiationException("no enclosing instance for " + cls.getName());
                }
                Constructor<?> constructor = cls.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                return constructor.newInstance(owner);
            }
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e) {
            // Only the cause's text goes into the message; the exception itself is not chained.
            throw new InstantiationException(cls.getName() + ": " + e);
        }
    }
}
