package com.huawei.quickcard.elexecutor;

/**
 * interface of IQuickCardProvider
 */
public interface IQuickCardProvider {
    /**
     * Obtain the expression context of the corresponding component based on the IDElement.
     *
     * @param idElement The unique identifier of the element
     * @return The expression context interface of the corresponding component
     */
    IExpressionContext getExpressionContext(String idElement);

    /**
     * getCssRender
     *
     * @return ICSSRender Css Render
     */
    ICSSRender getCssRender();
}
