/*
 * Stateless singleton parser that reads a PointF from JSON, delegating to
 * JsonValueReader.readPoint with the given scale.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    private PointFParser() {
    }

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return JsonValueReader.readPoint(reader, scale);
    }
}
