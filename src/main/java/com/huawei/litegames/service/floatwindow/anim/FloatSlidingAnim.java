/*
 * Draws the small float window's touch effects on a supplied canvas. One effect is a precomposed
 * bitmap, the icon centred on its background, drawn scaled and shifted by the touch offset. The
 * other is a translucent "water" shape: a fixed 36dp circle at the centre joined to a 28dp circle
 * that moves vertically with the touch. The shape is traced from outer tangent points that
 * getTangentPoints computes by rotating each circle's bottom point. The paint, path and point
 * fields are reused across draw calls.
 */
package com.huawei.litegames.service.floatwindow.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;
import com.tortetia.litegames.Logger4;

public class FloatSlidingAnim {
    /**
     * Null when either drawable fails to decode; drawSmallBitmap then draws nothing.
     */
    private final Bitmap backBitmap;
    private final PointF centerPoint = new PointF();
    private final float bigRadius;
    private final float smallRadius;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final PointF movePoint = new PointF();

    // init small window float touch anim resources
    public FloatSlidingAnim(Context context) {
        bigRadius = UiHelper.dpToPx(context, 36);
        smallRadius = UiHelper.dpToPx(context, 28);
        // A 0x4D alpha gives black at about 30% opacity (77 of 255); setWaterPaintColor can
        // replace it.
        paint.setColor(0x4D000000);
        paint.setStyle(Paint.Style.FILL);
        backBitmap = composeBackBitmap(context);
    }

    /**
     * Copies the decoded background into a mutable ARGB_8888 bitmap so a Canvas can draw on it,
     * then draws the icon centred on top.
     */
    private Bitmap composeBackBitmap(Context context) {
        Bitmap backBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.petal_small_layout_background);
        Bitmap frontBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.petal_float_small_icon);
        if (backBitmap == null || backBitmap.isRecycled() || frontBitmap == null || frontBitmap.isRecycled()) {
            Logger4.error("FloatSlidingAnim", "backBitmap = " + backBitmap + "; frontBitmap = " + frontBitmap);
            return null;
        }
        Bitmap result = backBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Rect frontRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        // Subtraction binds tighter than the shift, so each offset is half the size difference: a
        // 120px background and 80px icon give (120 - 80) >> 1 = 20.
        canvas.translate(backBitmap.getWidth() - frontBitmap.getWidth() >> 1, backBitmap.getHeight() - frontBitmap.getHeight() >> 1);
        canvas.drawBitmap(frontBitmap, null, frontRect, null);
        return result;
    }

    // draw small window background bitmap
    public void drawSmallBitmap(Canvas canvas, int centerX, int centerY, float touchMoveY, float scale, float bitmapStartXOffset, float bitmapStartYOffset) {
        if (backBitmap == null) {
            return;
        }
        int containerWidth = (int) (backBitmap.getWidth() * scale);
        int containerHeight = (int) (backBitmap.getHeight() * scale);
        int left = (int) (centerX - (containerWidth >> 1) - bitmapStartXOffset);
        int top = (int) (centerY - (containerHeight >> 1) - touchMoveY - bitmapStartYOffset);
        int right = (int) (left + backBitmap.getWidth() * scale);
        int bottom = (int) (top + backBitmap.getHeight() * scale);
        Rect scaleRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(backBitmap, null, scaleRect, null);
    }

    // draw slidingCircle part effect
    public void drawSlidingCircle(Canvas canvas, int centerX, int centerY, float touchMoveY) {
        centerPoint.x = centerX;
        centerPoint.y = centerY;
        movePoint.x = centerX;
        movePoint.y = (float)centerY - touchMoveY;
        List<PointF> points = this.getTangentPoints(movePoint, smallRadius, centerPoint, bigRadius);
        if (points == null) {
            canvas.drawCircle(centerPoint.x, centerPoint.y, bigRadius, paint);
        } else {
            path.reset();
            // Point 3 lies on the big circle, so its angle from the centre gives the arc's start;
            // 2 × smallPart + 180 degrees is the sweep of the outer big arc. The sign of
            // touchMoveY picks the start angle and sweep direction so the arc faces away from the
            // small circle.
            float smallPart = (float) (Math.acos((points.get(3).x - centerPoint.x) / bigRadius) * 180 / Math.PI);
            float largePart = smallPart * 2 + 180;
            if (touchMoveY <= 0) {
                path.arcTo(centerPoint.x - bigRadius, centerPoint.y - bigRadius, centerPoint.x + bigRadius, centerPoint.y + bigRadius, smallPart, -largePart, false);
            } else {
                path.arcTo(centerPoint.x - bigRadius, centerPoint.y - bigRadius, centerPoint.x + bigRadius, centerPoint.y + bigRadius, -smallPart, largePart, false);
            }
            // Point 0 lies on the small circle; because arcTo is called with forceMoveTo false,
            // straight tangent lines join the two arcs into one closed outline.
            float smallAngle = (float) (Math.acos((points.get(0).x - movePoint.x) / smallRadius) * 180 / Math.PI);
            float largeAngle = Math.abs(smallAngle) * 2 - 180;
            if (touchMoveY <= 0) {
                path.arcTo(movePoint.x - smallRadius, movePoint.y - smallRadius, movePoint.x + smallRadius, movePoint.y + smallRadius, smallAngle, -largeAngle, false);
            } else {
                path.arcTo(movePoint.x - smallRadius, movePoint.y - smallRadius, movePoint.x + smallRadius, movePoint.y + smallRadius, -smallAngle, largeAngle, false);
            }
            canvas.drawPath(path, paint);
        }
    }

    // get tangent points of two circles
    public List<PointF> getTangentPoints(PointF o1, float r1, PointF o2, float r2) {
        float d = distance(o1, o2);
        float diff = r1 - r2;
        if (d <= Math.abs(diff)) {
            return null;
        } else {
            List<PointF> list = new ArrayList<>();
            PointF p0 = new PointF(o1.x, o1.y + r1);
            PointF p1 = new PointF(o2.x, o2.y + r2);
            float othera = (float) Math.acos(Math.abs(diff) / d);
            float a = (float) (Math.PI - othera);
            PointF g = rotatePoint(p0, o1, a);
            list.add(g);
            PointF h = rotatePoint(p0, o1, -a);
            list.add(h);
            PointF i = rotatePoint(p1, o2, a);
            list.add(i);
            PointF j = rotatePoint(p1, o2, -a);
            list.add(j);
            return list;
        }
    }

    float distance(PointF o1, PointF o2) {
        return (float) Math.sqrt(Math.pow(o1.x - o2.x, 2) + Math.pow(o1.y - o2.y, 2));
    }

    /**
     * Applies the standard 2D rotation by a radians about o; since screen y points down, a
     * positive angle turns clockwise on screen.
     */
    PointF rotatePoint(PointF p, PointF o, float a) {
        PointF point = new PointF();
        float distX = p.x - o.x;
        float distY = p.y - o.y;
        point.x = (float) (distX * Math.cos(a) - distY * Math.sin(a) + o.x);
        point.y = (float) (distX * Math.sin(a) + distY * Math.cos(a) + o.y);
        return point;
    }

    // set small window float touch water effect color
    public void setWaterPaintColor(int color) {
        paint.setColor(color);
    }
}
