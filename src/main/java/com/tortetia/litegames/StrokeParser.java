/*
 * Reads one stroke shape from a Lottie JSON object into a ShapeStroke. parseStroke walks the
 * object's fields with selectName against nameOptions and hands animated values to
 * AnimatableParser. It collects dash entries from an array of small objects, whose fields are
 * matched with childOptions. Unknown fields are skipped, and missing ones keep their defaults.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StrokeParser {
    private static JsonTokenReader.Options nameOptions = JsonTokenReader.Options.of("", "", "", "", "", "", "", "", "");
    private static final JsonTokenReader.Options childOptions = JsonTokenReader.Options.of("", "");

    StrokeParser() {
    }

    /**
     * The reader must already be inside the stroke object: the method loops over names until
     * hasNext is false and never calls beginObject or endObject itself.
     */
    static ShapeStroke parseStroke(JsonTokenReader reader, LottieComposition composition) throws IOException {
        List<AnimatablePosition> lineDashPattern = new ArrayList<>();
        boolean hidden = false;
        ShapeStroke.LineCapType lineCapType = null;
        ShapeStroke.LineJoinType lineJoinType = null;
        // Defaults for absent fields are not hidden, no cap or join type, a miter limit of 0, and
        // null for the rest.
        float miterLimit = 0.0f;
        AnimatablePosition color = null;
        AnimatableFloat width = null;
        AnimatablePosition offset = null;
        String name = null;
        AnimatableInteger opacity = null;
        while (reader.hasNext()) {
            switch (reader.selectName(nameOptions)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    width = AnimatableParser.parseFloat(reader, composition);
                    break;
                case 2:
                    color = AnimatableParser.parsePosition(reader, composition);
                    break;
                case 3:
                    opacity = AnimatableParser.parseOpacity(reader, composition);
                    break;
                case 4:
                    // The stored number is 1-based: 1 picks the first enum constant, 2 the second.
                    // Join types at index 5 follow the same rule.
                    lineCapType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
                    break;
                case 5:
                    lineJoinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
                    break;
                case 6:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                case 8:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        String label = null;
                        AnimatablePosition value = null;
                        while (reader.hasNext()) {
                            // Each dash entry carries a label and a value; any other field is
                            // skipped, both name and value.
                            int i = reader.selectName(childOptions);
                            if (i == 0) {
                                label = reader.nextString();
                            } else if (i != 1) {
                                reader.skipName();
                                reader.skipValue();
                            } else {
                                value = AnimatableParser.parsePosition(reader, composition);
                            }
                        }
                        reader.endObject();
                        // Labels "d" and "g" append to the dash pattern and also call t(true) on
                        // the composition. Label "o" sets the offset, and any other label is
                        // dropped.
                        switch (label) {
                            case "d":
                            case "g":
                                composition.t(true);
                                lineDashPattern.add(value);
                                break;
                            case "o":
                                offset = value;
                                break;
                            default:
                                break;
                        }
                    }
                    reader.endArray();
                    // A single entry is doubled so the pattern holds a pair: a lone value v
                    // becomes [v, v].
                    if (lineDashPattern.size() == 1) {
                        lineDashPattern.add(lineDashPattern.get(0));
                        break;
                    } else {
                        break;
                    }
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Without an opacity field, a single keyframe of 100 is used.
        return new ShapeStroke(name, offset, lineDashPattern, width, opacity == null ? new AnimatableInteger(Collections.singletonList(new Keyframe<>(100))) : opacity, color, lineCapType, lineJoinType, miterLimit, hidden);
    }
}
