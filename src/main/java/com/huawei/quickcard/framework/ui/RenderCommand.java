package com.huawei.quickcard.framework.ui;

/**
 * The render command interface.
 */
public interface RenderCommand {
    /**
     * Whether the rendering is triggered immediately.
     *
     * @return true if the rendering is triggered immediately.
     */
    boolean immediately();

    /**
     * Applies the pending property change to its view.
     */
    void doRender();

    /**
     * Whether the value came from an expression.
     */
    boolean isValueExpression();

    void setValueExpression(boolean valueExpression);
}
