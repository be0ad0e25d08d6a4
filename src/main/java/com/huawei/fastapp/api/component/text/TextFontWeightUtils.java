package com.huawei.fastapp.api.component.text;

import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * text font weight utils
 *
 */
public class TextFontWeightUtils {
    /**
     * Parses a font weight string into a numeric weight.
     *
     * @param fontFamily the font weight string
     * @return the numeric weight, 400 if empty or unknown
     */
    public static int parseFontWeight(String fontFamily) {
        // Null and "" both give 400, the normal weight.
        if (TextUtils.isEmpty(fontFamily)) {
            return 400;
        }
        if ("100".equals(fontFamily)) {
            return 100;
        } else if ("200".equals(fontFamily) || "lighter".equals(fontFamily)) {
            return 200;
        } else if ("300".equals(fontFamily)) {
            return 300;
        } else if ("400".equals(fontFamily) || "normal".equals(fontFamily) || "regular".equals(fontFamily)) {
            return 400;
        }
        // Strings not matched in the 100-400 range fall through to the 500-900 table. Unknown
        // strings end at 400: "bold" gives 700, "950" gives 400.
        return parseWeight(fontFamily, 400);
    }

    /**
     * Parses the weights from 500 to 900.
     *
     * @param fontFamily the font weight string
     * @param defaultvalue value returned for other strings
     * @return the numeric weight
     */
    public static int parseWeight(String fontFamily, int defaultvalue) {
        // Matching is exact and case-sensitive, so "Bold" or " 700" return defaultvalue.
        if ("500".equals(fontFamily) || "medium".equals(fontFamily)) {
            return 500;
        } else if ("600".equals(fontFamily)) {
            return 600;
        } else if ("700".equals(fontFamily) || "bold".equals(fontFamily)) {
            return 700;
        } else if ("800".equals(fontFamily) || "bolder".equals(fontFamily)) {
            return 800;
        } else if ("900".equals(fontFamily)) {
            return 900;
        }
        return defaultvalue;
    }

    /**
     * Whether the weight meets the BOLD standard
     *
     * @param fontFamily the fontFamily
     * @return whether the weight meets the BOLD standard
     */
    public static int isBoldWeight(String fontFamily) {
        // This returns a Typeface style flag, not a weight: Typeface.BOLD or 0. "lighter",
        // "normal" and "400" give 0. "500" counts as bold here.
        if (fontFamily == null) {
            return 0;
        }
        // bolder, bold and 500 to 900 count as bold
        if ("bold".equals(fontFamily) || "bolder".equals(fontFamily) || "500".equals(fontFamily)
                || "600".equals(fontFamily) || "700".equals(fontFamily) || "800".equals(fontFamily)
                || "900".equals(fontFamily)) {
            return Typeface.BOLD;
        }
        return 0;
    }
}
