/*
 * Works out the part of a View left visible after its ancestors clip it. getVisibleRect starts
 * from the view's own bounds. computeVisibleRect then maps that rectangle into the parent's
 * coordinates, using the view's matrix when it is not the identity, the view's offset and the
 * parent's scroll. It intersects the result with the parent's bounds, padding and clip bounds, and
 * recurses up the tree. A point carried alongside records the same offsets, so the final rectangle
 * can be shifted back into the view's own coordinates.
 */
package com.tortetia.litegames;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断一个View是否可见
 *
 */
public class ViewVisibilityUtil {
    /**
     * Cached reflective handle to View.hasIdentityMatrix. It is volatile so a lookup done on one
     * thread is seen by others; a failed lookup leaves it null and is retried on the next call.
     */
    private static volatile Method hasIdentityMatrixMethod = null;

    private static boolean computeVisibleRect(View start, ViewParent parent, Rect r, Point p) {
        RectF rect = new RectF();
        rect.set(r);

        // With a non-identity matrix, such as a rotation or scale, the rectangle is transformed
        // first, so a rotated view yields its bounding box.
        boolean identity = hasIdentityMatrix(start);
        if (!identity) {
            start.getMatrix().mapRect(rect);
        }

        boolean parentIsViewGroup = parent instanceof ViewGroup;
        if (parentIsViewGroup) {
            int parentLeft = start.getLeft();
            int parentTop = start.getTop();

            int scrollX = ((ViewGroup) parent).getScrollX();
            int scrollY = ((ViewGroup) parent).getScrollY();

            // Example: a child at left 100 in a parent scrolled by 30 lands at x 70 in parent
            // coordinates.
            int deltaLeft = parentLeft - scrollX;
            int deltaTop = parentTop - scrollY;
            rect.offset(deltaLeft, deltaTop);

            // The point gets the same transform and offset as the rectangle, so it tracks where
            // the view's scrolled origin ends up.
            if (p != null) {
                if (!identity) {
                    float[] viewPoint = new float[2];
                    viewPoint[0] = p.x;
                    viewPoint[1] = p.y;
                    start.getMatrix().mapPoints(viewPoint);
                    p.x = Math.round(viewPoint[0]);
                    p.y = Math.round(viewPoint[1]);
                }
                p.x += deltaLeft;
                p.y += deltaTop;
            }
        }

        int width = 0;
        int height = 0;
        if (parentIsViewGroup) {
            ViewGroup parentVG = (ViewGroup) parent;
            width = parentVG.getRight() - parentVG.getLeft();
            height = parentVG.getBottom() - parentVG.getTop();
        }

        ViewParent grandPa = null;
        if (parent != null) {
            grandPa = parent.getParent();
        }

        boolean propagate = true;
        boolean clipChildren = false;

        if ((grandPa != null) && (grandPa instanceof ViewGroup)) {
            clipChildren = ((ViewGroup) grandPa).getClipChildren();
        }

        // Clips to the parent's bounds only when there is no grandparent or the grandparent's
        // clipChildren is set. Example: a rectangle from 0 to 300 in a 200-wide parent becomes 0
        // to 200, while one lying wholly between 250 and 300 leaves nothing and the walk returns
        // false.
        if (parent != null && (grandPa == null || clipChildren)) {
            propagate = rect.intersect(0, 0, width, height);
        }

        if (propagate && parentIsViewGroup) {
            boolean clipToPadding = ((ViewGroup) parent).getClipToPadding();
            // With clipToPadding set, the parent's padding is also cut from the visible area.
            if (clipToPadding) {
                ViewGroup parentVV = (ViewGroup) parent;
                propagate = rect.intersect(parentVV.getPaddingLeft(), parentVV.getPaddingTop(),
                        width - parentVV.getPaddingRight(), height - parentVV.getPaddingBottom());
            }
        }

        if (propagate && parentIsViewGroup) {
            // Explicit clip bounds on the parent, when set, make a further cut.
            Rect clipBounds = ((ViewGroup) parent).getClipBounds();
            if (clipBounds != null) {
                ViewGroup parentVG = (ViewGroup) parent;
                propagate = rect.intersect(parentVG.getClipBounds().left, parentVG.getClipBounds().top,
                        parentVG.getClipBounds().right, parentVG.getClipBounds().bottom);
            }
        }

        // Rounds outward, with floor for left and top and ceil for right and bottom, so a
        // fractional rectangle from a matrix keeps any partly covered pixel. The caller's Rect is
        // updated even when nothing is visible.
        r.set((int) Math.floor(rect.left), (int) Math.floor(rect.top), (int) Math.ceil(rect.right),
                (int) Math.ceil(rect.bottom));

        if (propagate && parent != null) {
            // A ViewGroup grandparent means recursing one level up with the parent as the new
            // view. Any other non-null grandparent is asked through getChildVisibleRect to finish
            // the walk.
            if (grandPa != null && parent instanceof View && grandPa instanceof ViewGroup) {
                propagate = computeVisibleRect((View) parent, parent.getParent(), r, p);
            } else if (parent instanceof View && grandPa != null) {
                propagate = grandPa.getChildVisibleRect((View) parent, r, p);
            }
        }
        return propagate;
    }

