/*
 * Resolves an image card's layout style into pixel values stored on ImageCardData.
 * applyLayoutStyle finds the card's data group and reads alignment and spacing from its "flex"
 * map, then parses the card's CSS rule as JSON for paddings, margins, size and inner item count.
 * parseAlign hands an alignment spec to the layout engine's align resolver. parseColumnSize picks
 * one entry of a "|"-separated list by grid column count or orientation. Values already on
 * ImageCardData act as fallbacks that are read as dp and converted to pixels.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.flexiblelayout.card.props.DpiSpecTable;
import com.huawei.flexiblelayout.card.props.NumbersPerLineParser;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.AtomCardLog;
import com.tortetia.litegames.DensityUtils;
import com.tortetia.litegames.FlexData;
import com.tortetia.litegames.FlexLayoutEngine;
import com.tortetia.litegames.FlexMap;
import com.tortetia.litegames.GridLayoutUtils;
import com.tortetia.litegames.ScreenUiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCardNumPerLineUtils {

    private static final String TAG = "ImageCardNumPerLineUtils";
    private static final int EMPTY_COLUMN_SIZE = 0;
    private static final int DEFAULT_COLUMN_SIZE = 2;
    private static final int DEFAULT_COUNT = 1;
    private static final double DEFAULT_RATIO = 0.0d;
    
    /**
     * "a|b|c" picks c on a 12-column grid, b on 8 columns and a otherwise, while "a|b" picks b in
     * landscape, else a. Example "1|2|3" with 8 columns gives 2. Empty or non-integer picks return
     * 0, which callers treat as unset.
     */
    private static int parseColumnSize(Context context, String columnSizeStr) {
        if (TextUtils.isEmpty(columnSizeStr)) {
            return EMPTY_COLUMN_SIZE;
        }
        String[] columnSizeArray = columnSizeStr.split("\\|");
        String targetSizeStr;
        if (columnSizeArray.length == 3) {
            if (GridLayoutUtils.getColumnCount(context) == 12) {
                targetSizeStr = columnSizeArray[2];
            } else if (GridLayoutUtils.getColumnCount(context) == 8) {
                targetSizeStr = columnSizeArray[1];
            } else {
                targetSizeStr = columnSizeArray[0];
            }
        } else if (columnSizeArray.length == 2) {
            if (ScreenUiUtils.isLandscape(context)) {
                targetSizeStr = columnSizeArray[1];
            } else {
                targetSizeStr = columnSizeArray[0];
            }
        } else {
            targetSizeStr = columnSizeArray[0];
        }

        try {
            return Integer.parseInt(targetSizeStr);
        } catch (NumberFormatException e) {
            AtomCardLog.LOG.w(TAG, "The style columnSizeStr is malformed.");
        }
        return EMPTY_COLUMN_SIZE;
    }

    /**
     * Returns 1 when the context is null, the string is empty or the parser yields no config;
     * otherwise the value comes from the engine's align resolver.
     */
    protected static int parseAlign(Context context, String aliginStr) {
        if (context == null || TextUtils.isEmpty(aliginStr)) {
            return 1;
        }
        DpiSpecTable.Builder2 alignConfig = NumbersPerLineParser.parse(aliginStr);
        if (alignConfig == null) {
            return 1;
        }
        return FlexLayoutEngine.getInstance(context).getAlignResolver().resolve(alignConfig.build());
    }

    /**
     * Each early return leaves the remaining fields untouched, so the flex values can be applied
     * even when the CSS rule is missing or not valid JSON.
     */
    protected static void applyLayoutStyle(Context context, ImageCardData imageCardData) {
        FLCardDataGroup dataGroup = DataSource2.findDataGroup(imageCardData);
        if (dataGroup == null) {
            return;
        }
        FlexData nodeWrapper = dataGroup.getData();
        if (nodeWrapper == null) {
            return;
        }
        FlexMap mapFlex = nodeWrapper.optMap("flex");
        if (mapFlex != null) {
            imageCardData.falignItemsInView = parseAlign(context, mapFlex.optString("align"));
            imageCardData.innerPaddingInView = mapFlex.optInt("spacing");
        }
        if (imageCardData.getCssRule() == null || TextUtils.isEmpty(imageCardData
                .getCssRule().toString())) {
            return;
        }

        JSONObject cssObject = null;
        try {
            cssObject = new JSONObject(imageCardData.getCssRule().toString());
        } catch (JSONException e) {
            AtomCardLog.LOG.w(TAG, "the type format error," + e.getMessage());
        }
        if (cssObject == null) {
            return;
        }

        boolean isCamelText;
        boolean isDashText;
        int paddingLeft = cssObject.optInt("paddingLeft");
        int paddingRight = cssObject.optInt("paddingRight");
        int marginLeft = cssObject.optInt("marginLeft");
        int marginRight = cssObject.optInt("marginRight");
        int marginTop = cssObject.optInt("marginTop");
        int marginBottom = cssObject.optInt("marginBottom");

        // optInt gives 0 for missing keys. Dash-case keys are read only when all six camelCase
        // values are zero, so {"paddingLeft":0,"margin-top":8} yields marginTop 8, but one nonzero
        // camel key makes every dash key be ignored.
        isCamelText = paddingLeft == 0 && paddingRight == 0;
        isDashText = marginLeft == 0 && marginRight == 0 && marginTop == 0 && marginBottom == 0;
        if (isCamelText && isDashText) {
            paddingLeft = cssObject.optInt("padding-left");
            paddingRight = cssObject.optInt("padding-right");
            marginLeft = cssObject.optInt("margin-left");
            marginRight = cssObject.optInt("margin-right");
            marginTop = cssObject.optInt("margin-top");
            marginBottom = cssObject.optInt("margin-bottom");
        }

        int parentLeftSpace = cssObject.optInt("parentLeftSpace");
        int parentRightSpace = cssObject.optInt("parentRightSpace");
        double relativeWidth = DEFAULT_RATIO;
        double relativeHeight = DEFAULT_RATIO;
        // Without the key the ratio stays 0; a present but non-numeric value gives NaN, which
        // fails both range checks below and so falls to the grid branch.
        if (cssObject.has("width")) {
            relativeWidth = cssObject.optDouble("width");
        }
        if (cssObject.has("height")) {
            relativeHeight = cssObject.optDouble("height");
        }
        // Zero is kept as 0 directly; every other value is treated as dp and converted to pixels.
        imageCardData.paddingLeftInViewCss = paddingLeft == 0 ? 0 : DensityUtils.dpToPx(context, paddingLeft);
        imageCardData.paddingRightInViewCss = paddingRight == 0 ? 0 : DensityUtils.dpToPx(context, paddingRight);
        imageCardData.marginLeftInViewCss = marginLeft == 0 ? 0 : DensityUtils.dpToPx(context, marginLeft);
        imageCardData.marginRightInViewCss = marginRight == 0 ? 0 : DensityUtils.dpToPx(context, marginRight);
        imageCardData.marginTopInViewCss = marginTop == 0 ? 0 : DensityUtils.dpToPx(context, marginTop);
        imageCardData.marginBottomInViewCss = marginBottom == 0 ? 0 : DensityUtils.dpToPx(context, marginBottom);
        imageCardData.parentLeftSpaceInViewCss = parentLeftSpace == 0 ? 0 : DensityUtils.dpToPx(context, parentLeftSpace);
        imageCardData.parentRightSpaceInViewCss = parentRightSpace == 0 ? 0 : DensityUtils.dpToPx(context, parentRightSpace);
        // Above 1 the width is dp, truncated to int. From just above 0 up to 1 it is a fraction of
        // the screen width, for example 0.5 on a 1080 px screen gives 540, and exactly 1.0 gives
        // the full width.
        if (relativeWidth > 1.0) {
            imageCardData.cardWidthInView = DensityUtils.dpToPx(context, (int) relativeWidth);
        } else if (relativeWidth > 0.0) {
            imageCardData.cardWidthInView = (int) (ScreenUiUtils.getScreenWidth(context) * relativeWidth);
        } else {
            // A positive widthToGrid value overrides columnCount. Width is n columns plus n-1
            // gutters, for example 2 columns of 100 px with a 12 px gutter gives 212. With no
            // column count, an existing cardWidthInView is read as dp.
            String columnSizeStr = cssObject.optString("widthToGrid");
            int columnSize = parseColumnSize(context, columnSizeStr);
            if (columnSize > 0) {
                imageCardData.columnCount = columnSize;
            }

            if (imageCardData.columnCount > 0) {
                imageCardData.cardWidthInView = (int) (imageCardData.columnCount
                        * GridLayoutUtils.getColumnWidth(context) + GridLayoutUtils.getGutterWidth(context)
                        * (imageCardData.columnCount - DEFAULT_COUNT));
            } else if (imageCardData.cardWidthInView > 0) {
                imageCardData.cardWidthInView = DensityUtils.dpToPx(context,
                        imageCardData.cardWidthInView);
            }

        }

        // Heights above 1 are dp. Fractions are stored only as cardHeightRatio and no pixel height
        // is computed here; otherwise an existing cardHeightInView is read as dp.
        if (relativeHeight > 1.0) {
            imageCardData.cardHeightInView = DensityUtils.dpToPx(context, (int)relativeHeight);
        } else if (relativeHeight > DEFAULT_RATIO) {
            imageCardData.cardHeightRatio = (float) relativeHeight;
        } else if (imageCardData.cardHeightInView > 0) {
            imageCardData.cardHeightInView = DensityUtils.dpToPx(context,
                    imageCardData.cardHeightInView);
        }

        // Uses the same "|" format as widthToGrid, and only a positive result replaces the current
        // value.
        String innerItemSizeStr = cssObject.optString("innerItemSize");
        int innerItemSize = parseColumnSize(context, innerItemSizeStr);
        if (innerItemSize > 0) {
            imageCardData.innerItemSizeInView = innerItemSize;
        }
        // adaptiveSafePadding changes only when the key is present.
        if (cssObject.has("isAdapterSafePadding")) {
            imageCardData.adaptiveSafePadding = cssObject.optBoolean("isAdapterSafePadding");
        }
    }
}
