package com.huawei.quickapp.framework.ui.component;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ComponentStateSwapper;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.AnimationConfig;
import java.util.Map;
import java.util.Set;

public abstract class QAComponent<T extends View> implements IQAObject,
        IQAActivityStateListener, IElement, IUserVisibleHint {
    protected String mDir;
    private QASDKInstance mInstance;
    /**
     * Component host view.
     */
    protected T mHost;
    protected YogaNode mNode;
    private BorderRadius mBorderRadiusCache;
    protected Context mContext;
    /**
     * This maps a style key to a map from state name to that state's value, and is read through
     * currentStyle(key).
     */
    protected Map<String, Map<String, Object>> mStyleDomData;
    protected Map<String, Object> mAttrsDomData;
    protected Set<String> mEventDomData;
    /**
     * This maps a state name to whether that state is active. getCurrentStyle reports the first
     * active one, or normal.
     */
    protected Map<String, Boolean> mStateAttrs;
    private Map<String, String> currentPseudoClass;
    private String mAnimationDirection;

    private CSSBackgroundDrawable mCSSBackgroundDrawable;

    private String mBackgroundRepeat;
    private String mBackgroundPosition;
    private String backgroundSize;
    private String mBackgroundImg;

    private ComponentStateSwapper mCardPseudoUtil;
    private AnimationConfig.Builder2 builder;

    /**
     * Get the value of the corresponding attributes according to the component attribute name.
     *
     * @param key attribute name.
     */
    protected Object getAttribute(String key) {
        // Null or empty keys and unrecognised names both yield null. Shorthand keys such as
        // borderColor, borderWidth, margin and flex are built by calling this method again for
        // each longhand key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        switch (key) {
            case "width":
                return getWidth();
            case "height":
                return getHeight();
            case "display": // display css property
                return getDisplay();
            case "backgroundImage": // backgroundImage css property
                return this.mBackgroundImg;
            case "backgroundColor": // backgroundColor css property
                return getBackgroundColor();
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor":
                return getBorderColor(key);
            case "borderColor":
                // The four sides are listed in top, right, bottom, left order, each taken from the
                // per-side lookup below. A side reads as null when there is no host or no CSS
                // background drawable.
                return new String[]{SystemUtils.convert(getAttribute("borderTopColor"), String.class, true),
                        SystemUtils.convert(getAttribute("borderRightColor"), String.class, true),
                        SystemUtils.convert(getAttribute("borderBottomColor"), String.class, true),
                        SystemUtils.convert(getAttribute("borderLeftColor"), String.class, true)};
            case "borderStyle":
                return getBorderStyle();
            case "borderTopWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderLeftWidth":
                return getBorderWidth(key);
            case "borderWidth":
                // This uses the same top, right, bottom, left order as borderColor. Each side is
                // NaN when there is no host or no CSS background drawable.
                return new float[]{SystemUtils.convert(getAttribute("borderTopWidth"), Float.class, true).floatValue(),
                        SystemUtils.convert(getAttribute("borderRightWidth"), Float.class, true).floatValue(),
                        SystemUtils.convert(getAttribute("borderBottomWidth"), Float.class, true).floatValue(),
                        SystemUtils.convert(getAttribute("borderLeftWidth"), Float.class, true).floatValue()};
            case "opacity": // opacity css property
                return getOpacity();
            case "padding":
            case "paddingTop":
            case "paddingRight":
            case "paddingBottom":
            case "paddingLeft":
                return getPadding(key);
            case "marginTop":
            case "marginRight":
            case "marginBottom":
            case "marginLeft":
                return getMargin(key);
            case "margin":
                return new int[]{(Integer) getAttribute("marginTop"), (Integer) getAttribute("marginRight"),
                        (Integer) getAttribute("marginBottom"), (Integer) getAttribute("marginLeft")};
            case "disabled": // disabled css property
                return isDisabled();
            case "flex":
                return new int[]{(Integer) getAttribute("flexGrow"), (Integer) getAttribute("flexShrink"),
                        (Integer) getAttribute("flexBasis")};
            case "flexGrow": // flexGrow css property
                return getFlexGrow();
            case "flexShrink": // flexShrink css property
                return getFlexShrink();
            case "flexBasis": // flexBasis css property
                return getFlexBasis();
            case "backgroundPosition":
                return mBackgroundPosition;
            case "backgroundRepeat": // backgroundRepeat css property
                return mBackgroundRepeat;
            case "backgroundSize": // backgroundSize css property
                return backgroundSize;
            case "animationDirection":
                //Animation direction attribute.
                return mAnimationDirection;
            default:
                return null;
        }
    }

    public Map<String, Object> getAttrsDomData() {
        return mAttrsDomData;
    }

    /**
     * Get component background color.
     * @return background color.
     */
    public int getBackgroundColor() {
        // Integer.MAX_VALUE is the value callers compare against to mean no color. It is returned
        // whenever the host or the background drawable is absent.
        if (mHost != null && mCSSBackgroundDrawable != null) {
            return getOrCreateCSSBackground().getColor();
        }
        // no color
        return Integer.MAX_VALUE;
    }

    public String getBackgroundImg() {
        return mBackgroundImg;
    }

    public String getBackgroundPosition() {
        return mBackgroundPosition;
    }

    public String getBackgroundSize() {
        return backgroundSize;
    }

    /**
     * get borderColor by name.
     * @param key border color key.
     * @return border color.
     */
    public String getBorderColor(String key) {
        String colorStr = null;
        // Returns null when there is no host, no background drawable, an empty key or an unknown
        // key. getOrCreateCSSBackground only runs once the drawable already exists.
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(key)) {
            int color;
            switch (key) {
                case "borderRightColor":
                    // The drawable indexes sides as 0 left, 1 top, 2 right, 3 bottom, and uses 8
                    // for the shared value. Keep these indexes in step with getBorderWidth.
                    color = getOrCreateCSSBackground().getBorderColor(2);
                    break;
                case "borderTopColor":
                    color = getOrCreateCSSBackground().getBorderColor(1);
                    break;
                case "borderBottomColor":
                    color = getOrCreateCSSBackground().getBorderColor(3);
                    break;
                case "borderLeftColor":
                    color = getOrCreateCSSBackground().getBorderColor(0);
                    break;
                case "borderColor":
                    color = getOrCreateCSSBackground().getBorderColor(8);
                    break;
                default:
                    return colorStr;
            }
            colorStr = QAResourceUtils.getColorStr(color);
        }
        return colorStr;
    }

    /**
     * get borderRadius by key.
     * @param key border radius of the key.
     * @return the border radius of the key.
     */
    public String getBorderRadius(String key) {
        String borderRadius = "";
        // This returns an empty string, not null, when no radius is cached, the host is missing or
        // the key is unknown.
        if (mHost != null && mBorderRadiusCache != null && !TextUtils.isEmpty(key)) {
            switch (key) {
                case "borderTopLeftRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getTopLeftRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getTopLeftRadius()))
                        .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache
                            .getTopLeftRadiusUnit())).toString();
                    break;
                case "borderTopRightRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getTopRightRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getTopRightRadius()))
                        .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache
                            .getTopRightRadiusUnit())).toString();
                    break;
                case "borderBottomLeftRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getBottomLeftRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getBottomLeftRadius()))
                        .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache
                            .getBottomLeftRadiusUnit())).toString();
                    break;
                case "borderBottomRightRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getBottomRightRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getBottomRightRadius()))
                        .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache
                            .getBottomRightRadiusUnit())).toString();
                    break;
                default:
                    break;
            }
        }
        return borderRadius;
    }

    /**
     * getBorderStyle.
     * @return borderStyle.
     */
    public String getBorderStyle() {
        if (mHost == null || mCSSBackgroundDrawable == null) {
            return null;
        }
        return getOrCreateCSSBackground().getBorderStyle();
    }

    /**
     * get the component border width by key.
     * @param key border key.
     * @return border width.
     */
    public float getBorderWidth(String key) {
        float width = Float.NaN;
        // Uses the same side indexes as getBorderColor: 0 left, 1 top, 2 right, 3 bottom, 8
        // shared. The result stays NaN for a missing host, a missing drawable or an unknown key.
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(key)) {
            switch (key) {
                case "borderRightWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(2);
                    break;
                case "borderTopWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(1);
                    break;
                case "borderBottomWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(3);
                    break;
                case "borderLeftWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(0);
                    break;
                case "borderWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(8);
                    break;
                default:
                    break;
            }
        }
        return width;
    }

    /**
     * Reports the position and size of the component relative to the root view.
     * @param callback receives the component location information.
     */
    @JSMethod(uiThread = false)
    public void getBoundingClientRect(final JSCallback callback) {

        Result.Payload payload;
        T hostView = mHost;
        View rootView = getRootComponent().getHostView();
        if (hostView == null || rootView == null) {
            payload = Result.builder().fail("component view is null", 200);
            callbackJs(callback, payload);
            return;
        }

        // The arrays receive x, y and width, height. The fallback fills them only when the view
        // cannot report its own location.
        int[] componetPos = new int[]{0, 0};
        int[] compontentSize = new int[]{0, 0};

        //Fall back to a manual calculation if the view cannot report its location.
        try {
            hostView.getLocationInWindow(componetPos);
            compontentSize[0] = hostView.getWidth();
            compontentSize[1] = hostView.getHeight();
        } catch (Exception e) {
            getLocationInWindow(hostView, componetPos, compontentSize);
        }
        // A failure is reported only when both sizes are zero. A view that is zero in just one
        // direction is still measured.
        if (compontentSize[0] == 0 && compontentSize[1] == 0) {
            payload = Result.builder().fail("component view size is zero", 200);
            callbackJs(callback, payload);
            return;
        }

        int[] rootViewPos = new int[]{0, 0};
        // Only the root's position is used. Its size is filled only by the fallback path and is
        // not read afterwards.
        int[] rootViewSzie = new int[]{0, 0};
        //Fall back to a manual calculation if the view cannot report its location.
        try {
            rootView.getLocationInWindow(rootViewPos);
        } catch (Exception e) {
            getLocationInWindow(rootView, rootViewPos, rootViewSzie);
        }

        // The rectangle is given relative to the root view, not the window. For example, a 200x80
        // view at window (300, 500) under a root at (0, 100) gives left 300, top 400, right 500,
        // bottom 480, before changeOutputRealFloat converts each value.
        Point newPos = new Point(componetPos[0] - rootViewPos[0], componetPos[1] - rootViewPos[1]);

        JSONObject params = new JSONObject();
        params.put("left", changeOutputRealFloat(newPos.x));
        params.put("top", changeOutputRealFloat(newPos.y));
        params.put("right", changeOutputRealFloat(newPos.x + compontentSize[0]));
        params.put("bottom", changeOutputRealFloat(newPos.y + compontentSize[1]));
        params.put("width", changeOutputRealFloat(compontentSize[0]));
        params.put("height", changeOutputRealFloat(compontentSize[1]));

        callbackJs(callback, Result.builder().success(params));
    }

    public CSSBackgroundDrawable getCSSBackgroundDrawable() {
        return mCSSBackgroundDrawable;
    }

    public ComponentStateSwapper getCardPseudoUtil() {
        return mCardPseudoUtil;
    }

    /**
     * getComputedStyle.
     * @return ComputedStyle of json.
     */
    public JSONObject getComputedStyle() {
        // whole style attribute
        ComponentStyle componentStyle = new ComponentStyle(this);
        // The full declared style object is built first, and the helper then derives the computed
        // values from it.
        JSONObject styleMap = componentStyle.getStyleObj();

        ComponentStyleHelper componentStyleHelper = new ComponentStyleHelper(this);
        JSONObject status = componentStyleHelper.getComputedStyle(styleMap);

        return status;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * getCurStateStyle.
     * @param key StyleKey.
     * @param defaultValue default value of mixed.
     * @return current style state value.
     */
    public Object getCurStateStyle(String key, Object defaultValue) {
        // mStyleDomData must be non-null here. defaultValue applies only when the key has no style
        // map at all. If the map exists but has no entry for the current state, null is returned.
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            return styleTypeMap.get(currentStyle(key));
        }
        return defaultValue;
    }

    public float getCurStateStyleFloat(String key, float defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            // A missing entry for the current state is passed on as null, and Attributes.getFloat
            // is left to fall back to defaultValue.
            return Attributes.getFloat(getInstance(), styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    public int getCurStateStyleInt(String key, int defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            // A missing state entry is passed on as null, and Attributes.getInt is left to fall
            // back to defaultValue.
            return Attributes.getInt(getInstance(), styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    public String getCurStateStyleString(String key, String defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            // A missing state entry is passed on as null, and Attributes.getString is left to fall
            // back to defaultValue.
            return Attributes.getString(styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    public String getCurrentNetworkType() {
        // This returns null for any instance that is not a FastSDKInstance.
        if (mInstance instanceof FastSDKInstance) {
            return ((FastSDKInstance)mInstance).getEventKey();
        }
        return null;
    }

    public Map<String, String> getCurrentPseudoClass() {
        return currentPseudoClass;
    }
    /**
     * Rewrite the interface method and return the current component status.
     * @return Returns the current component status.
     */
    public String getCurrentStyle() {
        // The first active state found wins, so with several true flags the result follows the
        // map's iteration order. mStateAttrs must be non-null.
        for (Map.Entry<String, Boolean> entry : mStateAttrs.entrySet()) {
            if (entry.getValue()) {
                return entry.getKey();
            }
        }

        // no state is active
        return "normal";
    }

    protected int getDefaultBackgroundColor() {
        int defaultColor;
        // mHost must be set before this is called. A plain color on the root view takes
        // precedence, and any other kind of background falls back to the theme default.
        Drawable drawable = mHost.getRootView().getBackground();
        if (drawable instanceof ColorDrawable) {
            defaultColor = ((ColorDrawable) drawable).getColor();
        } else {
            defaultColor = ColorUtils.parseColor(getDefaultBackgroundColorByTheme());
        }
        return defaultColor;
    }

    public String getDir() {
        return mDir;
    }

    /**
     * Get the display type of the component. Currently,
     * only `flex` and `none` are supported. The default value is `flex`.
     */
    public String getDisplay() {
        if (mHost == null) {
            return null;
        }

        // Only GONE maps to none. INVISIBLE and VISIBLE both report flex.
        if (mHost.getVisibility() == View.GONE) {
            return "none";
        } else {
            return "flex"; // default
        }
    }

    public Set<String> getDomEvents() {
        return mEventDomData;
    }

    /**
     * yoga flex-basis property
     * The initial main size of a flex item.
     * @return flex basis property.
     */
    public float getFlexBasis() {
        // NaN means the layout node or host is not available yet, so callers must test for it with
        // Float.isNaN rather than ==.
        if (mHost == null || mNode == null) {
            return Float.NaN;
        }
        return mNode.getFlexBasis().value;
    }

    /**
     * yoga flex-grow property
     * The weight of assigning free space.
     * @return flex grow property.
     */
    public float getFlexGrow() {
        // NaN means the layout node or host is not available yet, which is the same convention as
        // getFlexBasis.
        if (mHost == null || mNode == null) {
            return Float.NaN;
        }
        return mNode.getFlexGrow();
    }

}
