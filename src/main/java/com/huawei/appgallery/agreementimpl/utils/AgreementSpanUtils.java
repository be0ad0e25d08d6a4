/*
 * Styles one substring inside a SpannableString. configClickSpan makes it clickable and gives it
 * the medium font family, while overStriking makes it bold in the primary text color. Both find
 * the target by its last occurrence in totalStr and use those offsets on spanableStr, so totalStr
 * must be the same text that spanableStr was built from.
 */
package com.huawei.appgallery.agreementimpl.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.view.widget.AgreementClickSpan;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * AgreementSpanUtils
 *
 */
public class AgreementSpanUtils {

    private static final String TAG = "AgreementSpanUtils";

    /**
     * 给一段文字的后面某一部分设置style和clickListener
     *
     * @param context 调用者Context
     * @param spanableStr 需要添加的span内容
     * @param tvText 显示的textView
     * @param totalStr 整段文字
     * @param clickStr 需要点击的文字
     * @param textStyle 点击的文字需要设置的style
     * @param businessType 业务类型，AgreementClickSpan需要
     * @param clickType 点击类型，AgreementClickSpan需要
     */
    public static void configClickSpan(Context context,
            SpannableString spanableStr, TextView tvText, String totalStr, String clickStr,
            int textStyle, int businessType, int clickType) {
        // Blank input is logged and leaves the spannable unchanged.
        if (StringUtils.isBlank(totalStr) || StringUtils.isBlank(clickStr)) {
            AgreementLog.LOG.w(TAG, "text is blank.");
            return;
        }
        // lastIndexOf picks the final occurrence: for "Read terms and terms" with clickStr
        // "terms", start is 15 and end is 20. If the text is not found, no span is set.
        int start = totalStr.lastIndexOf(clickStr);
        if (start != -1) {
            int end = start + clickStr.length();
            ClickSpan span = new ClickSpan(context);
            // The listener is built from the business and click types, so taps are handled by
            // AgreementClickSpan, not in this class.
            span.setListener(new AgreementClickSpan.Builder2(context, businessType, clickType).build());
            spanableStr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Keeps the TextView's current text size, switches to the medium font family and
            // applies textStyle as the typeface style; the null color arguments leave the colors
            // as they are.
            spanableStr.setSpan(new TextAppearanceSpan(context.getString(R.string.appgallery_text_font_family_medium),
                            textStyle,
                            (int) tvText.getTextSize(),
                            null,
                            null),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void overStriking(Context context, SpannableString spanableStr, String totalStr,
            String clickStr) {
        // Each blank check logs its own message and returns without styling anything.
        if (StringUtils.isBlank(totalStr)) {
            AgreementLog.LOG.w(TAG, "content is blank");
            return;
        }

        if (StringUtils.isBlank(clickStr)) {
            AgreementLog.LOG.w(TAG, "keyStr is blank");
            return;
        }

        int start = totalStr.lastIndexOf(clickStr);
        if (start != -1) {
            int end = start + clickStr.length();
            // Bold and color cover the same range; EXCLUSIVE_EXCLUSIVE means text inserted at
            // either edge does not take on the styling.
            spanableStr.setSpan(new StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableStr.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.appgallery_text_color_primary)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
