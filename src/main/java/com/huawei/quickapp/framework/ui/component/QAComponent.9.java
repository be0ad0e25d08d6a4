package com.huawei.quickapp.framework.ui.component;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.LinearGradientDrawable;
import com.huawei.quickapp.framework.ui.view.NinePatchRadiusDrawable;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import java.util.Map;

/**
 * Base class that maps style and attribute values onto a host view of type T and, when present,
 * its Yoga node. Most setters return early while mHost is null.
 */
public abstract class QAComponent<T extends View> implements IQAObject,
    IQAActivityStateListener, IElement, IUserVisibleHint {

    public void setBackground(String data) {
        if (null == mHost) {
            return;
        }

        LinearGradientDrawable gradientDrawable = new LinearGradientDrawable(data, getInstance());
        Drawable background = mHost.getBackground();
        LayerDrawable layerDrawable = null;
        if (background instanceof CSSBackgroundDrawable) {
            CSSBackgroundDrawable cssBackgroundDrawable = (CSSBackgroundDrawable) background;
            cssBackgroundDrawable.setNeedPaintBackgroundColor(false);
            // LayerDrawable draws index 0 first, so the gradient sits under the CSS drawable. The
            // CSS drawable stops painting its colour so the gradient shows through while borders
            // are still drawn.
            Drawable[] layers = new Drawable[] { gradientDrawable, cssBackgroundDrawable };
            layerDrawable = new LayerDrawable(layers);
        } else if (background instanceof LayerDrawable) {
            LayerDrawable backgroundLayerDrawable = (LayerDrawable) background;
            int count = backgroundLayerDrawable.getNumberOfLayers();
            // Any other layers of the old LayerDrawable are dropped. If several CSS layers exist,
            // the last one found wins.
            for (int i = 0; i < count; i++) {
                Drawable drawable = backgroundLayerDrawable.getDrawable(i);
                if (drawable instanceof CSSBackgroundDrawable) {
                    CSSBackgroundDrawable cssBackgroundDrawable = (CSSBackgroundDrawable) drawable;
                    // With "transparent", the CSS background colour is painted again over the
                    // gradient.
                    if (TextUtils.equals(data, "transparent")) {
                        cssBackgroundDrawable.setNeedPaintBackgroundColor(true);
                    } else {
                        cssBackgroundDrawable.setNeedPaintBackgroundColor(false);
                    }
                    Drawable[] layers = new Drawable[] { gradientDrawable, drawable };
                    layerDrawable = new LayerDrawable(layers);
                }
            }
        } else {
            FastLogUtils.d("Component", "setBackground Other cases.");
        }

        if (layerDrawable != null) {
            mHost.setBackground(layerDrawable);
        } else {
            mHost.setBackground(gradientDrawable);
        }

        mGradientDrawable = gradientDrawable;
        // The gradient is clipped to the cached border radii, if any were set earlier.
        if (mBorderRadiusCache != null) {
            gradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
    }

    public void setBackgroundColor(int data) {
        if (null == mHost) {
            return;
        }

        // A zero colour with no CSS drawable yet is skipped, so no drawable is created just to
        // paint nothing.
        if (data == 0 && getRealCssDrawable() == null) {
            return;
        }
        getOrCreateCSSBackground().setColor(data);
        // A colour of 0 counts as not set.
        isBackgroundColorSet = data != 0;
    }

    public void setBackgroundColor(String data) {
        if (TextUtils.isEmpty(data) || null == mHost) {
            return;
        }

        int color = ColorUtils.parseColor(data);
        // Same rule as the int overload: a parsed 0 with no CSS drawable creates nothing.
        if (color == 0 && getRealCssDrawable() == null) {
            return;
        }
        isBackgroundColorSet = color != 0;
        getOrCreateCSSBackground().setColor(color);
    }

    public void setBorderColor(String edgeValue, String colorString) {
        if (TextUtils.isEmpty(colorString) || TextUtils.isEmpty(edgeValue)) {
            return;
        }
        if (null == mHost) {
            return;
        }

        // Edge indexes used by the CSS drawable: 0 left, 1 top, 2 right, 3 bottom, 8 all. Unknown
        // names are ignored.
        int edgeIndex = -1;
        switch (edgeValue) {
            case "borderLeftColor":
                edgeIndex = 0;
                break;
            case "borderTopColor":
                edgeIndex = 1;
                break;
            case "borderRightColor":
                edgeIndex = 2;
                break;
            case "borderBottomColor":
                edgeIndex = 3;
                break;
            case "borderColor":
                edgeIndex = 8;
                break;
            default:
                return;
        }
        int color = ColorUtils.parseColor(colorString);
        getOrCreateCSSBackground().setBorderColor(edgeIndex, color);
    }

    public void setBorderStyle(String style, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (null == mHost) {
            return;
        }
        CSSBackgroundDrawable cssBackgroundDrawable = getOrCreateCSSBackground();
        cssBackgroundDrawable.setBorderStyle(style, data);
    }

    public void setFocusable(Object isFocusable) {
        if (mHost == null) {
            return;
        }
        // Accepts the strings "true"/"false" or a Boolean. Anything else, including null, is
        // logged and leaves the view unchanged.
        Boolean focusable;
        if ("true".equals(isFocusable)) {
            focusable = true;
        } else if ("false".equals(isFocusable)) {
            focusable = false;
        } else if (isFocusable instanceof Boolean) {
            focusable = (Boolean) isFocusable;
        } else {
            FastLogUtils.w("Component", "invalid focusable " + isFocusable);
            return;
        }
        mHost.setFocusable(focusable);
        mHost.setFocusableInTouchMode(focusable);
    }

    public void setLayoutDirection(String data) {
        // The raw value is stored even when it is not ltr, rtl or auto. Descendants read it when
        // resolving their own direction.
        langdirection = data;
        if ("ltr".equals(data) || "rtl".equals(data)
                || "auto".equals(data)) {
            if ("auto".equals(data)) {
                data = getSysLayoutDirection();
            }
        } else {
            // An unrecognised value inherits from the nearest ancestor with a stored direction. If
            // that ancestor uses "auto", or none exists, the system direction is used.
            QAComponent parent = getParent();
            while (parent != null && parent.langdirection == null) {
                parent = parent.getParent();
            }
            if (parent != null) {
                data = parent.langdirection == null || "auto".equals(parent.langdirection)
                        ? getSysLayoutDirection()
                        : parent.langdirection;
            } else {
                data = getSysLayoutDirection();
            }
        }

        setChildrenLayoutDirection(this, data);
    }

    public void setLazyCreate(boolean lazyCreate) {
        this.mLazyCreate = lazyCreate;
    }

    public void setId(String id) {
        if (null == mHost) {
            return;
        }

        if (quickCardRender) {
            // Math.abs(Integer.MIN_VALUE) is still negative, so that one hash code gets -1
            // instead. View ids are set only for quick card rendering.
            int hc = id.hashCode();
            if (hc == Integer.MIN_VALUE) {
                mHost.setId(-1);
            } else {
                mHost.setId(Math.abs(hc));
            }
        }
        mId = id;
        // One listener per component is reused across setId calls.
        if (mFloatingOnTouchListener == null) {
            mFloatingOnTouchListener = new FloatingOnTouchListener();
        }

        if (!GestureHandler.isGestureDisabled(getInstance())) {
            addTouchListener(MotionEvent.ACTION_DOWN, mFloatingOnTouchListener);
        }
    }

    public void setQuickCardExtraInfo(QuickCardExtraInfo quickCardExtraInfo) {
        this.quickCardExtraInfo = quickCardExtraInfo;
    }

    public void setBackgroundImage(String bgImgUrl) {
        String newUrl = parseCSSUrl(bgImgUrl);
        // The background is rebuilt only when the parsed URL actually changes. Position, repeat
        // and size follow the same rule.
        if (!TextUtils.equals(newUrl, mBackgroundImg)) {
            mBackgroundImg = newUrl;
            updateBackground();
        }
    }

    public void setBackgroundPosition(String position) {
        if (TextUtils.equals(position, mBackgroundPosition)) {
            return;
        }

        mBackgroundPosition = position;
        updateBackground();
    }

    public void setBackgroundRepeat(String repeat) {
        if (TextUtils.equals(repeat, mBackgroundRepeat)) {
            return;
        }

        mBackgroundRepeat = repeat;
        updateBackground();
    }

    public void setBackgroundSize(Object size) {
        // The default size depends on the platform version check: "auto auto" when supported,
        // otherwise "100% 100%".
        String compareSize = FastSDKInstance.isPlatformVersionSupported(mInstance, 1080) ? "auto auto" : "100% 100%";
        String mBgSize = Attributes.getString(size, compareSize);
        if (TextUtils.equals(mBgSize, backgroundSize)) {
            return;
        }
        backgroundSize = mBgSize;
        updateBackground();
    }

    public void setBorderRadius(String borderAttr, float borderValue, int value) {
        // Negative or undefined radii are ignored.
        if (TextUtils.isEmpty(borderAttr) || FloatUtil.isUndefined(borderValue) || (borderValue < 0)) {
            return;
        }

        if (null == mHost) {
            return;
        }

        getOrCreateCSSBackground().setBorderRadiusCache(borderAttr, borderValue, value);
    }

    /**
     * setBorderWidth
     *
     * @param attr border attribute
     * @param value border value
     */
    public void setBorderWidth(String attr, float value) {
        if (FloatUtil.isUndefined(value) || (value < 0) || TextUtils.isEmpty(attr)) {
            return;
        }

        if (null == mHost) {
            return;
        }

        // Widths between 0 and 1 are raised to 1 so a thin border stays visible, e.g. 0.5 becomes
        // 1. A width of 0 stays 0.
        if (value > 0 && value < 1) {
            value = 1;
        }

        int edgeIndex = -1;
        switch (attr) {
            case "borderLeftWidth":
                edgeIndex = 0;
                break;
            case "borderTopWidth":
                edgeIndex = 1;
                break;
            case "borderRightWidth":
                edgeIndex = 2;
                break;
            case "borderBottomWidth":
                edgeIndex = 3;
                break;
            case "borderWidth":
                edgeIndex = 8;
                break;
            default:
                return;
        }

        // The width is recorded in the spacing, the CSS drawable and mBorderWidth. mBorderWidth is
        // then passed to whichever size or nine-patch background is active.
        borderWidthSpacing.set(edgeIndex, value);
        getOrCreateCSSBackground().setBorderWidth(edgeIndex, value);
        setBorderWidth(edgeIndex, value);
        if (null != mSize) {
            mSize.setBorderWidth(mBorderWidth);
        } else if (null != mNinePatchRadiusDrawable) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
    }

    public void setBorderWidth(int position, float borderWidth) {
        // Created lazily and written only when the value differs, compared as floats.
        if (mBorderWidth == null) {
            mBorderWidth = new Spacing();
        }
        if (!FloatUtil.floatsEqual(mBorderWidth.getRaw(position), borderWidth)) {
            mBorderWidth.set(position, borderWidth);
        }
    }


    /**
     * set component as disabled.<br/>
     *
     * @param disable <code>true</code> if set component as disabled, else <code>false</code>
     */
    public void setDisabled(boolean disable) {
        if (mHost != null) {
            mHost.setEnabled(!disable);
        }
    }

    public void setDisplay(String display) {
        if (TextUtils.isEmpty(display)) {
            return;
        }

        if (null == mHost) {
            return;
        }
        // Only "none" hides the view; any other non-empty value shows it.
        show(!"none".equals(display));
        showDisplay(!"none".equals(display));
    }

    protected void setGrayModeDisabledComponent(boolean isGrayModeDisabledComponent) {
        this.isGrayModeDisabledComponent = isGrayModeDisabledComponent;
    }

    public void setFlex(float data) {
        if (null == mHost || null == mNode) {
            return;
        }

        // The flex shorthand n means grow n, shrink 1, basis 0, e.g. flex: 2 gives 2 / 1 / 0.
        setFlexGrow(data);
        setFlexShrink(1);
        setFlexBasis(0.f);
    }

    public void setFlexGrow(float data) {
        if (null == mHost) {
            return;
        }

        if (null == mNode) {
            return;
        }
        mNode.setFlexGrow(data);
    }

    public void setFlexShrink(float data) {
        if (null == mHost) {
            return;
        }

        if (null == mNode) {
            return;
        }
        mNode.setFlexShrink(data);
    }

    public void setFlexBasis(float data) {
        if (null == mHost || null == mNode) {
            return;
        }

        // NaN leaves the basis undefined for Yoga when this component disallows a basis.
        if (disallowBasis()) {
            mNode.setFlexBasis(Float.NaN);
        } else {
            mNode.setFlexBasis(data);
        }
    }

    /**
     * Set the height attribute of this component.
     *
     * @param height Height.
     */
    public void setHeight(String height) {
        if (null == mHost) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);
        // Invalid input falls back to WRAP_CONTENT and an undefined node height.
        if (isInvalidParam(height)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightDefined = false;
            if (null != mNode) {
                mNode.setHeight(Float.NaN);
            }
        } else if (height.endsWith("%")) {
            String heightPercentage = height.trim();
            String percentageNumber = heightPercentage.substring(0, heightPercentage.indexOf("%"));
            // "50%" gives percentHeight 0.5 and a node height of 50 percent. The layout params
            // height is left as is.
            percentHeight = Float.parseFloat(percentageNumber) / 100;
            if (null != mNode) {
                mNode.setHeightPercent(percentHeight * 100);
            }
            heightDefined = true;
        } else {
            // -1 marks that no percentage height is in effect.
            percentHeight = -1;
            layoutParams.height = Attributes.getInt(getInstance(), height, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (null != mNode) {
                mNode.setHeight(layoutParams.height);
            }
            heightDefined = true;
        }

        // Any height change marks the position as needing recomputation.
        mPosition.dirty = true;
    }

    public void setHeightDefined(boolean heightDefined) {
        this.heightDefined = heightDefined;
    }

    public void setHost(T v) {
        mHost = v;
    }

    /**
     * setHostView
     * @param view host view
     */
    public void setHostView(View view) {
        // The host is bound to this component before gestures and the Yoga node are set up, since
        // both follow in that order.
        if (view instanceof ComponentHost) {
            final QAComponent component = this;
            ((ComponentHost) view).setComponent(component);
        }

        mHost = (T) view;
        // add default gesture event listener for all the component.
        initGestureEvent(true);
        initYogaNode();
    }

    public void setMargin(String field, int value) {
        if (null == mHost) {
            return;
        }
        // Outside a Yoga parent, Yoga layout params are swapped for plain MarginLayoutParams.
        if (!isParentYogaLayout() && defaultLayoutParams() instanceof FastYogaLayout.LayoutParams) {
            mHost.setLayoutParams(new ViewGroup.MarginLayoutParams(defaultLayoutParams()));
        }
        // Margins are not applied while a Yoga child is hidden with display none.
        if (isParentYogaLayout() && "none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        if (field == null) {
            return;
        }
        switch (field) {
            case "margin":
                setMarginAll(value, layoutParams);
                break;
            case "marginTop":
                setMarginTop(value, layoutParams);
                break;
            case "marginBottom":
                setMarginBottom(value, layoutParams);
                break;
            case "marginRight":
                setMarginRight(value, layoutParams);
                break;
            case "marginLeft":
                setMarginLeft(value, layoutParams);
                break;
            default:
                break;
        }
    }

    public void setMarginAuto(String field) {
        if (null == mHost || field == null || !isParentYogaLayout()) {
            return;
        }
        QAComponent parent = getParent();
        // Auto margins are honoured only under parents that support them. Others log an error and
        // keep the old margins.
        if (parent != null && !parent.isAttributeSupMarginAuto()) {
            FastLogUtils.e("Component",
                    "Only the child of Div, Stack and ListItem can use [margin:auto] attribute.");
            return;
        }
        if ("none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        switch (field) {
            case "margin":
                mNode.setMarginAuto(YogaEdge.TOP);
                mNode.setMarginAuto(YogaEdge.RIGHT);
                mNode.setMarginAuto(YogaEdge.BOTTOM);
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            case "marginTop":
                mNode.setMarginAuto(YogaEdge.TOP);
                break;
            case "marginBottom":
                mNode.setMarginAuto(YogaEdge.BOTTOM);
                break;
            case "marginRight":
                mNode.setMarginAuto(YogaEdge.RIGHT);
                break;
            case "marginLeft":
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            default:
                break;
        }
        YogaNode parentNode = mNode.getParent();
        if (parentNode == null) {
            return;
        }
        YogaFlexDirection flexDirection = parentNode.getFlexDirection();
        boolean isRowParent = flexDirection == YogaFlexDirection.ROW
                || flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean isColumnParent = flexDirection == YogaFlexDirection.COLUMN
                || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        boolean horizontalAuto = mNode.getMargin(YogaEdge.LEFT).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.RIGHT).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.START).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.END).unit == YogaUnit.AUTO;
        boolean verticalAuto = mNode.getMargin(YogaEdge.TOP).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.BOTTOM).unit == YogaUnit.AUTO;
        // an auto margin on the cross axis overrides the align-self style
        boolean crossAxisAuto = (horizontalAuto && isColumnParent) || (verticalAuto && isRowParent);
        if (mNode.getMargin(YogaEdge.ALL).unit == YogaUnit.AUTO || crossAxisAuto) {
            mNode.setAlignSelf(YogaAlign.FLEX_START);
        } else {
            setAlignSelf(getCurStateStyleString("alignSelf", "auto"));
        }
    }

    public void setOpacity(float opacity) {
        // Only values within [0, 1] are accepted. Setting the same alpha again does nothing.
        if (FloatUtil.isUndefined(opacity) || opacity < 0 || opacity > 1) {
            return;
        }

        T hostView = mHost;
        if (null != hostView && hostView.getAlpha() != opacity) {
            // A hardware layer is used for alpha except in multi-window mode.
            if (!isInMultiWindowMode()) {
                mHost.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            mHost.setAlpha(opacity);
        }
    }

    public void setPadding(String field, float value) {
        // Negative padding and unknown field names are ignored. Indexes follow the border edges: 0
        // left, 1 top, 2 right, 3 bottom, 8 all.
        if (TextUtils.isEmpty(field) || value < 0) {
            return;
        }
        switch (field) {
            case "paddingLeft":
                paddingSpacing.set(0, value);
                break;
            case "padding":
                paddingSpacing.set(8, value);
                break;
            case "paddingTop":
                paddingSpacing.set(1, value);
                break;
            case "paddingBottom":
                paddingSpacing.set(3, value);
                break;
            case "paddingRight":
                paddingSpacing.set(2, value);
                break;
            default:
                break;
        }
    }

    public void setParentRecycler(Recycler recycler) {
        this.parentRecycler = recycler;
    }

    public void setPosition(String field, float value) {
        if (TextUtils.isEmpty(field)) {
            return;
        }
        switch (field) {
            case "left":
                mPosition.setLeftMargin(value);
                break;
            case "top":
                mPosition.setTopMargin(value);
                break;
            case "right":
                mPosition.setRightMargin(value);
                break;
            case "bottom":
                mPosition.setBottomMargin(value);
                break;
            default:
                break;
        }
    }

    /**
     * set position mode to the component.
     *
     * @param position position mode
     */
    public void setPositionMode(String position) {
        // Fixed positioning inside a list item is ignored, so the component keeps its previous
        // mode.
        if ("fixed".equals(position) && isChildOfListItem(this)) {
            return;
        }

        if (TextUtils.isEmpty(position)) {
            return;
        }
        mPosition.setMode(position);
    }

    protected void setDirectionFinally(String dir) {
        // The view direction is applied before mDir is recorded.
        setViewDirection(mHost, dir);
        mDir = dir;
    }

    /**
     * Shows the floating element registered under this component's id when the user taps it.
     */
    class FloatingOnTouchListener implements View.OnTouchListener {
        private Floating mFloating;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (TextUtils.isEmpty(mId)) {
                        return false;
                    }
                    // Returning true on ACTION_DOWN claims the gesture so ACTION_UP is delivered
                    // here. Without a registered floating element the touch passes on.
                    mFloating = getRootComponent().getFloatingHelper().get(mId);
                    return mFloating != null;
                case MotionEvent.ACTION_UP:
                    if (mFloating != null) {
                        // The floating element looked up on the last ACTION_DOWN is shown,
                        // anchored to the host view.
                        mFloating.show(mHost);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    protected String mDir;

    protected String langdirection;
    protected boolean mLazyCreate;
    protected String mId;

    private String backgroundSize;
    private String mBackgroundImg;
    private String mBackgroundPosition;
    private String mBackgroundRepeat;
    private QASDKInstance mInstance;
    protected T mHost;
    protected YogaNode mNode;

    private Spacing borderWidthSpacing;
    private Spacing paddingSpacing;

    private FloatingOnTouchListener mFloatingOnTouchListener;
    private Spacing mBorderWidth;
    private boolean heightDefined;
    private float percentHeight;
    private boolean isBackgroundColorSet;
    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;
    private LinearGradientDrawable mGradientDrawable;
    private SizeBackgroundDrawable mSize;
    private boolean isGrayModeDisabledComponent;

    /**
     * Maintain layout change information
     */
    protected QAComponent<T>.Position mPosition;

    protected boolean quickCardRender;

    /**
     * QuickCardExtraInfo
     */
    private QuickCardExtraInfo quickCardExtraInfo;

    /**
     * map of params.
     */
    private Map<String, Object> params;

    protected Recycler parentRecycler;

    private BorderRadius mBorderRadiusCache;
}
