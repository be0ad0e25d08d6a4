/*
 * Reads one shape object from an animation JSON stream. It scans keys until it finds the type
 * code, maps that code to one of thirteen parsers, lets that parser read the rest of the object,
 * then skips any values left and closes the object. An object with no type code yields null, and
 * an unknown code yields a logged warning and a null shape.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

class ShapeParser2 {
    /**
     * Index 0 of this selector matches the key holding the type code, and index 1 the key holding
     * an integer that is handed only to the "el" parser.
     */
    private static JsonReader.JsonNameSelector nameFields = JsonReader.JsonNameSelector.of("", "");

    @Nullable
    static AnimationFactory parseShape(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        String string = null;
        AnimationFactory shape = null;
        jsonReader.beginObject();
        // i starts at 2 so that "gf", whose case sets nothing, keeps index 2; the same 2 is the
        // default for extraValue when the integer key is absent.
        int i = 2;
        int extraValue = i;
        while (true) {
            if (!jsonReader.hasNext()) {
                break;
            }
            int nameIndex = jsonReader.selectName(nameFields);
            if (nameIndex == 0) {
                string = jsonReader.nextString();
                // Scanning stops at the type code, so later keys are left for the chosen parser,
                // and only an integer key seen before the type code reaches extraValue.
                break;
            } else if (nameIndex != 1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else {
                extraValue = jsonReader.nextInt();
            }
        }
        if (string == null) {
            return null;
        }
        switch (string) {
            case "el":
                i = 0;
                break;
            case "fl":
                i = 1;
                break;
            case "gf":
                break;
            case "gr":
                i = 3;
                break;
            case "gs":
                i = 4;
                break;
            case "mm":
                i = 5;
                break;
            case "rc":
                i = 6;
                break;
            case "rp":
                i = 7;
                break;
            case "sh":
                i = 8;
                break;
            case "sr":
                i = 9;
                break;
            case "st":
                i = 10;
                break;
            case "tm":
                i = 11;
                break;
            case "tr":
                i = 12;
                break;
            default:
                i = -1;
                break;
        }
        // An unknown code was mapped to -1 and falls to the default case, which leaves shape null.
        switch (i) {
            case 0:
                shape = TrimPathParser2.parseTrimPath(jsonReader, lottieComposition, extraValue);
                break;
            case 1:
                shape = ShapeFillParser.parse(jsonReader, lottieComposition);
                break;
            case 2:
                shape = FillParser.parseFill(jsonReader, lottieComposition);
                break;
            case 3:
                shape = ShapeGroupParser.parse(jsonReader, lottieComposition);
                break;
            case 4:
                shape = AnimationLayerParser.parseLayer(jsonReader, lottieComposition);
                break;
            case 5:
                shape = ConfigReader.read(jsonReader);
                // The merge-path shape is still returned; the warning is only recorded on the
                // composition.
                lottieComposition.addWarning("Animation contains merge paths. Merge paths are only supported on KitKat+ and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
                break;
            case 6:
                shape = ShapeContentParser2.parse(jsonReader, lottieComposition);
                break;
            case 7:
                shape = TrimPathParser.parse(jsonReader, lottieComposition);
                break;
            case 8:
                shape = ShapePathParser.parse(jsonReader, lottieComposition);
                break;
            case 9:
                shape = ShapeParser.parse(jsonReader, lottieComposition);
                break;
            case 10:
                shape = StrokeParser.parseStroke(jsonReader, lottieComposition);
                break;
            case 11:
                shape = ShapeTrimPathParser.parse(jsonReader, lottieComposition);
                break;
            case 12:
                shape = LayerParser.parseLayer(jsonReader, lottieComposition);
                break;
            default:
                LottieLogger.warning("Unknown shape type " + string);
                break;
        }
        // Whatever the chosen parser left unread, or everything after the type code when the type
        // is unknown, is skipped so endObject meets the end of the object.
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return shape;
    }
}
