package com.taobao.weex.ui.component;

/**
 * Interface definition of mixed rolling elements
 */
public interface MixScrollable {

    /**
     * add {@link Constants.Event#APPEAR} listener
     *
     * @param component subcomponents for APPEAR listening
     */
    void bindAppearEvent(WXComponent component);

    /**
     * remove {@link Constants.Event#APPEAR} listener
     *
     * @param component subcomponents for APPEAR listening
     */
    void unbindAppearEvent(WXComponent component);

    /**
     * add {@link Constants.Event#DISAPPEAR} listener
     *
     * @param component subcomponents for DISAPPEAR listening
     */
    void bindDisappearEvent(WXComponent component);

    /**
     * remove {@link Constants.Event#DISAPPEAR} listener
     *
     * @param component subcomponents for DISAPPEAR listening
     */
    void unbindDisappearEvent(WXComponent component);
}
