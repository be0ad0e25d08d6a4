package com.tortetia.litegames;

import java.io.IOException;

/**
 * Parses a float value and applies the given scale.
 */
public class FloatParser implements ValueParser<Float> {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final FloatParser FLOAT_PARSER = new FloatParser();

    private FloatParser() {
    }

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        // The raw value is multiplied by scale, e.g. 2.5 with scale 2 gives 5.0.
        return JsonUtils.readFloat(reader) * scale;
    }
}
