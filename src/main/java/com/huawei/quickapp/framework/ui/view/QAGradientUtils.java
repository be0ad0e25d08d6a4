/*
 * Builds an Android LinearGradient shader for a view from a JSON gradient description.
 * parseGradientValues flattens the first gradient entry into a list: type, direction, then one
 * color/position pair per stop. parseGradientDirection picks a routine for the direction that
 * writes the line's start and end points into slots 0–3 of a float array. getRelativePos then
 * writes each stop's offset, as a fraction of the line, into slots 4 onward. getGradientShader
 * reads colors from the list and offsets from that array. Only the type "repeatingLinearGradient"
 * tiles; every other type clamps.
 */
package com.huawei.quickapp.framework.ui.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gradient
 */
public class QAGradientUtils {

    /**
     * Linear gradient x1-coordinate.
     */
    static final int X1 = 0;

    /**
     * Linear gradient y1-coordinate.
     */
    static final int Y1 = 1;

    /**
     * Linear gradient x2-coordinate.
     */
    static final int X2 = 2;

    /**
     * Linear gradient y2-coordinate.
     */
    static final int Y2 = 3;

    // linear-gradient data parse
    public static Shader getGradientShader(String gradientData, QASDKInstance instance, float width, float height) {
        // Null when the data is empty or unparsable, or has fewer than two color stops; no shader
        // is built then.
        List<String> strList = parseGradientValues(gradientData);
        if (strList == null) {
            return null;
        }
        float[] values = parseGradientDirection(strList, instance, width, height);
        String type = strList.get(0);
        // The list holds 2 + 2n entries for n stops, so a list of 8 gives 3 colors and 3 offsets.
        int strCount = (strList.size() - 2) / 2;

        int[] colors = new int[strCount];
        int idx = 0;
        for (int idy = 2; idy < strList.size(); idy += 2) {
            // Colors sit at even indices 2, 4, …; Color.WHITE is passed as the default to
            // getColor.
            colors[idx] = QAResourceUtils.getColor(strList.get(idy), Color.WHITE);
            idx++;
        }
        float[] positions = new float[strCount];
        // Offsets start at slot 4, after the four line coordinates.
        System.arraycopy(values, 4, positions, 0, strCount);

        // Coordinates a direction routine does not set stay 0. For example, toright sets only X1
        // and X2, giving a horizontal line at y = 0.
        return new LinearGradient(values[X1], values[Y1], values[X2], values[Y2], colors, positions,
                "repeatingLinearGradient".equals(type) ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP);
    }

    // 100% or number to float
    private static float getPos(String posText, float tmpSize, QASDKInstance instance) {
        // "50%" with tmpSize 200 gives 100. A plain number is instead passed to getRealPxByWidth
        // with the instance.
        float pos;
        if (posText.endsWith("%")) {
            pos = QAUtils.getFloat(posText.substring(0, posText.indexOf("%"))) / 100f * tmpSize;
        } else {
            pos = QAViewUtils.getRealPxByWidth(instance, QAUtils.getFloat(posText));
        }
        return pos;
    }

    // fill value
    private static void getRelativePos(float[] values, List<String> strList, float length, float start, float end,
            QASDKInstance instance) {
        // Signed span of the line; it is negative when the line's start distance is larger than
        // its end, e.g. toleft without repeat passes start 200, end 0.
        float total = end - start;
        int preDefined = 4;
        // idx walks the position strings at odd indices 3, 5, …; idy is the matching offset slot,
        // starting at 4.
        for (int idx = 3, idy = 4; idx < strList.size(); idx += 2, idy++) {
            String posText = strList.get(idx);
            float pos;
            if (posText != null) {
                pos = getPos(posText, length, instance);
                // Trace for toleft, width 200, not repeating: "25%" is 50, and 50 + 200 − 200 =
                // 50, over |−200| gives 0.25 of the way from the right edge.
                pos = total >= 0 ? (pos - start) : (pos + start - length);
                values[idy] = pos / Math.abs(total);
            } else {
                // A stop without a position gets 1.0 if it is the last one, otherwise 0.0 for now.
                values[idy] = (idy == (values.length - 1)) ? 1.0f : 0.0f;
            }
            // A nonzero offset closes a run of stops. Those since the last nonzero slot are spread
            // evenly back to it, and any stop whose offset works out to exactly 0 is treated the
            // same way. Example: three stops with no positions give 0, 0, 1; at slot 6 the average
            // is (1 − 0) / 2, so slot 5 becomes 0.5.
            if (values[idy] != 0.0f) {
                if (idy - preDefined > 1) {
                    float average = (values[idy] - values[preDefined]) / (idy - preDefined);
                    for (int i = idy - 1; i >= preDefined; i--) {
                        values[i] = values[i + 1] - average;
                    }
                }
                // Later runs are measured from this stop.
                preDefined = idy;
            }
        }
    }

