package com.huawei.flexiblelayout;

import com.tortetia.litegames.ImageLoader2;
import com.tortetia.litegames.ListenerHolder;
import com.tortetia.litegames.StateHolder;
import com.tortetia.litegames.ViewBinder2;

/**
 * Stores the ViewBinder2 given to setListener and returns it from getListener; null until set.
 * As StateHolder it holds the ImageLoader2 (the drawable loader) the same way.
 */
public class ContextHolder2 implements ListenerHolder, StateHolder {
    private ViewBinder2 context;
    private ImageLoader2 state;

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

    @Override
    public void setState(ImageLoader2 imageLoader2) {
        state = imageLoader2;
    }

    @Override
    public ImageLoader2 getState() {
        return state;
    }


}
