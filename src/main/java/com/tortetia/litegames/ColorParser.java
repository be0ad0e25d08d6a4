/*
 * Reads a color from JSON as three or four numbers, optionally wrapped in an array, and packs them
 * into an Android ARGB int; the private constructor leaves INSTANCE as the only instance.
 */
package com.tortetia.litegames;

import android.graphics.Color;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() { }

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }

        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();

        // A fourth number is read as alpha only when the next token is a number.
        double a = 1;
        if (reader.peek() == JsonReader.JsonToken.NUMBER) {
            a = reader.nextDouble();
        }

        if (isArray) {
            reader.endArray();
        }

        // Some animations have 1 as the maximum value so we need to scale those to be 0-255
        if (r <= 1 && g <= 1 && b <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            if (a <= 1) {
                a *= 255;
            }
        }

        // With [0.5, 1, 0, 1] every channel is at most 1, so they scale to 127.5, 255 and 0 with
        // alpha 255; the int casts truncate, giving argb(255, 127, 255, 0).
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
