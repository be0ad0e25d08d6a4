package com.huawei.quickcard.views.image.view;

/**
 * Layout holder interface, used to hook the onLayout call of view.
 */
public interface LayoutHolder {

    /**
     * Listener when the layout has changed
     */
    interface OnLayoutListener {
        /**
         * Called when the view has been laid out
         */
        void onLayout();
    }

    /**
     * Sets the listener to be called when the View layout changes.
     *
     * @param listener Listener
     */
    void setOnLayoutListener(OnLayoutListener listener);

}
