/*
 * Marks a keyword inside agreement text on a SpannableString. The keyword becomes either a
 * clickable link with a text appearance or bold highlighted text. Both methods search for the
 * keyword and only log when either string is blank. They do nothing when the keyword is not found,
 * and otherwise add spans in place to the caller's SpannableString.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;

public class AgreementSpanUtils {
    /**
     * The clickable span and the appearance span cover the same range. The appearance keeps the
     * TextView's current text size and uses the given typeface style.
     */
    public static void applyClickSpan(Context context, SpannableString spannableString,
                                      TextView textView, String str, String keyStr, int typeface, int agreementType,
                                      int provider) {
        int start;
        int end;
        if (TextCheckUtil.isBlank(str) || TextCheckUtil.isBlank(keyStr)) {
            AgreementType.INSTANCE.info("AgreementSpanUtils", "text is blank.");
            return;
        }
        // Type 5 matches the first occurrence and every other type matches the last. For str "A or
        // A" and keyStr "A", type 5 spans 0 to 1 and the others span 5 to 6.
        if (agreementType == 5) {
            start = str.indexOf(keyStr);
        } else {
            start = str.lastIndexOf(keyStr);
        }
        if (start != -1) {
            end = start + keyStr.length();
            ClickSpan stickyClickableSpan = new ClickSpan(context);
            stickyClickableSpan.b(new com.huawei.appgallery.agreementimpl.view.widget.a_2.b(context, agreementType,
                    provider).e());
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the keyword
            // is not pulled into the link.
            spannableString.setSpan(stickyClickableSpan, start, end, 33);
            spannableString.setSpan(new TextAppearanceSpan(context.getString(StringRes.agreementText), typeface,
                    (int) textView.getTextSize(), null, null), start, end, 33);
        }
    }


    public static void applyColorSpan(Context context, SpannableString spannableString, String str, String keyStr) {
        int start;
        int end;
        if (TextCheckUtil.isBlank(str)) {
            AgreementType.INSTANCE.info("AgreementSpanUtils", "content is blank");
        } else if (TextCheckUtil.isBlank(keyStr)) {
            AgreementType.INSTANCE.info("AgreementSpanUtils", "keyStr is blank");
        } else {
            start = str.lastIndexOf(keyStr);
            if (start != -1) {
                end = start + keyStr.length();
                // StyleSpan(1) is Typeface.BOLD. This method always picks the last occurrence,
                // with no first-match option.
                spannableString.setSpan(new StyleSpan(1), start, end, 33);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.highlight)), start, end, 33);
            }
        }
    }
}
