/*
 * Canvas operation that draws one rectangle, stored as an origin plus a size, with the context's
 * current paint. It then notifies the context that it drew.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasContext;

public class RectDrawOp extends CanvasOperation {

    private final float left;

    private final float top;

    private final float width;

    private final float height;

    public RectDrawOp(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasContext context) {
        // drawRect takes right and bottom edges, so the size is added to the origin: left 10 with
        // width 5 gives right 15.
        context.canvas.drawRect(this.left, this.top, this.left + this.width, this.top + this.height, context.paint);
        context.onDrawn();
    }
}
