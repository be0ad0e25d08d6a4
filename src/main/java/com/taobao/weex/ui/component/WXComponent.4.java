package com.taobao.weex.ui.component;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.NetworkConnectivityMonitor;
import com.huawei.fastapp.quickcard.Watcher;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.common.Result;
import com.taobao.weex.dom.flex.Attributes;
import com.taobao.weex.ui.component.animation.AnimationParser;
import com.taobao.weex.ui.component.animation.CSSAnimatorSet;
import com.taobao.weex.ui.component.animation.Origin;
import com.taobao.weex.ui.component.animation.TimingFactory;
import com.taobao.weex.ui.component.animation.Transform;
import com.taobao.weex.ui.view.CSSBackgroundDrawable;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.LinearGradientDrawable;
import com.taobao.weex.ui.view.SwipeDelegate;
import com.taobao.weex.ui.view.border.BorderRadius;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement,
        IUserVisibleHint {
    protected T mHost;
    protected boolean quickCardRender;
    protected Set<String> mEventDomData;
    protected Map<String, Boolean> mStateAttrs;
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;
    private Set<NetworkConnectivityMonitor.ConnectivityListener> connectivityListeners;
    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<Uri, IUpdateImageView>();
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private QuickCardActions quickActions;
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister;
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    private CSSAnimatorSet cssAnimatorSet;
    private Transform transform;
    private SwipeDelegate swipeDelegate;
    private Object lastTransformValue;
    private WXSDKInstance mInstance;
    private Origin mOrigin;
    private String mBackgroundImg;
    private String mBackgroundPosition;
    private String mBackgroundRepeat;
    private String backgroundSize;
    private BorderRadius mBorderRadiusCache;
    private LinearGradientDrawable mGradientDrawable;

    public void onStateChanged(String statName, boolean state) {
        Map<String, Boolean> map = new HashMap<>(1);
        Boolean value = mStateAttrs.get(statName);
        // Only a real change is stored and sent. An unchanged state still calls firePseudoClass,
        // but with an empty map. mStateAttrs must be non-null here.
        if (value == null || !value.equals(state)) {
            mStateAttrs.put(statName, state);
            map.put(statName, state);
        }
        firePseudoClass(map);
    }

    public final void performRestoreInstanceState(Map savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
    }

    public final void performSaveInstanceState(Map<String, Object> outBundle) {
        onSaveInstanceState(outBundle);
    }

    public void removeConnectivityListener(NetworkConnectivityMonitor.ConnectivityListener listener) {
        // Removal only happens for a FastSDKInstance that has a listener set. It removes the
        // listener from both this component's set and the instance.
        if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
            connectivityListeners.remove(listener);
            ((FastSDKInstance) mInstance).removeConnectivityListener(listener);
        }
    }

    /**
     * remove event with the event name
     *
     * @param event event name
     * @return whether the event was handled
     */
    protected boolean removeEvent(String event) {
        // True means the name is a component-level event, even when nothing was bound for it.
        // False (empty name, null host or unknown name) leaves the event for the caller to handle.
        boolean isComponent = true;
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        switch (event) {
            case "touchstart":
            case "touchmove":
            case "touchcancel":
            case "touchend":
            case "click":
            case "longpress":
                T view = mHost;
                // When the instance supports bubbling, every touch and gesture event belongs to
                // the host's gesture delegate. Otherwise only click and longpress have listeners
                // to clear here, and the touch* names just log.
                if (GestureDelegate.isInstanceSupportBubble(getInstance()) && mHost instanceof IGestureHost) {
                    IGestureDelegate delegate = ((IGestureHost) view).getGesture();
                    if (delegate != null) {
                        delegate.removeEvent(event);
                    }
                } else if ("click".equals(event)) {
                    mHostViewOnClickListener = null;
                    mHost.setOnClickListener(null);
                } else if ("longpress".equals(event)) {
                    mHostViewOnLongClickListener = null;
                    mHost.setOnLongClickListener(null);
                } else {
                    FastLogUtils.d("Component", "other case");
                }
                break;
            case "swipe":
                if (!GestureDelegate.isInstanceSupportBubble(getInstance())) {
                    // Index 1 is the slot the swipe handler uses in mTouchListenerList.
                    removeTouchListener(1);
                }
                swipeDelegate = null;
                break;
            case "appear":
                MixScrollable mixScrollable = getParentScroller();
                if (mixScrollable != null) {
                    mixScrollable.unbindAppearEvent(this);
                }
                break;
            case "disappear":
                MixScrollable mixScrollable2 = getParentScroller();
                if (mixScrollable2 != null) {
                    mixScrollable2.unbindDisappearEvent(this);
                }
                break;
            case "focus":
            case "blur":
                removeEventBlur(event);
                break;
            case "resize":
                // This removes only the listener stored in mOnSizeChangeLister. A null or already
                // removed listener has no effect.
                mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSizeChangeLister);
                break;
            default:
                isComponent = false;
                break;
        }
        return isComponent;
    }

    public void removeEvents(Set<String> events) {
        if (events != null) {
            // The names leave mEventDomData before the per-event removal and before the listeners
            // are told. Listeners receive false, meaning these events were removed. mEventDomData
            // and mDomDataChangeListeners must be non-null whenever events is non-null.
            mEventDomData.removeAll(events);
            Iterator<String> iterator = events.iterator();
            while (iterator.hasNext()) {
                removeEvent(iterator.next());
            }
            Iterator<OnDomDataChangeListener> changeIterator = mDomDataChangeListeners.iterator();
            while (changeIterator.hasNext()) {
                OnDomDataChangeListener domDataChangeListener = changeIterator.next();
                domDataChangeListener.onEventsChange(this, events, false);
            }
        }
    }

    /**
     * remove touch listener use index
     *
     * @param index index of the touch listener
     */
    public void removeTouchListener(int index) {
        if (mTouchListenerList != null) {
            mTouchListenerList.remove(index);
            // When the last touch listener is gone, the host's touch listener is cleared so the
            // view stops handling touches for this component.
            if (mTouchListenerList.size() == 0 && mHost != null) {
                mHost.setOnTouchListener(null);
            }
        }
    }

    public void reportMissingImageError() {
        // flexImageViewList is static, so this reports to the registered image views of every
        // component, not only this one.
        if (flexImageViewList.size() > 0) {
            for (final Map.Entry<Uri, IUpdateImageView> entry : flexImageViewList.entrySet()) {
                // Each report is posted to its view's thread and runs after this method returns,
                // which is after clearMissFileList.
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getValue().reportMissingImageError();
                    }
                });
            }
        }
        clearMissFileList();
    }

    /**
     * Retrieve attribute name or style named by the parameter
     *
     * @param key The attribute or style name
     * @return Object Attribute or style value
     */
    public Object retrieveAttr(String key) {
        return getAttribute(key);
    }

    public void saveFlexImageView(Uri path, IUpdateImageView imageView) {
        // The map is static and keyed by Uri. A second view saved for the same Uri replaces the
        // first.
        flexImageViewList.put(path, imageView);
    }

    protected String saveForPdf(Bitmap bitmap, String folder, String fileName, JSCallback callback) {
        PdfDocument document = new PdfDocument();
        // The page is the host view's current pixel size, and 1 is the page number. A view that
        // has not been laid out yet gives a 0 x 0 page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(getHostView().getWidth(),
                getHostView().getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmapAdjust = null;
        // Views that draw from a bitmap are copied by drawing that bitmap at the origin with no
        // scaling. A supplied bitmap takes priority over a fresh snapshot. Other views draw
        // themselves straight onto the PDF canvas.
        if (getHostView() instanceof IDrawBitmapView) {
            bitmapAdjust = bitmap == null ? getHostViewSnapshot() : bitmap;
            if (bitmapAdjust == null) {
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return null;
            }
            canvas.drawBitmap(bitmapAdjust, new Matrix(), paint);
        } else {
            getHostView().draw(canvas);
        }
        document.finishPage(page);
        File file = new File(folder, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            document.writeTo(stream);
            // The returned path is canonical. A write error is logged and null is returned, with
            // no callback from this method.
            return file.getCanonicalPath();
        } catch (Exception e) {
            FastLogUtils.e("Component", "saveFileError");
        } finally {
            // The document is always closed, on success and on failure. The stream is closed
            // separately so a close error is only logged.
            document.close();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    FastLogUtils.e("Component", "stream close failed!");
                }
            }
        }
        return null;
    }

    protected void saveSnapshotBitmap(Bitmap bitmap, String fileType, float quality, JSCallback callback) {
        String rootPath = getSnapshotStoragePath();
        if (TextUtils.isEmpty(rootPath)) {
            callbackJs(callback, Result.builder().fail("Failed to get hostView temporary storage path", 200));
            return;
        }
        // For example, ref "12", a time of 1000 ms and type "png" give "12-1000.png". The
        // millisecond time keeps repeated snapshots of one component apart.
        String fileName = getRef() + "-" + System.currentTimeMillis() + "." + fileType;
        String targetPath;
        if ("pdf".equals(fileType)) {
            targetPath = saveForPdf(bitmap, rootPath, fileName, callback);
            // A PDF that failed returns here, so the generic "Save snapshot failed" callback below
            // is not sent for it.
            if (TextUtils.isEmpty(targetPath)) {
                return;
            }
            FastLogUtils.d("Component", "pdf path : " + targetPath);
        } else {
            bitmap = bitmap == null ? getHostViewSnapshot() : bitmap;
            if (bitmap == null) {
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return;
            }
            targetPath = compressBitampIntoFile(bitmap, rootPath, fileName, fileType, quality);
        }
        if (TextUtils.isEmpty(targetPath)) {
            callbackJs(callback, Result.builder().fail("Save snapshot failed", 300));
        } else {
            // A success result needs a FastSDKInstance, whose app context turns the file path into
            // a URI for the script. Any other instance gets a failure even though the file was
            // written.
            if (getInstance() instanceof FastSDKInstance) {
                String uriFile = FileUtil.transformToUri(((FastSDKInstance) getInstance()).getAppContext(), targetPath);
                JSONObject object = new JSONObject();
                object.put("tempFilePath", uriFile);
                callbackJs(callback, Result.builder().success(object));
            } else {
                callbackJs(callback, Result.builder().fail("internal error", 200));
            }
        }
    }


    /**
     * save host view content to temp file path
     *
     * @param fileType path image type suffix
     * @param quality  image quality
     * @param callback js callback
     */
    protected void saveSnapshotToTempFilePath(String fileType, float quality, JSCallback callback) {
        saveSnapshotBitmap(null, fileType, quality, callback);
    }

    public void setAlignSelf(String alignSelf) {
        YogaAlign mapping;
        if ("flex-start".equals(alignSelf)) {
            mapping = YogaAlign.FLEX_START;
        } else if ("flex-end".equals(alignSelf)) {
            mapping = YogaAlign.FLEX_END;
        } else if ("center".equals(alignSelf)) {
            mapping = YogaAlign.CENTER;
        } else if ("stretch".equals(alignSelf)) {
            mapping = YogaAlign.STRETCH;
        } else if ("baseline".equals(alignSelf)) {
            mapping = YogaAlign.BASELINE;
        } else {
            // Null and any unrecognised value map to AUTO.
            mapping = YogaAlign.AUTO;
        }
        if (isYogaLayout()) {
            FastYogaLayout yogaLayout;
            // The real view is preferred when it is a FastYogaLayout. Otherwise mHost itself must
            // be a FastYogaLayout whenever isYogaLayout() is true.
            if (getRealView() instanceof FastYogaLayout) {
                yogaLayout = (FastYogaLayout) getRealView();
            } else {
                yogaLayout = (FastYogaLayout) mHost;
            }
            yogaLayout.getYogaNode().setAlignSelf(mapping);
        } else {
            // Outside yoga layout, a host with no yoga node silently ignores alignSelf.
            YogaNode node = YogaUtil.getYogaNode((View) mHost);
            if (node != null) {
                node.setAlignSelf(mapping);
            }
        }
    }

    /**
     * Attribute setting interface
     *
     * @param attrs      attribute
     * @param attrsValue attribute value
     * @return whether the attribute was handled
     */
    protected boolean setAttribute(String attrs, Object attrsValue) {
        boolean operationSuccessful = true;
        if (TextUtils.isEmpty(attrs)) {
            return false;
        }
        // A Watcher is unwrapped first, so every branch below sees the plain value.
        if (attrsValue instanceof Watcher) {
            attrsValue = ((Watcher) attrsValue).get();
        }
        switch (attrs) {
            case "borderTopRightRadius":
            case "borderBottomLeftRadius":
            case "borderTopLeftRadius":
            case "borderBottomRightRadius":
            case "borderRadius":
                setAllBorderRadius(attrs, attrsValue);
                break;
            case "paddingLeft":
            case "paddingTop":
            case "paddingBottom":
            case "paddingRight":
            case "padding":
                setPadding(attrs, Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "marginLeft":
            case "marginTop":
            case "marginBottom":
            case "marginRight":
            case "margin":
                String marginValue = Attributes.getString(attrsValue, "none");
                // "auto" is checked as a string before the numeric parse, which would otherwise
                // turn it into the default 0.
                if ("auto".equals(marginValue)) {
                    setMarginAuto(attrs);
                } else {
                    setMargin(attrs, Attributes.getInt(getInstance(), attrsValue, 0));
                }
                break;
            case "top":
            case "right":
            case "bottom":
            case "left":
                // NaN is the default, so a missing or unparsable offset does not become 0.
                setPosition(attrs, Attributes.getFloat(getInstance(), attrsValue, Float.NaN));
                break;
            case "position":
                setPositionMode(Attributes.getString(attrsValue, "relative"));
                break;
            case "resizeWidth":
            case "width":
                // String.valueOf turns a null value into the text "null".
                setWidth(String.valueOf(attrsValue));
                break;
            case "resizeHeight":
            case "height":
                setHeight(String.valueOf(attrsValue));
                break;
            case "backgroundColor":
                setBackgroundColor(Attributes.getString(attrsValue, "transparent"));
                break;
            case "id":
                setId(String.valueOf(attrsValue));
                break;
            case "background":
                setBackground(Attributes.getString(attrsValue, "transparent"));
                break;
            case "borderStyle":
            case "borderBottomStyle":
            case "borderLeftStyle":
            case "borderRightStyle":
            case "borderTopStyle":
                setBorderStyle(attrs, Attributes.getString(attrsValue, "SOLID"));
                break;
            case "borderLeftColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderTopColor":
            case "borderColor":
                setBorderColor(attrs, Attributes.getString(attrsValue, "black"));
                break;
            case "borderLeftWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderTopWidth":
            case "borderWidth":
                setBorderWidth(attrs, Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flex":
                setFlex(Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flexShrink":
                setFlexShrink(Attributes.getFloat(getInstance(), attrsValue, 1));
                break;
            case "flexGrow":
                setFlexGrow(Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flexBasis":
                setFlexBasis(Attributes.getFloat(getInstance(), attrsValue, -1));
                break;
            case "alignSelf":
                setAlignSelf(Attributes.getString(attrsValue, "auto"));
                break;
            case "animationName":
            case "animationKeyframes":
                // Both paths return true, because operationSuccessful is still true after the
                // break.
                if (setAnimationName(attrsValue)) {
                    return true;
                }
                break;
            case "animationDuration":
                // initAnimationSet runs before each use of cssAnimatorSet, so the animation
                // properties can arrive in any order.
                initAnimationSet();
                cssAnimatorSet.setDuration(AnimationParser.getTime(Attributes.getString(attrsValue)));
                break;
            case "animationTimingFunction":
                initAnimationSet();
                cssAnimatorSet.setInterpolator(TimingFactory.getTiming(Attributes.getString(attrsValue,
                        "linear"), null));
                break;
            case "animationIterationCount":
                initAnimationSet();
                cssAnimatorSet.setRepeatCount(Attributes.getInt(getInstance(), attrsValue, 0));
                break;
            case "animationDelay":
                initAnimationSet();
                cssAnimatorSet.setStartDelay(AnimationParser.getTime(Attributes.getString(attrsValue)));
                break;
            case "animationFillMode":
                initAnimationSet();
                cssAnimatorSet.setFillMode(Attributes.getString(attrsValue, "none"));
                break;
            case "display":
                setDisplay(Attributes.getString(attrsValue, "flex"));
                break;
            case "transform":
                // One Transform is reused across updates. The raw value is kept, and a layout
                // listener is added on every update.
                if (transform == null) {
                    transform = new Transform(this);
                }
                transform.parse(attrsValue, this);
                lastTransformValue = attrsValue;
                addLayoutChangeListener();
                break;
            case "transformOrigin":
                // The default origin is the centre of the box.
                String originStr = Attributes.getString(attrsValue, "50% 50% 0");
                mOrigin = new Origin(originStr);
                initAnimationSet();
                cssAnimatorSet.setOrigin(mOrigin);
                break;
            case "visibility":
                setVisibility(Attributes.getString(attrsValue, "visible"));
                break;
            case "opacity":
                setOpacity(Attributes.getFloat(getInstance(), attrsValue, 1.0f));
                break;
            case "backgroundImage":
                String image = Attributes.getString(attrsValue, "transparent");
                setBackgroundImageIfHasHomeZip(image);
                break;
            case "backgroundSize":
                setBackgroundSize(Attributes.getString(attrsValue, "100% 100%"));
                break;
            case "backgroundRepeat":
                setBackgroundRepeat(Attributes.getString(attrsValue, "repeat"));
                break;
            case "backgroundPosition":
                setBackgroundPosition(Attributes.getString(attrsValue, "0% 0%"));
                break;
            case "disabled":
                setDisabled(Attributes.getBoolean(attrsValue, false));
                break;
            case "show":
                boolean isShow = isTrue(attrsValue);
                show(isShow);
                break;
            case "dir":
                setLayoutDirection(Attributes.getString(attrsValue, null));
                break;
            case "actions":
                // Actions are only parsed in quick-card rendering. Otherwise the attribute is
                // accepted but ignored.
                if (quickCardRender) {
                    quickActions = new QuickCardActions(this);
                    quickActions.setActions(Attributes.getString(attrsValue, null));
                }
                break;
            case "focusable":
                setFocusable(attrsValue);
                break;
            case "colorAutoCovert":
                setColorAutoCovert(Attributes.getBoolean(attrsValue, true));
                break;
            default:
                // False lets the caller or a subclass handle attributes this class does not know.
                operationSuccessful = false;
        }
        return operationSuccessful;
    }

    public void setBackground(String background) {
        if (mHost != null) {
            LinearGradientDrawable gradientDrawable = new LinearGradientDrawable(background, getInstance());
            LayerDrawable bgDrawable = null;
            Drawable temp = mHost.getBackground();
            if (temp instanceof CSSBackgroundDrawable) {
                ((CSSBackgroundDrawable) temp).setNeedPaintBackgroundColor(false);
                // The gradient is layer 0, so it is drawn first and the existing CSS drawable is
                // painted over it. That drawable's own background colour is switched off so it
                // does not hide the gradient, while its borders still draw on top.
                bgDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, temp});
            } else if (temp instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) temp;
                int count = layerDrawable.getNumberOfLayers();
                for (int i = 0; i < count; ++i) {
                    Drawable oldDrawable = layerDrawable.getDrawable(i);
                    // If several layers are CSSBackgroundDrawable, each pass replaces bgDrawable,
                    // so only the last one found is kept next to the new gradient.
                    if (oldDrawable instanceof CSSBackgroundDrawable) {
                        CSSBackgroundDrawable cssOldDrawable = (CSSBackgroundDrawable) oldDrawable;
                        // A "transparent" background turns colour painting back on for the kept
                        // CSS drawable, so an earlier backgroundColor shows again.
                        if (TextUtils.equals(background, "transparent")) {
                            cssOldDrawable.setNeedPaintBackgroundColor(true);
                        } else {
                            cssOldDrawable.setNeedPaintBackgroundColor(false);
                        }
                        bgDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, oldDrawable});
                    }
                }
            } else {
                FastLogUtils.d("Component", "setBackground Other cases.");
            }
            if (null != bgDrawable) {
                mHost.setBackground(bgDrawable);
            } else {
                // With no CSS drawable to keep, the gradient replaces whatever background the host
                // had.
                mHost.setBackground(gradientDrawable);
            }
            mGradientDrawable = gradientDrawable;
            // The cached radius is applied after the drawable is installed, so a borderRadius set
            // before the background still clips the new gradient.
            if (mBorderRadiusCache != null) {
                gradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
            }
        }
    }

    public void setBackgroundColor(String color) {
        if (TextUtils.isEmpty(color) || mHost == null) {
            return;
        }
        int bgColor = ResourceUtils.parseColor(color);
        // a transparent color creates no background drawable unless one exists already
        if (bgColor == Color.TRANSPARENT && getRealCssDrawable() == null) {
            return;
        }
        getOrCreateCSSBackground().setColor(bgColor);
    }

    /**
     * set component background image
     *
     * @param url imageUrl
     */
    public void setBackgroundImage(String url) {
        String imageUrl = parseCSSUrl(url);
        // The background is rebuilt only when the parsed URL changes. The same rule applies to
        // position, repeat and size below. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(imageUrl, mBackgroundImg)) {
            mBackgroundImg = imageUrl;
            updateBackground();
        }
    }

    public void setBackgroundPosition(String position) {
        if (!TextUtils.equals(position, mBackgroundPosition)) {
            mBackgroundPosition = position;
            updateBackground();
        }
    }

    public void setBackgroundRepeat(String repeat) {
        if (!TextUtils.equals(repeat, mBackgroundRepeat)) {
            mBackgroundRepeat = repeat;
            updateBackground();
        }
    }

    public void setBackgroundSize(String size) {
        if (!TextUtils.equals(size, backgroundSize)) {
            backgroundSize = size;
            updateBackground();
        }
    }

    /**
     * borderStyle holds the attribute name, not a style value.
     */
    public void setBorderColor(String borderStyle, String borderColor) {
        if (TextUtils.isEmpty(borderColor) || TextUtils.isEmpty(borderStyle) || mHost == null) {
            return;
        }
        int borderPosition;
        // Side indices are left 0, top 1, right 2 and bottom 3, and 8 sets all four sides. Any
        // other name is ignored.
        switch (borderStyle) {
            case "borderRightColor":
                borderPosition = 2;
                break;
            case "borderTopColor":
                borderPosition = 1;
                break;
            case "borderBottomColor":
                borderPosition = 3;
                break;
            case "borderLeftColor":
                borderPosition = 0;
                break;
            case "borderColor":
                borderPosition = 8;
                break;
            default:
                return;
        }
        int color = ResourceUtils.parseColor(borderColor);
        // This creates the CSS background drawable when none exists, unlike the transparent
        // backgroundColor case.
        getOrCreateCSSBackground().setBorderColor(borderPosition, color);
    }
}
