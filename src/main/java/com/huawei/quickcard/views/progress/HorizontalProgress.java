/*
 * Defines the "progress_horizontal" component. The constructor registers one processor per
 * attribute name, and createViewImpl supplies the HorizontalProgressView whose percent, stroke
 * width, layer color and color those processors set.
 */
package com.huawei.quickcard.views.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.ui.Component;

/**
 * Progress component
 *
 */
public class HorizontalProgress extends Component<HorizontalProgressView> {
    public HorizontalProgress() {
        addProcessor("percent", new PercentAttribute());
        addProcessor("strokeWidth", new StrokeWidthStyle());
        addProcessor("layerColor", new LayerColorStyle());
        addProcessor("color", new ColorStyle());
    }

    @Override
    protected HorizontalProgressView createViewImpl(Context context) {
        return new HorizontalProgressView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return "progress_horizontal";
    }
}