    private static boolean computeVisibleRectInternal(View view, Rect r, Point p) {
        int width = view.getRight() - view.getLeft();
        int height = view.getBottom() - view.getTop();
        // A view with no width or no height is never visible, and r and p are left untouched.
        if (width <= 0 || height <= 0) {
            return false;
        }

        // Starts from the view's bounds in its local coordinates; the point starts at minus the
        // view's scroll.
        r.set(0, 0, width, height);
        if (p != null) {
            p.set(-view.getScrollX(), -view.getScrollY());
        }

        // A view with no parent counts as visible with its full bounds.
        if (view.getParent() == null || computeVisibleRect(view, view.getParent(), r, p)) {
            return true;
        }
        return false;
    }

    /**
     * 说明：获取当前View的可见Rect
     *
     * @param view View to get visible rect
     * @param r    Rect for visible rect
     * @return bool值,表示是否可见
     */
    public static boolean getVisibleRect(@NonNull View view, Rect r) {
        Point point = new Point();
        boolean ret = computeVisibleRectInternal(view, r, point);
        if (ret) {
            // Subtracting the tracked point moves the result from the coordinates reached at the
            // top of the walk back into the view's own coordinates. Example: if the point ended at
            // 50,80, a visible rectangle from 50,80 to 150,180 becomes 0,0 to 100,100.
            r.offset(-point.x, -point.y);
        }
        return ret;
    }

    private static boolean hasIdentityMatrix(View view) {
        boolean hasIdentityMatrix = false;
        // Below API 29 the view is treated as not having an identity matrix, so the matrix is
        // always applied; for an identity matrix that changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (hasIdentityMatrixMethod == null) {
            try {
                // Looks the method up once by reflection; a failed lookup is logged and tried
                // again on the next call.
                hasIdentityMatrixMethod = Class.forName("android.view.View").getDeclaredMethod("hasIdentityMatrix");
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                AppLogger2.logError("ViewUtil", "reflect error");
            }
        }
        try {
            if (hasIdentityMatrixMethod != null) {
                Object object = hasIdentityMatrixMethod.invoke(view);
                // Any reflection failure or non-Boolean result falls back to false, which only
                // costs an extra matrix mapping.
                if (object instanceof Boolean) {
                    hasIdentityMatrix = (Boolean) object;
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            AppLogger2.logError("ViewUtil", "get Matrix error");
        }
        return hasIdentityMatrix;
    }

    /**
     * A view is on screen when it and its parents are shown and some part of it is left after the
     * clipping of its parents.
     *
     * @param view View to check, may be null
     * @return bool值,表示是否在屏幕上可见
     */
    public static boolean isVisibleOnScreen(View view) {
        return view != null && view.isShown() && getVisibleRect(view, new Rect());
    }
}
