/*
 * Supplies Gson with a TypeAdapter for Bundle and its subclasses, turning a JSON object into a
 * Bundle and a Bundle back into a JSON object. Reading runs read, then readObject, which collects
 * name/value pairs through the recursive readValue, then toBundle, which stores each pair with a
 * type-specific put. Numbers are narrowed to Integer, Long or Double. Writing hands each entry
 * back to the owning Gson by its runtime class, so nested Bundles come back through this same
 * factory.
 */
package com.huawei.fastapp.api.view.webview;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BundleTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the requested type, so Gson tries
        // its other factories.
        if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            private List readArray(JsonReader jsonReader) throws IOException {
                List list = new ArrayList();
                jsonReader.beginArray();
                // Each element goes through readValue, so arrays keep booleans and nulls that
                // toBundle would reject as object fields; for example [1, "a", true] becomes a
                // list of Integer 1, "a" and Boolean true.
                while (jsonReader.peek() != JsonToken.END_ARRAY) {
                    list.add(readValue(jsonReader));
                }
                jsonReader.endArray();
                return list;
            }

            private Object readNumber(JsonReader reader) throws IOException {
                // Every number is read as a double first and only then narrowed: 7 becomes Integer
                // 7, 3000000000 becomes Long, and 2.5 stays Double.
                double value = reader.nextDouble();
                // 判断是否是整数
                if (value - Math.ceil(value) == 0) {
                    long result = (long) value;
                    // Whole values inside int range become Integer so that toBundle stores them
                    // with putInt rather than putLong.
                    if (result >= Integer.MIN_VALUE && result <= Integer.MAX_VALUE) {
                        return (int) result;
                    }
                    return result;
                }
                return value;
            }

            private List<Pair<String, Object>> readObject(JsonReader in) throws IOException {
                List<Pair<String, Object>> list = new ArrayList();
                in.beginObject();
                // Each pass takes one name and its value; a repeated key yields two pairs, and
                // because Bundle puts overwrite, the later value wins in toBundle.
                while (in.peek() != JsonToken.END_OBJECT) {
                    switch (in.peek()) {
                        case NAME:
                            String name = in.nextName();
                            Object value = readValue(in);
                            list.add(new Pair(name, value));
                            break;
                        case END_OBJECT:
                            break;
                        default:
                            throw new IOException("json is invalid");
                    }
                }
                in.endObject();
                return list;
            }

            // Arrays map to a List, objects to a Bundle, and JSON null to Java null. Any other
            // token fails the whole read.
            private Object readValue(JsonReader in) throws IOException {
                switch (in.peek()) {
                    case BEGIN_ARRAY:
                        return readArray(in);
                    case BEGIN_OBJECT:
                        // A nested object is turned into a Bundle at once, so the parent's
                        // toBundle sees it as a Parcelable.
                        return toBundle(readObject(in));
                    case STRING:
                        return in.nextString();
                    case NUMBER:
                        return readNumber(in);
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NULL:
                        in.nextNull();
                        return null;
                    default:
                        throw new IOException("value is other type");
                }
            }

            // Nested objects arrive as child Bundles stored as Parcelable; arrays are stored as
            // Serializable lists. A value of
            // any unhandled type, including Boolean and null, aborts the read with an IOException
            // naming the key.
            private Bundle toBundle(List<Pair<String, Object>> list) throws IOException {
                Bundle bundle = new Bundle();
                for (Pair<String, Object> item : list) {
                    String key = item.first;
                    Object value = item.second;
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (int) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (long) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (double) value);
                    } else if (value instanceof Parcelable) {
                        Parcelable p = (Parcelable) value;
                        bundle.putParcelable(key, p);
                    } else if (value instanceof List) {
                        // The cast holds because readArray always builds an ArrayList, which is
                        // Serializable.
                        bundle.putSerializable(key, (ArrayList) value);
                    } else {
                        throw new IOException("value is invalid" + ", key:" + key + "--value:" + value);
                    }
                }
                return bundle;
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                // Only an object or a JSON null is accepted at top level; a bare array or scalar
                // is rejected.
                switch (in.peek()) {
                    case BEGIN_OBJECT:
                        List<Pair<String, Object>> list = readObject(in);
                        return toBundle(list);
                    case NULL:
                        in.nextNull();
                        return null;
                    default:
                        throw new IOException("jsonReader json is invalid，json：" + in.getPath());
                }
            }

            @Override
            public void write(JsonWriter out, Bundle value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                // Keys keep the Bundle's iteration order, and a null entry is written as JSON
                // null.
                for (String key : value.keySet()) {
                    out.name(key);
                    Object entryValue = value.get(key);
                    if (entryValue == null) {
                        out.nullValue();
                        continue;
                    }
                    // Serializing by runtime class rather than Object makes an Integer a JSON
                    // number and a nested Bundle an object; on a round trip a double 3.0 is
                    // written as 3.0 and read back as Integer 3.
                    gson.toJson(entryValue, entryValue.getClass(), out);
                }
                out.endObject();
            }
        };
    }
}
