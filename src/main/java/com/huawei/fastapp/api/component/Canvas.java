/*
 * Implements the canvas page component. It builds a CanvasView inside a holder and registers the
 * canvas id with the instance's resource holder, so each id is used by one canvas per page. When
 * CanvasModule is attached, the component passes it its ref, id and text direction. It records
 * which touch events scripts bind, and those bindings decide whether touching the canvas may block
 * parent scrolling. A long press turns off every enclosing scroller until the gesture ends.
 * toTempFilePath runs on the instance's script runtime thread when there is one.
 */
package com.huawei.fastapp.api.component;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.canvas.CanvasModule;
import com.huawei.fastapp.api.view.canvas.CanvasView;
import com.huawei.fastapp.api.view.canvas.CanvasViewHolder;
import com.huawei.fastapp.api.view.canvas.CanvasRegistry;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ComponentTable;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.annotation.JSModule;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.Scroller;
import com.huawei.quickapp.framework.ui.component.animation.ISingletonContext;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.JsRuntime;
import com.tortetia.litegames.JsRuntimeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Canvas component
 *
 */
public class Canvas extends QAComponent<CanvasViewHolder> implements ISingletonContext {
    private static final String TAG = "Canvas";
    /**
     * Set from the id attribute and kept even when the id is rejected as a duplicate, so error
     * messages can name it.
     */
    private String mCanvasId;
    /**
     * debug config
     */
    protected boolean mDebug = QAEnvironment.isApkDebugable();
    /**
     * Null until addModule receives a CanvasModule; toTempFilePath reports failure while it is
     * null.
     */
    CanvasModule canvasModule = null;

    @JSField(uiThread = false, readonly = true, alias = "width")
    private int width;
    @JSField(uiThread = false, readonly = true, alias = "height")
    private int height;

    /**
     * the canvas view
     */
    private CanvasView mCanvasView;

    /**
     * whether scrolling is disabled while touching the canvas
     */
    private boolean mDisableScroll = false;

    /**
     * Binding flags kept by setCanvasBindEventOn. disableScroll takes effect only while at least
     * one of the four touch flags is set.
     */
    private boolean mIsBindTouchStart = false;
    private boolean mIsBindTouchMove = false;
    private boolean mIsBindTouchEnd = false;
    private boolean mIsBindTouchCancel = false;
    private boolean mIsBindLongTap = false;
    private boolean mIsBindError = false;

    /**
     * True only after the id was registered with the resource holder. It stays false for a missing
     * or duplicate id, which makes binding error report at once and skips cleanup in destroy.
     */
    private boolean mEnable = false;
    private FastSDKInstance mFastInstance = null;
    private String dir = "ltr";
    /**
     * May be null; every report first checks it.
     */
    private IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();

