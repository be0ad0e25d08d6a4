/*
 * Builds a TrimPath from the entries of a JSON object whose opening the caller has already
 * consumed. It reads until the object has no more entries and leaves closing it to the caller.
 * Name, start, end, offset and hidden are chosen by selector index, and absent entries stay null
 * or false.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

class TrimPathParser {

    private static JsonReader.JsonNameSelector propertyNames = JsonReader.JsonNameSelector.of("", "", "", "", "");

    static TrimPath parse(
            JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        boolean hidden = false;
        FloatAnimatableValue start = null;
        FloatAnimatableValue end = null;
        AnimatableTransform offset = null;

        while (reader.hasNext()) {
            switch (reader.selectName(propertyNames)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    start = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                case 2:
                    end = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                case 3:
                    // The offset comes from LayerParser.parseLayer.
                    offset = LayerParser.parseLayer(reader, composition);
                    break;
                case 4:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Entries that the selector does not match have their value skipped.
                    reader.skipValue();
            }
        }

        return new TrimPath(name, start, end, offset, hidden);
    }
}