    /**
     * linear-gradient direction parse.
     *
     * @param stringList contain   data(linear-gradient type,direction,color,position)
     * @param instance   QAInstance
     * @param width      target view width
     * @param height     target view height
     * @return gradient values(shapes).
     */
    private static float[] parseGradientDirection(List<String> stringList, QASDKInstance instance, float width,
            float height) {
        boolean isRepeat = "repeatingLinearGradient".equals(stringList.get(0));
        String direction = stringList.get(1);
        // Four coordinate slots plus one offset slot per color stop.
        float[] values = new float[4 + (stringList.size() - 2) / 2];
        // No direction means top to bottom. Whitespace is stripped and case folded, so "to Top
        // Right" becomes "totopright".
        String tmpDir = TextUtils.isEmpty(direction) ? "tobottom" :
                direction.replaceAll("\\s+", "").toLowerCase(Locale.US);
        switch (tmpDir) {
            case "toright":
                parseGradientToRight(values, stringList, instance, width, height, isRepeat);
                break;
            case "totopright":
                parseGradientToTopRight(values, stringList, instance, width, height, isRepeat);
                break;
            case "totop":
                parseGradientToTop(values, stringList, instance, width, height, isRepeat);
                break;
            case "tobottomright":
                parseGradientToBottomRight(values, stringList, instance, width, height, isRepeat);
                break;
            case "tobottom":
                parseGradientToBottom(values, stringList, instance, width, height, isRepeat);
                break;
            case "tobottomleft":
                parseGradientToBottomLeft(values, stringList, instance, width, height, isRepeat);
                break;
            case "toleft":
                parseGradientToLeft(values, stringList, instance, width, height, isRepeat);
                break;
            case "totopleft":
                parseGradientToTopLeft(values, stringList, instance, width, height, isRepeat);
                break;
            // Any other text, including angles such as "45deg", goes here.
            default:
                parseGradientToDefault(values, stringList, instance, width, height, isRepeat, tmpDir);
                break;
        }
        return values;
    }

