package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public interface IBaseCanvasAction {

    /**
     * Applies one recorded canvas action to the shared holder state.
     */
    void draw(CanvasDrawHolder holder);

    /**
     * Whether the action can be drawn on a hardware accelerated canvas.
     *
     * @return {@code true} if the action needs no software layer.
     */
    boolean isSupported();
}
