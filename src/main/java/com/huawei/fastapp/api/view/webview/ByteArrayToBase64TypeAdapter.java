/*
 * Converts byte arrays to and from a single JSON Base64 string with no line breaks, and passes
 * JSON null through in both directions.
 */
package com.huawei.fastapp.api.view.webview;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;

/**
 * 以Base64字符串形式序列化和反序列化byte[]
 */
public class ByteArrayToBase64TypeAdapter extends TypeAdapter<byte[]> {

    @Override
    public byte[] read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Malformed Base64 is only logged, and the method then returns this empty array instead of
        // throwing, so a bad input reads the same as an empty one.
        byte[] bytes = new byte[0];
        try {
            bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            FastLogUtils.w("decode base64 failed.");
        }
        return bytes;
    }

    @Override
    public void write(JsonWriter writer, byte[] bytes) throws IOException {
        if (bytes == null) {
            writer.nullValue();
            return;
        }
        String value = Base64.encodeToString(bytes, Base64.NO_WRAP);
        writer.value(value);
    }
}
