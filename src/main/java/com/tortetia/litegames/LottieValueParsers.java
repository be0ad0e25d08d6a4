/*
 * Builds animatable values for an animation composition by reading keyframe lists from a
 * JsonReader. Each builder calls KeyframeParser2.parseKeyframes through parseValues, which uses
 * scale 1, or through parseScaledValues, and then wraps the keyframe list in its own animatable
 * type. The scaled builders pass SystemUtils.dpScale() as the factor handed to each value parser.
 * parseSplitPosition is the only one that passes true as the last flag.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.List;

public class LottieValueParsers {

    /**
     * The scale is passed through to the value parser with the last flag false; it is the only
     * difference from parseValues.
     */
    private static <T> List<Keyframe2<T>> parseScaledValues(JsonReader reader, float scale, LottieComposition composition,
            ValueParser<T> valueParser) throws IOException {
        return KeyframeParser2.parseKeyframes(reader, composition, scale, valueParser, false);
    }

    private static <T> List<Keyframe2<T>> parseValues(
            JsonReader reader, LottieComposition composition, ValueParser<T> valueParser)
            throws IOException {
        return KeyframeParser2.parseKeyframes(reader, composition, 1f, valueParser, false);
    }

    static IntKeyframeAnimationFactory parseFloat(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Keyframes are read with ColorParser at scale 1, whatever the method name says.
        return new IntKeyframeAnimationFactory(parseValues(reader, composition, ColorParser.INSTANCE));
    }

    static TextDocumentAnimatable parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        return new TextDocumentAnimatable(parseValues(reader, composition, TextDocumentParser.INSTANCE));
    }

    public static FloatAnimatableValue parsePosition(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Always scales by the display density.
        return parseScaledPosition(reader, composition, true);
    }

    public static FloatAnimatableValue parseScaledPosition(
            JsonReader reader, LottieComposition composition, boolean scalePath) throws IOException {
        // With scalePath false the factor is 1, so values are kept as read.
        return new FloatAnimatableValue(parseScaledValues(reader, scalePath ? SystemUtils.dpScale() : 1f, composition,
                FloatParser.FLOAT_PARSER));
    }

    static GradientColorAnimation parseIndexedValue(
            JsonReader reader, LottieComposition composition, int points) throws IOException {
        // points is handed to a new GradientColorParser created on each call.
        return new GradientColorAnimation(parseValues(reader, composition, new GradientColorParser(points)));
    }

    static IntegerAnimatable parseOpacity(JsonReader reader, LottieComposition composition) throws IOException {
        return new IntegerAnimatable(parseValues(reader, composition, IntegerParser.INSTANCE));
    }

    static AnimatableIntegerValue parseSplitPosition(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Calls parseKeyframes directly with the dp scale, PointFParser2 and a final flag of true,
        // unlike the other builders.
        return new AnimatableIntegerValue(KeyframeParser2.parseKeyframes(reader, composition, SystemUtils.dpScale(),
                PointFParser2.INSTANCE,
                true));
    }

    static TextRangeAnimatable parseTextRange(JsonReader reader, LottieComposition composition) throws IOException {
        return new TextRangeAnimatable(parseValues(reader, composition, TextRangeParser.INSTANCE));
    }

    static PathKeyframeAnimation parseShapeData(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Shape data is scaled by dp, so ShapeDataParser gets the dp factor for its vertices and
        // tangents.
        return new PathKeyframeAnimation(
                parseScaledValues(reader, SystemUtils.dpScale(), composition, ShapeDataParser.INSTANCE));
    }
}
