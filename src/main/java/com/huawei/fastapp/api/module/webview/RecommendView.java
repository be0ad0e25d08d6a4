/*
 * Holds one process-wide IRecommendFactory in a static field; setFactory replaces it, and
 * getFactory returns it, or null until it is set.
 */
package com.huawei.fastapp.api.module.webview;

public class RecommendView {

    private static IRecommendFactory factory = null;

    /**
     * 设置相似应用工厂类。
     *
     * @param factory 相似应用工厂类。
     */
    public static void setFactory(IRecommendFactory factory) {
        RecommendView.factory = factory;
    }

    public static IRecommendFactory getFactory() {
        return factory;
    }
}
