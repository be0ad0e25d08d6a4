/*
 * Builds the "text" component. The constructor maps each attribute name to a processor, and
 * several names share one processor instance that receives the attribute name. createViewImpl
 * makes a QTextView with a default font size, a default color and vertical centering.
 */
package com.huawei.quickcard.views.text;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * text component for quick card
 *
 */
public class Text extends Component<TextView> {
    protected static final int DEFAULT_FONT_SIZE = 15;
    protected static final String DEFAULT_TEXT_COLOR = "#8a000000";

    /**
     * constructor
     */
    public Text() {
        // One instance serves both "value" and "content", so either name sets the text through the
        // same processor.
        ValueAttribute valueAttribute = new ValueAttribute();
        addProcessor("value", valueAttribute);
        addProcessor("content", valueAttribute);

        TextCommonStyle textCommonStyle = new TextCommonStyle();
        addProcessor("textOverflow", textCommonStyle);
        addProcessor("textAlign", textCommonStyle);
        addProcessor("textDecoration", textCommonStyle);

        TextFontStyle textFontStyle = new TextFontStyle();
        addProcessor("fontSize", textFontStyle);
        addProcessor("fontWeight", textFontStyle);
        addProcessor("fontFamily", textFontStyle);
        addProcessor("fontStyle", textFontStyle);

        addProcessor("color", new TextColorStyle());

        addProcessor("lines", new TextLineStyle());
    }

    @NonNull
    @Override
    public String getName() {
        return "text";
    }

    @Override
    protected TextView createViewImpl(Context context) {
        // The default size is given in dip rather than sp, so it does not follow the user's
        // font-scale setting.
        TextView textView = new QTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
        textView.setTextColor(QAResourceUtils.getColor(DEFAULT_TEXT_COLOR));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
