package com.huawei.quickcard.views.text;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * process the text content ("value" and "content")
 *
 */
public class ValueAttribute extends AbstractProcessor<TextView> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        // Numbers and booleans are shown as their text; null shows nothing.
        return new QuickCardValue.StringValue(value == null ? "" : String.valueOf(value));
    }

    @Override
    public void setProperty(@NonNull TextView view, String name, QuickCardValue value) {
        String text = value.getString();
        view.setText(text == null ? "" : text);
    }
}
