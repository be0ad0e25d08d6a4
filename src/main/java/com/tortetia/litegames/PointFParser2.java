/*
 * Stateless singleton that reads a point from JSON and multiplies both coordinates by the given
 * scale.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser2 implements ValueParser<PointF> {
    public static final PointFParser2 INSTANCE = new PointFParser2();

    private PointFParser2() {
    }

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        JsonReader.JsonToken peek = reader.peek();
        if (peek == JsonReader.JsonToken.BEGIN_ARRAY) {
            return JsonUtils.jsonToPoint(reader, scale);
        }
        if (peek == JsonReader.JsonToken.BEGIN_OBJECT) {
            return JsonUtils.jsonToPoint(reader, scale);
        }
        if (peek == JsonReader.JsonToken.NUMBER) {
            // A bare number is read as x followed by y: the values 1.5 then 2 with scale 2 give
            // (3, 4). Any values left in the enclosing container are then skipped.
            PointF pointF = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return pointF;
        }
        // Any other token, such as a string or null, is rejected.
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + peek);
    }
}
