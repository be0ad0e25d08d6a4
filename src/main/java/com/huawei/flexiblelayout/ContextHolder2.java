package com.huawei.flexiblelayout;

import com.tortetia.litegames.ListenerHolder;
import com.tortetia.litegames.ViewBinder2;

/**
 * Stores the ViewBinder2 given to setListener and returns it from getListener; null until set.
 */
public class ContextHolder2 implements ListenerHolder {
    private ViewBinder2 context;

    /**
     * Obtain the {@link ViewBinder2} held by this instance.
     *
     * @return the held {@link ViewBinder2}
     */
    @Override
    public ViewBinder2 getListener() {
        return context;
    }

    /**
     * Set the {@link ViewBinder2}.
     *
     * @param listener {@link ViewBinder2} instance to held
     */
    @Override
    public void setListener(ViewBinder2 listener) {
        context = listener;
    }


}
