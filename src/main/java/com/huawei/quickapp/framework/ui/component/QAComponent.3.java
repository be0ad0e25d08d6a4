package com.huawei.quickapp.framework.ui.component;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.LinearGradientDrawable;
import com.huawei.quickapp.framework.ui.view.NinePatchRadiusDrawable;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.tortetia.litegames.I18nManager;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.I18nFunParser;
import com.tortetia.litegames.AppInfo3;
import java.util.Map;

public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement, IUserVisibleHint {
    /**
     * Static, so one value is shared by every component.
     */
    private static boolean unzipStatus = false;

    protected Map<String, Map<String, Object>> mStyleDomData;
    protected QAComponent<T>.Position mPosition;

    protected String langdirection;
    protected T mHost;

    protected YogaNode mNode;

    private String mBackgroundImg;

    private boolean widthDefined;

    private ViewTreeObserver.OnGlobalLayoutListener mOnDrawFinishListener;

    private Spacing mBorderWidth;

    private Spacing paddingSpacing;

    private SizeBackgroundDrawable mSize;

    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;

    private LinearGradientDrawable mGradientDrawable;

    private BorderRadius mBorderRadiusCache;

    int styleDomHashCode;
    protected AppInfo3 quickVm;

    enum TransitionState {
        CLEAR,
        CLEAR_AND_KEEP_DATA,
        KEEP
    }

    /**
     * One-shot: marks the component initialized on the first global layout, then unregisters
     * itself.
     */
    class MyDrawFinishListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (QAComponent.this.mHost != null) {
                QAComponent.this.isInitialized = true;
                QAComponent.this.mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    private void updateBackground() {
        if (TextUtils.isEmpty(mBackgroundImg) || mHost == null) {
            return;
        }
        // "transparent" clears the background instead of loading an image.
        if ("transparent".equals(mBackgroundImg)) {
            mHost.setBackground(null);
            return;
        }

        Uri uri = Uri.parse(mBackgroundImg);
        String scheme = uri.getScheme();
        // The scheme is compared case-insensitively. Anything that is neither http(s) nor a
        // "data:image/" URI is resolved as a file path of this instance.
        if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            updateNetworkBackground(uri, mBackgroundImg);
        } else if (!TextUtils.isEmpty(mBackgroundImg) && mBackgroundImg.startsWith("data:image/")) {
            updateBase64Background(uri);
        } else {
            final String filePath = FileUtils.resolveFilePath(getInstance(), mBackgroundImg);
            // Captured so the decode callback can tell whether the background changed while
            // decoding ran.
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.loadBitmap(filePath, new BitmapUtils.BitmapDecodeListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String fileName) {
                    if (mHost != null) {
                        // A null bitmap, or a result for a different path than the one requested,
                        // is ignored.
                        if (!TextUtils.isEmpty(fileName) && bitmap != null && filePath.equals(fileName)) {
                            // The background may have been replaced while the bitmap was decoding
                            if (!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }

                            updateBackgroundWithBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * An empty property, an undefined radius or a negative radius is ignored; zero is accepted.
     * The one cache object is shared with every existing drawable, and the nine-patch drawable
     * built later picks it up when it is created.
     */
    private void setBorderRadiusForPath(String property, float radiusVal, int unit) {
        if (TextUtils.isEmpty(property) || FloatUtil.isUndefined(radiusVal) || radiusVal < 0f) {
            return;
        }

        if (mHost == null) {
            return;
        }
        if (mBorderRadiusCache == null) {
            mBorderRadiusCache = new BorderRadius();
        }
        switch (property) {
            case "borderRadius":
                mBorderRadiusCache.setBorderRadius(radiusVal, unit);
                break;
            case "borderTopLeftRadius":
                mBorderRadiusCache.setTopLeftRadius(radiusVal, unit);
                break;
            case "borderTopRightRadius":
                mBorderRadiusCache.setTopRightRadius(radiusVal, unit);
                break;
            case "borderBottomRightRadius":
                mBorderRadiusCache.setBottomRightRadius(radiusVal, unit);
                break;
            case "borderBottomLeftRadius":
                mBorderRadiusCache.setBottomLeftRadius(radiusVal, unit);
                break;
            default:
                break;
        }

        if (mGradientDrawable != null) {
            mGradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }

        if (mSize != null) {
            mSize.setBorderRadiusCache(mBorderRadiusCache);
        }

        if (mNinePatchRadiusDrawable != null) {
            mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
    }

    /**
     * Post-order: descendants get the direction before their container does. A child with its own
     * langdirection is skipped along with its whole subtree.
     */
    private void setChildrenLayoutDirection(QAComponent component, String direction) {
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                QAComponent child = container.getChildAt(i);
                // Children with their own direction keep it
                if (child.langdirection == null) {
                    setChildrenLayoutDirection(child, direction);
                }
            }
        }
        component.setDirectionFinally(direction);
    }

    /**
     * A null direction falls back to the default. An explicit "ltr" or "rtl" on a component
     * overrides the inherited value for its subtree, and "auto" resets it to the default. Unlike
     * the instance overload, every descendant is visited.
     */
    private static void setChildrenLayoutDirection(QAComponent component, String direction, String defaultDirection) {
        if (component == null) {
            return;
        }
        if (direction == null) {
            direction = defaultDirection;
        }
        if ("ltr".equals(component.langdirection) || "rtl".equals(component.langdirection)) {
            direction = component.langdirection;
        } else if ("auto".equals(component.langdirection)) {
            direction = defaultDirection;
        }
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setChildrenLayoutDirection(container.getChildAt(i), direction, defaultDirection);
            }
        }
        component.setDirectionFinally(direction);
    }

    /**
     * Applies only to a direct child of the root, or to a child of a Scroller that is itself a
     * direct child of the root, and only for a FastSDKInstance.
     */
    private void setColorAutoCovert(boolean isCovert) {
        boolean rootMainChild = getParent() == getRootComponent();
        boolean containerMainChild = getParent() instanceof Scroller && getParent().getParent() == getRootComponent();
        if (!(rootMainChild || containerMainChild)) {
            return;
        }
        QASDKInstance instance = getInstance();
        if (!(instance instanceof FastSDKInstance)) {
            return;
        }
        ((FastSDKInstance) instance).getThemeConfig().setColorAutoConvert(isCovert);
    }

    /**
     * The listener is created only once. If mHost is null on the first call, the listener is kept
     * without being attached, and later calls do not attach it.
     */
    private void setGlobalLayoutListener() {
        if (mOnDrawFinishListener == null) {
            mOnDrawFinishListener = new MyDrawFinishListener();
            if (mHost != null) {
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnDrawFinishListener);
            }
        }
    }

    /**
     * Requires a non-null mHost; it is dereferenced without a check.
     */
    private void setImageBackground(Drawable drawable) {
        Drawable background = mHost.getBackground();
        if (background == null) {
            mHost.setBackground(new LayerDrawable(new Drawable[]{drawable}));
            return;
        }
        if (background instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) background;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            // Index of an existing image layer to replace, -1 to append a new layer
            int imageIndex = -1;
            for (int i = 0; i < numberOfLayers; i++) {
                Drawable layer = layerDrawable.getDrawable(i);
                if (layer instanceof NinePatchDrawable || layer instanceof SizeBackgroundDrawable) {
                    imageIndex = i;
                    break;
                }
            }
            // An extra slot is added only when no nine-patch or SizeBackgroundDrawable layer
            // exists. Otherwise that first image layer is replaced in place, so the other layers
            // keep their order.
            int layerCount = imageIndex != -1 ? numberOfLayers : numberOfLayers + 1;
            Drawable[] drawables = new Drawable[layerCount];
            for (int i = 0; i < numberOfLayers; i++) {
                drawables[i] = layerDrawable.getDrawable(i);
            }
            if (imageIndex == -1) {
                drawables[layerCount - 1] = drawable;
            } else {
                drawables[imageIndex] = drawable;
            }
            Drawable[] layers = deleteEmptyElement(drawables);
            // If deleteEmptyElement returns null, the current background stays as it was.
            if (layers != null) {
                mHost.setBackground(new LayerDrawable(layers));
            }
            return;
        }
        // A background that is not a LayerDrawable is kept as the bottom layer, under the image.
        mHost.setBackground(new LayerDrawable(new Drawable[]{background, drawable}));
    }

    /**
     * Unknown property names are ignored; the same holds for the percent variant.
     */
    private void setIntegerMinOrMax(String property, int value) {
        switch (property) {
            case "minHeight":
                mNode.setMinHeight((float) value);
                return;
            case "maxWidth":
                mNode.setMaxWidth((float) value);
                return;
            case "maxHeight":
                mNode.setMaxHeight((float) value);
                return;
            case "minWidth":
                mNode.setMinWidth((float) value);
                return;
            default:
                return;
        }
    }

    /**
     * Under a Yoga parent the margin goes to the node. Otherwise only MarginLayoutParams are
     * changed, and unlike the single-edge setters, mPosition offsets are not updated here.
     */
    private void setMarginAll(int margin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.ALL, margin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
    }

    /**
     * The margin is also recorded in mPosition, but only when the params are MarginLayoutParams;
     * other params are left unchanged.
     */
    private void setMarginBottom(int bottomMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.BOTTOM, bottomMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            mPosition.setMarginBottomOffset(bottomMargin);
        }
    }

    private void setMarginLeft(int leftMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.LEFT, leftMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
            mPosition.setMarginLeftOffset(leftMargin);
        }
    }

    private void setMarginRight(int rightMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.RIGHT, rightMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = rightMargin;
            mPosition.setMarginRightOffset(rightMargin);
        }
    }

    private void setMarginTop(int topMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.TOP, topMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            mPosition.setMarginTopOffset(topMargin);
        }
    }

    private void setMinOrMaxSize(String property, String value) {
        if (mHost == null || mNode == null || isInvalidParam(value)) {
            return;
        }
        if (value.endsWith("%")) {
            try {
                // Every "%" is stripped and the number is passed through unchanged, so "50%"
                // reaches the Yoga node as 50; the divide and multiply by 100 cancel out. Text
                // that does not parse is logged and ignored.
                setPercentMinOrMax(property, Float.parseFloat(value.replaceAll("%", "")) / 100.0F * 100.0F);
            } catch (NumberFormatException e) {
                FastLogUtils.e("Component", "parse percent failed:" + value + " , " + e.getMessage());
            }
        } else {
            // Whatever Attributes.getInt returns, including its -2 default, becomes the min or max
            // as is.
            setIntegerMinOrMax(property, Attributes.getInt(getInstance(), value, -2));
        }
    }

    /**
     * Padding from the nine-patch chunk replaces the component padding only when both hasCheck
     * calls pass. Spacing indices 0 to 3 are left, top, right and bottom. Each edge is padding
     * plus border width, rounded; for example, 10.4 padding plus 2 border gives 12.
     */
    private void setNinePatchBackground(Bitmap bitmap, byte[] chunkData) {
        NinePatchChunk chunk = NinePatchChunk.deserialize(chunkData);
        Rect chunkPadding = chunk != null ? chunk.mPadding : null;
        if (chunkPadding != null && hasCheckLeftRight() && hasCheckTopBottom()) {
            paddingSpacing.set(0, chunkPadding.left);
            paddingSpacing.set(1, chunkPadding.top);
            paddingSpacing.set(2, chunkPadding.right);
            paddingSpacing.set(3, chunkPadding.bottom);
        }
        int left = Math.round(getPadSpacing(0) + getBorderWidthSpacing(0));
        int top = Math.round(getPadSpacing(1) + getBorderWidthSpacing(1));
        int right = Math.round(getPadSpacing(2) + getBorderWidthSpacing(2));
        int bottom = Math.round(getPadSpacing(3) + getBorderWidthSpacing(3));
        // Yoga layouts apply the padding to the node instead of the drawable
        boolean isYogaLayout = mHost instanceof FastYogaLayout;
        mNinePatchRadiusDrawable = new NinePatchRadiusDrawable(bitmap, chunkData,
                isYogaLayout ? new Rect() : new Rect(left, top, right, bottom), null);
        // Border width and radius are applied after the drawable is installed, and only when they
        // are already known.
        setImageBackground(mNinePatchRadiusDrawable);
        if (mBorderWidth != null) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
        if (mBorderRadiusCache != null) {
            mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
        // The node padding changes the measured size, so the Yoga layout is invalidated to run
        // again.
        if (isYogaLayout) {
            mNode.setPadding(YogaEdge.LEFT, left);
            mNode.setPadding(YogaEdge.TOP, top);
            mNode.setPadding(YogaEdge.RIGHT, right);
            mNode.setPadding(YogaEdge.BOTTOM, bottom);
            invalidateYogaLayout();
        }
    }

    private void setPercentMinOrMax(String property, float percent) {
        switch (property) {
            case "minWidth":
                mNode.setMinWidthPercent(percent);
                break;
            case "maxHeight":
                mNode.setMaxHeightPercent(percent);
                break;
            case "minHeight":
                mNode.setMinHeightPercent(percent);
                break;
            case "maxWidth":
                mNode.setMaxWidthPercent(percent);
                break;
            default:
                break;
        }
    }

    /**
     * An empty type or value, or a missing host, is ignored. Timing functions are split with a
     * char delimiter, while the other types use a string delimiter.
     */
    private void setTransition(String type, Object content) {
        String transitionVal = Attributes.getString(content);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(transitionVal) || mHost == null) {
            return;
        }
        switch (type) {
            case "transitionDuration":
                this.getTransitionBuilder().setDuration(Attributes.getParsedValueByDelimiter(transitionVal, ","));
                break;
            case "transitionDelay":
                this.getTransitionBuilder().setDelay(Attributes.getParsedValueByDelimiter(transitionVal, ","));
                break;
            case "transitionTimingFunction":
                this.getTransitionBuilder().setTimingFunction(Attributes.getParsedTimingValueByDelimiter(transitionVal, ','));
                break;
            case "transitionProperty":
                this.getTransitionBuilder().setProperty(Attributes.getParsedValueByDelimiter(transitionVal, ","));
        }

    }

    /**
     * Only the "normal" state value of each transition style is applied.
     */
    private void setTransitionValues() {
        String[] tranTypes = new String[]{"transitionProperty", "transitionDelay", "transitionTimingFunction", "transitionDuration"};
        int typeCount = tranTypes.length;

        for (int i = 0; i < typeCount; ++i) {
            String tranType = tranTypes[i];
            if (!this.mStyleDomData.containsKey(tranType)) continue;
            Map<String, Object> tranValMap = this.mStyleDomData.get(tranType);
            if (tranValMap != null) {
                Object tranVal = tranValMap.get("normal");
                setTransition(tranType, tranVal);
            }
        }

    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and NaN leaves the Yoga width undefined, so the
     * content decides the width.
     */
    private void setUndefinedWidth(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = -2;
        widthDefined = false;
        if (mNode != null) {
            mNode.setWidth(Float.NaN);
        }
    }

    /**
     * 0 and 1 are View.LAYOUT_DIRECTION_LTR and LAYOUT_DIRECTION_RTL; 3 and 4 are
     * TEXT_DIRECTION_LTR and TEXT_DIRECTION_RTL. A FastYogaLayout also sets its Yoga node, so
     * child layout follows the same direction. Any other value is logged and leaves the view
     * untouched.
     */
    protected static void setViewDirection(View view, String s) {
        if (view instanceof FastYogaLayout) {
            YogaNode yogaNode = ((FastYogaLayout)view).getYogaNode();
            if ("ltr".equals(s)) {
                view.setLayoutDirection(0);
                view.setTextDirection(3);
                yogaNode.setDirection(YogaDirection.LTR);
            } else if ("rtl".equals(s)) {
                view.setLayoutDirection(1);
                view.setTextDirection(4);
                yogaNode.setDirection(YogaDirection.RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + s);
            }
        } else if (view == null) {
            FastLogUtils.e("Component", "mHost=null");
        } else if ("ltr".equals(s)) {
            view.setLayoutDirection(0);
            view.setTextDirection(3);
        } else if ("rtl".equals(s)) {
            view.setLayoutDirection(1);
            view.setTextDirection(4);
        } else {
            FastLogUtils.e("Component", "unknown dir=" + s);
        }

    }

    /**
     * Decides how transition settings react to a style update. Any change in the style map's hash
     * returns CLEAR and stores the new hash, so only a repeat call with an unchanged map goes on
     * to inspect "transitionProperty". From there, no non-empty "normal" entry gives CLEAR, a
     * "normal" entry with no entry for the current style gives KEEP, and a "normal" entry together
     * with one for the current style (or the current style being "normal") gives
     * CLEAR_AND_KEEP_DATA.
     */
    private TransitionState shouldClearTransition() {
        TransitionState isTransition = TransitionState.CLEAR;
        if (this.mStyleDomData.hashCode() != this.styleDomHashCode) {
            this.styleDomHashCode = this.mStyleDomData.hashCode();
            return isTransition;
        } else if (!this.mStyleDomData.containsKey("transitionProperty")) {
            return isTransition;
        } else {
            Map<String, Object> transitionKeyValues = this.mStyleDomData.get("transitionProperty");
            if (transitionKeyValues == null) {
                return isTransition;
            } else {
                // getCurrentStyle() must not return null; it is dereferenced in the loop below.
                String currentKey = this.getCurrentStyle();
                boolean containsCurrentKey = false;
                boolean containsNormalKey = false;

                for (Map.Entry<String, Object> transitionKeyValue : transitionKeyValues.entrySet()) {
                    if ("normal".equals(transitionKeyValue.getKey()) && transitionKeyValue.getValue() != null && !transitionKeyValue.getValue().toString().isEmpty()) {
                        containsNormalKey = true;
                    }

                    if (currentKey.equals(transitionKeyValue.getKey()) && transitionKeyValue.getValue() != null && !transitionKeyValue.getValue().toString().isEmpty()) {
                        containsCurrentKey = true;
                    }
                }

                if (!"normal".equals(currentKey) && containsNormalKey && containsCurrentKey) {
                    return TransitionState.CLEAR_AND_KEEP_DATA;
                } else if (containsNormalKey && !containsCurrentKey) {
                    return TransitionState.KEEP;
                } else {
                    if ("normal".equals(currentKey) && containsNormalKey) {
                        isTransition = TransitionState.CLEAR_AND_KEEP_DATA;
                    }

                    return isTransition;
                }
            }
        }
    }

    /**
     * Only string values starting with "${" are registered as style watchers; i18n expressions are
     * adapted first when the VM allows it. Returns true when one of them belongs to currentStatus,
     * which must be non-null.
     */
    private boolean transformExpression2Watcher(String type, String currentStatus, Map<String, Object> typeVal) {
        boolean transitionUpdate = false;

        for (Map.Entry<String, Object> tranEntrySet : typeVal.entrySet()) {
            Object tranValObj = tranEntrySet.getValue();
            if (tranValObj instanceof String) {
                String tranVal = tranValObj.toString();
                if (tranVal.startsWith("${")) {
                    if (I18nFunParser.canUseI18n(quickVm) && I18nManager.isTemplateExpression(tranVal)) {
                        tranVal = I18nFunParser.adaptLegacyStandard(tranVal);
                    }

                    watchStyle(type, tranEntrySet.getKey(), tranVal);
                    if (currentStatus.equals(tranEntrySet.getKey())) {
                        transitionUpdate = true;
                    }
                }
            }
        }

        return transitionUpdate;
    }

    public static void setUnzipStatus(boolean status) {
        QAComponent.unzipStatus = status;
    }
}
