/*
 * Turns a card group's flex settings and the card's CSS rule into pixel layout values stored on an
 * ImageCardData. applyLayoutStyle first finds the card's data group. From the group's flex object
 * it sets items per line (via parseAlignment) and spacing. It then parses the cssRule as JSON and
 * converts paddings, margins, parent spaces, width and height from dp to pixels. Column-based
 * values such as widthToGrid and innerItemSize go through parseColumnCount, which picks one part
 * of a '|'-separated list to match the device's column count or orientation. A result of 0 from
 * that parser means "leave the existing field alone".
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.card.props.DpiSpecTable;
import com.huawei.flexiblelayout.card.props.NumbersPerLineParser;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.AtomCardLog;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCardLayoutUtils {

    /**
     * Returns 1 when the context or align is missing, or when NumbersPerLineParser does not
     * recognise align.
     */
    protected static int parseAlignment(Context context, String align) {
        if (context == null || TextUtils.isEmpty(align)) {
            return 1;
        }
        // NumbersPerLineParser turns the align text into a spec builder, and the card spec helper
        // registered for this context resolves it to a count for the current device.
        DpiSpecTable.Builder2 builder = NumbersPerLineParser.parse(align);
        if (builder == null) {
            return 1;
        }
        return ServiceRegistry.getInstance(context).getCardSpecHelper().resolveSpec(builder.build());
    }

    // Accepts a single value, "portrait|landscape", or one value per 4/8/12 column layout.
    private static int parseColumnCount(Context context, String columnSizeStr) {
        if (TextUtils.isEmpty(columnSizeStr)) {
            return 0;
        }
        // The pipe is escaped because split takes a regex. Java drops trailing empty parts, so
        // "2|" has one part and yields 2 in any orientation.
        String[] columnSizes = columnSizeStr.split("\\|");
        // The three-part form picks by DeviceLayoutUtils.getColumnCount(context): 12 selects the third part, 8 the second,
        // and anything else the first. An empty or malformed selected part yields 0, which callers
        // treat as "keep the current value".
        if (columnSizes.length == 3) {
            if (12 == DeviceLayoutUtils.getColumnCount(context)) {
                columnSizeStr = columnSizes[2];
            } else if (8 == DeviceLayoutUtils.getColumnCount(context)) {
                columnSizeStr = columnSizes[1];
            } else {
                columnSizeStr = columnSizes[0];
            }
        } else if (columnSizes.length == 2) {
            // Two parts mean portrait then landscape: "1|2" gives 2 in landscape.
            boolean defaultHorizontal = ScreenUiHelper.isLandscape(context);
            columnSizeStr = defaultHorizontal ? columnSizes[1] : columnSizes[0];
        } else {
            // A single value, or a list of four or more parts, uses the first part; "2|3|4|5"
            // gives 2.
            columnSizeStr = columnSizes[0];
        }
        try {
            return Integer.parseInt(columnSizeStr);
        } catch (NumberFormatException ex) {
            AtomCardLog.LOG.w("ImageCardNumPerLineUtils", "The style columnSizeStr is malformed.");
            return 0;
        }
    }

    /**
     * Does nothing unless DataSource2 finds a group for the card. Flex values are applied before
     * the cssRule is checked, so a card without a valid cssRule still gets numPerLine and spacing.
     * Its width and height then stay unconverted.
     */
    protected static void applyLayoutStyle(Context context, ImageCardData imageCardData) {
        FLCardDataGroup group = DataSource2.findDataGroup(imageCardData);
        if (group == null) {
            return;
        }
        JsonObj data = group.getJsonData();
        if (data == null) {
            return;
        }
        JsonObj flex = data.optJsonObj("flex");
        if (flex != null) {
            // Runs whenever flex exists, so a flex without "align" resets numPerLine to 1.
            imageCardData.numPerLine = parseAlignment(context, flex.optString("align"));
            imageCardData.spacing = flex.optInt("spacing");
        }
        if (imageCardData.getCssRule() == null
                || TextUtils.isEmpty(imageCardData.getCssRule().toString())) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // A cssRule that is not valid JSON is logged, and the method returns after the flex
            // step.
            jsonObject = new JSONObject(imageCardData.getCssRule().toString());
        } catch (JSONException ex) {
            AtomCardLog.LOG.w("ImageCardNumPerLineUtils", "the type format error," + ex.getMessage());
        }
        if (jsonObject == null) {
            return;
        }
        // org.json optInt yields 0 for missing or non-numeric keys, which is why 0 doubles as "not
        // set" below.
        int paddingLeft = jsonObject.optInt("paddingLeft");
        int paddingRight = jsonObject.optInt("paddingRight");
        int marginLeft = jsonObject.optInt("marginLeft");
        int marginRight = jsonObject.optInt("marginRight");
        int marginTop = jsonObject.optInt("marginTop");
        int marginBottom = jsonObject.optInt("marginBottom");
        // Fall back to hyphenated CSS keys when no camel-case spacing is given.
        if (paddingLeft == 0 && paddingRight == 0 && marginLeft == 0 && marginRight == 0
                && marginTop == 0 && marginBottom == 0) {
            paddingLeft = jsonObject.optInt("padding-left");
            paddingRight = jsonObject.optInt("padding-right");
            marginLeft = jsonObject.optInt("margin-left");
            marginRight = jsonObject.optInt("margin-right");
            marginTop = jsonObject.optInt("margin-top");
            marginBottom = jsonObject.optInt("margin-bottom");
        }
        int parentLeftSpace = jsonObject.optInt("parentLeftSpace");
        int parentRightSpace = jsonObject.optInt("parentRightSpace");
        double width = 0;
        double height = 0;
        // The has() checks keep width and height at 0 when absent. A present non-numeric value
        // gives NaN, which fails every comparison below and takes the else branches.
        if (jsonObject.has("width")) {
            width = jsonObject.optDouble("width");
        }
        if (jsonObject.has("height")) {
            height = jsonObject.optDouble("height");
        }
        // Each spacing value is treated as dp and converted to pixels; 0 skips the conversion.
        imageCardData.paddingLeft = paddingLeft == 0 ? 0 : UiHelper.dpToPx(context, paddingLeft);
        imageCardData.paddingRight = paddingRight == 0 ? 0 : UiHelper.dpToPx(context, paddingRight);
        imageCardData.marginLeft = marginLeft == 0 ? 0 : UiHelper.dpToPx(context, marginLeft);
        imageCardData.marginRight = marginRight == 0 ? 0 : UiHelper.dpToPx(context, marginRight);
        imageCardData.marginTop = marginTop == 0 ? 0 : UiHelper.dpToPx(context, marginTop);
        imageCardData.marginBottom = marginBottom == 0 ? 0 : UiHelper.dpToPx(context, marginBottom);
        imageCardData.parentLeftSpace =
                parentLeftSpace == 0 ? 0 : UiHelper.dpToPx(context, parentLeftSpace);
        imageCardData.parentRightSpace =
                parentRightSpace == 0 ? 0 : UiHelper.dpToPx(context, parentRightSpace);

        // Values above 1 are dp sizes, values in (0, 1] are fractions.
        if (width > 1) {
            imageCardData.width = UiHelper.dpToPx(context, (int) width);
        } else if (width > 0) {
            // For example, width 0.5 with ScreenUiHelper.getScreenWidth(context) of 1080 gives 540 px.
            imageCardData.width = (int) (ScreenUiHelper.getScreenWidth(context) * width);
        } else {
            // A positive CSS widthToGrid replaces the card's own value. An unparsable or empty one
            // (0) keeps what came from the JSON.
            int widthToGrid = parseColumnCount(context, jsonObject.optString("widthToGrid"));
            if (widthToGrid > 0) {
                imageCardData.widthToGrid = widthToGrid;
            }
            if (imageCardData.widthToGrid > 0) {
                // n columns and n - 1 gaps. With a column width of 100, a gutter of 12 and n = 3, this gives 300
                // + 24 = 324.
                imageCardData.width = (int) (ColumnUtils.getSingleColumnWidth(context)
                        * imageCardData.widthToGrid
                        + ColumnUtils.getGutter(context) * (imageCardData.widthToGrid - 1));
            } else if (imageCardData.width > 0) {
                // With no CSS width and no grid span, the card's own JSON width is treated as dp
                // and converted.
                imageCardData.width = UiHelper.dpToPx(context, imageCardData.width);
            }
        }
        // Same dp-versus-fraction split as width. A fraction is stored as aspectRatio and leaves
        // height unchanged. For example, height 0.75 sets aspectRatio to 0.75.
        if (height > 1) {
            imageCardData.height = UiHelper.dpToPx(context, (int) height);
        } else if (height > 0) {
            imageCardData.aspectRatio = (float) height;
        } else if (imageCardData.height > 0) {
            imageCardData.height = UiHelper.dpToPx(context, imageCardData.height);
        }
        // Uses the same column-count format as widthToGrid; 0 keeps the existing value, which
        // defaults to 1.
        int innerItemSize = parseColumnCount(context, jsonObject.optString("innerItemSize"));
        if (innerItemSize > 0) {
            imageCardData.innerItemSize = innerItemSize;
        }
        if (jsonObject.has("isAdapterSafePadding")) {
            // optBoolean yields false for a value that is not a boolean or a boolean string.
            imageCardData.adapterSafePadding = jsonObject.optBoolean("isAdapterSafePadding");
        }
    }
}
