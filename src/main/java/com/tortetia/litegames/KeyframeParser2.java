package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class KeyframeParser2 {
    static JsonReader.JsonNameSelector EMPTY_KEY = JsonReader.JsonNameSelector.of("");

    static <T> List<Keyframe2<T>> parseKeyframes(final JsonReader reader, LottieComposition composition, float scale, ValueParser<T> valueParser, boolean multiDimensions) throws IOException {
        final List<Keyframe2<T>> keyframes = new ArrayList<>();
        if (reader.peek() == JsonReader.JsonToken.STRING) {
            // An expression is being used to control this value; we can't pre-populate it.
            // Record a warning and return an empty keyframe list.
            composition.a("Lottie doesn't support expressions.");
            return keyframes;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(EMPTY_KEY) != 0) {
                reader.skipValue();
            } else {
                if (reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                        // For properties in which the static value is an array of numbers.
                        keyframes.add(KeyframeParser.parseKeyframe(reader, composition, scale, valueParser, false, multiDimensions));
                    } else {
                        while (reader.hasNext()) {
                            keyframes.add(KeyframeParser.parseKeyframe(reader, composition, scale, valueParser, true, multiDimensions));
                        }
                    }
                    reader.endArray();
                } else {
                    keyframes.add(KeyframeParser.parseKeyframe(reader, composition, scale, valueParser, false, multiDimensions));
                }
            }
        }
        reader.endObject();
        setupKeyframeEnds(keyframes);
        return keyframes;
    }


    public static <T> void setupKeyframeEnds(final List<? extends Keyframe2<T>> keyframes) {
        int size = keyframes.size();
        for (int i = 0; i < size - 1; i++) {
            // Each keyframe ends where the next one starts.
            Keyframe2<T> keyframe = keyframes.get(i);
            Keyframe2<T> nextKeyframe = keyframes.get(i + 1);
            keyframe.endFrame = nextKeyframe.startFrame;

            // Fill a missing end value from the next keyframe's start value.
            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                // Re-initialize once the end value is set.
                if (keyframe instanceof ShapeGroupContent) {
                    ((ShapeGroupContent) keyframe).initialize();
                }
            }
        }
        // Remove the last keyframe if it lacks a start or end value, unless it is the only one.
        Keyframe2<T> lastKeyframe = keyframes.get(size - 1);
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {
            keyframes.remove(lastKeyframe);
        }
    }
}
