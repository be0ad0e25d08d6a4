/*
 * Computes the visible part of a view and returns it in the view's own coordinates.
 * getGlobalVisibleRect starts from the view's bounds; computeVisibleRectInParent then walks up the
 * parent chain, mapping the rectangle through each view's transform and position and clipping it
 * to the parent's size, padding and clip bounds. When a parent's own parent is not a ViewGroup,
 * the rest of the work goes to that parent's getChildVisibleRect. An offset point takes the same
 * translations, so the final rectangle can be shifted back.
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

public class ViewVisibilityUtils {
    /**
     * Reflective handle for View.hasIdentityMatrix; it stays null after a failed lookup, so the
     * lookup is retried on the next call.
     */
    private static volatile Method hasIdentityMatrixMethod;

    private static boolean computeVisibleRectInParent(View view, ViewParent parent, Rect rect, Point offset) {
        RectF mutableRect = new RectF();
        // Floats keep scaled or rotated edges unrounded until the final conversion.
        mutableRect.set(rect);
        boolean hasIdentityMatrix = hasIdentityMatrix(view);
        if (!hasIdentityMatrix) {
            // Applies the view's transform to the rectangle in its own space before moving it into
            // the parent's space.
            view.getMatrix().mapRect(mutableRect);
        }
        boolean isParentViewGroup = parent instanceof ViewGroup;
        if (isParentViewGroup) {
            // Child position in the parent's content: a view at left 100 inside a parent scrolled
            // by 30 gives dx 70.
            int dx = view.getLeft() - ((ViewGroup) parent).getScrollX();
            int dy = view.getTop() - ((ViewGroup) parent).getScrollY();
            mutableRect.offset(dx, dy);
            if (offset != null) {
                // The offset goes through the same transform and translation as the rectangle, so
                // it tracks where the view's origin lands.
                if (!hasIdentityMatrix) {
                    float[] position = {offset.x, offset.y};
                    view.getMatrix().mapPoints(position);
                    offset.x = Math.round(position[0]);
                    offset.y = Math.round(position[1]);
                }
                offset.x += dx;
                offset.y += dy;
            }
        }

        boolean intersected = true;
        int parentWidth = 0;
        int parentHeight = 0;
        if (isParentViewGroup) {
            parentWidth = ((ViewGroup) parent).getRight() - ((ViewGroup) parent).getLeft();
            parentHeight = ((ViewGroup) parent).getBottom() - ((ViewGroup) parent).getTop();
        }

        ViewParent grandParent = null;
        if (parent != null) {
            grandParent = parent.getParent();
        }
        // Clips to the parent's size when the parent is last in the chain or the grandparent clips
        // its children.
        if (parent != null && (grandParent == null || (grandParent instanceof ViewGroup && ((ViewGroup) grandParent).getClipChildren()))) {
            intersected = mutableRect.intersect(0, 0, parentWidth, parentHeight);
        }
        // Once the rectangle is empty, later intersections are skipped and the result stays false.
        if (intersected && isParentViewGroup && ((ViewGroup) parent).getClipToPadding()){
            intersected = mutableRect.intersect(((ViewGroup) parent).getPaddingLeft(), ((ViewGroup) parent).getPaddingTop(),
                    parentWidth - ((ViewGroup) parent).getPaddingRight(), parentHeight - ((ViewGroup) parent).getPaddingBottom());
        }
        if (intersected && isParentViewGroup && ((ViewGroup) parent).getClipBounds() != null){
            intersected = mutableRect.intersect(((ViewGroup) parent).getClipBounds().left,  ((ViewGroup) parent).getClipBounds().top,
                    ((ViewGroup) parent).getClipBounds().right,  ((ViewGroup) parent).getClipBounds().bottom);
        }

        // Rounds outward so partly covered pixels stay inside: 10.2 to 20.7 becomes 10 to 21.
        rect.set((int) Math.floor(mutableRect.left), (int) Math.floor(mutableRect.top),
                (int) Math.ceil(mutableRect.right), (int) Math.ceil(mutableRect.bottom));

        // Continues upward with the parent as the view; a parent whose own parent is not a
        // ViewGroup finishes the walk through getChildVisibleRect.
        if (intersected && parent != null && grandParent != null){
            if (parent instanceof View && grandParent instanceof ViewGroup) {
                intersected = computeVisibleRectInParent((View) parent, grandParent, rect, offset);
            }else if (parent instanceof View){
                intersected = grandParent.getChildVisibleRect((View) parent, rect, offset);
            }
        }

        return intersected;
    }

    private static boolean computeGlobalVisibleRect(View view, Rect rect, Point offset) {
        int width = view.getRight() - view.getLeft();
        int height = view.getBottom() - view.getTop();
        // A view with no width or height is never visible, and rect is left untouched.
        if (width <= 0 || height <= 0) {
            return false;
        }

        rect.set(0, 0, width, height);

        if (offset != null){
            // Negated scroll, so after all parent translations the offset holds where the view's
            // origin ends up.
            offset.set(-view.getScrollX(), -view.getScrollY());
        }

        boolean computeVisibleRectInParent = true;
        if (view.getParent() != null){
            computeVisibleRectInParent = computeVisibleRectInParent(view, view.getParent(), rect, offset);
        }

        return computeVisibleRectInParent;
    }

    public static boolean getGlobalVisibleRect(@NonNull View view, Rect rect) {
        Point offset = new Point();

        boolean result = computeGlobalVisibleRect(view, rect, offset);
        if (result) {
            // Shifts back by the accumulated offset: a view at 50,80 whose visible area is 50,80
            // to 150,180 yields 0,0 to 100,100.
            rect.offset(-offset.x, -offset.y);
        }
        return result;
    }

    private static boolean hasIdentityMatrix(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 no reflection is tried; the matrix is always applied, and an
            // identity matrix leaves the rectangle unchanged.
            return false;
        }
        boolean result = false;
        if (hasIdentityMatrixMethod == null) {
            try {
                Class<?> clazz = Class.forName("android.view.View");
                hasIdentityMatrixMethod = clazz.getDeclaredMethod("hasIdentityMatrix");
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                Logger4.info("ViewUtil", "reflect error");
            }
        }
        try {
            if (hasIdentityMatrixMethod != null) {
                Object resultObject = hasIdentityMatrixMethod.invoke(view);
                if (resultObject instanceof Boolean) {
                    // A failed or non-Boolean invocation keeps false, so the matrix is applied.
                    result = (Boolean) resultObject;
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger4.info("ViewUtil", "get Matrix error");
        }
        return result;
    }
}
