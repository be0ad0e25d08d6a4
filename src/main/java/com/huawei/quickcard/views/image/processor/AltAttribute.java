package com.huawei.quickcard.views.image.processor;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * process the placeholder image ("alt") shown until the source loads or when it fails
 */
public class AltAttribute extends BaseProcessor {
    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        return ParserHelper.parseToString(value, null);
    }

    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        // The host resolves the alt text to its cached drawable, which is null when none is held.
        Pair<String, Drawable> alt = iImageView.getAlt(value.getString());
        iImageView.applyAlt(alt.first, alt.second);
    }
}
