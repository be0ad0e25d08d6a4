package com.huawei.quickapp.framework.ui.component;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.module.animation.AnimationModule;
import com.huawei.fastapp.commons.bi.BiReporter;
import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.quickcard.ability.framework.ScriptCallback;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.IoUtils2;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.annotations.JSModule;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.component.animation.MyAnimatorListenerAdapter;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.tortetia.litegames.ExpressionBinding;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.I18nManager;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.AppInfo3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.jexl3.JxltEngine;

public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement,
        IUserVisibleHint {
    /**
     * Static, so one map is shared by every component. It is keyed by the resolved local path and
     * holds the component that first met the missing file.
     */
    private static Map<String, QAComponent> backgroundImageMissFileList = new HashMap<>();
    private Map<String, QAModule> mModules;
    private QASDKInstance mInstance;
    protected T mHost;
    protected SwipeDelegate swipeDelegate;
    protected Context mContext;
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;
    protected List<OnDomTreeChangeListener> mDomTreeChangeListeners;
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnTouchListener mHostViewOnTouchListener;
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister;
    private CSSAnimatorSet cssAnimatorSet;
    private String backgroundSize;
    private String mBackgroundPosition;
    private String mBackgroundRepeat;
    private String mBackgroundImg;
    private SizeBackgroundDrawable mSize;
    private BorderRadius mBorderRadiusCache;
    private Spacing mBorderWidth;
    protected AppInfo3 quickVm;
    private AppInfo3.ReactiveData reactiveDomData;
    private boolean seeReport;
    private Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners;


    /**
     * set click event to component
     */
    private class HostViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Any floating view shown for this component is dismissed before the click event is
            // fired.
            Floating floating = QAComponent.this.getRootComponent().getFloatingHelper().getFloating(QAComponent.this);
            if (floating != null) {
                floating.dismiss();
            }
            QAComponent.this.fireEvent("click");
        }
    }

    /**
     * dispatch touch events to all registered touch listeners
     */
    class HostViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int consumed = 0;
            if (mTouchListenerList != null) {
                for (int i = 0; i < mTouchListenerList.size(); i++) {
                    boolean result = mTouchListenerList.valueAt(i).onTouch(v, event);
                    // Every listener receives the event, even after an earlier one has consumed
                    // it. The results are OR-ed, so one true makes the whole dispatch return true.
                    consumed |= result ? 1 : 0;
                }
            }

            return (consumed & 1) != 0;
        }
    }

    private void updateBackgroundWithBitmap(Bitmap bitmap) {
        SizeBackgroundDrawable txd = null;
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            setNinePatchBackground(bitmap, ninePatchChunk);
        } else {
            boolean updateCurrentBackground = false;
            Drawable backgroundDrawable = mHost.getBackground();
            // Only the first SizeBackgroundDrawable layer is considered. If it already holds this
            // bitmap it is reused; otherwise it is detached from the view and replaced by a new
            // drawable.
            if (backgroundDrawable instanceof LayerDrawable) {
                // 更新Layerdrawable中的背景
                LayerDrawable ld = (LayerDrawable) backgroundDrawable;
                int nd = ld.getNumberOfLayers();
                for (int i = 0; i < nd; i++) {
                    Drawable drawable = ld.getDrawable(i);
                    if (drawable instanceof SizeBackgroundDrawable) {
                        updateCurrentBackground = true;
                        SizeBackgroundDrawable bd = (SizeBackgroundDrawable) ld.getDrawable(i);
                        if (bd.getBitmap() != bitmap) {
                            bd.setHostView(null);
                            txd = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
                        } else {
                            txd = bd;
                        }
                        break;
                    }
                }
            }
            if (!updateCurrentBackground) {
                txd = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
            }
            if (txd == null) {
                return;
            }
            mSize = txd;
            txd.setHostView(mHost);
            txd.setBackgroundSize(backgroundSize);
            txd.setBackgroundRepeat(mBackgroundRepeat);
            txd.setBackgroundPosition(mBackgroundPosition);
            setImageBackground(txd);
            // Border width and radius are applied only when cached, and after the drawable is
            // installed.
            if (mBorderWidth != null) {
                txd.setBorderWidth(mBorderWidth);
            }
            if (mBorderRadiusCache != null) {
                txd.setBorderRadiusCache(mBorderRadiusCache);
            }
        }
    }

    private void updateBackgroundWithNet9PngImg(final String imgUri) {
        // The background is captured before the async load starts. The main-thread step drops the
        // result if the background has changed meanwhile, so a slow response cannot overwrite a
        // newer one.
        final String lastBackgroundImg = mBackgroundImg;
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                // The OutOfMemoryError catch leaves this value unchanged, so this default is the
                // message logged for that case.
                String errorMessage = "[QAComponent] background load fail - decodeStream OutOfMemoryError";
                try {
                    URL imgUrl = new URL(imgUri);
                    HttpURLConnection urlConn = SystemUtils.cast(imgUrl.openConnection(), HttpURLConnection.class,
                            true);
                    if (urlConn instanceof HttpsURLConnection) {
                        SslSettings.applySecureSocket((HttpsURLConnection) urlConn);
                    }
                    urlConn.setRequestMethod("GET");
                    // 10000 ms gives a 10 s limit for connecting and another 10 s for reading.
                    urlConn.setConnectTimeout(10000);
                    urlConn.setReadTimeout(10000);
                    urlConn.setUseCaches(false);
                    is = urlConn.getInputStream();
                    final Bitmap bitmapTmp = BitmapFactory.decodeStream(is);
                    ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // An undecodable stream yields null, which is ignored silently.
                            if (bitmapTmp == null) {
                                return;
                            }
                            if (!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }
                            updateBackgroundWithBitmap(bitmapTmp);
                        }
                    });
                    is.close();
                    // The success path returns here, so the error log below runs only after an
                    // exception or error.
                    return;
                } catch (FileNotFoundException whatever) {
                    errorMessage = "[QAComponent] background load fail - FileNotFoundException";
                } catch (Exception whatever) {
                    errorMessage = "[QAComponent] background load fail - Exception";
                } catch (OutOfMemoryError oe) {
                    // errorMessage already describes this case.
                } finally {
                    IoUtils2.closeQuietly(is);
                }
                FastLogUtils.e(errorMessage);
            }
        });
    }

    private void updateBackgroundWithNetImg(Uri weUri) {
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(weUri).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = null;
            dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

            final String lastBackgroundImg = mBackgroundImg;
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onFailureImpl(DataSource dataSource) {
                    FastLogUtils.e("[QAComponent] background load fail");

                }

                @Override
                public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                    // Results arriving after the host is gone, or for a recycled bitmap, are
                    // ignored.
                    if (mHost != null && bitmap != null && !bitmap.isRecycled()) {
                        // The bitmap handed to this callback stays valid only until the method
                        // returns. A copy is taken here so the posted main-thread update still has
                        // pixels to draw.
                        final Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!lastBackgroundImg.equals(mBackgroundImg)) {
                                        FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                        return;
                                    }
                                    updateBackgroundWithBitmap(resultBitmap);
                                }
                            });
                        }
                    }
                }
            }, CallerThreadExecutor.getInstance());
        } catch (NullPointerException e) {
            FastLogUtils.e("Component", "Fresco init not finish.");
            BiReporter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                biNormAdapter.reportFrescoInitFailure(mContext, "updateBackgroundWithNetImg");
            }


        }
    }

    /**
     * Base64 data URIs go through the same Fresco pipeline as network images.
     */
    private void updateBase64Background(Uri weUri) {
        updateBackgroundWithNetImg(weUri);
    }


    /**
     * 解析本地背景图的文件路径
     * 如果文件不存在，并且未记录过 则放入缓存map后返回
     * 已记录过的文件不再加载
     *
     * @param imagePath 背景图路径
     */
    private void updateLocalBackgroundIfHasHomeZip(String imagePath) {
        String url = FileUtils.getLocalFilePath(getInstance(), imagePath);
        // A path that cannot be resolved leaves the background unchanged.
        if (url == null) {
            return;
        }

        // A missing file is recorded on the first lookup and nothing loads. From then on the path
        // stays in the map, so later calls for it load nothing, even if the file appears.
        if (!new File(url).exists() && !backgroundImageMissFileList.containsKey(url)) {
            backgroundImageMissFileList.put(url, this);
            return;
        }

        if (!backgroundImageMissFileList.containsKey(url)) {
            final String lastBackgroundImg = mBackgroundImg;
            final String filePath = url;

            BitmapUtils.loadBitmap(filePath, new BitmapUtils.BitmapDecodeListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String filePathTmp) {
                    // The decode result is ignored once the host is gone.
                    if (mHost == null || TextUtils.isEmpty(filePathTmp)) {
                        return;
                    }
                    // Only a decode for this exact path is applied. Results for other paths are
                    // ignored.
                    if (bitmap != null && filePath.equals(filePathTmp)) {
                        if (!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }
                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * 从网络获取背景
     * 如果以.9.png结尾，走.9.png加载的逻辑
     *
     * @param weUri 统一uri
     * @param url   网络路径
     */
    private void updateNetworkBackground(Uri weUri, String url) {
        // Locale.ENGLISH keeps the lower-casing independent of the device locale. ".9.png" files
        // are read as a raw stream through BitmapFactory, and updateBackgroundWithBitmap then
        // checks the result for a nine-patch chunk.
        if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.ENGLISH).endsWith(".9.png")) {
            updateBackgroundWithNet9PngImg(url);
        } else {
            updateBackgroundWithNetImg(weUri);
        }
    }

    private void watchStyle(final String domDataKey, final String currentStyle, String configKey) {
        JxltEngine.Expression expression = createExpressionWithoutException(configKey);
        if (expression == null) {
            return;
        }

        ExpressionBinding binding = new ExpressionBinding(quickVm, configKey, expression, new ExpressionBinding
                .ExpressionCallback() {
            @Override
            public void run(Object newValue) {
                // A change to newValue becomes mergeStyles({domDataKey: {currentStyle: newValue}},
                // true), which re-merges just that one style entry.
                Map<String, Map<String, Object>> styles = new HashMap<>();
                Map<String, Object> styleOption = new HashMap<>();
                styleOption.put(currentStyle, newValue);
                styles.put(domDataKey, styleOption);
                mergeStyles(styles, true);
            }
        });

        // Only template expressions are bound to quickVm. The choice of call depends on whether
        // the expression reads config variables only.
        if (I18nManager.isTemplateExpression(configKey)) {
            if (!binding.onlyConfigVars()) {
                quickVm.bindExpression(this, domDataKey, expression);
            } else {
                quickVm.bindConfigExpression(this, domDataKey, expression);
            }
        }

        // 加入到DomData绑定列表
        if (binding.onlyConfigVars()) {
            // configBindings is decided only when the per-key map is first created. It shares that
            // map object, so styles added later for the same key also appear in configBindings.
            Map<String, ExpressionBinding> styleBindings = reactiveDomData.itemBindings.get(domDataKey);
            if (styleBindings == null) {
                styleBindings = new HashMap<>();
                reactiveDomData.itemBindings.put(domDataKey, styleBindings);
                // 有item绑定的才放到configBinding
                if (binding.usesItemVars()) {
                    reactiveDomData.configBindings.put(domDataKey, styleBindings);
                }
            }
            styleBindings.put(currentStyle, binding);
        }
    }

    @Override
    public void actionResult(Map<String, Object> attr, Map<Object, Object> data, String errorMessage) {
        // Only a FastSDKInstance can run ScriptCallback. Otherwise the result is dropped after a
        // warning.
        if (mInstance instanceof FastSDKInstance) {
            new ScriptCallback((FastSDKInstance) this.mInstance, attr).invoke(Result.builder().call(errorMessage).data(data));
        } else {
            FastLogUtils.w("Component", "do actionResult fail cause intance error");
        }
    }

    protected void addClickEventToHost() {
        // The listener is created once and reused on later calls.
        if (mHostViewOnClickListener == null) {
            mHostViewOnClickListener = new HostViewOnClickListener();
        }
        if (swipeDelegate != null) {
            swipeDelegate.setListenerTrue(true);
        }
        setTargetRefTouchListener();
        mHost.setOnClickListener(mHostViewOnClickListener);
    }

    public void addConnectivityListener(ConnectivityMonitor.ConnectivityListener connectivityListener) {
        if (!(mInstance instanceof FastSDKInstance)) {
            return;
        }

        if (connectivityListeners == null) {
            // The set is backed by a WeakHashMap, so this component does not keep listeners alive.
            // Each call still registers the listener with the instance again.
            connectivityListeners = Collections.newSetFromMap(new WeakHashMap<ConnectivityMonitor.ConnectivityListener, Boolean>());
        }
        connectivityListeners.add(connectivityListener);
        ((FastSDKInstance) mInstance).registerConnectivityListener(connectivityListener);
    }

    protected boolean addEvent(String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        // The touch cases and "click" make the host clickable and then fall through into the
        // "longpress" handling. "longpress" alone does not set clickable.
        switch (event) {
            case "touchstart":
            case "touchend":
            case "click":
            case "touchmove":
            case "touchcancel":
                mHost.setClickable(true);
            case "longpress":
                T view = mHost;
                boolean isGestureUsed = GestureHandler.isSupported(getInstance()) && view instanceof GestureHost;
                // One GestureHandler is kept per host and created lazily. It is re-pointed at this
                // component on every call and collects every listened event.
                if (isGestureUsed) {
                    GestureHost gestureHost = (GestureHost) view;
                    if (gestureHost.getGesture() == null) {
                        gestureHost.setGesture(new GestureHandler(this, mContext));
                    }
                    gestureHost.getGesture().setComponent(this);
                    gestureHost.getGesture().addListenedEvent(event);
                } else if ("click".equals(event)) {
                    addClickEventToHost();
                } else if ("longpress".equals(event)) {
                    addLongPressEventToHost();
                } else {
                    registerTouchEvent(event);
                }
                break;
            case "appear":
                addAppearEventToHost();
                break;
            case "swipe":
                addSwipeEventToHost();
                break;
            case "blur":
            case "focus":
                addBlurEventToHost(event);
                break;
            case "disappear":
                addDisappearEventToHost();
                break;
            case "seereport":
                seeReport = true;
                addComponentExposure();
                break;
            case "resize":
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnSizeChangeLister);
                break;
            case "_mediaquery_hide":
                // Only the first hide per instance flips the flag and calls eventHide. Later hides
                // do nothing while the flag stays set.
                if ((mInstance instanceof FastSDKInstance) && !((FastSDKInstance) mInstance).isFlagEnabled()) {
                    ((FastSDKInstance) mInstance).setFlagEnabled(true);
                    eventHide();
                }
                break;
            case "_mediaquery_show":
                eventShow();
                break;
            case "popmenu":
                addPopMenuClickEventToHost();
                break;
            // Unknown events return false. So do an empty name or a null host.
            default:
                return false;
        }
        return true;
    }

    /**
     * 添加动画事件回调监听
     *
     * @param animatorType 动画事件类型
     * @param callback     回调函数
     */
    @JSMethod(promise = false, uiThread = false)
    public void addEventListener(String animatorType, JSCallback callback) {
        // An empty type or a null callback is logged and ignored.
        if (TextUtils.isEmpty(animatorType) || callback == null) {
            FastLogUtils.e("addEventListener", "animatorType or callback is null.");
            return;
        }
        // Ensures cssAnimatorSet exists before a listener is added to it.
        initAnimationSet();
        cssAnimatorSet.addMyAnimatorListenerAdapter(new MyAnimatorListenerAdapter(animatorType,callback));
    }

    public void addModule(String moduleName, QAModule module) {
        mModules.put(moduleName, module);
    }

    public void addOnDomDataChangeListener(OnDomDataChangeListener listener) {
        mDomDataChangeListeners.add(listener);
    }

    /**
     * add dom tree change listener
     *
     * @param listener listener
     */

    public void addOnDomTreeChangeListener(OnDomTreeChangeListener listener) {
        mDomTreeChangeListeners.add(listener);
    }

    /**
     * Add a target touch listener to work with host view's touch listener.
     *
     * @param parent   Index of the listener.
     * @param listener The target touch listener to work with host view's touch listener.
     */

    public void addTouchListener(int parent, @NonNull View.OnTouchListener listener) {
        if (mTouchListenerList == null) {
            mTouchListenerList = new SparseArray<>();
        }
        // A listener registered under an existing index replaces the previous one. Dispatch
        // follows ascending index order.
        mTouchListenerList.put(parent, listener);
        if (mHostViewOnTouchListener == null) {
            mHostViewOnTouchListener = new HostViewOnTouchListener();
        }
        if (mHost != null) {
            // The single dispatcher is installed on the host. When the host is not yet created,
            // the listener is only stored.
            mHost.setOnTouchListener(mHostViewOnTouchListener);
        }
    }

    /**
     * The base implementation does nothing. Components that support animation override it.
     */
    @JSModule(alias = "animate", module = AnimationModule.class, uiThread = false)
    public void animate(Object customAnimator, JSONObject args) {
        //each component which support animation should override it.
    }

    public void applyAttrs(Map<String, Object> attrs) {
        applyAttrs(attrs, false);
    }

}
