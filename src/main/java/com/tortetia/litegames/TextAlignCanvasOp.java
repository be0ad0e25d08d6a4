/*
 * Sets the text alignment of the canvas fill paint from a numeric code. Codes outside 1 to 3 fall
 * back to left alignment.
 */
package com.tortetia.litegames;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasRenderState;

public class TextAlignCanvasOp extends CanvasOperation {

    private final int alignType;

    public TextAlignCanvasOp(int alignType) {
        this.alignType = alignType;
    }


    @Override
    public void apply(CanvasRenderState canvas) {
        // 1: left, 2: center, 3: right; anything else stays left
        Paint.Align align = Paint.Align.LEFT;
        // Case 1 and the default branch give the same result. For example, a code of 7 stays LEFT,
        // while 3 becomes RIGHT.
        switch (alignType) {
            case 1:
                align = Paint.Align.LEFT;
                break;
            case 3:
                align = Paint.Align.RIGHT;
                break;
            case 2:
                align = Paint.Align.CENTER;
                break;
            default:
                break;
        }
        // Only the fill paint is changed, so the stroke paint keeps whatever alignment it had
        // before.
        canvas.fillPaint.setTextAlign(align);
    }
}
