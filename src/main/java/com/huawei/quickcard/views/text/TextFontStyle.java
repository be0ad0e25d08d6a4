package com.huawei.quickcard.views.text;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * process the font size, weight, family and style
 *
 */
public class TextFontStyle extends AbstractProcessor<TextView> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        if ("fontSize".equals(name)) {
            return ParserHelper.parseToDP(value, TextDefaultAttrValue.DEFAULT_FONT_SIZE);
        }
        if ("fontWeight".equals(name)) {
            return ParserHelper.parseToString(value, TextDefaultAttrValue.DEFAULT_FONT_WEIGHT);
        }
        if ("fontStyle".equals(name)) {
            return ParserHelper.parseToString(value, TextDefaultAttrValue.DEFAULT_TEXT_STYLE);
        }
        return ParserHelper.parseToString(value, null);
    }

    @Override
    public void setProperty(@NonNull TextView view, String name, QuickCardValue value) {
        switch (name) {
            case "fontSize":
                // The size is in dip, like the default that Text sets.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.getDp());
                break;
            case "fontWeight":
            case "fontStyle":
                int typefaceStyle = getTypefaceStyle(view, name, value.getString());
                view.setTypeface(Typeface.create(view.getTypeface(), typefaceStyle), typefaceStyle);
                break;
            case "fontFamily":
                String family = value.getString();
                // A missing family goes back to the default typeface, keeping the current style.
                Typeface current = view.getTypeface();
                int style = current != null ? current.getStyle() : Typeface.NORMAL;
                view.setTypeface(family == null ? Typeface.DEFAULT : Typeface.create(family, style), style);
                break;
            // Other names are ignored.
            default:
        }
    }

    /**
     * Sets or clears the bold bit for fontWeight ("bold", "bolder" or 600 and above) or the italic
     * bit for fontStyle ("italic"), keeping the other bit of the current typeface.
     */
    private static int getTypefaceStyle(TextView view, String name, String text) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        int bit = "fontWeight".equals(name) ? Typeface.BOLD : Typeface.ITALIC;
        boolean on = "fontWeight".equals(name) ? isBold(text) : "italic".equals(text);
        return on ? (style | bit) : (style & ~bit);
    }

    private static boolean isBold(String weight) {
        if ("bold".equals(weight) || "bolder".equals(weight)) {
            return true;
        }
        try {
            return weight != null && Integer.parseInt(weight.trim()) >= 600;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
