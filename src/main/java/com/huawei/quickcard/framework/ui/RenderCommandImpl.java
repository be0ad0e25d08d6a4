/*
 * Captures one property update, made of a processor, a target view, an attribute name and a value,
 * so it can be applied later or at once through doRender.
 */
package com.huawei.quickcard.framework.ui;

import android.view.View;

import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

public class RenderCommandImpl<T extends View> implements RenderCommand {
    private PropertyProcessor<T> processor;
    private T hostView;
    private String attr;
    private QuickCardValue value;
    /**
     * Only stored and reported through the RenderCommand accessors; doRender does not read it.
     */
    private boolean isExpressionValue;

    public RenderCommandImpl(PropertyProcessor<T> processor, T hostView, String attr, QuickCardValue value) {
        this.processor = processor;
        this.hostView = hostView;
        this.attr = attr;
        this.value = value;
    }

    @Override
    public boolean immediately() {
        // Whether this command runs immediately is decided by the processor, not by the command
        // itself.
        return processor.isImmediate();
    }

    @Override
    public void doRender() {
        processor.setProperty(hostView, attr, value);
    }

    @Override
    public boolean isValueExpression() {
        return isExpressionValue;
    }

    @Override
    public void setValueExpression(boolean valueExpression) {
        isExpressionValue = valueExpression;
    }
}
