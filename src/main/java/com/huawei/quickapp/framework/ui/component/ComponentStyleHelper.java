/*
 * Fills a computed-style JSON object for a component from its live Android host view.
 * getComputedStyle is the public entry point. It writes focus and visibility, then layout
 * geometry, border and background entries, and it writes the position mode even when no host view
 * exists. Border and background colour values are read from a CSSBackgroundDrawable found in the
 * view's background, directly or as a layer of a LayerDrawable. Lengths are stored both raw in
 * pixels and converted through AutoCaseUtils with the component's SDK instance.
 */
package com.huawei.quickapp.framework.ui.component;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;

/**
 * Class is internally used to obtain from QAComponent to obtain view info.
 *
 */
public class ComponentStyleHelper {
    private static final String TAG = "ComponentStyleHelper";
    /**
     * Component whose host view, parent chain and position mode are read; set once in the
     * constructor.
     */
    private QAComponent component;

    public ComponentStyleHelper(QAComponent component) {
        this.component = component;
    }
    /**
     * Searches depth first, so LayerDrawables nested inside layers are also searched, lowest layer
     * index first; returns the first match, or null for a null drawable or when no layer matches.
     */
    private SizeBackgroundDrawable findSizeDrawable(Drawable drawable) {
        // Find the SizeBackgroundDrawable from the BG background, dynamically set dimensions
        if (drawable instanceof SizeBackgroundDrawable) {
            return (SizeBackgroundDrawable) drawable;
        } else if (drawable instanceof LayerDrawable) {
            // Traverse the background to find the SizeBackgroundDrawable layer
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            for (int layer = 0; layer < numberOfLayers; layer++) {
                SizeBackgroundDrawable sizeDrawable = findSizeDrawable(layerDrawable.getDrawable(layer));
                if (sizeDrawable != null) {
                    return sizeDrawable;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findSizeDrawable, only the direct layers of a LayerDrawable are checked, not nested
     * ones; a null drawable or no match gives null.
     */
    private CSSBackgroundDrawable getCssBackgroundDrawable(Drawable drawable) {
        if (drawable instanceof CSSBackgroundDrawable) {
            return (CSSBackgroundDrawable) drawable;
        } else if (drawable instanceof LayerDrawable) {
            // Traverse the background to find the CSSBackgroundDrawable layer
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Find begins from outside, that is, background behind content
            for (int layer = layerDrawable.getNumberOfLayers() - 1; layer >= 0; layer--) {
                Drawable layerDrawableAtIndex = layerDrawable.getDrawable(layer);
                if (layerDrawableAtIndex instanceof CSSBackgroundDrawable) {
                    return (CSSBackgroundDrawable) layerDrawableAtIndex;
                }
            }
        }
        return null;
    }

    /**
     * Picks the container that the offsets are measured against: a component that is not fixed and
     * has a parent uses the parent's real view, otherwise the Android parent is used, but only
     * when it is a ViewGroup.
     */
    private ViewGroup getHostViewGroup(View view) {
        if (view == null) {
            return null;
        }
        QAVContainer parent = component.getParent();
        if (!component.mPosition.isFixed() && parent != null) {
            return parent.getRealView();
        }
        ViewParent realParent = view.getParent();
        if (realParent instanceof ViewGroup) {
            return (ViewGroup) realParent;
        }
        return null;
    }

    private void getViewBackground(JSONObject result, View view) {
        // The background is read once and shared by the colour and size lookups; each step writes
        // its own key, so the order does not overwrite anything.
        Drawable drawable = view.getBackground();
        getViewBackgroundGradients(result);
        getViewBackgroundColor(result, drawable);
        getViewBackgroundImage(result);
        getViewBackgroundSize(result, drawable);
        getViewBackgroundRepeat(result);
        getViewBackgroundPosition(result);
    }

    private void getViewBackgroundColor(JSONObject result, Drawable drawable) {

        // Find color related fields from the BG background drawable
        CSSBackgroundDrawable cssDrawable = getCssBackgroundDrawable(drawable);
        // Without a CSSBackgroundDrawable the backgroundColor key is left out; otherwise the
        // drawable's colour is combined with its alpha.
        if (cssDrawable != null) {
            result.put("backgroundColor", AutoCaseUtils.colorWithAlpha(cssDrawable.getColor(),
                    cssDrawable.getAlpha()));
        }
    }

    private void getViewBackgroundGradients(JSONObject result) {
        // todo: Search for gradients from background
        result.put("background", "no support");
    }

    private void getViewBackgroundImage(JSONObject result) {
        // todo: Find Image from BG background
        result.put("backgroundImage", "no support");
    }

    private void getViewBackgroundPosition(JSONObject result) {
        // todo: Find Position from BG background
        result.put("backgroundPosition", "no support");
    }

    private void getViewBackgroundRepeat(JSONObject result) {
        // todo: Find repeat from background
        result.put("backgroundRepeat", "no support");
    }

    private void getViewBackgroundSize(JSONObject result, Drawable drawable) {
        // Find size in background
        SizeBackgroundDrawable sizeDrawable = findSizeDrawable(drawable);
        if (sizeDrawable != null) {
            // todo: obtain dynamic dimensions
            result.put("backgroundSize", "no support");
        }
    }

    private void getViewBorder(JSONObject result, View view, QASDKInstance instance) {
        // Find border related fields from the BG background drawable
        CSSBackgroundDrawable cssDrawable = getCssBackgroundDrawable(view.getBackground());
        // All border keys are written only when a CSSBackgroundDrawable is found, so a plain
        // background leaves them out.
        if (cssDrawable != null) {
            // CSSBackgroundDrawable
            getViewBorderWidth(result, instance, cssDrawable);
            getViewBorderStyle(result, cssDrawable);
            getViewBorderColor(result, cssDrawable);
            getViewBorderRadius(result, instance, cssDrawable);
        }
    }

    private void getViewBorderColor(JSONObject result, CSSBackgroundDrawable drawable) {
        result.put("borderLeftColor", AutoCaseUtils.toHexColor(drawable.getBorderSpace().borderLeft
                .getStrokeColor()));
        result.put("borderRightColor",
                AutoCaseUtils.toHexColor(drawable.getBorderSpace().borderRight.getStrokeColor()));
        result.put("borderTopColor", AutoCaseUtils.toHexColor(drawable.getBorderSpace().borderTop
                .getStrokeColor()));
        result.put("borderBottomColor",
                AutoCaseUtils.toHexColor(drawable.getBorderSpace().borderBottom.getStrokeColor()));
    }

    /**
     * Each corner radius is read from the side that starts at that corner going clockwise:
     * top-left from the top side, top-right from the right side, bottom-right from the bottom
     * side, bottom-left from the left side.
     */
    private void getViewBorderRadius(JSONObject result, QASDKInstance instance, CSSBackgroundDrawable drawable) {
        float [] topLeft = drawable.getBorderSpace().borderTop.getStrokeRadius();
        // The raw array is stored as returned by the drawable; the converted array comes from
        // convertPixelArray.
        result.put("rawBorderTopLeftRadius", topLeft);
        result.put("borderTopLeftRadius", AutoCaseUtils.convertPixelArray(instance, topLeft));
        float [] topRight = drawable.getBorderSpace().borderRight.getStrokeRadius();
        result.put("rawBorderTopRightRadius", topRight);
        result.put("borderTopRightRadius", AutoCaseUtils.convertPixelArray(instance, topRight));
        float [] bottomRight = drawable.getBorderSpace().borderBottom.getStrokeRadius();
        result.put("rawBorderBottomRightRadius", bottomRight);
        result.put("borderBottomRightRadius", AutoCaseUtils.convertPixelArray(instance, bottomRight));
        float [] bottomLeft = drawable.getBorderSpace().borderLeft.getStrokeRadius();
        result.put("rawBorderBottomLeftRadius", bottomLeft);
        result.put("borderBottomLeftRadius", AutoCaseUtils.convertPixelArray(instance, bottomLeft));
    }

    private void getViewBorderStyle(JSONObject result, CSSBackgroundDrawable drawable) {
        result.put("borderStyle", drawable.getBorderStyle());
    }

    private void getViewBorderWidth(JSONObject result, QASDKInstance instance, CSSBackgroundDrawable drawable) {
        // Find stroke related fields from the drawable BG
        float leftStrokeWidth = drawable.getBorderSpace().borderLeft.getStrokeWidth();
        // Each side gets a raw pixel width plus a converted width, using the same convertRealToPx
        // conversion as the layout sizes.
        result.put("rawBorderLeftWidth", leftStrokeWidth);
        result.put("borderLeftWidth", AutoCaseUtils.convertRealToPx(instance, leftStrokeWidth));

        float rightStrokeWidth = drawable.getBorderSpace().borderRight.getStrokeWidth();
        result.put("rawBorderRightWidth", rightStrokeWidth);
        result.put("borderRightWidth", AutoCaseUtils.convertRealToPx(instance, rightStrokeWidth));

        float topStrokeWidth = drawable.getBorderSpace().borderTop.getStrokeWidth();
        result.put("rawBorderTopWidth", topStrokeWidth);
        result.put("borderTopWidth", AutoCaseUtils.convertRealToPx(instance, topStrokeWidth));

        float bottomStrokeWidth = drawable.getBorderSpace().borderBottom.getStrokeWidth();
        result.put("rawBorderBottomWidth", bottomStrokeWidth);
        result.put("borderBottomWidth", AutoCaseUtils.convertRealToPx(instance, bottomStrokeWidth));
    }

    private void getViewFocus(JSONObject result, View view) {
        // Get focus related fields
        result.put("focused", view.isFocused());
        result.put("focusable", view.isFocusable());
        // Reported inverted: an enabled view gives disabled=false.
        result.put("disabled", !view.isEnabled());
        result.put("visibility", AutoCaseUtils.visibilityToString(view.getVisibility()));
        // View alpha, from 0 (fully transparent) to 1 (opaque).
        result.put("opacity", view.getAlpha());
    }

    /**
     * Return the layout information about the view
     */
    private void getViewLayout(JSONObject result, View view, QASDKInstance instance) {
        // Android returns -1 here for views that do not support a baseline.
        result.put("baseline", view.getBaseline());
        result.put("direction", AutoCaseUtils.toDirectionString(view.getLayoutDirection()));
        int[] location = new int[2];
        // Absolute screen coordinates in pixels, stored without conversion.
        view.getLocationOnScreen(location);
        result.put("locationScreenX", location[0]);
        result.put("locationScreenY", location[1]);
        result.put("width", (AutoCaseUtils.convertRealToPx(instance, view.getWidth())));
        result.put("rawWidth",view.getWidth());
        result.put("height", (AutoCaseUtils.convertRealToPx(instance, view.getHeight())));
        result.put("rawHeight",view.getHeight());
        // Raw edges are relative to the view's Android parent, in pixels.
        result.put("rawLeft", view.getLeft());
        result.put("rawRight", view.getRight());
        result.put("rawTop", view.getTop());
        result.put("rawBottom", view.getBottom());
        ViewGroup hostViewGroup = getHostViewGroup(view);
        if (hostViewGroup == null) {
            // With no host group the offset keys are left out, but the sizes above are already
            // written.
            return;
        }
        // Offsets relative to the host view group, raw and converted to PX
        result.put("rawOffsetLeft", view.getLeft());
        result.put("offsetLeft", (AutoCaseUtils.convertRealToPx(instance, view.getLeft())));
        // Right and bottom offsets are the distance from the view's far edge to the host group's
        // far edge; for example a host 1080 wide and a view whose right edge is 900 give
        // rawOffsetRight 180, and a view wider than its host gives a negative value.
        int offsetRight = hostViewGroup.getWidth() - view.getRight();
        result.put("rawOffsetRight", offsetRight);
        result.put("offsetRight", (AutoCaseUtils.convertRealToPx(instance, offsetRight)));
        result.put("rawOffsetTop", view.getTop());
        result.put("offsetTop", (AutoCaseUtils.convertRealToPx(instance, view.getTop())));
        int offsetBottom = hostViewGroup.getHeight() - view.getBottom();
        result.put("rawOffsetBottom", offsetBottom);
        result.put("offsetBottom", (AutoCaseUtils.convertRealToPx(instance, offsetBottom)));
    }

    private void getViewPositionMode(JSONObject result) {
        result.put("position", component.getPosition().getMode());
    }

    /**
     * Collect the computed style of the component's host view.
     *
     * @param resultJson object to fill in; a new one is created when null
     * @return the filled object
     */
    public JSONObject getComputedStyle(JSONObject resultJson) {
        // A caller may pass an object to extend; null starts from an empty one.
        if (resultJson == null) {
            resultJson = new JSONObject();
        }
        View view = component.getRealHostView();
        QASDKInstance instance = component.getInstance();
        // Without a host view nothing but the position mode is written.
        if (view != null) {
            // Obtain all parameters of layout
            getViewFocus(resultJson, view);
            getViewLayout(resultJson, view, instance);
            getViewBorder(resultJson, view, instance);
            getViewBackground(resultJson, view);
        } else {
            // Can't get the hostview parameter, still fill in the position mode
            FastLogUtils.e(TAG, "obtain layout attrs failed: host view is null");
        }
        getViewPositionMode(resultJson);
        return resultJson;
    }
}
