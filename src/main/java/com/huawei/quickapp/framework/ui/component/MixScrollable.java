package com.huawei.quickapp.framework.ui.component;

/**
 * Interface definition of mixed rolling elements
 */
public interface MixScrollable {

    /**
     * add {@link Constants.Event#APPEAR} listener
     *
     * @param component subcomponents for APPEAR listening
     */
    void bindAppearEvent(QAComponent component);

    /**
     * remove {@link Constants.Event#APPEAR} listener
     *
     * @param component subcomponents for APPEAR listening
     */
    void unbindAppearEvent(QAComponent component);

    /**
     * add {@link Constants.Event#DISAPPEAR} listener
     *
     * @param component subcomponents for DISAPPEAR listening
     */
    void bindDisappearEvent(QAComponent component);

    /**
     * remove {@link Constants.Event#DISAPPEAR} listener
     *
     * @param component subcomponents for DISAPPEAR listening
     */
    void unbindDisappearEvent(QAComponent component);
}