    /**
     * Fills values only when the direction ends with "deg"; for any other text every slot stays 0.
     */
    private static void parseGradientToDefault(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat, String tmpDir) {
        float length;
        float pos1;
        float pos2;
        float startX;
        float startY;
        float endX;
        float endY;
        String start = stringList.get(3);
        String end = stringList.get(stringList.size() - 1);
        if (tmpDir.endsWith("deg")) {
            // The value from transformRotate is multiplied by π/180, so it is taken as degrees.
            double angle = QAUtils.transformRotate(tmpDir) * Math.PI / 180d;
            // Line length is the box size projected on the angle: 90deg on a 200×100 view gives
            // 200·1 + 100·0 = 200.
            length = (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
            float center = length / 2;
            // The line is centred on the box. 0deg runs from bottom-centre to top-centre; 90deg on
            // 200×100 runs from (0, 50) to (200, 50).
            startX = (float) (width / 2d - center * Math.sin(angle));
            startY = (float) (height / 2d + center * Math.cos(angle));
            endX = (float) (width / 2d + center * Math.sin(angle));
            endY = (float) (height / 2d - center * Math.cos(angle));
            // start repeat direction set start,end pos.
            pos1 = start != null && isRepeat ? getPos(start, length, instance) : 0f;
            pos2 = end != null && isRepeat ? getPos(end, length, instance) : length;
            if (start != null && isRepeat) {
                // Get start coordinates.
                startX = (float) (startX + Math.sin(angle) * getPos(start, length, instance));
                startY = (float) (startY - Math.cos(angle) * getPos(start, length, instance));
            }

            if (end != null && isRepeat) {
                // Get end coordinates.
                endX = (float) (endX - Math.sin(angle) * (length - getPos(end, length, instance)));
                endY = (float) (endY + Math.cos(angle) * (length - getPos(end, length, instance)));
            }
            values[X1] = startX;
            values[Y1] = startY;
            values[X2] = endX;
            values[Y2] = endY;
            getRelativePos(values, stringList, length, pos1, pos2, instance);
        }
    }

    /**
     * Line runs from the right edge to the left edge; repeat moves each end inward from the right
     * by its stop's distance.
     */
    private static void parseGradientToLeft(float[] values, List<String> stringList, QASDKInstance instance, float width,
            float height, boolean isRepeat) {
        String start;
        String end;
        start = stringList.get(3);
        end = stringList.get(stringList.size() - 1);
        values[X1] = start != null && isRepeat ? width - getPos(start, width, instance) : width;
        values[X2] = end != null && isRepeat ? width - getPos(end, width, instance) : 0f;
        getRelativePos(values, stringList, width, values[X1], values[X2], instance);
    }

    /**
     * Line runs from the top-right corner to the bottom-left corner along the diagonal. Distances
     * passed on are measured from the top-right corner.
     */
    private static void parseGradientToBottomLeft(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        float length;
        String start = stringList.get(3);
        String end = stringList.get(stringList.size() - 1);
        length = sqrt(width, height);
        values[X1] = start != null && isRepeat ? width - getPos(start, length, instance) * (width / length) : width;
        values[Y1] = start != null && isRepeat ? getPos(start, length, instance) * (height / length) : 0f;
        values[X2] = end != null && isRepeat ? width - getPos(end, length, instance) * (width / length) : 0f;
        values[Y2] = end != null && isRepeat ? height / length * getPos(end, length, instance) : height;
        getRelativePos(values, stringList, length, sqrt(width - values[X1], values[Y1]),
                sqrt(width - values[X2], values[Y2]), instance);
    }

    /**
     * Runs from top-left to bottom-right over the view diagonal. The span passed on is each end's
     * distance from the top-left corner.
     */
    private static void parseGradientToBottomRight(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        float length;
        String start = stringList.get(3);
        String end = stringList.get(stringList.size() - 1);
        length = sqrt(width, height);
        // On a 300×400 view the diagonal is 500; a start of "10%" is 50 px, giving (30, 40), whose
        // distance from the corner is 50 again.
        values[X1] = start != null && isRepeat ? getPos(start, length, instance) * (width / length) : 0f;
        values[Y1] = start != null && isRepeat ? getPos(start, length, instance) * (height / length) : 0f;
        values[X2] = end != null && isRepeat ? getPos(end, length, instance) * (width / length) : width;
        values[Y2] = end != null && isRepeat ? getPos(end, length, instance) * (height / length) : height;
        getRelativePos(values, stringList, length, sqrt(values[X1], values[Y1]), sqrt(values[X2], values[Y2]),
                instance);
    }

    /**
     * Vertical line from top to bottom. Repeat moves its ends to the first and last stop
     * distances.
     */
    private static void parseGradientToBottom(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        String start;
        String end;
        start = stringList.get(3);
        end = stringList.get(stringList.size() - 1);
        values[Y1] = start != null && isRepeat ? getPos(start, height, instance) : 0f;
        values[Y2] = end != null && isRepeat ? getPos(end, height, instance) : height;
        getRelativePos(values, stringList, height, values[Y1], values[Y2], instance);
    }

    /**
     * Horizontal line from left to right, with the same repeat handling as toBottom.
     */
    private static void parseGradientToRight(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        String start;
        String end;
        start = stringList.get(3);
        end = stringList.get(stringList.size() - 1);
        values[X1] = start != null && isRepeat ? getPos(start, width, instance) : 0f;
        values[X2] = end != null && isRepeat ? getPos(end, width, instance) : width;
        getRelativePos(values, stringList, width, values[X1], values[X2], instance);
    }

    /**
     * Line runs from the bottom-left corner to the top-right corner; distances passed on are
     * measured from the bottom-left corner.
     */
    private static void parseGradientToTopRight(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        float length;
        String start = stringList.get(3);
        String end = stringList.get(stringList.size() - 1);
        length = sqrt(width, height);
        values[X1] = start != null && isRepeat ? getPos(start, length, instance) * (width / length) : 0f;
        values[Y1] = start != null && isRepeat ? height - getPos(start, length, instance) * (height / length) : height;
        values[X2] = end != null && isRepeat ? width / length * getPos(end, length, instance) : width;
        values[Y2] = end != null && isRepeat ? height - getPos(end, length, instance) * (height / length) : 0f;
        getRelativePos(values, stringList, length, sqrt(values[X1], height - values[Y1]),
                sqrt(values[X2], height - values[Y2]), instance);
    }

    /**
     * Line runs from the bottom edge upward; positions are measured up from the bottom.
     */
    private static void parseGradientToTop(float[] values, List<String> stringList, QASDKInstance instance, float width,
            float height, boolean isRepeat) {
        String start;
        String end;
        start = stringList.get(3);
        end = stringList.get(stringList.size() - 1);
        values[Y1] = start != null && isRepeat ? height - getPos(start, height, instance) : height;
        values[Y2] = end != null && isRepeat ? height - getPos(end, height, instance) : 0f;
        getRelativePos(values, stringList, height, values[Y1], values[Y2], instance);
    }

    /**
     * Line runs from the bottom-right to the top-left corner, but distances are measured from the
     * top-left. Without repeat, start is the diagonal and end is 0, so getRelativePos takes its
     * negative-span branch.
     */
    private static void parseGradientToTopLeft(float[] values, List<String> stringList, QASDKInstance instance,
            float width, float height, boolean isRepeat) {
        float length;
        String start = stringList.get(3);
        String end = stringList.get(stringList.size() - 1);
        length = sqrt(width, height);
        values[X1] = start != null && isRepeat ? width - getPos(start, length, instance) * (width / length) : width;
        values[Y1] = start != null && isRepeat ? height - getPos(start, length, instance) * (height / length) : height;
        values[X2] = end != null && isRepeat ? width - getPos(end, length, instance) * (width / length) : 0f;
        values[Y2] = end != null && isRepeat ? height - getPos(end, length, instance) * (height / length) : 0f;
        getRelativePos(values, stringList, length, sqrt(values[X1], values[Y1]), sqrt(values[X2], values[Y2]),
                instance);
    }

    /**
     * parse string value to list.
     * linear-gradient(direction, position, color...) value list.
     *
     * @param gradientData linear-gradient data(json)
     * @return linear-gradient type(linear-gradient), direction(like to bottom), position, color.
     */
    private static List<String> parseGradientValues(String gradientData) {
        // Null or empty data gives no list.
        if (TextUtils.isEmpty(gradientData)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(gradientData);
            if (json == null) {
                return null;
            }
            JSONArray values = json.getJSONArray("values");
            if (values == null || values.size() <= 0) {
                return null;
            }
            // Only the first gradient entry is used; any later ones are ignored.
            JSONObject lg = values.getJSONObject(0);
            List<String> strList = new ArrayList<>();
            // linear type
            strList.add(lg.getString("type"));
            JSONArray directions = lg.getJSONArray("directions");
            StringBuilder sb = new StringBuilder();
            // Direction parts are joined with no separator; parseGradientDirection strips
            // whitespace anyway.
            for (int i = 0; i < directions.size(); i++) {
                sb.append(directions.get(i));
            }
            String direction = sb.toString();
            // An empty direction is stored as null and later read as top to bottom.
            strList.add(TextUtils.isEmpty(direction) ? null : direction);
            JSONArray valueArr = lg.getJSONArray("values");
            // At least two color stops are required.
            if (valueArr == null || valueArr.size() <= 1) {
                return null;
            }
            // add color and position pairs
            for (int idx = 0; idx < valueArr.size(); idx++) {
                String val = valueArr.getString(idx);
                // Each stop is "color [position]"; a missing position is stored as null so the
                // list keeps its pairs.
                String[] parts = val.split("\\s+");
                strList.add(parts[0]);
                strList.add(parts.length > 1 ? parts[1] : null);
            }
            return strList;
        } catch (Exception e) {
            FastLogUtils.e("QAGradientUtils", "data parse error");
        }
        return null;
    }

    // get height and width hypotenuse
    private static float sqrt(float arg1, float arg2) {
        // Each float goes through its decimal string, so the double holds the value as the float
        // prints rather than its exact binary value.
        double tmp1 = Double.parseDouble(String.valueOf(arg1));
        double tmp2 = Double.parseDouble(String.valueOf(arg2));
        return (float) Math.sqrt(tmp1 * tmp1 + tmp2 * tmp2);
    }

}
