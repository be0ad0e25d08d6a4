/*
 * Reads points, colors and floats from a streaming JSON reader, scaling point coordinates by a
 * caller-given factor. parsePoint picks a reader from the next token: a bare number pair when the
 * caller is already inside an array, a nested array, or an object with two named fields.
 * parsePoints walks an outer array of such inner arrays. Extra elements after the values read are
 * skipped so the reader ends at the container's end.
 */
package com.tortetia.litegames;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class JsonValueParser {
    private static final JsonReader.JsonReaderOptions POINT_OPTIONS = JsonReader.JsonReaderOptions.of("", "");

    private static PointF parseArrayPoint(JsonReader jsonReader, float f) throws IOException {
        jsonReader.beginArray();
        float x = (float) jsonReader.nextDouble();
        float y = (float) jsonReader.nextDouble();
        // Elements past the first two, such as a third coordinate, are skipped so endArray
        // succeeds; e.g. [10, 20, 0] with scale 0.5 gives (5, 10).
        while (jsonReader.peek() != JsonReader.JsonToken.END_ARRAY) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();
        return new PointF(x * f, y * f);
    }

    /**
     * Expects the caller to have opened the enclosing array; it reads two numbers and skips the
     * rest but leaves closing the array to the caller.
     */
    private static PointF parseNumberPoint(JsonReader jsonReader, float f) throws IOException {
        float y = ((float) jsonReader.nextDouble()) * f;
        float y2 = ((float) jsonReader.nextDouble()) * f;
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        return new PointF(y, y2);
    }

    private static PointF parseObjectPoint(JsonReader jsonReader, float f) throws IOException {
        jsonReader.beginObject();
        float f2 = 0.0f;
        float f3 = 0.0f;
        while (jsonReader.hasNext()) {
            // The first option name sets x and the second sets y; other keys are skipped with
            // their values, and a missing key leaves that coordinate at 0.
            int index = jsonReader.selectName(POINT_OPTIONS);
            if (index != 0) {
                if (index != 1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else {
                    f3 = parseFloatValue(jsonReader);
                }
            } else {
                f2 = parseFloatValue(jsonReader);
            }
        }
        jsonReader.endObject();
        return new PointF(f2 * f, f3 * f);
    }

    @ColorInt
    static int parseColor(JsonReader jsonReader) throws IOException {
        jsonReader.beginArray();
        // Channels are expected from 0 to 1 and are truncated after scaling, so 0.5 becomes 127;
        // alpha is always 255 and a fourth element is skipped.
        int y = (int) (jsonReader.nextDouble() * 255.0d);
        int y2 = (int) (jsonReader.nextDouble() * 255.0d);
        int y3 = (int) (jsonReader.nextDouble() * 255.0d);
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();
        return Color.argb(255, y, y2, y3);
    }

    static PointF parsePoint(JsonReader jsonReader, float f) throws IOException {
        switch (jsonReader.peek()) {
            case NUMBER:
                return parseNumberPoint(jsonReader, f);
            case BEGIN_ARRAY:
                return parseArrayPoint(jsonReader, f);
            case BEGIN_OBJECT:
                return parseObjectPoint(jsonReader, f);
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown point starts with ");
                stringBuilder.append(jsonReader.peek());
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    static List<PointF> parsePoints(JsonReader jsonReader, float f) throws IOException {
        List<PointF> arrayList = new ArrayList<>();
        jsonReader.beginArray();
        // Each inner array is opened here, so parsePoint sees a NUMBER and reads a bare pair; for
        // [[1,2],[3,4]] with scale 2 the result is (2,4) then (6,8).
        while (jsonReader.peek() == JsonReader.JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();
            arrayList.add(parsePoint(jsonReader, f));
            jsonReader.endArray();
        }
        jsonReader.endArray();
        return arrayList;
    }

    static float parseFloatValue(JsonReader jsonReader) throws IOException {
        JsonReader.JsonToken token = jsonReader.peek();
        switch (token) {
            case NUMBER:
                return (float) jsonReader.nextDouble();
            case BEGIN_ARRAY:
                // An array yields only its first element, the rest skipped, so [3, 9] reads as 3.
                jsonReader.beginArray();
                float value = (float) jsonReader.nextDouble();
                while (jsonReader.hasNext()) {
                    jsonReader.skipValue();
                }
                jsonReader.endArray();
                return value;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown value for token of type ");
                stringBuilder.append(token);
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }
}
