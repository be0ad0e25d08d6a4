package com.taobao.weex.ui.component;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.dom.flex.Attributes;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.dom.flex.Spacing;
import com.taobao.weex.ui.view.ComponentHost;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.NinePatchRadiusDrawable;
import com.taobao.weex.ui.view.SizeBackgroundDrawable;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement,
    IUserVisibleHint {

    /**
     * Shared by every component. The key is a background image path that could not be loaded yet,
     * and updateMissFile retries it. Only one component is kept per path, so a later put with the
     * same path replaces the earlier one.
     */
    private static Map<String, WXComponent> backgroundImageMissFileList = new HashMap<>();
    /**
     * Shared by every component, keyed by image Uri. On a successful updateMissFile each view is
     * asked to refresh, then the list is cleared.
     */
    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<>();

    protected String langdirection;

    private Spacing paddingSpacing;
    private Spacing borderWidthSpacing;
    private Spacing mBorderWidth;

    /**
     * Host view of component
     */
    protected T mHost;

    protected Context mContext;

    protected YogaNode mNode;
    protected Position mPosition;

    protected String mDir;

    private String repeatExp;
    private int repeatIdx;

    protected String mId;
    protected Recycler parentRecycler;

    protected boolean mLazyCreate;

    private FloatingOnTouchListener mFloatingOnTouchListener;
    private StateChangeListener mStateChangeListener;
    private SetListenerCallback mSetListenerCallback;
    private SizeBackgroundDrawable mSize;
    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;

    protected boolean quickCardRender;
    private String mBackgroundImg;

    private QuickCardExtraInfo quickCardExtraInfo;
    private Map<String, Object> params;
    private float percentWidth;
    private float percentHeight;
    private boolean widthDefined;
    private boolean heightDefined;

    public interface SetListenerCallback {
        void whenCheckListener();
    }

    public interface StateChangeListener {
        void stateChangeOnTouch(View componentView, String componentId, boolean isTouched);
    }

    class FloatingOnTouchListener implements View.OnTouchListener {
        private Floating mFloating;

        /**
         * ACTION_DOWN returns true only when a floating element is registered under mId. That
         * claims the gesture, so ACTION_UP reaches this listener and shows it. mFloating keeps the
         * result of the last DOWN.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (TextUtils.isEmpty(mId)) {
                        return false;
                    }
                    mFloating = getRootComponent().getFloatingHelper().get(mId);
                    return mFloating != null;
                case MotionEvent.ACTION_UP:
                    if (mFloating != null) {
                        mFloating.show(mHost);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    public void setBorderRadius(String key, float radius, int type) {
        if (TextUtils.isEmpty(key) || FloatUtil.isUndefined(radius) || radius < 0) {
            return;
        }

        View host = mHost;
        if (host == null) {
            return;
        }

        getOrCreateCSSBackground().setBorderRadiusCache(key, radius, type);
    }

    public void setBorderStyle(String key, String style) {
        if (TextUtils.isEmpty(style)) {
            return;
        }

        View host = mHost;
        if (host == null) {
            return;
        }

        getOrCreateCSSBackground().setBorderStyle(key, style);
    }

    public void setBorderWidth(String key, float width) {
        if (FloatUtil.isUndefined(width) || width < 0
            || TextUtils.isEmpty(key)) {
            return;
        }

        if (mHost == null) {
            return;
        }
        // A width strictly between 0 and 1 is rounded up to 1 so it still draws. For example, 0.5
        // becomes 1. A width of exactly 0 is kept.
        if (width > 0 && width < 1) {
            width = 1;
        }
        // Spacing edge index: 0 left, 1 top, 2 right, 3 bottom, 8 all
        int which;
        switch (key) {
            case "borderRightWidth":
                which = 2;
                break;
            case "borderTopWidth":
                which = 1;
                break;
            case "borderBottomWidth":
                which = 3;
                break;
            case "borderLeftWidth":
                which = 0;
                break;
            case "borderWidth":
                which = 8;
                break;
            default:
                return;
        }
        borderWidthSpacing.set(which, width);

        getOrCreateCSSBackground().setBorderWidth(which, width);
        setBorderWidth(which, width);
        // Only one drawable receives mBorderWidth. The size drawable wins, and the nine-patch
        // drawable is updated only when there is no size drawable.
        if (mSize != null) {
            mSize.setBorderWidth(mBorderWidth);
        } else {
            if (mNinePatchRadiusDrawable != null) {
                mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
            }
        }
    }

    protected void setDirectionFinally(String dir) {
        setViewDirection(mHost, dir);
        mDir = dir;
    }

    public void setDisabled(boolean disabled) {
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    /**
     * Mirrors the CSS shorthand flex: n, which means grow n, shrink 1, basis 0. For example, flex
     * 2 gives grow 2, shrink 1, basis 0.
     */
    public void setFlex(float flex) {
        if (mHost == null || mNode == null) {
            return;
        }
        setFlexGrow(flex);
        setFlexShrink(1);
        setFlexBasis(0);
    }

    public void setFlexBasis(float flex) {
        if (mHost == null || mNode == null) {
            return;
        }

        // NaN leaves the flex basis undefined in Yoga for components that disallow a basis.
        if (disallowBasis()) {
            mNode.setFlexBasis(Float.NaN);
        } else {
            mNode.setFlexBasis(flex);
        }
    }

    public void setFlexGrow(float flexGrow) {
        if (mHost == null || mNode == null) {
            return;
        }
        mNode.setFlexGrow(flexGrow);
    }

    public void setFlexShrink(float flexShrink) {
        if (mHost == null || mNode == null) {
            return;
        }
        mNode.setFlexShrink(flexShrink);
    }

    public void setDisplay(String display) {
        if (TextUtils.isEmpty(display) || mHost == null) {
            return;
        }

        // Only "none" hides the component. Every other non-empty value shows it.
        boolean isDisplay = !"none".equals(display);
        show(isDisplay);
    }

    public void setFocusable(Object object) {
        if (mHost == null) {
            return;
        }
        Boolean focusable = false;
        // Accepts the strings "true" and "false" or a Boolean. Anything else is logged and leaves
        // focus unchanged.
        if ("true".equals(object)) {
            focusable = true;
        } else if ("false".equals(object)) {
            focusable = false;
        } else if (object instanceof Boolean) {
            focusable = (Boolean) object;
        } else {
            FastLogUtils.w("Component", "invalid focusable " + object);
            return;
        }
        mHost.setFocusable(focusable);
        mHost.setFocusableInTouchMode(focusable);
    }

    public void setHeight(String height) {
        if (mHost == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);

        // An invalid value means wrap content and clears heightDefined. A value such as "50%" sets
        // percentHeight to 0.5 and gives the node 50 percent. Any other value is converted by
        // Attributes.getInt, with WRAP_CONTENT as the fallback, and percentHeight is set to -1 to
        // mark it as not a percentage.
        if (isInvalidParam(height)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightDefined = false;
            if (mNode != null) {
                mNode.setHeight(Float.NaN);
            }
        } else {
            if (height.endsWith("%")) {
                height = height.trim();
                percentHeight = Float.parseFloat(height.substring(0, height.indexOf("%"))) / 100.0f;
                if (mNode != null) {
                    mNode.setHeightPercent(percentHeight * 100.0f);
                }
            } else {
                percentHeight = -1;
                int computeHeight = Attributes.getInt(getInstance(), height, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = computeHeight;
                if (mNode != null) {
                    mNode.setHeight(computeHeight);
                }
            }
            heightDefined = true;
        }

        // Marks the position for recomputation. mPosition must be non-null here, even when mNode
        // is null.
        mPosition.dirty = true;
    }

    public void setHeightDefined(boolean heightDefined) {
        this.heightDefined = heightDefined;
    }

    public void setHost(T host) {
        this.mHost = host;
    }

    public void setHostView(View view) {
        if (view instanceof ComponentHost) {
            ((ComponentHost) view).setComponent(this);
        }
        // mHost is assigned before the gesture and Yoga node setup that follows.
        this.mHost = (T) view;
        initGestureEvent(true);
        initYogaNode();
    }

    public void setId(String id) {
        if (mHost == null) {
            return;
        }

        // In quick card rendering, a host with no view id gets one derived from the hash of the id
        // string. An id already set on the view is never overwritten.
        if (quickCardRender && mHost.getId() == View.NO_ID && !TextUtils.isEmpty(id)) {
            mHost.setId(Math.abs(id.hashCode()));
        }

        mId = id;
        // One listener instance is created and reused, so repeated setId calls register the same
        // object at slot 0.
        if (mFloatingOnTouchListener == null) {
            mFloatingOnTouchListener = new FloatingOnTouchListener();
        }
        if (!GestureDelegate.isInstanceSupportBubble(getInstance())) {
            addTouchListener(0, mFloatingOnTouchListener);
        }
    }

    public void setLayoutDirection(String direction) {
        langdirection = direction;
        // "auto" resolves to the system direction. Any other value is still stored in
        // langdirection, but direction is then inherited from the nearest ancestor whose
        // langdirection is non-null, or the system direction if there is none.
        if ("ltr".equals(direction) || "rtl".equals(direction) || "auto".equals(direction)) {
            setChildrenLayoutDirection(this, "auto".equals(direction) ?
                    getSysLayoutDirection() : direction);
        } else {
            WXComponent vcp = this.getParent();
            while (vcp != null) {
                if (vcp.langdirection == null) {
                    vcp = vcp.getParent();
                } else {
                    break;
                }
            }
            if (vcp != null && vcp.langdirection != null) {
                setChildrenLayoutDirection(this, "auto".equals(vcp.langdirection) ?
                        getSysLayoutDirection() : vcp.langdirection);
            } else {
                setChildrenLayoutDirection(this, getSysLayoutDirection());
            }
        }
    }

    public void setLazyCreate(boolean lazyCreate) {
        mLazyCreate = lazyCreate;
    }

    public void setMargin(String key, int px) {
        if (mHost == null) {
            return;
        }
        // With a non-Yoga parent, Yoga layout params are swapped for plain MarginLayoutParams
        // copied from them, so the margin setters below get a type the parent accepts.
        if (!isParentYogaLayout() && defaultLayoutParams() instanceof FastYogaLayout.LayoutParams) {
            mHost.setLayoutParams(new ViewGroup.MarginLayoutParams(defaultLayoutParams()));
        }
        // Inside a Yoga parent, margins are ignored while the current display style is "none".
        if (isParentYogaLayout() && "none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        if (key != null) {
            switch (key) {
                case "marginLeft":
                    setMarginLeft(px, layoutParams);
                    break;
                case "marginTop":
                    setMarginTop(px, layoutParams);
                    break;
                case "marginBottom":
                    setMarginBottom(px, layoutParams);
                    break;
                case "marginRight":
                    setMarginRight(px, layoutParams);
                    break;
                case "margin":
                    setMarginAll(px, layoutParams);
                    break;
                default:
                    break;
            }
        }
    }

    public void setMarginAuto(String key) {
        if (mHost == null || key == null) {
            return;
        }
        if (!isParentYogaLayout()) {
            return;
        }
        WXComponent parent = getParent();
        if (parent != null && !parent.isAttributeSupMarginAuto()) {
            FastLogUtils.e("Component", "Only the child of Div, Stack and ListItem can use [margin:auto] attribute.");
            return;
        }
        if ("none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }

        switch (key) {
            case "marginLeft":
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
            case "margin":
                mNode.setMarginAuto(YogaEdge.TOP);
                mNode.setMarginAuto(YogaEdge.RIGHT);
                mNode.setMarginAuto(YogaEdge.BOTTOM);
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            default:
                break;
        }
        // After the auto margins are set, align-self is recomputed. Auto margins on the cross axis
        // (left/right in a column parent, top/bottom in a row parent) or on all edges force
        // FLEX_START. Otherwise the style's alignSelf, default "auto", is reapplied.
        YogaNode parentNode = mNode.getParent();
        if (parentNode == null) {
            return;
        }
        YogaFlexDirection parentDirection = parentNode.getFlexDirection();
        boolean isParentDirectionColumn = parentDirection == YogaFlexDirection.COLUMN
            || parentDirection == YogaFlexDirection.COLUMN_REVERSE;
        boolean isParentDirectionRow = parentDirection == YogaFlexDirection.ROW
            || parentDirection == YogaFlexDirection.ROW_REVERSE;
        boolean hasRowCenterAutoStyle = false;
        if ((mNode.getMargin(YogaEdge.LEFT).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.RIGHT).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.START).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.END).unit == YogaUnit.AUTO)) {
            hasRowCenterAutoStyle = true;
        }
        boolean hasColumnCenterAutoStyle = false;
        if (mNode.getMargin(YogaEdge.TOP).unit == YogaUnit.AUTO
            || mNode.getMargin(YogaEdge.BOTTOM).unit == YogaUnit.AUTO) {
            hasColumnCenterAutoStyle = true;
        }
        boolean hasAllAroundAutoStyle = false;
        if ((mNode.getMargin(YogaEdge.ALL).unit == YogaUnit.AUTO)
            || ((hasRowCenterAutoStyle && isParentDirectionColumn))
            || ((hasColumnCenterAutoStyle && isParentDirectionRow))) {
            hasAllAroundAutoStyle = true;
        }
        if (!hasAllAroundAutoStyle) {
            String alignSelf = getCurStateStyleString("alignSelf", "auto");
            setAlignSelf(alignSelf);
        } else {
            mNode.setAlignSelf(YogaAlign.FLEX_START);
        }
    }

    public void setOpacity(float opacity) {
        if (FloatUtil.isUndefined(opacity) || opacity < 0 || opacity > 1) {
            return;
        }
        View host = mHost;
        if (host == null) {
            return;
        }

        // Only a changed alpha switches the host to a hardware layer. Out-of-range values are
        // ignored, so the accepted range is 0 to 1 inclusive.
        if (host.getAlpha() != opacity) {
            host.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            host.setAlpha(opacity);
        }

    }

    public void setPadding(String key, float val) {
        // Only records the value in paddingSpacing. Negative values and unknown keys are ignored,
        // and the host view is not touched here.
        if (TextUtils.isEmpty(key) || val < 0) {
            return;
        }
        // Spacing edge index: 0 left, 1 top, 2 right, 3 bottom, 8 all
        int type;
        switch (key) {
            case "paddingLeft":
                type = 0;
                break;
            case "paddingTop":
                type = 1;
                break;
            case "paddingRight":
                type = 2;
                break;
            case "paddingBottom":
                type = 3;
                break;
            case "padding":
                type = 8;
                break;
            default:
                return;
        }
        paddingSpacing.set(type, val);
    }

    public void setParentRecycler(Recycler recyclerView) {
        parentRecycler = recyclerView;
    }

    public void setPosition(String key, float val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "left":
                mPosition.setLeftMargin(val);
                break;
            case "top":
                mPosition.setTopMargin(val);
                break;
            case "right":
                mPosition.setRightMargin(val);
                break;
            case "bottom":
                mPosition.setBottomMargin(val);
                break;
            default:
                break;
        }
    }

    public void setPositionMode(String key) {
        // fixed position is not allowed inside a list item
        if ("fixed".equals(key) && isChildOfListItem(this)) {
            return;
        }
        // An empty mode is ignored and the current mode is kept.
        if (!TextUtils.isEmpty(key)) {
            mPosition.setMode(key);
        }
    }

    public void setQuickCardExtraInfo(QuickCardExtraInfo quickCardExtraInfo) {
        this.quickCardExtraInfo = quickCardExtraInfo;
    }

    public void setRepeatExp(String exp) {
        repeatExp = exp;
    }

    public void setRepeatIdx(int idx) {
        repeatIdx = idx;
    }

    public void setSetListenerCallback(SetListenerCallback setListenerCallback) {
        mSetListenerCallback = setListenerCallback;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    public void setVisibility(String visibility) {
        if (TextUtils.isEmpty(visibility)) {
            return;
        }
        View host = mHost;
        if (host == null) {
            return;
        }
        // Any value other than "hidden" makes the host visible. INVISIBLE keeps the view's space,
        // unlike show(false), which uses GONE and removes the node from layout.
        int state = View.VISIBLE;
        if ("hidden".equals(visibility)) {
            state = View.INVISIBLE;
        }
        host.setVisibility(state);
    }

    public void setWidth(String width) {
        if (mHost == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);
        if (isInvalidParam(width)) {
            setUndefinedWidth(layoutParams);
        } else {
            // For example, "25%" sets percentWidth to 0.25 and the node width to 25 percent. A
            // number that cannot be parsed falls back to an undefined width.
            if (width.endsWith("%")) {
                width = width.trim();
                try {
                    percentWidth = Float.parseFloat(width.substring(0, width.indexOf("%"))) / 100.0f;
                    if (mNode != null) {
                        mNode.setWidthPercent(percentWidth * 100.0f);
                    }
                } catch (NumberFormatException e) {
                    setUndefinedWidth(layoutParams);
                }
            } else {
                // -1 marks the width as absolute rather than a percentage.
                percentWidth = -1;
                int computeWidth = Attributes.getInt(getInstance(), width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = computeWidth;
                if (mNode != null) {
                    mNode.setWidth(computeWidth);
                }
            }
            widthDefined = true;
        }
        mPosition.dirty = true;
    }

    public void setWidthDefined(boolean widthDefined) {
        this.widthDefined = widthDefined;
    }

    public void show(boolean isShow) {
        T host = mHost;
        if (host != null) {
            host.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (mNode != null) {
                mNode.setDisplay(isShow ? YogaDisplay.FLEX : YogaDisplay.NONE);
            }
        }
    }

    @JSMethod
    public void toTempFilePath(String params, final JSCallback callBack) {
        // Defaults are png at full quality. An unsupported fileType keeps png.
        String fileType = "png";
        float quality = 1;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObj = JSON.parseObject(params);
                String fileTypeStr = paramsObj.getString("fileType");
                fileTypeStr = fileTypeStr == null ? "png" : fileTypeStr.toLowerCase();
                if ("jpg".equals(fileTypeStr) || "png".equals(fileTypeStr) || "pdf".equals(fileTypeStr)) {
                    fileType = fileTypeStr;
                }
                Float qualityObj = paramsObj.getFloat("quality");
                quality = qualityObj == null ? 1 : qualityObj;
                // Quality must lie in (0, 1]. For example, 0 or 1.5 become 1, while 0.8 is kept.
                if (quality <= 0 || quality > 1) {
                    quality = 1;
                }
            } catch (Exception e) {
                FastLogUtils.e("Component", "Failed to parser param." + e.getMessage());
            }
        }
        saveSnapshotToTempFilePath(fileType, quality, callBack);
    }

    public void updateMissFile(Boolean isSuccess) {
        if (isSuccess) {
            if (backgroundImageMissFileList.size() > 0) {
                for (final Map.Entry<String, WXComponent> entry : backgroundImageMissFileList.entrySet()) {
                    final String lastBackgroundImage = entry.getKey();
                    final WXComponent wxComponent = entry.getValue();
                    // Work is posted to each component's own host view, so the decode and the
                    // background update start from that view's message queue.
                    wxComponent.mHost.post(new Runnable() {
                        @Override
                        public void run() {
                            // The pending path is restored as the current background before
                            // decoding. The check in the decode callback then drops the result if
                            // the background was set to something else in the meantime.
                            wxComponent.mBackgroundImg = lastBackgroundImage;
                            final String lastBackgroundImg = wxComponent.mBackgroundImg;
                            BitmapUtils.fetchLocalBitmap(lastBackgroundImg, new BitmapUtils.OnBitmapDecodedListener() {
                                @Override
                                public void onBitmapDecoded(Bitmap bitmap, String imagePath) {
                                    // The decoded image is used only if the host still exists and
                                    // the path echoed back matches the one requested.
                                    if (wxComponent.mHost == null || TextUtils.isEmpty(imagePath) ||
                                        bitmap == null || !lastBackgroundImage.equals(imagePath)) {
                                        FastLogUtils.e("image", "backgroundImage onFinalImageSet  fail");
                                        return;
                                    }
                                    if (!lastBackgroundImg.equals(wxComponent.mBackgroundImg)) {
                                        FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                        return;
                                    }
                                    wxComponent.updateBackgroundWithBitmap(bitmap);
                                }
                            });
                        }
                    });
                }
            }
            if (flexImageViewList.size() > 0) {
                for (final Map.Entry<Uri, IUpdateImageView> entry : flexImageViewList.entrySet()) {
                    entry.getValue().post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getValue().maybeUpdateView();
                        }
                    });
                }
            }
        }
        // Runs whether or not isSuccess is true, so a failed round also drops every pending entry
        // and they are not retried.
        clearMissFileList();
    }

    public Context wrapThemeContext(@NonNull String resStr, @NonNull String defaultResStr) {
        int themeResId;
        // theme style from the app package
        Resources resources = mContext.getResources();
        themeResId = resources.getIdentifier(resStr, "style", mContext.getPackageName());
        // getIdentifier returns 0 when no such style exists in the app package, so the same lookup
        // is then tried against the platform styles.
        if (themeResId <= 0) {
            // fall back to the platform theme style
            themeResId = resources.getIdentifier(defaultResStr, "style", "android");
        }
        // If neither lookup finds a style, the wrapper is built with resource id 0.
        Context wrappedTheme = new ContextThemeWrapper(mContext, themeResId);
        return wrappedTheme;
    }
}