    /**
     * add listener for long click event
     */
    private View.OnLongClickListener mLongClickListener;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mDebug) {
                FastLogUtils.d(TAG, "mDisableScroll:" + mDisableScroll);
            }
            // On a down event with scrolling disabled, the parent is asked not to intercept this
            // gesture and the listener returns true. Every other event returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mDisableScroll) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            // A long press disables the parent scrollers only until its gesture ends.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                doDisableScroll(false);
            }
            return false;
        }
    };
    /**
     * Only the first non-empty id is registered; later id values are ignored.
     */
    private boolean first = true;

    /**
     * Construction
     *
     * @param instance instance
     * @param ref ref
     * @param parent parent
     */
    public Canvas(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        // Any long press turns off the parent scrollers, even when no longtap handler is bound.
        // The event is fired and interception blocked only when longtap is bound. Returning true
        // marks the long click as handled.
        mLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mDebug) {
                    FastLogUtils.d(TAG, "onLongPress : " + view);
                }
                doDisableScroll(true);
                if (mIsBindLongTap) {
                    fireEvent("longtap");
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        };
        if (instance instanceof FastSDKInstance) {
            mFastInstance = (FastSDKInstance) instance;
        } else {
            mFastInstance = null;
        }
    }

    @Override
    protected CanvasViewHolder createViewImpl() {
        CanvasViewHolder canvasViewHolder = new CanvasViewHolder(mContext);

        // Both the view and the holder keep a reference to this component, and listeners are
        // attached before the view goes into the holder.
        mCanvasView = new CanvasView(mContext);
        mCanvasView.setComponent(this);
        canvasViewHolder.setComponent(this);
        mCanvasView.setCanvasTouchListener(mOnTouchListener);
        mCanvasView.setOnLongClickListener(mLongClickListener);

        canvasViewHolder.setCanvasView(mCanvasView);

        return canvasViewHolder;
    }

    @Override
    public void applyAttrs(Map<String, Object> attrs) {
        super.applyAttrs(attrs);
        // Runs after super so the default size is applied only when the applied styles set no
        // width or height.
        adjustYoga();
    }

    @Override
    public void addModule(String moduleName, QAModule module) {
        super.addModule(moduleName, module);
        if (module instanceof CanvasModule) {
            canvasModule = (CanvasModule) module;
            // The module gets the id current at attach time, which is null if the id attribute has
            // not arrived yet. Later direction changes reach it through setDirectionFinally.
            canvasModule.doSetCanvasContext(this.getRef(), this.mCanvasId);
            canvasModule.setDir(this.dir);
            canvasModule.setComponent(this);
        }
    }

    @Override
    public void destroy() {
        // Cleanup runs only for a registered canvas. A canvas rejected for a duplicate id shares
        // that id with the registered one, so removing it here would drop the other canvas's
        // entry.
        if (mEnable) {
            if (mFastInstance != null) {
                ComponentTable resourceHolder = mFastInstance.getResourceHolder();
                if (resourceHolder != null) {
                    resourceHolder.remove(mCanvasId);
                }
            }
            // Listeners are detached from the host view's first child, cast to CanvasView.
            CanvasView view = (CanvasView) getHostView().getChildAt(0);
            if (view != null) {
                view.setCanvasTouchListener(null);
                view.setOnLongClickListener(null);
            }
        }
        super.destroy();
    }

    private void adjustYoga() {
        // Defaults give a 300 by 225 canvas when the style omits either size.
        if (!getStyleDomData().containsKey("width")) {
            setWidth(String.valueOf(300));
        }
        if (!getStyleDomData().containsKey("height")) {
            setHeight(String.valueOf(225));
        }
    }

    /**
     * 添加自定义事件
     *
     * @param event  要添加的事件
     * @return 是否是支持的事件，支持，返回true，否则，返回false
     */
    @Override
    protected boolean addEvent(String event) {
        if (event == null) {
            return false;
        }
        setCanvasBindEventOn(event, true);
        // Adding an event can only clear disableScroll, never set it. For example, with touchstart
        // bound, adding longtap leaves it true; with no touch event bound it becomes false.
        mDisableScroll = mDisableScroll && (mIsBindTouchStart || mIsBindTouchMove || mIsBindTouchEnd || mIsBindTouchCancel);
        return super.addEvent(event);
    }

    /**
     * 删除自定义事件
     *
     * @param event 要删除的事件
     * @return 是否是支持的事件，支持，返回true，否则，返回false
     */
    @Override
    protected boolean removeEvent(String event) {
        if (event == null) {
            return false;
        }
        setCanvasBindEventOn(event, false);
        return super.removeEvent(event);
    }

    @Override
    protected void setDirectionFinally(String direct) {
        super.setDirectionFinally(direct);
        if (!TextUtils.isEmpty(direct)) {
            this.dir = direct;
            if (canvasModule != null) {
                canvasModule.setDir(this.dir);
            }
        }
    }

    /**
     * Unknown event names are ignored. Each flag is set before any error is fired, so doFireError
     * already sees a just-bound error handler.
     */
    private void setCanvasBindEventOn(String event, boolean result) {
        switch (event) {
            case "touchstart":
                mIsBindTouchStart = result;
                break;
            case "touchcancel":
                mIsBindTouchCancel = result;
                break;
            case "touchmove":
                mIsBindTouchMove = result;
                break;
            case "touchend":
                mIsBindTouchEnd = result;
                break;
            case "longtap":
                mIsBindLongTap = result;
                break;
            case "error":
                mIsBindError = result;
                // Binding error on a canvas that never registered fires at once. A null id gives
                // the undefined message; otherwise the id was rejected as a duplicate.
                if (result && !mEnable) {
                    String message;
                    if (mCanvasId == null) {
                        message = "canvas id attribute is undefined";
                    } else {
                        message = "canvas id " + mCanvasId + " in this page has already existed";
                    }
                    doFireError(message);
                }
                if (adapter != null) {
                    adapter.reportShare(mContext, mContext.getPackageName(), "", "Canvas",
                        "setCanvasBindEventOn", "setCanvasBindEventOn type value is error");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks the enclosing scrollers from nearest to outermost. For a vertical ScrollView it
     * toggles enabled and nested scrolling; for a HorizontalScrollView it toggles enabled and the
     * scroll bar.
     */
    private void doDisableScroll(boolean isDisableScroll) {
        ArrayList<Scroller> parentScrollers = getParentScrollers();
        int scrollerCount = parentScrollers.size();
        if (scrollerCount == 0) {
            return;
        }

        com.huawei.quickapp.framework.ui.component.Scroller scroller;
        for (int i = 0; i < scrollerCount; i++) {
            scroller = parentScrollers.get(i);
            ViewGroup contentView = scroller.getRealView();

            // Check realView is not null!
            if (contentView == null) {
                // A scroller with no real view ends the whole walk, so the scrollers outside it
                // keep their current state.
                return;
            }

            ScrollView scrollView = null;
            HorizontalScrollView horizontalScrollView = null;
            if (contentView instanceof ScrollView) {
                scrollView = (ScrollView) contentView;
            } else if (contentView instanceof HorizontalScrollView) {
                horizontalScrollView = (HorizontalScrollView) contentView;
            } else {
                FastLogUtils.d(TAG, "invalid view type.");
            }

            if (scrollView != null) {
                scrollView.setEnabled(!isDisableScroll);
                scrollView.setNestedScrollingEnabled(!isDisableScroll);
            }

            if (horizontalScrollView != null) {
                horizontalScrollView.setEnabled(!isDisableScroll);
                horizontalScrollView.setHorizontalScrollBarEnabled(!isDisableScroll);
            }
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void toTempFilePath(String param, final JSCallback callback) {
        Runnable toTempFilePath = new Runnable() {
            @Override
            public void run() {
                if (canvasModule != null) {
                    try {
                        // Exceptions thrown by the module call are caught by the same handler, so
                        // they are also reported to the callback as a parse failure.
                        JSONObject jsParam = JSON.parseObject(param);
                        canvasModule.toTempFilePath(jsParam, callback);
                    } catch (Exception e) {
                        FastLogUtils.eF(TAG, "Failed to parser param." + e.getMessage());
                        if (callback != null) {
                            callback.invoke(Result.builder().fail("Failed to parser param"));
                        }
                        if (adapter != null) {
                            adapter.reportShare(mContext, mContext.getPackageName(), "", TAG, "toTempFilePath",
                                "Failed to parser param" + e.getMessage());
                        }
                    }
                } else {
                    FastLogUtils.eF(TAG, "Calling toTempFilePath method fails, getContext needs to be "
                            + "executed first");
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("getContext needs to be executed first."));
                    }
                }
            }
        };
        // Work goes to the runtime thread registered for this instance's id. Without a
        // FastSDKInstance or a runtime, it goes to the bridge thread instead.
        JsRuntime runtime = mFastInstance != null
                ? JsRuntimeManager.getInstance().getRuntimeById(mFastInstance.getInstanceId()) : null;
        if (runtime != null) {
            runtime.postToThread(toTempFilePath);
        } else {
            QABridgeManager.getInstance().post(toTempFilePath);
        }
    }

    /**
     * Has no body of its own; by its annotation, the call is tied to CanvasModule under the alias
     * getContext.
     */
    @JSModule(module = CanvasModule.class, alias = "getContext", uiThread = false)
    public void getContext(String type) {
    }

    /**
     * An empty id returns without clearing first, so a later non-empty id can still register. For
     * example, id "" followed by id "a" registers "a". Without a FastSDKInstance, the canvas is
     * enabled but nothing is recorded.
     */
    private void doAddToCanvasManager(String id, @NonNull View realTimeHostView) {
        if (!first) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mFastInstance != null) {
            ComponentTable resourceHolder = mFastInstance.getResourceHolder();
            // The registry is created lazily by the first canvas on the instance and shared by
            // later ones.
            if (resourceHolder == null) {
                resourceHolder = new CanvasRegistry(mFastInstance);
                mFastInstance.setResourceHolder(resourceHolder);
            }
            // A duplicate id hides this canvas and sets first to false, so any later id value is
            // ignored too.
            if (mFastInstance.getResourceHolder().contains(id)) {
                // the id is already used by another canvas on this page
                mEnable = false;
                mCanvasId = id;
                first = false;
                realTimeHostView.setVisibility(View.GONE);
                return;
            }
        }
        first = false;
        mCanvasId = id;
        mEnable = true;
        if (mFastInstance != null) {
            mFastInstance.getResourceHolder().add(mCanvasId, id, this);
        }
    }

    /**
     * The list runs from the nearest scroller ancestor to the outermost; it is empty when none
     * exists.
     */
    private ArrayList<Scroller> getParentScrollers() {
        ArrayList<Scroller> scrollers = new ArrayList<>();

        QAComponent<?> curParent = this;
        while ((curParent = curParent.getParent()) != null) {
            if (curParent instanceof Scroller) {
                scrollers.add((Scroller) curParent);
            }
        }
        return scrollers;
    }

    /**
     * The message is always logged. An error event is fired only when a handler is bound, with
     * data shaped as detail holding errMsg.
     */
    private void doFireError(String info) {
        FastLogUtils.eF(info);
        if (!mIsBindError) {
            return;
        }
        Map<String, Object> detail = new HashMap<>(2);
        JSONObject eventData = new JSONObject();
        eventData.put("errMsg", info);
        detail.put("detail", eventData);
        fireEvent("error", detail, null);
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        switch (key) {
            case "id":
                // A null id, or any id after one was registered or rejected, is ignored here and is
                // still passed on to super.
                if (value != null && first) {
                    mCanvasId = String.valueOf(value);
                    doAddToCanvasManager(mCanvasId, getHostView());
                }
                break;
            case "disableScroll":
                // The value counts only if a touch event is already bound. For example, true with
                // only longtap bound stores false. The attribute returns true without reaching
                // super.
                mDisableScroll = QAUtils.getBoolean(value, Boolean.FALSE)
                        && (mIsBindTouchStart || mIsBindTouchMove || mIsBindTouchEnd || mIsBindTouchCancel);
                return true;
            default:
                break;
        }
        return super.setAttribute(key, value);
    }

    /**
     * get canvas id
     *
     * @return id
     */
    public String getCanvasId() {
        return mCanvasId;
    }

    /**
     * get canvas module
     *
     * @return canvas module
     */
    public CanvasModule getCanvasModule() {
        return canvasModule;
    }

    /**
     * get canvas view
     *
     * @return canvas view
     */
    public CanvasView getCanvasView() {
        return mCanvasView;
    }

    /**
     * get the height of component
     *
     * @return height
     */
    public int getComponentHeight() {
        // Raw component height from super, without the web-pixel conversion used by getHeight.
        return super.getHeight();
    }

    /**
     * get the width of component
     *
     * @return width
     */
    public int getComponentWidth() {
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        // Converts the native height to web pixels with the same width-based scale that getWidth
        // uses.
        return (int) QAViewUtils.getWebPxByWidth(getInstance(), super.getHeight());
    }

    @Override
    public int getWidth() {
        return (int) QAViewUtils.getWebPxByWidth(getInstance(), super.getWidth());
    }
}
