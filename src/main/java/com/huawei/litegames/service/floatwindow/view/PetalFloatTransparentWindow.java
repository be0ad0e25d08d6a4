/*
 * Draws a full-screen, see-through overlay on which FloatSlidingAnim paints a circle that follows
 * a PetalFloatWindow's vertical movement. onCircleAction records the petal window's center on
 * action 1, turns later vertical moves into a slide distance on action 2, and stops drawing on
 * action 3; updateDrawStatus sets the state directly. drawStatus 1 hides the view as GONE and
 * skips the circle, while any other value, including the starting 0, shows the view and draws the
 * circle.
 */
package com.huawei.litegames.service.floatwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.litegames.service.floatwindow.anim.FloatSlidingAnim;
import com.tortetia.litegames.R;
import com.tortetia.litegames.WindowLayoutHelper;
import com.tortetia.litegames.Logger4;

public class PetalFloatTransparentWindow extends LinearLayout {
    private final FloatSlidingAnim slidingAnim;
    private int drawStatus;
    private int centerX;
    private int centerY;
    /**
     * Vertical offset from the recorded center to the petal window's current center, positive when
     * the window has moved up.
     */
    private float slideDistance;

    /**
     * 构造方法
     *
     * @param context context
     */
    public PetalFloatTransparentWindow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.petal_float_transparent_window, this);
        slidingAnim = new FloatSlidingAnim(context);
        // Without this, the framework may skip this layout's own draw pass, and the circle would
        // never be painted.
        this.setWillNotDraw(false);
    }

    /**
     * Maps drawStatus to visibility (1 gives GONE, anything else gives VISIBLE) and logs only real
     * changes.
     */
    private void updateVisible2() {
        int oldVisibility = this.getVisibility();
        if (drawStatus == 1) {
            if (this.getVisibility() != View.GONE) {
                this.setVisibility(View.GONE);
            }
        } else {
            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }
        }
        int newVisibility = this.getVisibility();
        if (oldVisibility != newVisibility) {
            Logger4.info("PetalFloatTransparentWindow", "updateVisible() drawStatus:"
                    + drawStatus + ", oldVisibility: " + oldVisibility + ", newVisibility: " + newVisibility);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE send touches and key focus to the windows beneath.
     * The immersive layout flags let the overlay cover the status and navigation bar areas.
     */
    public static WindowManager.LayoutParams getWindowLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        WindowLayoutHelper.applyDefaults(layoutParams);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        return layoutParams;
    }

    /**
     * update draw status
     */
    public void updateDrawStatus(int drawStatus) {
        Logger4.info("PetalFloatTransparentWindow", "updateDrawStatus drawStatus: " + drawStatus);
        this.drawStatus = drawStatus;
        updateVisible2();
        invalidate();
    }

    /**
     * petalFloatWindow must be laid out with WindowManager.LayoutParams, because its x and y are
     * read as its screen position.
     */
    public void onCircleAction(PetalFloatWindow petalFloatWindow, int circleAction, int waterPaintColor) {
        WindowManager.LayoutParams layoutParams =
                (WindowManager.LayoutParams) petalFloatWindow.getLayoutParams();
        switch (circleAction) {
            case 1:
                centerX = layoutParams.x + petalFloatWindow.getWidth() / 2;
                centerY = layoutParams.y + petalFloatWindow.getHeight() / 2;
                slideDistance = 0f;
                drawStatus = 2;
                break;
            case 2:
                int newCenterY = layoutParams.y + petalFloatWindow.getHeight() / 2;
                // A recorded centerY of 600 and a new center of 450 give a slide distance of 150.
                slideDistance = centerY - newCenterY;
                drawStatus = 2;
                break;
            case 3:
                drawStatus = 1;
                break;
            // Unknown actions keep the current state but still update the color, visibility and
            // drawing.
            default:
                break;
        }
        slidingAnim.setWaterPaintColor(waterPaintColor);
        updateVisible2();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The circle is painted over the inflated children because it is drawn after super.draw.
        if (drawStatus != 1) {
            slidingAnim.drawSlidingCircle(canvas, centerX, centerY, slideDistance);
        }
    }
}
