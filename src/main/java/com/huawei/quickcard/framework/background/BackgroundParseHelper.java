package com.huawei.quickcard.framework.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a background gradient string into a gradient drawable.
 */
public class BackgroundParseHelper {
    private static final String TAG = "BackgroundParseHelper";

    /**
     * create gradient drawable.
     *
     * @param backgroundStr gradient info
     * @param context android application context
     * @return gradient drawable
     */
    public static GradientDrawable createDrawable(String backgroundStr, Context context) {
        // Analytical background
        JSONObject backgroundJson = parseBackground(backgroundStr);
        // Empty input, malformed JSON or a gradient with fewer than two colors gives null here, so
        // no drawable is made.
        if (backgroundJson == null) {
            return null;
        }
        try {
            // Resolve color value
            JSONArray colorArray = backgroundJson.getJSONArray("values");
            // If the outer values array was empty, the parsed result has no values key and the
            // lookup above throws, so the method returns null.
            int[] colors = new int[colorArray.length()];
            for (int i = 0; i < colorArray.length(); i++) {
                colors[i] = QAResourceUtils.getColor(colorArray.getJSONObject(i).getString("color"));
            }

            // Resolve gradient direction, default from top to bottom.
            Orientation orientation;
            orientation = parseOrientation(backgroundJson.optString("directions"));

            // Create gradient drawable.
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The first color sits at the start side of the orientation and the last at the end
            // side.
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setColors(colors);
            gradientDrawable.setOrientation(orientation);
            return gradientDrawable;
        } catch (JSONException e) {
            CardLogUtils.e(TAG, "createDrawable fail");
            return null;
        }
    }

    /**
     * Parses the gradient from the background string.
     *
     * @param backgroundStr background string
     * @return parsed background json, return null when gradient is illegal.
     */
    private static JSONObject parseBackground(String backgroundStr) {
        if (TextUtils.isEmpty(backgroundStr)) {
            return null;
        }
        JSONObject resultJson;
        try {
            // Analytical background
            JSONArray backgroundJArray = new JSONObject(backgroundStr).getJSONArray("values");
            resultJson = new JSONObject();

            // Resolve background
            if (backgroundJArray.length() > 0) {
                // Only the first gradient entry is read; any further entries are ignored.
                JSONObject backgroundJ = backgroundJArray.getJSONObject(0);

                // Handling class
                resultJson.put("type", backgroundJ.getString("type"));

                // Handling direction
                JSONArray directionJArray = backgroundJ.getJSONArray("directions");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < directionJArray.length(); i++) {
                    // Tokens are joined without separators, e.g. ["to", "right"] becomes
                    // "toright", the form parseOrientationString matches.
                    sb.append(directionJArray.get(i));
                }
                String directions = TextUtils.isEmpty(sb.toString()) ? null : sb.toString();
                resultJson.put("directions", directions);

                // Resolve color, a gradient needs at least two colors
                JSONArray colorJArray = backgroundJ.getJSONArray("values");
                JSONArray values = new JSONArray();
                // A single color is not a gradient, so the whole parse fails with null.
                if (colorJArray.length() > 1) {
                    for (int i = 0; i < colorJArray.length(); i++) {
                        JSONObject valueJ = new JSONObject();

                        // Each entry is a color optionally followed by a position
                        String[] colorAndPos = colorJArray.getString(i).split("\\s+");
                        valueJ.put("color", colorAndPos[0]);
                        valueJ.put("pos", colorAndPos.length > 1 ? colorAndPos[1] : null);
                        values.put(valueJ);
                    }
                } else {
                    return null;
                }
                resultJson.put("values", values);
            }
            return resultJson;
        } catch (JSONException e) {
            // Missing keys or wrong value types anywhere in the input give null instead of
            // throwing.
            return null;
        }
    }

    /**
     * Parse gradient direction.
     *
     * @param directions directions info
     * @return gradient orientation
     */
    private static Orientation parseOrientation(String directions) {
        Orientation orientation;
        // No direction means the default top to bottom.
        if (TextUtils.isEmpty(directions)) {
            orientation = Orientation.TOP_BOTTOM;
        } else if (directions.endsWith("deg")) {
            orientation = parseOrientationDeg(directions);
        } else {
            orientation = parseOrientationString(directions);
        }
        return orientation;
    }

    /**
     * Parsing degree direction
     * @param directions degree
     * @return gradient orientation
     */
    private static Orientation parseOrientationDeg(String directions) {
        // Degree orientation is not parsed; always top to bottom.
        return Orientation.TOP_BOTTOM;
    }

    /**
     * Parse words
     *
     * @param directions directions info
     * @return gradient orientation
     */
    private static Orientation parseOrientationString(String directions) {
        Orientation orientation;
        // Keys are the joined direction words, so matching is exact and case-sensitive; "tobottom"
        // and any unknown word fall back to TOP_BOTTOM.
        switch (directions) {
            case "toright":
                orientation = Orientation.LEFT_RIGHT;
                break;
            case "toleft":
                orientation = Orientation.RIGHT_LEFT;
                break;
            case "totop":
                orientation = Orientation.BOTTOM_TOP;
                break;
            // Diagonals name the end corner: "tobottomright" starts at the top-left and ends at
            // the bottom-right.
            case "tobottomright":
                orientation = Orientation.TL_BR;
                break;
            case "totopleft":
                orientation = Orientation.BR_TL;
                break;
            case "totopright":
                orientation = Orientation.BL_TR;
                break;
            case "tobottomleft":
                orientation = Orientation.TR_BL;
                break;
            default:
                orientation = Orientation.TOP_BOTTOM;
                break;
        }
        return orientation;
    }
}
