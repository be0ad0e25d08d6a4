/*
 * Holds the parts of a component's transform and writes them to its host view. parse resets every
 * part to identity, reads the known keys from the value and then runs every apply method, each of
 * which can also re-push one stored part on its own. Translations X and Y are kept raw and
 * resolved at each apply against the view's current width or height. The other parts are turned
 * into floats while parsing. setTranslationZ lets an animation set a passing Z without losing the
 * style's own value.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.Map;

/**
 * The CSS transform style of a component, given as JSON such as
 * {"translateX":"10px","rotate":"45deg","scaleX":1.5}: it keeps the value of each part and sets it
 * on the host view. A translation may be a length or a percentage of the view's own size.
 */
public class Transform {
    private static final String TAG = "Transform";

    private static final String TRANSLATE_X = "translateX";

    private static final String TRANSLATE_Y = "translateY";

    private static final String TRANSLATE_Z = "translateZ";

    private static final String SCALE = "scale";

    private static final String SCALE_X = "scaleX";

    private static final String SCALE_Y = "scaleY";

    private static final String ROTATE = "rotate";

    private static final String ROTATE_X = "rotateX";

    private static final String ROTATE_Y = "rotateY";

    private final QAComponent mComponent;

    /**
     * Kept unresolved because a percentage depends on the view's width at the time of apply.
     */
    private Object mTranslateX;

    private Object mTranslateY;

    private float mTranslateZ = 0f;

    private float mScaleX = 1f;

    private float mScaleY = 1f;

    private float mRotate = 0f;

    private float mRotateX = 0f;

    private float mRotateY = 0f;

    public Transform(QAComponent component) {
        mComponent = component;
    }

    /**
     * The parts of a transform value: a JSONObject as it is, a Map or JSON text parsed; null for
     * an empty or unreadable value.
     */
    @SuppressWarnings("unchecked")
    public static JSONObject toJsonObject(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // A plain Map is wrapped in a fastjson JSONObject so callers get one type.
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        String text = value.toString().trim();
        // The literal text "null" counts as empty, like blank text.
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            // A value that does not parse gives null, so parse treats it like no transform and
            // every part returns to identity.
            FastLogUtils.w(TAG, "transform is no JSON object: " + text);
            return null;
        }
    }

    /**
     * Takes a new transform value; parts it does not name go back to their identity values. All
     * parts are then set on the host view.
     */
    public void parse(Object value, QAComponent component) {
        // Resetting first undoes parts the new value drops. For example, {"rotate":"45deg"}
        // followed by {"scaleX":2} leaves rotation at 0 and scaleX at 2.
        mTranslateX = null;
        mTranslateY = null;
        mTranslateZ = 0f;
        mScaleX = 1f;
        mScaleY = 1f;
        mRotate = 0f;
        mRotateX = 0f;
        mRotateY = 0f;
        JSONObject parts = toJsonObject(value);
        if (parts != null) {
            // Unknown keys are ignored. If both scale and scaleX are present, whichever key the
            // loop meets later wins for the X axis.
            for (String key : parts.keySet()) {
                Object part = parts.get(key);
                switch (key) {
                    case TRANSLATE_X:
                        mTranslateX = part;
                        break;
                    case TRANSLATE_Y:
                        mTranslateY = part;
                        break;
                    case TRANSLATE_Z:
                        // Z is resolved now through the component's instance, not at apply time
                        // like X and Y.
                        mTranslateZ = length(component, part);
                        break;
                    case SCALE:
                        mScaleX = number(part, 1f);
                        mScaleY = mScaleX;
                        break;
                    case SCALE_X:
                        mScaleX = number(part, 1f);
                        break;
                    case SCALE_Y:
                        mScaleY = number(part, 1f);
                        break;
                    case ROTATE:
                        mRotate = degrees(part);
                        break;
                    case ROTATE_X:
                        mRotateX = degrees(part);
                        break;
                    case ROTATE_Y:
                        mRotateY = degrees(part);
                        break;
                    default:
                        break;
                }
            }
        }
        applyTranslationX();
        applyTranslationY();
        applyTranslationZ();
        applyScaleX();
        applyScaleY();
        applyRotate();
        applyRotateX();
        applyRotateY();
    }

    private static float number(Object value, float defaultValue) {
        // NaN as the fallback marks a value getFloat could not read, which then becomes
        // defaultValue (1 for every scale).
        float result = Attributes.getFloat(null, value, Float.NaN);
        return Float.isNaN(result) ? defaultValue : result;
    }

    private static float degrees(Object value) {
        if (value == null) {
            return 0f;
        }
        String text = value.toString().trim();
        // Only a "deg" suffix is understood: "45deg" and "45" both give 45, while another unit
        // fails the parse and gives 0 with a warning.
        if (text.endsWith("deg")) {
            text = text.substring(0, text.length() - "deg".length());
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            FastLogUtils.w(TAG, "rotation is no number: " + value);
            return 0f;
        }
    }

    private static float length(QAComponent component, Object value) {
        // Passes the component's instance to getFloat, or null when there is no component; an
        // unreadable value becomes 0.
        float result = Attributes.getFloat(component == null ? null : component.getInstance(), value, Float.NaN);
        return Float.isNaN(result) ? 0f : result;
    }

    /**
     * A translation in px: a percentage of the view's size on that axis, or a length.
     */
    private float translation(Object value, int size) {
        if (value == null) {
            return 0f;
        }
        String text = value.toString().trim();
        if (text.endsWith("%")) {
            // The result is getPercent's value times size. For example, a value of 0.5 on a 200 px
            // wide view gives 100 px, and an unreadable percentage gives 0.
            float percent = Attributes.getPercent(text, Float.NaN);
            return Float.isNaN(percent) ? 0f : percent * size;
        }
        return length(mComponent, value);
    }

    private View hostView() {
        return mComponent == null ? null : mComponent.getHostView();
    }

    public void applyTranslationX() {
        View view = hostView();
        if (view != null) {
            // getWidth is 0 before layout, so a percentage applied then gives 0 until this is run
            // again.
            view.setTranslationX(translation(mTranslateX, view.getWidth()));
        }
    }

    public void applyTranslationY() {
        View view = hostView();
        if (view != null) {
            view.setTranslationY(translation(mTranslateY, view.getHeight()));
        }
    }

    public void applyTranslationZ() {
        View view = hostView();
        if (view != null) {
            view.setTranslationZ(mTranslateZ);
        }
    }

    /**
     * Sets a translationZ on the view.
     *
     * @param animating true for a passing value of an animation, which applyTranslationZ undoes;
     *                  false for the style's own value
     */
    public void setTranslationZ(View view, float value, boolean animating) {
        // A passing animation value leaves the stored Z alone, so a later applyTranslationZ puts
        // the style's value back.
        if (!animating) {
            mTranslateZ = value;
        }
        if (view != null) {
            view.setTranslationZ(value);
        }
    }

    public void applyScaleX() {
        View view = hostView();
        if (view != null) {
            view.setScaleX(mScaleX);
        }
    }

    public void applyScaleY() {
        View view = hostView();
        if (view != null) {
            view.setScaleY(mScaleY);
        }
    }

    public void applyRotate() {
        View view = hostView();
        if (view != null) {
            view.setRotation(mRotate);
        }
    }

    public void applyRotateX() {
        View view = hostView();
        if (view != null) {
            view.setRotationX(mRotateX);
        }
    }

    public void applyRotateY() {
        View view = hostView();
        if (view != null) {
            view.setRotationY(mRotateY);
        }
    }
}
