/*
 * Reads a transform from a Lottie JSON stream. parse opens the outer object, hands the entry at
 * selector index 0 to parseTransform, skips everything else, and then closes the object.
 * parseTransform fills anchor point, position, scale and rotation by selector index. A missing
 * entry leaves its value null, and a stream with no matching entry yields a TransformData of four
 * nulls, not null.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

public class TransformParser {
    /**
     * The selector index decides each branch in the switches below, so the order of names here
     * must match the case numbers.
     */
    private static JsonReader.JsonNameSelector rootNames = JsonReader.JsonNameSelector.of("");
    private static JsonReader.JsonNameSelector NAMES = JsonReader.JsonNameSelector.of("", "", "", "");

    public static TransformData parse(JsonReader reader, LottieComposition composition)
            throws IOException {
        TransformData transformData = null;

        reader.beginObject();
        while (reader.hasNext()) {
            // If index 0 appears more than once, the last parsed transform wins.
            switch (reader.selectName(rootNames)) {
                case 0:
                    transformData = parseTransform(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Ensures that callers never receive null.
        if (transformData == null) {
            return new TransformData(null, null, null, null);
        }
        return transformData;
    }

    private static TransformData parseTransform(JsonReader reader, LottieComposition composition)
            throws IOException {
        IntKeyframeAnimationFactory anchorPoint = null;
        IntKeyframeAnimationFactory position = null;
        FloatAnimatableValue scale = null;
        FloatAnimatableValue rotation = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    // Anchor point and position share the int parser, while scale and rotation use
                    // the float parser.
                    anchorPoint = LottieValueParsers.parseIntValue(reader, composition);
                    break;
                case 1:
                    position = LottieValueParsers.parseIntValue(reader, composition);
                    break;
                case 2:
                    scale = LottieValueParsers.parseFloat(reader, composition);
                    break;
                case 3:
                    rotation = LottieValueParsers.parseFloat(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new TransformData(anchorPoint, position, scale, rotation);
    }
}
