/*
 * Reads one mask JSON object key by key into a MaskParams holding mode, path, opacity and an
 * inverted flag. Only "inv", "mode", "pt" and "o" are decoded; any key absent from the input
 * leaves its default, which is null for mode, path and opacity and false for inverted.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

class MaskParser {
    static MaskParams parse(JsonReader reader, LottieComposition composition) throws IOException {
        MaskParams.MaskMode mode = null;
        PathKeyframeAnimation maskPath = null;
        IntegerAnimatable opacity = null;
        boolean inverted = false;
        reader.beginObject();
        
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "inv":
                    inverted = reader.nextBoolean();
                    break;
                case "mode":
                    String modeName = reader.nextString();
                    // The letters "a", "n", "s" and "i" select add, none, subtract and intersect;
                    // any other letter logs a warning and sets add.
                    switch (modeName) {
                        case "a":
                            mode = MaskParams.MaskMode.MASK_MODE_ADD;
                            break;
                        case "n":
                            mode = MaskParams.MaskMode.MASK_MODE_NONE;
                            break;
                        case "s":
                            mode = MaskParams.MaskMode.MASK_MODE_SUBTRACT;
                            break;
                        case "i":
                            composition.a("Animation contains intersect masks. They are not supported but will be treated like add masks.");
                            mode = MaskParams.MaskMode.MASK_MODE_INTERSECT;
                            break;
                        default:
                            LottieLogger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
                            mode = MaskParams.MaskMode.MASK_MODE_ADD;
                    }
                    break;
                case "pt":
                    // The shape and opacity parsers consume the whole nested value, so the loop
                    // resumes at the next key.
                    maskPath = LottieValueParsers.parseShapeData(reader, composition);
                    break;
                case "o":
                    opacity = LottieValueParsers.parseOpacity(reader, composition);
                    break;
                default:
                    // Skipping an unknown key's value keeps the reader positioned on the next
                    // name.
                    reader.skipValue();
            }
        }

        // Closing the object here leaves the reader after this mask, where the caller can
        // continue.
        reader.endObject();
        return new MaskParams(mode, maskPath, opacity, inverted);
    }
}
