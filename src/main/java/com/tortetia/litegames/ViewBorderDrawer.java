/*
 * Paints a drawable as a strip along one side of a view, sized by fixed horizontal and vertical
 * margins. Each method takes its bounds from the view's left, top, right and bottom. Those values
 * are relative to the view's parent, so the canvas must use the parent's coordinate space.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

class ViewBorderDrawer {
    private final Drawable drawable;
    private final int horizontalMargin;
    private final int verticalMargin;

    public ViewBorderDrawer(Drawable drawable, int horizontalMargin, int verticalMargin) {
        this.drawable = drawable;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    /**
     * Strip of height verticalMargin under the view, widened by horizontalMargin on both sides. A
     * view at (10,20)-(110,70) with margins 4 and 2 gets bounds (6,70)-(114,72).
     */
    public void drawBelow(View view, Canvas canvas) {
        int left = view.getLeft() - this.horizontalMargin;
        int top = view.getBottom();
        int right = view.getRight() + this.horizontalMargin;
        int bottom = view.getBottom() + this.verticalMargin;
        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
    }

    public void drawLeft(View view, Canvas canvas) {
        int left = view.getLeft() - this.horizontalMargin;
        int top = view.getTop() - this.verticalMargin;
        // Subtracting and adding horizontalMargin leaves right at view.getLeft(). The strip is
        // therefore horizontalMargin wide and extends verticalMargin above and below, giving
        // (6,18)-(10,72) in the same example.
        int right = view.getLeft() - this.horizontalMargin + this.horizontalMargin;
        int bottom = view.getBottom() + this.verticalMargin;
        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
    }

    /**
     * Same shape on the right edge, giving (110,18)-(114,72) in the same example.
     */
    public void drawRight(View view, Canvas canvas) {
        int left = view.getRight();
        int top = view.getTop() - this.verticalMargin;
        int right = view.getRight() + this.horizontalMargin;
        int bottom = view.getBottom() + this.verticalMargin;
        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
    }

    public void drawAbove(View view, Canvas canvas) {
        int left = view.getLeft() - this.horizontalMargin;
        int top = view.getTop() - this.verticalMargin;
        int right = view.getRight() + this.horizontalMargin;
        // This works out to view.getTop(), so the strip has height verticalMargin above the view
        // and is widened like drawBelow: (6,18)-(114,20).
        int bottom = view.getTop() - this.verticalMargin + this.verticalMargin;
        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
    }
}
