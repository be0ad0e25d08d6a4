/*
 * Builds Lottie animatable value wrappers from a JsonReader. Every method reads a keyframe list
 * through KeyframeParser2.parseKeyframes, picking a value parser, a scale and a final boolean
 * flag, then wraps the list in its return type. The two private helpers fix the flag to false and
 * take the scale either from the caller or as 1.0F. Only parseGradientValue calls KeyframeParser2
 * directly and passes true.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.List;

public class KeyframeParsers {
    /**
     * Scale comes before composition here and is forwarded in KeyframeParser2's own argument
     * order.
     */
    private static <T> List<Keyframe2<T>> parseKeyframesWithScale(JsonReader reader, float scale, com.airbnb.lottie.d composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser2.parseKeyframes(reader, composition, scale, valueParser, false);
    }

    private static <T> List<Keyframe2<T>> parseKeyframes(JsonReader reader, com.airbnb.lottie.d composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser2.parseKeyframes(reader, composition, 1.0F, valueParser, false);
    }

    /**
     * Reads keyframes with PointFParser, unscaled, into an IntegerKeyframeAnimationFactory.
     */
    static IntegerKeyframeAnimationFactory parseFloatValue(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        return new IntegerKeyframeAnimationFactory(parseKeyframes(reader, composition, PointFParser.INSTANCE));
    }

    /**
     * Reads ColorParser values, unscaled, into an AnimatableColorValue.
     */
    static AnimatableColorValue parseIntegerValue(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        return new AnimatableColorValue(parseKeyframes(reader, composition, ColorParser.INSTANCE));
    }

    public static AnimatablePathValue parseSplitPath(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        return parseSplitPathWithScale(reader, composition, true);
    }

    /**
     * With dpScale true the keyframes are scaled by MiscUtils.dpScale(), otherwise by 1.0F;
     * parseSplitPath always passes true.
     */
    public static AnimatablePathValue parseSplitPathWithScale(JsonReader reader, com.airbnb.lottie.d composition, boolean dpScale) throws IOException {
        return new AnimatablePathValue(parseKeyframesWithScale(reader, dpScale ? MiscUtils.dpScale() : 1.0F, composition, FloatParser.INSTANCE));
    }

    /**
     * The scale goes into the IntParser constructor, not into keyframe scaling, which stays at
     * 1.0F.
     */
    static AnimatableIntegerValue parseIntegerValueWithScale(JsonReader reader, com.airbnb.lottie.d composition, int scale) throws IOException {
        return new AnimatableIntegerValue(parseKeyframes(reader, composition, new IntParser(scale)));
    }

    /**
     * Reads PathParser values, unscaled, into an AnimatablePointValue.
     */
    static AnimatablePointValue parseTextPoint(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        return new AnimatablePointValue(parseKeyframes(reader, composition, PathParser.INSTANCE));
    }

    static AnimatableScaleValue parseGradientValue(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        // Scales by MiscUtils.dpScale() and is the only call here that passes true as the last
        // argument.
        return new AnimatableScaleValue(KeyframeParser2.parseKeyframes(reader, composition, MiscUtils.dpScale(), ScaleParser.INSTANCE, true));
    }

    static AnimatableGradientValue parseColorValue(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        // Reads ScaleXyParser values, unscaled, into an AnimatableGradientValue.
        return new AnimatableGradientValue(parseKeyframes(reader, composition, ScaleXyParser.INSTANCE));
    }

    static PathKeyframeList parseShapeValue(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        // Shape keyframes are scaled by MiscUtils.dpScale() before being wrapped in a
        // PathKeyframeList.
        return new PathKeyframeList(parseKeyframesWithScale(reader, MiscUtils.dpScale(), composition, ShapeDataParser.INSTANCE));
    }
}
