/*
 * Teaches Gson to convert JSON objects to Bundles and back. When reading, the token stream is
 * walked recursively: objects become ordered lists of key/value pairs, numbers are narrowed to
 * int, long or double, and arrays become lists. toBundle then turns the top-level pair list into a
 * Bundle using typed put calls, with nested objects becoming child Bundles. When writing, each key
 * is emitted and its value is serialized by the same Gson using the value's runtime class.
 */
package com.huawei.fastapp.api.view.webview;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link Gson} support for {@link android.os.Bundle}.
 */
public class CustomBundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null for other types lets Gson try its remaining factories; Bundle subclasses
        // also match.
        if (!Bundle.class.isAssignableFrom(rawType)) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public Bundle read(JsonReader in) throws IOException {
                // The top-level value must be an object or null; anything else fails with the
                // reader's path in the message.
                switch (in.peek()) {
                    case NULL:
                        in.nextNull();
                        return null;
                    case BEGIN_OBJECT:
                        return toBundle(readObject(in));
                    default:
                        throw new IOException("jsonReader json is invalid，json：" + in.getPath());
                }
            }

            // Dispatches one value on its token: objects become pair lists, arrays become
            // ArrayLists, and JSON null becomes Java null.
            private Object readValue(JsonReader in) throws IOException {
                switch (in.peek()) {
                    case BEGIN_OBJECT:
                        return readObject(in);
                    case BEGIN_ARRAY:
                        return readArray(in);
                    case NUMBER:
                        return readNumber(in);
                    case STRING:
                        return in.nextString();
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NULL:
                        in.nextNull();
                        return null;
                    default:
                        throw new IOException("value is other type");
                }
            }

            private List readArray(JsonReader in) throws IOException {
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.peek() != JsonToken.END_ARRAY) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            }

            // The value is integral when it equals its ceiling: 3.0 becomes Integer 3, 3e10
            // exceeds the int range and becomes Long, and 2.5 stays Double.
            private Object readNumber(JsonReader in) throws IOException {
                double num = in.nextDouble();
                if (num - Math.ceil(num) == 0) {
                    long number = (long) num;
                    if (number <= Integer.MAX_VALUE && number >= Integer.MIN_VALUE) {
                        return (int) number;
                    } else {
                        return number;
                    }
                } else {
                    return num;
                }
            }

            // Keeps the key order, and a repeated key yields two pairs; once the pairs reach a
            // Bundle, the later put replaces the earlier one.
            private List<Pair<String, Object>> readObject(JsonReader in) throws IOException {
                List<Pair<String, Object>> map = new ArrayList<Pair<String, Object>>();
                in.beginObject();
                while (true) {
                    switch (in.peek()) {
                        case NAME:
                            String key = in.nextName();
                            Object value = readValue(in);
                            map.add(new Pair<String, Object>(key, value));
                            break;
                        case END_OBJECT:
                            break;
                        default:
                            throw new IOException("json is invalid");
                    }
                    // Checked after every step, so an empty object leaves the loop at once and
                    // endObject consumes the closing brace.
                    if (in.peek() == JsonToken.END_OBJECT) {
                        break;
                    }
                }
                in.endObject();
                return map;
            }

            // Booleans, nulls and other unmatched values end in an IOException naming the key.
            private Bundle toBundle(List<Pair<String, Object>> list) throws IOException {
                Bundle bundle = new Bundle();
                for (Pair<String, Object> element : list) {
                    String key = element.first;
                    Object value = element.second;
                    if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof List) {
                        // A nested object's pair list is converted recursively and stored as a
                        // child Bundle.
                        bundle.putParcelable(key, toBundle((List<Pair<String, Object>>) value));
                    } else if (value instanceof Parcelable) {
                        bundle.putParcelable(key, (Parcelable) value);
                    } else {
                        throw new IOException("invalid value, key:" + key + ", value:" + value);
                    }
                }
                return bundle;
            }

            @Override
            public void write(JsonWriter out, Bundle value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                for (String key : value.keySet()) {
                    out.name(key);
                    Object v = value.get(key);
                    if (v != null) {
                        // The runtime class sends nested Bundles back through this adapter and
                        // writes numbers and strings as their JSON forms.
                        gson.toJson(v, v.getClass(), out);
                    } else {
                        out.nullValue();
                    }
                }
                out.endObject();
            }
        };
    }
}
