/*
 * Parses loosely formatted numeric text into double or long values, and formats longs in a chosen
 * radix. parseDoubleValue lowercases and trims the input and keeps the leading run of sign, dot,
 * 'e' and digit characters. It then rebuilds that run as a mantissa through appendMantissa plus an
 * exponent through appendExponent before calling Double.parseDouble. parseLongValue resolves the
 * radix, keeps the leading digits valid for it through extractDigits and calls Long.parseLong.
 * Unparseable input yields NaN or null rather than an exception.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * do number method
 *
 */
public class NumberMethodImpl {
    /**
     * The * lets the pattern match an empty string. When the text does not start with one of these
     * characters, find() returns that empty match at position 0, so "x12" parses as NaN.
     */
    private static final String numberRegex = "[-+.e0-9]*";
    private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
            "x", "y", "z"};
    private static final Pattern NUMBER_PATTERN = Pattern.compile(numberRegex);
    private static final int DECIMAL_RADIX = 10;
    private static final int HEX_RADIX = 16;

    /**
     * A character's position in this list equals its digit value, so indexOf("f") gives 15 and can
     * be compared directly with the radix.
     */
    private static final ArrayList<String> digitList = new ArrayList<String>();

    static {
        digitList.addAll(Arrays.asList(DIGITS));
    }

    /**
     * judge if number is a finite number
     *
     * @param value value
     * @return true if number is a finite
     */
    public static boolean isFiniteNumber(double value) {
        // False for NaN and for both infinities.
        return Double.isFinite(value);
    }

    /**
     * Keeps an optional leading sign, then stops at the first character that is not a digit or
     * letter or whose value reaches the radix: "12z" in radix 10 gives "12", and "ff" in radix 16
     * gives "ff".
     */
    private static String extractDigits(String parseValue, int radius) {
        String value = parseValue;
        // remove 0x...
        if (radius == 0 || radius == HEX_RADIX) {
            // replaceFirst drops the first "0x", so "-0x1f" becomes "-1f" while its sign is kept.
            value = value.replaceFirst("0x", "");
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            String chart = value.charAt(i) + "";
            // 正负号的情况
            if (i == 0 && chart.matches("[+\\-]")) {
                builder.append(chart);
                continue;
            }

            int idx = digitList.indexOf(chart);
            // 非法字符或超出进制范围时停止
            if (idx < 0) {
                break;
            } else if (idx >= radius) {
                break;
            }
            builder.append(chart);
        }
        return builder.toString();
    }

    private static String normalizeNumber(String numberValue) {
        Matcher matcher = NUMBER_PATTERN.matcher(numberValue);
        String numberString = "";
        if (matcher.find()) {
            numberString = matcher.group();
        }
        StringBuilder builder = new StringBuilder();
        // appendMantissa fills builder with the part before 'e' and returns the rest starting at
        // 'e'. It returns empty when there is no 'e' or when it stopped early, and in both cases
        // the exponent step is skipped.
        numberString = appendMantissa(numberString, builder);
        if (!TextUtils.isEmpty(numberString)) {
            appendExponent(numberString, builder);
        }
        return builder.toString();
    }

    // 格式是 [+-]d+.d+ 至多有一个"." 正负号只在最前面有效
    private static String appendMantissa(String parseString, StringBuilder builder) {
        char chart;
        int countPoint = 0;
        for (int i = 0; i < parseString.length(); i++) {
            chart = parseString.charAt(i);
            switch (chart) {
                case '+':
                    // 符号不在最前面
                    if (i > 0) {
                        return "";
                    }
                    break;
                case '-':
                    if (i > 0) {
                        return "";
                    }
                    break;
                case '.':
                    // 出现多个"."
                    if (countPoint > 0) {
                        // A second dot ends parsing, but the characters already appended stay in
                        // builder, so "1.2.3" yields "1.2".
                        return "";
                    }
                    countPoint++;
                    break;
                case 'e':
                    // Hands the exponent over, so "-1.5e3" leaves "-1.5" in builder and returns
                    // "e3", giving -1500.0 in the end.
                    return parseString.substring(i);
                default:
                    break;
            }
            builder.append(chart);
        }
        return "";
    }

    // 格式是: [e|E][+|-]d+
    private static void appendExponent(String mantissa, StringBuilder builder) {
        // mantissa always begins with the 'e' found by appendMantissa. A dot, another 'e', or a
        // sign after the first exponent character ends the exponent, so "e5.2" keeps "e5".
        builder.append(mantissa.charAt(0));
        String indexString = mantissa.substring(1);
        StringBuilder indexBuilder = new StringBuilder();
        for (int i = 0; i < indexString.length(); i++) {
            String chart = indexString.charAt(i) + "";
            if (".".equals(chart) || "e".equals(chart)) {
                break;
            }

            if ("-".equals(chart) || "+".equals(chart)) {
                if (i > 0) {
                    break;
                }
                indexBuilder.append(chart);
            } else { // "0" ~ "9"
                indexBuilder.append(chart);
            }
        }
        builder.append(indexBuilder.toString());
        String result = builder.toString();
        // A bare exponent is completed with 0 so parseDouble accepts it: "2e" becomes "2e0" and
        // "1e-" becomes "1e-0".
        if (result.endsWith("e") || result.endsWith("e+") || result.endsWith("e-")) {
            builder.append("0");
        }
    }

    /**
     * Radix 0 means infer the radix: after one leading sign is dropped, a "0x" prefix picks 16 and
     * anything else picks 10, so "-0x1f" resolves to 16. Any other radix is returned unchanged and
     * range-checked by the caller.
     */
    private static int resolveRadix(String valueString, int radius) {
        // radix == 0, 自动推断进制
        if (radius == 0) {
            String value = valueString;
            // 去除符号
            if (value.startsWith("+") || value.startsWith("-")) {
                value = value.replaceFirst("[+\\-]", "");
            }
            // 如果以0x或0X开头, 则使用十六进制
            if (value.startsWith("0x") || value.startsWith("0X")) {
                return HEX_RADIX;
            } else { // 否则使用十进制
                return DECIMAL_RADIX;
            }
        }
        return radius;
    }

    /**
     * parse double value for the given value string
     *
     * @param stringValue value string
     * @return parsed double value
     */
    public static double parseDoubleValue(String stringValue) {
        if (TextUtils.isEmpty(stringValue)) {
            return Double.NaN;
        }

        // Lowercasing lets "1E5" reach the 'e' handling, so it parses as 100000.0.
        String value = stringValue.toLowerCase(Locale.ENGLISH).trim();

        String realString = normalizeNumber(value);
        realString = realString.trim();

        FastLogUtils.d("Finally parseDouble with real value " + realString);
        double ans;

        try {
            // An empty or sign-only result such as "" or "-" throws here and becomes NaN.
            ans = Double.parseDouble(realString);
        } catch (NumberFormatException e) {
            FastLogUtils.print2Ide(Log.WARN, stringValue + " cannot be cast to a float number!");
            ans = Double.NaN;
        }
        return ans;

    }

    /**
     * parse long value for the given string value
     *
     * @param valueString the value string
     * @param radius radius
     * @return parsed value
     */
    public static Long parseLongValue(String valueString, int radius) {
        if (TextUtils.isEmpty(valueString)) {
            return null;
        }
        String value = valueString.toLowerCase(Locale.ENGLISH).trim();
        int realRadius = resolveRadix(value, radius);
        Long ans;
        // A radix outside 2 to 36, the range Long.parseLong accepts, yields null.
        if (realRadius < 2 || realRadius > 36) {
            ans = null;
        } else {
            // For example, "0x1F" lowercases to "0x1f", resolves to radix 16, is cut to "1f" and
            // parses as 31.
            String realString = extractDigits(value, realRadius).trim();
            FastLogUtils.d("Finally parseInt with real value " + realString + ", real radius " + realRadius);
            try {
                // An empty digit string, a lone sign, or a value beyond the long range throws here
                // and gives null.
                ans = Long.parseLong(realString, realRadius);
            } catch (NumberFormatException e) {
                ans = null;
                FastLogUtils.print2Ide(Log.WARN, valueString + " cannot be cast to an Integer number!");
            }
        }
        return ans;
    }

    /**
     * convert number to the string with the radius
     *
     * @param value value
     * @param radius radius
     * @return str
     */
    public static String toRadixString(long value, int radius) {
        String ans = "";
        // An out-of-range radix returns an empty string; 255 in radix 16 gives "ff", and -5 in
        // radix 2 gives "-101".
        if (radius >= 2 && radius <= 36) {
            ans = Long.toString(value, radius);
        }
        return ans;
    }
}
