/*
 * Turns CSS-style color strings into Android color ints, and builds linear-gradient shaders and a
 * few color helpers on top of that. getColor and getColorInteger pass the string to each
 * ColorConvertHandler in declaration order (named colors, hex, rgb(), rgba(), hsl(), hsla()) and
 * return the first match. The functional handlers split their arguments through
 * SingleFunctionParser with the static mapper objects, and the hsl forms then go through
 * hslToRgbColor and hueToRgb. getShader splits a linear-gradient(...) string with
 * convertGradientDatas, turns its direction into endpoints with parseGradientDirection, and turns
 * its two colors into ints with getColor. isValidColor answers a similar question with regular
 * expressions instead of the handlers, so the two paths accept different sets of strings; the only
 * shared state is the static tables, patterns and mapper instances, which nothing here writes
 * after initialization.
 */
package com.huawei.quickapp.framework.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.tortetia.litegames.Pair2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class QAResourceUtils {
    /**
     * Radix for Integer.parseInt in the three-digit hex branch of RGB_HANDLER.
     */
    private static final int HEX = 16;
    /**
     * Argument counts that the mappers and handlers check parsed lists against; a list of any
     * other size means the string did not match that form.
     */
    private static final int RGB_SIZE = 3;
    private static final int RGBA_SIZE = 4;
    private static final int HSLA_SIZE = 4;
    private static final int HSL_SIZE = 3;

    /**
     * Function names passed to SingleFunctionParser.parse, tested by prefix in replaceOpacity, and
     * spliced into the regular expressions below.
     */
    private static final String RGB = "rgb";
    private static final String RGBA = "rgba";
    private static final String HSL = "hsl";
    private static final String HSLA = "hsla";
    private static final String LINEAR_GRADIENT = "linear-gradient";
    /**
     * Directions as they look after parseGradientDirection strips all whitespace and lowercases,
     * so "to bottom right" arrives as "tobottomright".
     */
    private static final String TO_BOTTOM = "tobottom";
    private static final String TO_RIGHT = "toright";
    private static final String TO_LEFT = "toleft";
    private static final String TO_TOP_LEFT = "totopleft";
    private static final String TO_TOP = "totop";
    private static final String TO_BOTTOM_RIGHT = "tobottomright";
    /**
     * Treated like an empty string: getColor returns its default and getColorInteger returns null.
     */
    private static final String UNDEFINED = "#undefined";

    /**
     * Top of a color channel; mapped channel values are clamped into 0..COLOR_RANGE.
     */
    private static final int COLOR_RANGE = 255;

    /**
     * Named colors keyed in lowercase. getColor lowercases its input before the lookup, while
     * getColorInteger only trims, so "Red" matches here only through getColor. Alternate spellings
     * such as gray and grey map to the same value, and transparent maps to Color.TRANSPARENT.
     */
    private static final Map<String, Integer> COLOR_COLLECTION_MAP =
            new HashMap<String, Integer>() {
                {
                    put("aliceblue", 0xfff0f8ff);
                    put("antiquewhite", 0xfffaebd7);
                    put("aqua", 0xff00ffff);
                    put("aquamarine", 0xff7fffd4);
                    put("azure", 0xfff0ffff);
                    put("beige", 0xfff5f5dc);
                    put("bisque", 0xffffe4c4);
                    put("black", 0xff000000);
                    put("blanchedalmond", 0xffffebcd);
                    put("blue", 0xff0000ff);
                    put("blueviolet", 0xff8a2be2);
                    put("brown", 0xffa52a2a);
                    put("burlywood", 0xffdeb887);
                    put("cadetblue", 0xff5f9ea0);
                    put("chartreuse", 0xff7fff00);
                    put("chocolate", 0xffd2691e);
                    put("coral", 0xffff7f50);
                    put("cornflowerblue", 0xff6495ed);
                    put("cornsilk", 0xfffff8dc);
                    put("crimson", 0xffdc143c);
                    put("cyan", 0xff00ffff);
                    put("darkblue", 0xff00008b);
                    put("darkcyan", 0xff008b8b);
                    put("darkgoldenrod", 0xffb8860b);
                    put("darkgray", 0xffa9a9a9);
                    put("darkgreen", 0xff006400);
                    put("darkkhaki", 0xffbdb76b);
                    put("darkmagenta", 0xff8b008b);
                    put("darkolivegreen", 0xff556b2f);
                    put("darkorange", 0xffff8c00);
                    put("darkorchid", 0xff9932cc);
                    put("darkred", 0xff8b0000);
                    put("darksalmon", 0xffe9967a);
                    put("darkseagreen", 0xff8fbc8f);
                    put("darkslateblue", 0xff483d8b);
                    put("darkslategray", 0xff2f4f4f);
                    put("darkslategrey", 0xff2f4f4f);
                    put("darkturquoise", 0xff00ced1);
                    put("darkviolet", 0xff9400d3);
                    put("deeppink", 0xffff1493);
                    put("deepskyblue", 0xff00bfff);
                    put("dimgray", 0xff696969);
                    put("dimgrey", 0xff696969);
                    put("dodgerblue", 0xff1e90ff);
                    put("firebrick", 0xffb22222);
                    put("floralwhite", 0xfffffaf0);
                    put("forestgreen", 0xff228b22);
                    put("fuchsia", 0xffff00ff);
                    put("gainsboro", 0xffdcdcdc);
                    put("ghostwhite", 0xfff8f8ff);
                    put("gold", 0xffffd700);
                    put("goldenrod", 0xffdaa520);
                    put("gray", 0xff808080);
                    put("grey", 0xff808080);
                    put("green", 0xff008000);
                    put("greenyellow", 0xffadff2f);
                    put("honeydew", 0xfff0fff0);
                    put("hotpink", 0xffff69b4);
                    put("indianred", 0xffcd5c5c);
                    put("indigo", 0xff4b0082);
                    put("ivory", 0xfffffff0);
                    put("khaki", 0xfff0e68c);
                    put("lavender", 0xffe6e6fa);
                    put("lavenderblush", 0xfffff0f5);
                    put("lawngreen", 0xff7cfc00);
                    put("lemonchiffon", 0xfffffacd);
                    put("lightblue", 0xffadd8e6);
                    put("lightcoral", 0xfff08080);
                    put("lightcyan", 0xffe0ffff);
                    put("lightgoldenrodyellow", 0xfffafad2);
                    put("lightgray", 0xffd3d3d3);
                    put("lightgreen", 0xff90ee90);
                    put("lightgrey", 0xffd3d3d3);
                    put("lightpink", 0xffffb6c1);
                    put("lightsalmon", 0xffffa07a);
                    put("lightseagreen", 0xff20b2aa);
                    put("lightskyblue", 0xff87cefa);
                    put("lightslategray", 0xff778899);
                    put("lightslategrey", 0xff778899);
                    put("lightsteelblue", 0xffb0c4de);
                    put("lightyellow", 0xffffffe0);
                    put("lime", 0xff00ff00);
                    put("limegreen", 0xff32cd32);
                    put("linen", 0xfffaf0e6);
                    put("magenta", 0xffff00ff);
                    put("maroon", 0xff800000);
                    put("mediumaquamarine", 0xff66cdaa);
                    put("mediumblue", 0xff0000cd);
                    put("mediumorchid", 0xffba55d3);
                    put("mediumpurple", 0xff9370db);
                    put("mediumseagreen", 0xff3cb371);
                    put("mediumslateblue", 0xff7b68ee);
                    put("mediumspringgreen", 0xff00fa9a);
                    put("mediumturquoise", 0xff48d1cc);
                    put("mediumvioletred", 0xffc71585);
                    put("midnightblue", 0xff191970);
                    put("mintcream", 0xfff5fffa);
                    put("mistyrose", 0xffffe4e1);
                    put("moccasin", 0xffffe4b5);
                    put("navajowhite", 0xffffdead);
                    put("navy", 0xff000080);
                    put("oldlace", 0xfffdf5e6);
                    put("olive", 0xff808000);
                    put("olivedrab", 0xff6b8e23);
                    put("orange", 0xffffa500);
                    put("orangered", 0xffff4500);
                    put("orchid", 0xffda70d6);
                    put("palegoldenrod", 0xffeee8aa);
                    put("palegreen", 0xff98fb98);
                    put("paleturquoise", 0xffafeeee);
                    put("palevioletred", 0xffdb7093);
                    put("papayawhip", 0xffffefd5);
                    put("peachpuff", 0xffffdab9);
                    put("peru", 0xffcd853f);
                    put("pink", 0xffffc0cb);
                    put("plum", 0xffdda0dd);
                    put("powderblue", 0xffb0e0e6);
                    put("purple", 0xff800080);
                    put("rebeccapurple", 0xff663399);
                    put("red", 0xffff0000);
                    put("rosybrown", 0xffbc8f8f);
                    put("royalblue", 0xff4169e1);
                    put("saddlebrown", 0xff8b4513);
                    put("salmon", 0xfffa8072);
                    put("sandybrown", 0xfff4a460);
                    put("seagreen", 0xff2e8b57);
                    put("seashell", 0xfffff5ee);
                    put("sienna", 0xffa0522d);
                    put("silver", 0xffc0c0c0);
                    put("skyblue", 0xff87ceeb);
                    put("slateblue", 0xff6a5acd);
                    put("slategray", 0xff708090);
                    put("slategrey", 0xff708090);
                    put("snow", 0xfffffafa);
                    put("springgreen", 0xff00ff7f);
                    put("steelblue", 0xff4682b4);
                    put("tan", 0xffd2b48c);
                    put("teal", 0xff008080);
                    put("thistle", 0xffd8bfd8);
                    put("tomato", 0xffff6347);
                    put("turquoise", 0xff40e0d0);
                    put("violet", 0xffee82ee);
                    put("wheat", 0xfff5deb3);
                    put("white", 0xffffffff);
                    put("whitesmoke", 0xfff5f5f5);
                    put("yellow", 0xffffff00);
                    put("yellowgreen", 0xff9acd32);
                    put("transparent", Color.TRANSPARENT);
                }
            };

    /**
     * Used only by isValidColor, on a string with spaces removed. Each channel group accepts 0 to
     * 255: 25[0-5] covers 250-255, 2[0-4][0-9] covers 200-249, and the last branch covers 0-199,
     * including leading zeros such as 007. The function name must be lowercase.
     */
    private static final Pattern RGB_PATTERN =
            Pattern.compile(
                    "^"
                            + RGB
                            + "\\("
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + ","
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + ","
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + "\\)$");

    /**
     * Same channel rule as RGB_PATTERN, plus an alpha of exactly 0, 1, 1.0, or 0 followed by one
     * to nine decimals, so .5 and 1.00 are rejected.
     */
    private static final Pattern RGBA_PATTERN =
            Pattern.compile(
                    "^"
                            + RGBA
                            + "\\("
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + ","
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + ","
                            + "(25[0-5]|2[0-4][0-9]|[0-1]?[0-9]?[0-9])"
                            + ","
                            + "(0\\.\\d{1,9}|1|0|1\\.0)"
                            + "\\)$");

    /**
     * Hue 0 to 360 (360, 300-359, or up to three digits starting 0-2); saturation and lightness 0
     * to 100, each with a trailing %.
     */
    private static final Pattern HSL_PATTERN =
            Pattern.compile(
                    "^"
                            + HSL
                            + "\\("
                            + "(360|3[0-5][0-9]|[0-2]?[0-9]?[0-9])"
                            + ","
                            + "(100|[0-9]?[0-9])"
                            + "%"
                            + ","
                            + "(100|[0-9]?[0-9])"
                            + "%"
                            + "\\)$");

    /**
     * HSL_PATTERN with the same fourth alpha group as RGBA_PATTERN.
     */
    private static final Pattern HSLA_PATTERN =
            Pattern.compile(
                    "^"
                            + HSLA
                            + "\\("
                            + "(360|3[0-5][0-9]|[0-2]?[0-9]?[0-9])"
                            + ","
                            + "(100|[0-9]?[0-9])"
                            + "%"
                            + ","
                            + "(100|[0-9]?[0-9])"
                            + "%"
                            + ","
                            + "(0\\.\\d{1,9}|1|0|1\\.0)"
                            + "\\)$");

    /**
     * Exactly six hex digits after #, so the three- and eight-digit forms that RGB_HANDLER accepts
     * fail this check.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^#([0-9a-fA-F]{6})$");

    /**
     * Stateless mapper instances shared by every parse; the rgb one maps each argument alone,
     * while the others receive the whole argument list.
     */
    private static final SingleFunctionParser.FlatMapper<Integer> FUNCTIONAL_RGB_MAPPER =
            new FlatMapperImpl();

    private static final SingleFunctionParser.NonUniformMapper<Number> FUNCTIONAL_HSL_MAPPER =
            new HSLNonUniformMapperImpl();

    private static final SingleFunctionParser.NonUniformMapper<Number> FUNCTIONAL_HSLA_MAPPER =
            new HSLANonUniformMapperImpl();

    private static final SingleFunctionParser.NonUniformMapper<Number> FUNCTIONAL_RGBA_MAPPER =
            new NonUniformMapperImpl();

    static class FlatMapperImpl implements SingleFunctionParser.FlatMapper<Integer> {
        @Override
        public Integer map(String from) {
            // The argument is converted against COLOR_RANGE by QAUtils, truncated to int and then
            // clamped, so a result of 300 becomes 255 and -5 becomes 0.
            int color = (int) QAUtils.convertUnitOrPercent(from, COLOR_RANGE);
            if (color < 0) {
                color = 0;
            } else {
                if (color > COLOR_RANGE) {
                    color = COLOR_RANGE;
                } else {
                    color = (int) color;
                }
            }
            return color;
        }
    }

    static class HSLNonUniformMapperImpl implements SingleFunctionParser.NonUniformMapper<Number> {

        @Override
        public List<Number> map(List<String> fromList) {
            // A size other than three, or a NumberFormatException from any of the parses, logs and
            // returns null, which FUNCTIONAL_HSL_HANDLER treats as no match.
            String errorMsg = null;
            if (fromList.size() != HSL_SIZE) {
                errorMsg = "FUNCTIONAL_HSL_MAPPER: fail to parse hsl value, the size is illegal";
            } else {
                try {
                    List<Number> params = new ArrayList<>(HSL_SIZE);
                    // Hue is read as a plain number; saturation and lightness go through
                    // parsePercent, and hslToRgbColor later rejects them unless they lie in 0..1.
                    params.add(Float.valueOf(fromList.get(0)));
                    for (int i = 1; i < HSL_SIZE; i++) {
                        params.add((float) QAUtils.parsePercent(fromList.get(i)));
                    }
                    return params;
                } catch (NumberFormatException e) {
                    errorMsg =
                            "FUNCTIONAL_HSL_MAPPER: fail to parse hsl value, error: "
                                    + e.getMessage();
                }
            }
            QALogUtils.e(errorMsg);
            return null;
        }
    }

    static class HSLANonUniformMapperImpl implements SingleFunctionParser.NonUniformMapper<Number> {

        @Override
        public List<Number> map(List<String> fromList) {
            String errorMsg = null;
            if (fromList.size() != HSLA_SIZE) {
                errorMsg = "FUNCTIONAL_HSLA_MAPPER: fail to parse hsla value, the size is illegal";
            } else {
                try {
                    List<Number> params = new ArrayList<>(HSLA_SIZE);
                    // Indexes 0..2 are read as in the hsl mapper, and index 3 (HSL_SIZE) is the
                    // alpha as a plain float; range checks are left to hslToRgbColor.
                    params.add(Float.valueOf(fromList.get(0)));
                    for (int i = 1; i < HSL_SIZE; i++) {
                        params.add((float) QAUtils.parsePercent(fromList.get(i)));
                    }
                    params.add(Float.valueOf(fromList.get(HSL_SIZE)));
                    return params;
                } catch (NumberFormatException e) {
                    errorMsg =
                            "FUNCTIONAL_HSLA_MAPPER: fail to parse hsla value, error: "
                                    + e.getMessage();
                }
            }
            QALogUtils.e(errorMsg);
            return null;
        }
    }

    static class NonUniformMapperImpl implements SingleFunctionParser.NonUniformMapper<Number> {

        @Override
        public List<Number> map(List<String> from) {
            // No size check here: fewer than four arguments make get throw
            // IndexOutOfBoundsException, and getColor and getColorInteger catch RuntimeException
            // around each handler; arguments past the fourth are ignored.
            List<Number> params = new ArrayList<>(RGBA_SIZE);
            int i;
            for (i = 0; i < RGB_SIZE; i++) {
                // Each channel is clamped the same way as in FlatMapperImpl and stored as an
                // Integer.
                int rgb = (int) QAUtils.convertUnitOrPercent(from.get(i), COLOR_RANGE);
                if (rgb < 0) {
                    rgb = 0;
                } else {
                    if (rgb > COLOR_RANGE) {
                        rgb = COLOR_RANGE;
                    } else {
                        rgb = (int) rgb;
                    }
                }
                params.add(rgb);
            }
            // After the loop i equals RGB_SIZE, so this reads the fourth argument as the alpha,
            // kept as a Float for parseAlpha.
            params.add(Float.valueOf(from.get(i)));
            return params;
        }
    }

    /**
     * Each constant tries one color syntax and returns a Pair2 whose first is whether it matched
     * and whose second is the color, or 0 when it did not. Callers iterate values(), so
     * declaration order is the priority order and the first match wins.
     */
    enum ColorConvertHandler {
        NAMED_COLOR_HANDLER {
            @Override
            @NonNull
            Pair2<Boolean, Integer> handle(String input) {
                // Exact key lookup, so the input must already be lowercase and free of spaces to
                // match.
                return COLOR_COLLECTION_MAP.containsKey(input)
                        ? new Pair2<>(true, COLOR_COLLECTION_MAP.get(input))
                        : new Pair2<>(false, 0);
            }
        },
        RGB_HANDLER {
            @Override
            @NonNull
            Pair2<Boolean, Integer> handle(String input) {
                Pair2<Boolean, Integer> ret;
                // Three-digit form: each digit is doubled by r + (r << 4), so #abc gives r = 10,
                // and 10 + 160 = 170 = 0xaa, producing 0xffaabbcc. A non-hex digit throws
                // NumberFormatException, which the caller's catch turns into trying the next
                // handler.
                if (input.length() == 4 && input.startsWith("#")) {
                    int r = Integer.parseInt(input.substring(1, 2), HEX);
                    int g = Integer.parseInt(input.substring(2, 3), HEX);
                    int b = Integer.parseInt(input.substring(3, 4), HEX);
                    ret = new Pair2<>(true, Color.rgb(r + (r << 4), g + (g << 4), b + (b << 4)));
                } else if ((input.length() == 7 || input.length() == 9) && input.startsWith("#")) {
                    // Six or eight hex digits go to Color.parseColor, which reads the eight-digit
                    // form as #AARRGGBB and throws IllegalArgumentException on bad digits.
                    ret = new Pair2<>(true, Color.parseColor(input));
                } else {
                    ret = new Pair2<>(false, 0);
                }
                return ret;
            }
        },
        FUNCTIONAL_RGB_HANDLER {
            @Override
            @NonNull
            Pair2<Boolean, Integer> handle(String input) {
                Pair2<Boolean, Integer> ret;
                // A null or wrong-sized list from the parser means the string is not an rgb() call
                // with three usable arguments.
                List<Integer> params =
                        new SingleFunctionParser<>(input, FUNCTIONAL_RGB_MAPPER).parse(RGB);
                if (params != null && params.size() == RGB_SIZE) {
                    ret =
                            new Pair2<>(
                                    true,
                                    Color.rgb(params.get(0), params.get(1), params.get(2)));
                } else {
                    ret = new Pair2<>(false, 0);
                }
                return ret;
            }
        },
        FUNCTIONAL_RGBA_HANDLER {
            @Override
            @NonNull
            Pair2<Boolean, Integer> handle(String input) {
                Pair2<Boolean, Integer> ret;
                // Index 3 holds the Float alpha; parseAlpha truncates it, so 0.5 becomes 127.
                List<Number> inputParam =
                        new SingleFunctionParser<>(input, FUNCTIONAL_RGBA_MAPPER).parse(RGBA);
                if (inputParam != null && inputParam.size() == RGBA_SIZE) {
                    ret =
                            new Pair2<>(
                                    true,
                                    Color.argb(
                                            parseAlpha(inputParam.get(3).floatValue()),
                                            inputParam.get(0).intValue(),
                                            inputParam.get(1).intValue(),
                                            inputParam.get(2).intValue()));
                } else {
                    ret = new Pair2<>(false, 0);
                }
                return ret;
            }
        },
        FUNCTIONAL_HSL_HANDLER {
            @NonNull
            @Override
            Pair2<Boolean, Integer> handle(String input) {
                Pair2<Boolean, Integer> ret;
                List<Number> inputParam =
                        new SingleFunctionParser<>(input, FUNCTIONAL_HSL_MAPPER).parse(HSL);
                if (inputParam != null && inputParam.size() == HSL_SIZE) {
                    try {
                        float h = inputParam.get(0).floatValue();
                        float s = inputParam.get(1).floatValue();
                        float l = inputParam.get(2).floatValue();
                        // hsl() has no alpha argument, so the result is made opaque with a fixed
                        // 1.0.
                        int resultColor = hslToRgbColor(h, s, l, 1.0f);
                        ret = new Pair2<>(true, resultColor);
                    } catch (IllegalArgumentException e) {
                        QALogUtils.e("fail to convert hsl value to rgb color: " + e.getMessage());
                        ret = new Pair2<>(false, 0);
                    }
                } else {
                    ret = new Pair2<>(false, 0);
                }
                return ret;
            }
        },
        FUNCTIONAL_HSLA_HANDLER {
            @NonNull
            @Override
            Pair2<Boolean, Integer> handle(String input) {
                Pair2<Boolean, Integer> ret;
                List<Number> inputParam =
                        new SingleFunctionParser<>(input, FUNCTIONAL_HSLA_MAPPER).parse(HSLA);
                if (inputParam != null && inputParam.size() == HSLA_SIZE) {
                    try {
                        float h = inputParam.get(0).floatValue();
                        float s = inputParam.get(1).floatValue();
                        float l = inputParam.get(2).floatValue();
                        float a = inputParam.get(3).floatValue();
                        int resultColor = hslToRgbColor(h, s, l, a);
                        ret = new Pair2<>(true, resultColor);
                    } catch (IllegalArgumentException e) {
                        QALogUtils.e("fail to convert hsla value to rgb color: " + e.getMessage());
                        ret = new Pair2<>(false, 0);
                    }
                } else {
                    ret = new Pair2<>(false, 0);
                }
                return ret;
            }
        };

        @NonNull
        abstract Pair2<Boolean, Integer> handle(String input);

        /**
         * Scales an alpha in 0..1 to 0..255 by truncation, whereas hslToRgbColor rounds; 0.5 gives
         * 127 here but 128 there.
         */
        private static int parseAlpha(float alpha) {
            return (int) (255f * alpha);
        }
    }

    // hsla /hsl to rgb color
    private static int hslToRgbColor(float h, float s, float l, float a)
            throws IllegalArgumentException {
        // Hue has only a lower bound because it is wrapped by % 360 below; s, l and a must already
        // be fractions in 0..1.
        if (h < 0) {
            throw new IllegalArgumentException("Color parameter outside of expected range - hue");
        } else if (s < 0 || s > 1) {
            throw new IllegalArgumentException(
                    "Color parameter outside of expected range - Saturation");
        } else if (l < 0 || l > 1) {
            throw new IllegalArgumentException(
                    "Color parameter outside of expected range - Lightness");
        } else if (a < 0 || a > 1) {
            throw new IllegalArgumentException("Color parameter outside of expected range - Alpha");
        }

        // Standard HSL-to-RGB: q and p are the upper and lower channel levels, and each channel
        // samples hueToRgb a third of a turn apart. Example hsl(120,100%,50%): hue = 1/3 and l =
        // 0.5, so q = 0.5 + 1 - 0.5 = 1 and p = 0. Red samples t of about 2/3 and gets about 0,
        // green samples 1/3 and gets q = 1, and blue samples 0 and gets p = 0, giving 0xff00ff00.
        float hue = (h % 360) / 360f;
        float q = l < 0.5 ? l * (1f + s) : l + s - s * l;
        float p = 2f * l - q;
        // Channels are clamped to 0..1 here and below, then rounded by adding 0.5 before the int
        // cast, so an alpha of 0.5 becomes 128.
        float r = Math.max(0f, hueToRgb(p, q, hue + 1f / 3f));
        float g = Math.max(0f, hueToRgb(p, q, hue));
        float b = Math.max(0f, hueToRgb(p, q, hue - 1f / 3f));
        return Color.argb(
                (int) (a * 255f + 0.5f),
                (int) (Math.min(r, 1f) * 255f + 0.5f),
                (int) (Math.min(g, 1f) * 255f + 0.5f),
                (int) (Math.min(b, 1f) * 255f + 0.5f));
    }

    /**
     * Returns one channel level for hue position h. It wraps t once into 0..1, ramps up from p to
     * q over the first sixth, holds q until one half, ramps back down until two thirds, and stays
     * at p for the rest.
     */
    private static float hueToRgb(float p, float q, float h) {
        float t = h;
        // One wrap is enough because callers pass a hue in [0,1) shifted by at most a third.
        if (t < 0f) {
            t += 1f;
        }
        if (t > 1f) {
            t -= 1f;
        }
        if (t * 6f < 1f) {
            return p + (q - p) * 6f * t;
        }
        if (t * 2f < 1f) {
            return q;
        }
        if (t * 3f < 2f) {
            return p + (q - p) * 6f * (2f / 3f - t);
        }
        return p;
    }

    /**
     * Returns the comma-separated arguments of a linear-gradient(...) string with nested function
     * calls kept whole. Returns null for empty input, for any other prefix, or when the
     * parentheses cannot be cut out.
     */
    private static List<String> convertGradientDatas(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        List<String> datas = new ArrayList<>();
        info = info.trim();
        if (info.startsWith(LINEAR_GRADIENT)) {
            String datasStr = null;
            try {
                // Takes the text between the first ( and the last ), so nested parentheses stay
                // inside; with no ) at all, lastIndexOf gives -1 and substring throws, which is
                // handled here.
                datasStr = info.substring(info.indexOf("(") + 1, info.lastIndexOf(")"));
            } catch (IndexOutOfBoundsException e) {
                QALogUtils.e(e.getMessage());
                return null;
            }
            // Splitting on commas breaks nested calls apart, so the loop rejoins them: a token
            // containing ( starts a buffer, tokens without parentheses are appended to it, and a
            // token containing ) closes it. Example: "to right, rgb(0,0,0), #fff" gives the result
            // "to right", " rgb(0,0,0)" and " #fff". Leading spaces survive and are removed later
            // by getColor and parseGradientDirection.
            StringTokenizer tokenizer = new StringTokenizer(datasStr, ",");
            String preToken = null;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (token.contains("(")) {
                    preToken = token + ",";
                    continue;
                } else if (token.contains(")")) {
                    token = preToken + token;
                    datas.add(token);
                    preToken = null;
                    continue;
                }
                // Inside an open call, each middle token gets its comma restored before the
                // closing token is appended.
                if (preToken != null) {
                    token = preToken + token + ",";
                    preToken = token;
                } else {
                    datas.add(token);
                }
            }
        } else {
            return null;
        }
        return datas;
    }

    /**
     * Integer.MIN_VALUE is returned when no handler matches.
     */
    public static int getColor(String color) {
        return getColor(color, Integer.MIN_VALUE);
    }

    public static int getColor(String color, int defColor) {
        if (TextUtils.isEmpty(color) || UNDEFINED.equals(color)) {
            return defColor;
        }
        // Spaces are removed and the string is lowercased, so "RGB( 0, 0, 0 )" and "Red" reach the
        // handlers as rgb(0,0,0) and red.
        String colorStr = color.replace(" ", "").toLowerCase(Locale.getDefault());
        for (ColorConvertHandler convertHandler : ColorConvertHandler.values()) {
            try {
                Pair2<Boolean, Integer> ret = convertHandler.handle(colorStr);
                if (ret.first) {
                    return ret.second;
                }
            } catch (RuntimeException e) {
                QALogUtils.v("Color_Parser", e.getMessage());
            }
        }
        return defColor;
    }

    /**
     * The red, green and blue channels of a color int, each 0..255; alpha is dropped.
     */
    public static int[] intToRgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * Converts both colors to HSV and measures the distance between their positions in
     * hsvDistance; identical colors give 0.
     */
    public static double getColorDistance(int colorInt1, int colorInt2) {
        float[] hsv1 = {0f, 0f, 0f};
        float[] hsv2 = {0f, 0f, 0f};
        Color.colorToHSV(colorInt1, hsv1);
        Color.colorToHSV(colorInt2, hsv2);
        return hsvDistance(hsv1, hsv2);
    }

    /**
     * Like getColor, but returns null instead of a default and only trims the ends, so case and
     * inner spaces reach the handlers unchanged; "Red", for example, misses the named table here.
     */
    public static Integer getColorInteger(String color) {
        if (TextUtils.isEmpty(color) || UNDEFINED.equals(color)) {
            return null;
        }
        String colorStr = color.trim();

        for (ColorConvertHandler convertHandler : ColorConvertHandler.values()) {
            try {
                Pair2<Boolean, Integer> ret = convertHandler.handle(colorStr);
                if (ret.first) {
                    return ret.second;
                }
            } catch (RuntimeException e) {
                QALogUtils.v("Color_Parser", e.getMessage());
            }
        }
        return null;
    }

    public static String getColorStr(int color) {
        // The mask drops alpha, so 0x80ff0000 formats as #FF0000; digits are uppercase and padded
        // to six.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Transparency resolution: returns -1 for an opaque color, -2 for a fully transparent color
     * and -3 for any other alpha value.
     */
    public static int getOpacityFromColor(int color) {
        // The unsigned shift keeps alpha in 0..255 even when the int is negative.
        int alpha = color >>> 24;
        if (alpha == 255) {
            return -1;
        } else if (alpha == 0) {
            return -2;
        } else {
            return -3;
        }
    }

    /**
     * Returns null unless the string splits into exactly a direction and two colors; a color that
     * fails to parse falls back to white. The REPEAT tile mode repeats the gradient beyond its
     * endpoints.
     */
    public static Shader getShader(String gradientData, float maxWidth, float maxHeight) {
        Shader shader = null;
        List<String> datas = convertGradientDatas(gradientData);
        if (datas == null || datas.size() != 3) {
            return shader;
        }
        float[] points = parseGradientDirection(datas.get(0), maxWidth, maxHeight);
        shader = new LinearGradient(points[0],
                points[1],
                points[2],
                points[3],
                getColor(datas.get(1), Color.WHITE),
                getColor(datas.get(2), Color.WHITE),
                Shader.TileMode.REPEAT);
        return shader;
    }

    /**
     * Places each HSV triple on a cone-like solid and returns the straight-line distance between
     * the two points. Hue in degrees becomes an angle, saturation times value scales the
     * horizontal coordinates, and 1 - value sets the height. For black against white, both
     * horizontal parts vanish and the distance is cos(theta).
     */
    static private double hsvDistance(float[] hsv1, float[] hsv2) {
        // Arrays of any other length give 1.0; getColorDistance always passes length three.
        if (hsv1.length != 3 || hsv2.length != 3) {
            return 1.0d;
        }
        double distance;
        double ro = 1.0;
        double theta = 0.5235987755982988;
        double c1x = ro * Math.sin(theta);
        double c1y = ro * Math.sin(theta);
        double c1z = (1.0f - hsv1[2]) * ro * Math.cos(theta);
        c1x *= hsv1[1] * hsv1[2] * Math.cos(hsv1[0] / 180.0f * Math.PI);
        c1y *= hsv1[1] * hsv1[2] * Math.sin(hsv1[0] / 180.0f * Math.PI);

        double c2x = ro * Math.sin(theta);
        double c2y = ro * Math.sin(theta);
        double c2z = (1.0f - hsv2[2]) * ro * Math.cos(theta);
        c2x *= hsv2[1] * hsv2[2] * Math.cos(hsv2[0] / 180.0f * Math.PI);
        c2y *= hsv2[1] * hsv2[2] * Math.sin(hsv2[0] / 180.0f * Math.PI);

        distance = Math.sqrt((c1x - c2x) * (c1x - c2x) + (c1y - c2y) * (c1y - c2y) + (c1z - c2z) * (c1z - c2z));
        return distance;
    }

    /**
     * Returns x0, y0, x1, y1 for a LinearGradient over a width by height box. Entries that are not
     * set stay 0, so to bottom is (0,0) to (0,height), and an unknown direction yields a
     * zero-length gradient at the origin.
     */
    private static float[] parseGradientDirection(String direction, float width, float height) {
        float[] points = new float[4];

        if (!TextUtils.isEmpty(direction)) {
            // All whitespace is removed so that "to top left" matches TO_TOP_LEFT.
            direction = direction.replaceAll("\\s*", "").toLowerCase(Locale.getDefault());
        }

        switch (direction) {
            case TO_RIGHT:
                points[2] = width;
                break;
            case TO_LEFT:
                points[0] = width;
                break;
            case TO_TOP_LEFT:
                points[0] = width;
                points[1] = height;
                break;
            case TO_TOP:
                points[1] = height;
                break;
            case TO_BOTTOM_RIGHT:
                points[2] = width;
                points[3] = height;
                break;
            case TO_BOTTOM:
                points[3] = height;
                break;
            default:
                break;
        }

        return points;
    }

    /**
     * used to judge whether a color value is legal
     *
     * @param colorVal color string value
     * @return return true if the color is legal.
     */
    public static boolean isValidColor(String colorVal) {
        if (TextUtils.isEmpty(colorVal)) {
            return false;
        }
        String color = colorVal.replace(" ", "");

        // Pattern-based and stricter than getColor: functional names must be lowercase, only
        // six-digit hex is accepted, and numbers must be in range; only the named-color check
        // lowercases first.
        return HEX_PATTERN.matcher(color).matches()
                || RGB_PATTERN.matcher(color).matches()
                || RGBA_PATTERN.matcher(color).matches()
                || HSL_PATTERN.matcher(color).matches()
                || HSLA_PATTERN.matcher(color).matches()
                || COLOR_COLLECTION_MAP.containsKey(
                color.toLowerCase(Locale.getDefault()));

    }

    /**
     * modify color alpha if the input alpha value larger than 0 and smaller than 255.
     *
     * @param color input color value
     * @param alpha input alpha value
     * @return return the updated color value
     */
    public static int multiplyColorAlpha(int color, int alpha) {
        // Expects alpha in 0..255; 255 keeps the color as is and 0 clears its alpha byte.
        if (alpha == 255) {
            return color;
        }
        if (alpha == 0) {
            return color & 0x00FFFFFF;
        }
        // With the extra step, alpha 128 becomes 129, and a color alpha of 255 gives 255 * 129 >>
        // 8 = 128, so full values survive the shift by 8.
        alpha += alpha >> 7;  // make it 0..256, rather than 0..255
        int colorAlpha = color >>> 24;
        int originColor = color & 0x00FFFFFF;
        // Only the alpha byte changes; the RGB bits are carried through untouched.
        return originColor | ((colorAlpha * alpha) >> 8) << 24;
    }

    /**
     * replace the alpha value, according to the compare result of current alpha and min opacity.
     *
     * @param instance  QASDKInstance instance object
     * @param color     current input color value which should have alpha property.
     * @param minOpacity compare to the min opacity in color; and replace the new opacity to the color string.
     * @return returns the updated color value
     */
    public static String replaceOpacity(QASDKInstance instance, String color, float minOpacity) {
        if (TextUtils.isEmpty(color)) {
            return color;
        }
        // Only rgba and hsla strings carry an alpha to replace; the prefix test is case-sensitive.
        if (!(color.startsWith(RGBA) || color.startsWith(HSLA))) {
            return color;
        }
        StringBuilder opacityNumber = new StringBuilder();
        // without a comma the first character is kept
        int opacityEndIndex = 1;
        char[] colorArr = color.toCharArray();
        // Walks back from the character before the last one, expected to be ), collecting
        // characters until the last comma, so "rgba(0,0,0,0.2)" collects 0.2 and sets the end
        // index just after that comma.
        for (int i = colorArr.length - 2; i >= 0; --i) {
            char c = colorArr[i];
            if (',' == c) {
                opacityEndIndex = i + 1;
                break;
            } else {
                opacityNumber.insert(0, c);
            }
        }
        // 1f is passed as the fallback argument to Attributes.getFloat.
        float opacity = Attributes.getFloat(instance, opacityNumber, 1f);
        if (opacity < minOpacity) {
            // Example with minOpacity 0.5: "rgba(0,0,0,0.2)" becomes "rgba(0,0,0," + 0.5 + ")" =
            // "rgba(0,0,0,0.5)"; values at or above the minimum are left unchanged.
            color = color.substring(0, opacityEndIndex) + minOpacity + ')';
        }
        return color;
    }
}
