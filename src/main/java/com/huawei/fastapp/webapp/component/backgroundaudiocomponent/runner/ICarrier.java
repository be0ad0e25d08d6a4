package com.huawei.fastapp.webapp.component.backgroundaudiocomponent.runner;

import android.content.Context;

/**
 * carrier
 */
public interface ICarrier {
    /**
     * get context
     *
     * @return Context Context
     */
    Context getContext();

    /**
     * on move
     *
     * @param lastX    lastX
     * @param lastY    lastY
     * @param currentX currentX
     * @param currentY currentY
     */
    void onMove(int lastX, int lastY, int currentX, int currentY);

    /**
     * post runnable
     *
     * @param action action
     * @return result
     */
    boolean post(Runnable action);

    /**
     * remove callbacks
     *
     * @param action action
     * @return result
     */
    boolean removeCallbacks(Runnable action);

    /**
     * on done
     */
    void onDone();
}
