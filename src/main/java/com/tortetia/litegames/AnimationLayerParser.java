/*
 * Reads one layer object from a JSON stream and builds a ShapeGroup from it. Each top-level key is
 * matched by its position in PROPERTY_NAMES, and the matched position chooses a branch. Some keys
 * hold a plain value. Others hold an animatable value, which is parsed by LottieValueParsers
 * together with the composition. Two keys open a nested object or array, which is walked with its
 * own option list. Fields start as null, false or zero, and they stay that way if their key never
 * appears. The one exception is opacity, which gets a default before the ShapeGroup is built.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.LottieComposition;

class AnimationLayerParser {

    /**
     * Option lists are matched by position, so a name's index in the list is the case number that
     * selectName returns in parseLayer.
     */
    private static JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("", "", "", "", "", "", "", "", "", "", "", "");
    private static final JsonReader.Options INDEX_NAMES = JsonReader.Options.of("", "");
    private static final JsonReader.Options ITEM_NAMES = JsonReader.Options.of("", "");

    static ShapeGroup parseLayer(JsonReader reader, LottieComposition composition) throws IOException {
        String namee = null;

        List<FloatAnimatableValue> group = new ArrayList();
        ShapeStroke.LineCapType capType = null;
        ShapeStroke.LineJoinType joinType = null;
        float miterLimit = 0f;
        boolean hidden = false;
        GradientType gradientType = null;
        IntegerAnimatable opacity = null;
        GradientColorAnimation gradientColor = null;
        AnimatableIntegerValue startPoint = null;
        AnimatableIntegerValue endPoint = null;
        FloatAnimatableValue width = null;
        FloatAnimatableValue offset = null;
        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    namee = reader.nextString();
                    break;
                case 1:
                    // The start index is read inside the nested object and passed into the
                    // gradient color parse. It takes effect only if its key comes before the color
                    // key. Otherwise the color is parsed with -1.
                    int startIndex = -1;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        int tmp = reader.selectName(INDEX_NAMES);
                        switch (tmp) {
                            case 0:
                                startIndex = reader.nextInt();
                                break;
                            case 1:
                                gradientColor = LottieValueParsers.parseGradientColor(reader, composition, startIndex);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    opacity = LottieValueParsers.parseInteger(reader, composition);
                    break;
                case 3:
                    // A code of 1 selects LINEAR, and any other number selects RADIAL. For
                    // example, 2 gives RADIAL.
                    gradientType = reader.nextInt() == 1
                            ? GradientType.LINEAR
                            : GradientType.RADIAL;
                    break;
                case 4:
                    startPoint = LottieValueParsers.parsePoint(reader, composition);
                    break;
                case 5:
                    endPoint = LottieValueParsers.parsePoint(reader, composition);
                    break;
                case 6:
                    width = LottieValueParsers.parseFloat(reader, composition);
                    break;
                case 7:
                    // The stored code is 1-based. A value of 1 selects values()[0]. A value of 0,
                    // or one past the last constant, throws ArrayIndexOutOfBoundsException.
                    capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
                    break;
                case 8:
                    joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
                    break;
                case 9:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 10:
                    hidden = reader.nextBoolean();
                    break;
                case 11:
                    // Each array element is an object with a name part and a float value.
                    // Depending on which name it matches, the value becomes offset, is appended to
                    // group, or is dropped.
                    reader.beginArray();
                    while (reader.hasNext()) {

                        reader.beginObject();
                        String namePart = null;
                        FloatAnimatableValue value = null;
                        while (reader.hasNext()) {
                            int valueIndex = reader.selectName(ITEM_NAMES);
                            switch (valueIndex) {
                                case 0:
                                    namePart = reader.nextString();
                                    break;
                                case 1:
                                    value = LottieValueParsers.parseFloat(reader, composition);
                                    break;
                                default:
                                    reader.skipName();
                                    reader.skipValue();
                            }
                        }

                        reader.endObject();

                        if (namePart.equals("")) {
                            offset = value;
                            continue;
                        }
                        if (namePart.equals("") || namePart.equals("")) {
                            composition.t(true);
                            group.add(value);
                            continue;
                        }
                    }

                    reader.endArray();
                    // A single entry is duplicated so the list holds a pair. For example, [5]
                    // becomes [5, 5]. An empty list is left empty.
                    if (group.size() == 1) {
                        group.add(group.get(0));
                    }
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        IntegerAnimatable alpha = opacity;
        // If the layer gave no opacity, a single static keyframe of 100 is used instead.
        if (alpha == null) {
            alpha = new IntegerAnimatable(Collections.singletonList(new Keyframe2<>(100)));
        }
        return new ShapeGroup(namee, gradientType, gradientColor, alpha, startPoint,
                endPoint, width, capType, joinType, miterLimit, group, offset, hidden);
    }
}
