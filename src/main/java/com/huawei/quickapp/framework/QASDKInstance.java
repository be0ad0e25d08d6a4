package com.huawei.quickapp.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.adapter.IDrawableLoader;
import com.huawei.quickapp.framework.adapter.IQAHttpAdapter;
import com.huawei.quickapp.framework.adapter.IQAImgLoaderAdapter;
import com.huawei.quickapp.framework.adapter.IQAUserTrackAdapter;
import com.huawei.quickapp.framework.adapter.URIAdapter;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;
import com.huawei.quickapp.framework.bridge.IModuleManagerHooks;
import com.huawei.quickapp.framework.bridge.NativeInvokeHelper;
import com.huawei.quickapp.framework.bridge.SimpleJSCallback;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.HbsProfile;
import com.huawei.quickapp.framework.common.IActivityPageInfoSetter;
import com.huawei.quickapp.framework.common.QAErrorCode;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.QARefreshData;
import com.huawei.quickapp.framework.common.QARenderStrategy;
import com.huawei.quickapp.framework.common.QARequest;
import com.huawei.quickapp.framework.common.QAResponse;
import com.huawei.quickapp.framework.dom.DomContext;
import com.huawei.quickapp.framework.mediaquery.MediaQueryUtils;
import com.huawei.quickapp.framework.ui.ViewPool;
import com.huawei.quickapp.framework.ui.component.NestedContainer;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAComponentFactory;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.framework.utils.QAHttpUtil;
import com.huawei.quickapp.framework.utils.QAJsonUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.JsContext;
import com.tortetia.litegames.JsRuntime;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *WXSDKInstance是weex的门面类，是weex的核心类，你可以通过它拿到渲染后的view。
 *    WXSDKInstance常用于：
 *      <li>weex渲染前的准备工作，比如Context,设置渲染监听器；</li>
 *      <li>weex渲染入口；</li>
 *      <li>获取渲染的容器包裹上一层额外的包裹层</li>
 *      <li>获取渲染后的View；</li>
 *      <li>主动销毁实例；</li>
 *      <li>获取渲染后的View的宽度和高度；</li>
 */
public class QASDKInstance implements IQAActivityStateListener, DomContext,
        View.OnLayoutChangeListener, IUserVisibleHint {

    public static final String BUNDLE_URL = "bundleUrl";

    private static IQAPackageNameUpdateListener mHbsPackageListener;
    private Map<String, Serializable> mUserTrackParams;
    private IQAStatisticsListener mStatisticsListener;
    private LayoutFinishListener mLayoutFinishListener;
    private IQAUserTrackAdapter mUserTrackAdapter;
    private ScrollView mScrollView;
    private IQARenderListener mRenderListener;
    private IActivityPageInfoSetter mActivityPageInfoSetter;
    private QARefreshData mLastRefreshData;
    private Handler mUIHandler;
    private RenderContainer mRenderContainer;
    private QAComponent mRootComp;
    private NativeInvokeHelper mNativeInvokeHelper;
    private long mRenderStartTime;
    private volatile boolean isPreRenderMode;
    /**
     * This viewport width is static, so it is shared by every instance. onActivityResume copies
     * the resumed instance's width into it, so the deprecated global follows whichever instance
     * was resumed last.
     */
    private volatile static int mViewPortWidth = 750;
    private boolean mRendered;

    private HbsProfile mHbsProfile;

    private static final String TAG = "QASDKInstance";
    Context mContext;
    /**
     * This public flag records that the first screen has been reported.
     */
    public boolean mEnd = false;
    private String mBundleUrl = "";
    private boolean mNeedValidate;
    private int mInstanceViewPortWidth = 750;
    private boolean mDestroySync = true;
    private long mRefreshStartTime;
    private String mPackageName = "unknown";
    private String mPageName = "unknown";

    private NestedInstanceInterceptor mNestedInstanceInterceptor;


    /**
     * The default strategy is used by render(String) until a render stores the strategy it was
     * given.
     */
    private QARenderStrategy mRenderStrategy = QARenderStrategy.APPEND_ASYNC;

    private int mMaxDeepLayer;
    private boolean isDestroy = false;
    private boolean isCommit = false;
    final private String mInstanceId;

    private boolean enableLayerType = true;
    private boolean prefetchMode = false;

    private final ViewPool mViewPool = new ViewPool();
    private JsRuntime mJsRuntime;
    private JsContext mJsContext;
    private boolean mMajor;

    private List<OnInstanceVisibleListener> mVisibleListeners = new ArrayList<>();

    @Deprecated
    public static int getViewPortWidth() {
        return mViewPortWidth;
    }

    /**
     * Set the default design draft width.
     * Using {@link #setInstanceViewPortWidth(int)} with each instance not global.
     * @param viewPortWidth define in your js-bundle
     */
    @Deprecated
    public static void setViewPortWidth(int viewPortWidth) {
        mViewPortWidth = viewPortWidth;
    }

    public QASDKInstance(Context context){
        this(context, QASDKManager.getInstance().generateInstanceId());
    }

    /**
     * WARNING: Internal use only.
     * The weex sdk create instance with manual
     */
    public QASDKInstance(Context context, String instanceId) {
        mInstanceId = instanceId;
        init(context);
        // The handler is always bound to the main looper, whatever thread builds the instance.
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isNeedValidate() {
        return mNeedValidate;
    }


    private void init(Context context){
        mContext = context;
        mNativeInvokeHelper = new NativeInvokeHelper(mInstanceId);
        mHbsProfile = HbsProfile.getInstance();
        mHbsProfile.mHbsSdkVersion = "11.3.2.300";
        mHbsProfile.mJsFrameworkInitTime = QAEnvironment.getJSLibInitTime();
        mUserTrackAdapter = QASDKManager.getInstance().getIQAUserTrackAdapter();
        QALogUtils.e("SDK Instance init with version: 11.3.2.300");
    }

    public void setBizType(String bizType){
    }

    public QASDKInstance cloneInstance(Context context) {
        return new QASDKInstance(context);
    }

    public static void setHbsPackageListener(IQAPackageNameUpdateListener hbsPackageListener) {
        mHbsPackageListener = hbsPackageListener;
    }

    public void commitUTStab(final String bizType, final QAErrorCode errorCode){
        // An empty biz type or a null error code sends nothing.
        if(TextUtils.isEmpty(bizType) || errorCode == null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A success code never reaches onException, and it leaves mErrMsg untouched.
                if(mStatisticsListener != null && errorCode != QAErrorCode.WX_SUCCESS){
                    mStatisticsListener.onException(QASDKInstance.this.mInstanceId, errorCode.getErrorCode(), errorCode.getErrorMsg());
                }
                //Commit userTrackAdapter
                HbsProfile profile = HbsProfile.getInstance();
                profile.mErrCode = errorCode.getErrorCode();
                profile.mArgs = errorCode.getArgs();

                if(errorCode != QAErrorCode.WX_SUCCESS){
                    profile.mErrMsg = errorCode.getErrorMsg();
                    if (QAEnvironment.isApkDebugable()) {
                        QALogUtils.d(profile.toString());
                    }
                }
                // The tracker is checked inside the runnable because clearResource sets it to
                // null.
                if (mUserTrackAdapter != null) {
                    mUserTrackAdapter.commit(mContext, null, bizType, profile, getUserTrackParams());
                }
            }
        });
    }


    public void createInstanceFinished(long communicateTime){
        // Zero or negative times are ignored, so an earlier positive value stays.
        if (communicateTime > 0) {
            mHbsProfile.mCommunicateTime = communicateTime;
        }
    }

    /**
     * These setters add to the profile totals rather than replacing them.
     */
    public void applyUpdateTime(long updateTime) {
        mHbsProfile.mApplyUpdateTime += updateTime;
    }

    public void updateDomObjTime(long updateTime) {
        mHbsProfile.mUpdateDomObjTime += updateTime;
    }

    public void cssLayoutTime(long layoutTime) {
        mHbsProfile.mCssLayoutTime += layoutTime;
    }

    public void jsonParseTime(long parseJsonTime) {
        mHbsProfile.mParseJsonTime += parseJsonTime;
    }

    public void callNativeTime(long callNativeTime) {
        mHbsProfile.mCallNativeTime += callNativeTime;
    }

    public void batchTime(long batchTime) {
        mHbsProfile.mBatchTime += batchTime;
    }

    public void firstScreenCreateInstanceTime(long communicateTime) {
        // Only the first call records the V8 time, as an offset from mRenderStartTime. Later calls
        // are ignored.
        if (createInstance) {
            mHbsProfile.mV8ExecuteTime = communicateTime - mRenderStartTime;
            createInstance = false;
        }
    }
    public void firstScreenRenderFinished(){
        // mEnd makes the first-screen callback and timings fire at most once per instance.
        if (mEnd) {
            return;
        }
        mEnd = true;
        if(mStatisticsListener != null && mContext != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mStatisticsListener != null && mContext != null) {
                        Trace.beginSection("onFirstScreen");
                        mStatisticsListener.onFirstScreen();//you can see this callback when the first screen of weex is loaded
                        Trace.endSection();
                    }
                }
            });
        }
        mHbsProfile.mScreenRenderTime = (System.currentTimeMillis() - mRenderStartTime);
        // The total first-screen time is measured from the profile's service start time, not from
        // this instance's render start.
        mHbsProfile.mFirstScreenTotalTime = (System.currentTimeMillis() - mHbsProfile.sStartServiceTime);
    }

    public Context getContext(){
        if(mContext == null){
            QALogUtils.e("WXSdkInstance mContext == null");
        }
        return mContext;
    }

    public void setContext(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public Context getUIContext() {
        return mContext;
    }

    public IDrawableLoader getDrawableLoader() {
        return QASDKManager.getInstance().getDrawableLoader();
    }



    public Handler getUIHandler() {
        return mUIHandler;
    }

    public IQAImgLoaderAdapter getImgLoaderAdapter() {
        return QASDKManager.getInstance().getIQAImgLoaderAdapter();
    }

    public URIAdapter getURIAdapter() {
        return QASDKManager.getInstance().getURIAdapter();
    }

    public IQAHttpAdapter getWXHttpAdapter() {
        return QASDKManager.getInstance().getIQAHttpAdapter();
    }

    protected void setNativeInvokeHelper(NativeInvokeHelper helper){
        mNativeInvokeHelper = helper;
    }

    public LayoutFinishListener getLayoutFinishListener() {
        return mLayoutFinishListener;
    }

    public NativeInvokeHelper getNativeInvokeHelper() {
        return mNativeInvokeHelper;
    }

    /**
     * If isPreRenderMode is true, this weex will just render the first screen , but do not invoke function
     * and will not receive events,it is a static render.
     * @param isPreRenderMode true indicate no event & invoke .
     */
    public void setPreRenderMode(final boolean isPreRenderMode){
        // The flag is changed only when the UI thread runs the posted action, so a read right
        // after this call may still see the old value. It is volatile so reads from other threads
        // see the update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QASDKInstance.this.isPreRenderMode = isPreRenderMode;
            }
        });
    }

    protected void setModuleManagerHooks(IModuleManagerHooks moduleHooks) {
        QAModuleManager.setModuleHooks(moduleHooks);
    }

    protected void setBridgeManagerHooks(IBridgeMangerHooks bridgeHooks) {
        QABridgeManager.getInstance().setBridgeHooks(bridgeHooks);
    }

    /**
     * Every action goes through QASDKManager.postOnUiThread with zero delay.
     */
    public void runOnUiThread(Runnable action) {
        QASDKManager.getInstance().postOnUiThread(action, 0);
    }

    /**
     * If isPreRenderMode is true, this weex will just render the first screen , but do not invoke function
     * and will not receive events,it is a static render.
     * @return true if it is preRenderMode
     */
    public boolean isPreRenderMode() {
        return isPreRenderMode;
    }



    public ViewGroup getContainerView() {
        return mRenderContainer;
    }

    public void setRenderContainer(RenderContainer renderContainer) {
        // A non-null container is bound to this instance and reports its layout changes to
        // onLayoutChange.
        if (renderContainer != null) {
            renderContainer.setSDKInstance(this);
            renderContainer.addOnLayoutChangeListener(this);
        }
        mRenderContainer = renderContainer;
    }

    public QAComponent getRootComponent() {
        return mRootComp;
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Nullable
    public String getBundleUrl() {
        return mBundleUrl;
    }

    @Deprecated
    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
        // The validate flag is recomputed only when a validate processor is registered. Otherwise
        // the previous value stays.
        if (QASDKManager.getInstance().getValidateProcessor() != null) {
            mNeedValidate = QASDKManager.getInstance().getValidateProcessor().needValidate(mBundleUrl);
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPageName() {
        return mPageName;
    }

    public void registerRenderListener(IQARenderListener wxRenderListener) {
        mRenderListener = wxRenderListener;
    }
    /**
     * Register a listener to monitor a certain time-point statistics
     *
     * @param wxStatisticsListener
     */
    public void registerStatisticsListener(IQAStatisticsListener wxStatisticsListener) {
        mStatisticsListener = wxStatisticsListener;
    }

    public IQAStatisticsListener getWXStatisticsListener() {
        return mStatisticsListener;
    }

    /**
     * Used to register {@link IActivityPageInfoSetter}
     * @param pageInfoSetter
     */
    public void setPageInfoSetter(IActivityPageInfoSetter pageInfoSetter){
        mActivityPageInfoSetter = pageInfoSetter;
    }

    /**
     * Used to get {@link IActivityPageInfoSetter} you have set.
     * @return
     */
    public IActivityPageInfoSetter getActivityPageInfoSetter(){
        return mActivityPageInfoSetter;
    }

    /**
     * @Deprecated
     * It will discard later. Use registerStatisticsListener(IQAStatisticsListener listener) instead.
     */
    @Deprecated
    public void setIWXUserTrackAdapter(IQAUserTrackAdapter userTrackAdapter) {
    }

    /**
     * Sets the listener notified when layout finishes.
     *
     * @param enabled the listener, may be null.
     */
    public void setLayoutFinishListener(@Nullable LayoutFinishListener enabled) {
        mLayoutFinishListener = enabled;
    }


    public void render(String template, Map<String, Object> options, String jsonInitData) {
        render(template, options == null ? null : new JSONObject(options), jsonInitData, QARenderStrategy.APPEND_ASYNC);
    }

    /**
     * Render the instance
     * @deprecated
     * @param pageName It will be used for the page that NO NEEDS to refresh repeatedly,
     *                 such as the app home page.the page need NOT refresh appears once on the view stack;
     *                 otherwise pass the empty String.
     * @param template JS content, can not be empty.
     * @param options Applied for de-coupling data,transmit feature data.
     * @param jsonInitData Top-level data in page, data format is json string.
     * @param width Applied for total display width.
     * @param height Applied for total display height.
     * @param flag Render rule.
     */
    @Deprecated
    public void render(String pageName,String template, Map<String, Object> options, String jsonInitData, int width, int height,
        QARenderStrategy flag) {
        render(pageName, template, options, jsonInitData, flag);
    }



    /**
     * make a request to remote bundle to obtain JSFile and render.
     * @deprecated
     * @param pageName   It will be used for the page that NO NEEDS to refresh repeatedly,
     *                   such as the app home page.the page need NOT refresh appears once on the view stack;
     *                   otherwise pass the empty String.
     * @param bundleUrl  Net address of js bundle file
     * @param options    Applied for de-coupling data,transmit feature data.
     * @param jsonInitData top-level data in js
     * @param width Applied for total display width
     * @param height Applied for total display height
     * @param flag Render rule.
     */
    @Deprecated
    public void renderByUrl(String pageName, String bundleUrl, Map<String, Object> options, String jsonInitData, int width, int height,
                            QARenderStrategy flag) {
        renderByUrl(pageName,bundleUrl,options,jsonInitData, flag);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, QARenderStrategy flag){
        FastLogUtils.iF(TAG, "render page " + pageName);
        mPageName = pageName;
        // The packageName option must be a String, or the cast throws ClassCastException. The
        // package listener is static, so every instance reports to the same listener.
        if (options != null && options.containsKey("packageName")){
            mPackageName = (String) options.get("packageName");
            if (null != mHbsPackageListener) {
                mHbsPackageListener.setPackageName(mPackageName);
            }
        }
        // In debuggable builds, the default page name "HBS" aborts the render. The template-only
        // overloads pass that default. renderByUrlInternal first swaps it for the bundle URL
        // through wrapPageName, so URL renders get past this check.
        if (QAEnvironment.isApkDebugable() && QASDKInstance.HBS.equals(pageName)) {
            FastLogUtils.eF("Please set your pageName or your js bundle url !!!!!!!");
            return;
        }
        renderInternal(pageName,template,options,jsonInitData,flag);
    }

    public void renderByUrl(String pageName, String bundleUrl, Map<String, Object> options, String jsonInitData, QARenderStrategy flag){
        renderByUrlInternal(pageName,bundleUrl,options,jsonInitData,flag);
    }

    /**
     * Render the instance
     * @param template JS content, can not be empty.
     * @param options Applied for de-coupling data,transmit feature data.
     * @param jsonInitData Top-level data in page, data format is json string.
     * @param flag Render rule.
     */
    @Deprecated
    public void render(String template, JSONObject options, String jsonInitData, QARenderStrategy flag) {
        render("HBS", template, options, jsonInitData, flag);
    }

    /**
     * Render the instance with the current render strategy.
     * @param template JS content, can not be empty.
     */
    public void render(String template) {
        render("HBS", template, null, null, mRenderStrategy);
    }

    @Deprecated
    public void render(String template, int width, int height) {
        render(template);
    }


    /**
     * Cleared by the first firstScreenCreateInstanceTime call, so V8 time is recorded once.
     */
    private boolean createInstance = true;
      /**
       * make a request to remote bundle to obtain JSFile and render.
       * @param pageName   It will be used for the page that NO NEEDS to refresh repeatedly,
       *                   such as the app home page.the page need NOT refresh appears once on the view stack;
       *                   otherwise pass the empty String.
       * @param bundleUrl  Net address of js bundle file
       * @param options    Applied for de-coupling data,transmit feature data.
       * @param jsonInitData top-level data in js
       * @param flag Render rule.
       */
    private void renderByUrlInternal(String pageName, final String bundleUrl, final Map<String, Object> options,
                                     final String jsonInitData, final QARenderStrategy flag){
        if(TextUtils.isEmpty(bundleUrl)){
            QALogUtils.e(TAG, " renderByUrlInternal url isEmpty !!!");
            return;
        }
        try{
            ensureRenderArchor();
        }catch (Exception e){
            QALogUtils.e(TAG, e.getMessage());
            return;
        }

        pageName = wrapPageName(pageName, bundleUrl);
        this.mBundleUrl = bundleUrl;
        this.initHbsProfile(pageName);

        if (QASDKManager.getInstance().getValidateProcessor() != null){
            mNeedValidate = QASDKManager.getInstance().getValidateProcessor().needValidate(mBundleUrl);
        }

        final Map<String, Object> newOptions;
        // A non-null options map is the caller's own map. It is changed in place: bundleUrl is
        // added when absent, and device info is added by MediaQueryUtils.
        if(options == null){
            newOptions = new HashMap<>();
        }else{
            newOptions = options;
        }

        // A bundleUrl already supplied in options wins over the URL passed in.
        if(!newOptions.containsKey(BUNDLE_URL)) {
            newOptions.put(BUNDLE_URL, bundleUrl);
        }

        MediaQueryUtils.getDeviceInfo(this,newOptions);
        Uri uri = Uri.parse(bundleUrl);
        // A file URL is read locally through QAFileUtils.loadFileOrAsset, and no HTTP request is
        // made. The leading slash is stripped first so the path can be resolved as a relative file
        // or asset name.
        if (uri != null && TextUtils.equals(uri.getScheme(), "file")) {
            String jsCoreTemplate = QAFileUtils.loadFileOrAsset(assembleFilePath(uri), mContext);
            if(!TextUtils.isEmpty(jsCoreTemplate)){
                // The size is in characters divided by 1024, not bytes: a 2048-character template
                // records 2.0.
                mHbsProfile.mJsTemplateSize = jsCoreTemplate.length() / 1024.0;
            }
            render(pageName, QAFileUtils.loadFileOrAsset(assembleFilePath(uri), mContext),
                    newOptions, jsonInitData, flag);
            return;
        }

        QARequest wxRequest = new QARequest();
        // Only the outgoing request uses the URI adapter's rewrite (type "bundle"). mBundleUrl,
        // the page name and the profile keep the URL as passed in.
        wxRequest.url = this.rewriteUri(Uri.parse(this.mBundleUrl), "bundle").toString();
        if (wxRequest.paramMap == null) {
            wxRequest.paramMap = new HashMap<>();
        }
        wxRequest.paramMap.put("user-agent", QAHttpUtil.assembleUserAgent(mContext,QAEnvironment.getConfig()));

        // The start time is taken before the request is sent, so mNetworkTime covers the whole
        // request, including adapter queuing.
        WXHttpListener httpListener = new WXHttpListener(pageName,newOptions,jsonInitData,flag,System.currentTimeMillis());
        httpListener.setSdkInstance(this);
        getWXHttpAdapter().sendRequest(wxRequest,httpListener);
    }

    /**
     * Render the instance
     * @param pageName It will be used for the page that NO NEEDS to refresh repeatedly,
     *                 such as the app home page.the page need NOT refresh appears once on the view stack;
     *                 otherwise pass the empty String.
     * @param template JS content, can not be empty.
     * @param options Applied for de-coupling data,transmit feature data.
     * @param jsonInitData Top-level data in page, data format is json string.
     * @param flag Render rule.
     */
    private void renderInternal(String pageName, String template, Map<String, Object> options,
                                String jsonInitData, QARenderStrategy flag) {
        // Rendering happens once per instance. After a successful render, mRendered stays true, so
        // any later render or renderByUrl call returns here and a new instance is needed. An empty
        // template and an empty page name are also rejected without reaching the manager.
        if (mRendered || TextUtils.isEmpty(template)){
            QALogUtils.e(TAG, " renderInternal template isEmpty !!!");
            return;
        }
        if(TextUtils.isEmpty(pageName)){
            QALogUtils.e(TAG, " pageName isEmpty !!!");
            return;
        }
        try{
            ensureRenderArchor();
        }catch (Exception e){
            QALogUtils.e(TAG, e.getMessage());
            return;
        }
        if(options == null){
            options=new HashMap<>();
        }
        MediaQueryUtils.getDeviceInfo(this,options);
        mRenderStartTime = System.currentTimeMillis();
        mRenderStrategy = flag;
        QASDKManager.getInstance().setCrashInfo("wx_current_url", pageName);
        // QASDKManager.createInstance receives the caller's options, or a new map when options was
        // null, after device info has been added.
        JSONObject jsOptions = new JSONObject(options);
        if (!TextUtils.isEmpty(jsonInitData)) {
            jsOptions.put("data", jsonInitData);
        }
        QASDKManager.getInstance().createInstance(this, jsOptions, template);
        // This is set only after the manager has accepted the instance. setSize ignores every call
        // until this flag is true, so size changes before the first render are dropped.
        mRendered = true;
        // A template rendered directly has no URL. The page name then stands in as mBundleUrl, so
        // getBundleUrl() and the profile arguments are never empty after a render.
        if (TextUtils.isEmpty(mBundleUrl)){
            mBundleUrl = pageName;
        }
    }

    /**
     * Refresh instance.
     * @param data new data for updata instance's data.
     */
    public void refreshInstance(Map<String, Object> data){
        // Null data is ignored and no refresh is sent.
        if(data == null){
            return ;
        }
        String jsonData;
        jsonData = QAJsonUtils.fromObjectToJSONString(data);
        refreshInstance(jsonData);
    }

    public void refreshInstance(String jsonData){
        if(jsonData == null){
            return ;
        }
        mRefreshStartTime = System.currentTimeMillis();
        // The previous payload is marked dirty before being replaced, so it can be told apart from
        // the newest refresh.
        if (mLastRefreshData != null) {
            mLastRefreshData.isDirty = true;
        }
        mLastRefreshData = new QARefreshData(jsonData, false);

        QASDKManager.getInstance().refreshInstance(mInstanceId, mLastRefreshData);
    }


    /**
     * destroy weex
     */
    public synchronized void destroy(){
        // The manager-side instance is destroyed before local resources are cleared. Both use
        // mDestroySync, which setActivityDestroySync controls.
        destroyInstance(mDestroySync);
        clearResource();
    }


    public synchronized void clearResource(){
        QAComponentFactory.removeComponentTypesByInstanceId(getInstanceId());
        QASDKManager.getInstance().clearResource(getInstanceId(),mDestroySync);
        // The view tree is torn down only if a root component was built. Otherwise the container
        // is kept and only references are dropped.
        if (mRootComp!=null) {
            //send uiDestroy command
            mRootComp.getRootComponent().destroy();
            destroyView(mRenderContainer);
            mRenderContainer = null;
            mRootComp = null;
        }
        mNestedInstanceInterceptor = null;
        mUserTrackAdapter = null;
        mScrollView = null;
        // With mContext null, every pending UI runnable that checks the context does nothing.
        // getContext() then logs an error and returns null.
        mContext = null;
        mRenderListener = null;
        // Once destroyed, setSize ignores all calls.
        isDestroy = true;
        mStatisticsListener = null;
        mActivityPageInfoSetter = null;
    }

    /**
     * Recursively destroys the view tree below the given view.
     *
     * @param view source view
     */
    private void destroyView(View view) {
        try {
            // Children are destroyed depth-first before they are removed from their parent. A
            // Destroyable view is destroyed after its children.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    destroyView(((ViewGroup) view).getChildAt(i));
                }
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).removeViews(0, ((ViewGroup) view).getChildCount());
                }
            }
            if (view instanceof Destroyable) {
                ((Destroyable) view).destroy();
            }

        } catch (Exception e) {
            QALogUtils.e("QASDKInstance destroyView Exception: ", e.getMessage());
        }
    }

    @Override
    public void onUserVisibleHint(boolean inUserVisibleHint) {
        if (mRootComp != null) {
            mRootComp.onUserVisibleHint(inUserVisibleHint);
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityResume can not be call!");
        }
    }

    /**
     * Asks the SDK manager to destroy this instance.
     */
    public synchronized void destroyInstance(boolean destroySync){
        QASDKManager.getInstance().destroyInstance(mInstanceId,destroySync);
    }


    /**
     * on Activity destroy;
     */
    @Override
    public void onActivityDestroy() {
        QAModuleManager.onActivityDestroy(getInstanceId());
        if (mRootComp!=null) {
            mRootComp.onActivityDestroy();
        }else{
            QALogUtils.w("Warning :Component tree has not build completely, onActivityDestroy can not be call!");
        }
        destroyInstance(mDestroySync);
    }


    /**
     * Fires the viewdisappear event on the given component.
     */
    protected void fireOnHideEvent(String ref) {
        QABridgeManager.getInstance().fireEvent(mInstanceId, ref, "viewdisappear", null,null);
    }

    private void ensureRenderArchor(){
        if (mRenderContainer == null) {
            // The container is created lazily and shared by both render paths. A container set
            // earlier through setRenderContainer is reused.
            mRenderContainer = new RenderContainer(getContext());
            mRenderContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mRenderContainer.setBackgroundColor(Color.TRANSPARENT);
            mRenderContainer.setSDKInstance(this);
            mRenderContainer.addOnLayoutChangeListener(this);
        }
    }

    /**
     * Gets the top view of Weex.
     */
    public View getRootView(){
        // Valid only between onRootCreated and clearResource. mRootComp is null outside that
        // window.
        return mRootComp.getRealView();
    }

    /**
     * Set the instance view port width.
     * @param width set the max width for all device.
     */
    public void setInstanceViewPortWidth(int width){
        mInstanceViewPortWidth = width;
    }


    public int getInstanceViewPortWidth() {
        return mInstanceViewPortWidth;
    }

    /**
     * onActivityResume
     */
    @Override
    public void onActivityResume() {
        QAModuleManager.onActivityResume(getInstanceId());
        if(mRootComp != null) {
            mRootComp.onActivityResume();
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityResume can not be call!");
        }
        onViewAppear();
        // The deprecated static viewport width is overwritten on each resume.
        QASDKInstance.setViewPortWidth(mInstanceViewPortWidth);
    }
    /**
     * onActivityStop
     */
    @Override
    public void onActivityStop() {
        QAModuleManager.onActivityStop(getInstanceId());
        if(mRootComp != null) {
            mRootComp.onActivityStop();
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityStop can not be call!");
        }
    }
    /**
     * onActivityStart
     */
    @Override
    public void onActivityStart() {
        QAModuleManager.onActivityStart(getInstanceId());
        if(mRootComp != null) {
            mRootComp.onActivityStart();
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityStart can not be call!");
        }

    }
    /**
     * onActivityPause
     */
    @Override
    public void onActivityPause() {
        // Listeners hear viewdisappear before modules and components get the pause.
        onViewDisappear();
        // The load profile is committed once per instance, on the first pause only.
        // mMaxDeepViewLayer is whatever setMaxDeepLayer last stored.
        if (!isCommit) {
            mHbsProfile.mMaxDeepViewLayer = getMaxDeepLayer();
            if (mUserTrackAdapter != null) {
                mUserTrackAdapter.commit(mContext, null, "load", mHbsProfile, getUserTrackParams());
            }
            isCommit = true;
        }
        QAModuleManager.onActivityPause(getInstanceId());
        if(mRootComp != null) {
            mRootComp.onActivityPause();
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityPause can not be call!");
        }

    }

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QAModuleManager.onActivityResult(getInstanceId(),requestCode,resultCode,data);
        if (mRootComp!=null) {
            mRootComp.onActivityResult(requestCode,resultCode,data);
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityResult can not be call!");
        }
    }

    /**
     * onActivityCreate
     */
    @Override
    public void onActivityCreate() {
        QAModuleManager.onActivityCreate(getInstanceId());
        if (mRootComp!=null) {
            mRootComp.onActivityCreate();
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityCreate can not be call!");
        }
    }
    /**
     * onBackPressed
     */
    public boolean onBackPressed() {
        QAComponent component = getRootComponent();
        if (component != null) {
            // This returns true only when the root component listens for "clickbackitem". The
            // event is fired to the root ref only.
            final boolean hasEvent = component.getDomEvents().contains("clickbackitem");
            if (hasEvent) {
                QABridgeManager.getInstance().fireEvent(mInstanceId, component.getRef(), "clickbackitem", null, null);
            }
            return hasEvent;
        }
        return false;
    }

    /**
     * onActivityBack
     */
    @Override
    public boolean onActivityBack() {
        if (mRootComp!=null) {
            // Components get the back key first, then modules. True means the key was consumed and
            // must not propagate.
            if (mRootComp.onActivityBack()) {
                QALogUtils.i("WXVContainer get back key event. Back key event is not propagated.");
                return true;
            }
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityBack can not be call!");
        }
        if (QAModuleManager.onActivityBack(getInstanceId())) {
            QALogUtils.i("QAModuleManager get back key event. Back key event is not propagated.");
            return true;
        }
        return false;
    }

    /**
     * onActivityConfigurationChanged
     */
    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        QAModuleManager.onActivityConfigurationChanged(getInstanceId(), newConfig);
    }

    @Override
    public void onPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        QAModuleManager.onPictureModeChanged(getInstanceId(), isInPictureInPictureMode, newConfig);
        if (mRootComp != null) {
            mRootComp.onPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    @Override
    public void onUserLeaveHint() {
        QAModuleManager.onUserLeaveHint(getInstanceId());
        if (mRootComp != null) {
            mRootComp.onUserLeaveHint();
        }
    }

    /**
     * onRequestPermissionResultActivity
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        QAModuleManager.onRequestPermissionsResult(getInstanceId(), requestCode, permissions, grantResults);
        if (mRootComp!=null) {
            mRootComp.onRequestPermissionsResult(requestCode,permissions,grantResults);
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onRequestPermissionsResult can not be call!");
        }
    }

    /**
     * Dispatches the options menu creation; always returns true.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        QAModuleManager.onCreateOptionsMenu(getInstanceId(), menu);
        if (mRootComp!=null) {
            mRootComp.onCreateOptionsMenu(menu);
        } else {
            QALogUtils.w("Warning :Component tree has not build completely, onActivityStart can not be call!");
        }
        // This always returns true, whether or not a root component exists.
        return true;
    }

    /**
     * When activity is resumed,this method will be invoked.
     */
    public void onViewAppear(){
        QAComponent component = getRootComponent();
        // Before the root component exists, no event is fired and no listener is called.
        if (component == null) {
            return;
        }
        QABridgeManager.getInstance().fireEvent(mInstanceId, component.getRef(), "viewappear", null, null);
        // Listeners must not add or remove themselves inside onAppear or onDisappear. The
        // ArrayList iterator throws ConcurrentModificationException if the list changes while it
        // is being walked.
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onAppear();
        }
    }

    /**
     * When activity is pause,this method will be invoked.
     */
    public void onViewDisappear(){
        QAComponent component = getRootComponent();
        if (component == null) {
            return;
        }
        fireOnHideEvent(component.getRef());
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onDisappear();
        }
    }


    /**
     * Registered listener for visibility
     * @param listener listner
     */
    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        mVisibleListeners.add(listener);
    }

    /**
     * Remove listener for visibility
     * @param listener listener
     */
    public void removeOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        // Removal matches by equals. A listener added twice stays registered once after one
        // removal.
        mVisibleListeners.remove(listener);
    }



    /**
     * On JS Exception
     */
    public void onJSException(final String errCode, final String function, final String exception) {
        if( mRenderListener != null && mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mRenderListener != null && mContext != null){
                        // The function name and the exception text are joined with no separator.
                        mRenderListener.onException(QASDKInstance.this, errCode, function + exception);
                    }
                }
            });
        }
    }



    class WXHttpListener implements IQAHttpAdapter.OnHttpListener{
        private Map<String, Object> options;
        private String jsonInitData;
        private QARenderStrategy flag;
        private String pageName;
        private long startRequestTime;

        private WXHttpListener(String pageName, Map<String, Object> options,String jsonInitData,QARenderStrategy flag,long startRequestTime){
            this.pageName = pageName;
            this.options = options;
            this.jsonInitData = jsonInitData;
            this.flag = flag;
            this.startRequestTime = startRequestTime;
        }
        private QASDKInstance instance;
        @Override
        public void onHeadersReceived(int statusCode,Map<String,List<String>> headers) {
            // Statistics callbacks are skipped until setSdkInstance has been called.
            if(instance != null && instance.getWXStatisticsListener() != null){
                instance.getWXStatisticsListener().onHeadersReceived();
            }
        }

        @Override
        public void onHttpStart() {
            if(instance != null && instance.getWXStatisticsListener() != null){
                instance.getWXStatisticsListener().onHttpStart();
            }
        }

        @Override
        public void onHttpFinish(QAResponse response) {
            // A null response ends handling silently. Nothing is rendered and onRenderError is not
            // called.
            if(response == null) {
                return;
            }

            if(instance != null && instance.getWXStatisticsListener() != null){
                instance.getWXStatisticsListener().onHttpFinish();
            }
            // mHbsProfile is the enclosing instance's profile, written whether or not
            // setSdkInstance was called. Only the statistics callbacks depend on `instance`.
            mHbsProfile.mNetworkTime = (System.currentTimeMillis() - this.startRequestTime);
            if (response.extendParams != null) {
                Object actualNetworkTime = response.extendParams.get("mActualNetworkTime");
                // Each extra timing is taken only when its value is exactly a Long. An Integer or
                // any other type is recorded as 0.
                mHbsProfile.mActualNetworkTime = (actualNetworkTime instanceof Long ? (Long) actualNetworkTime : 0L);
                Object mPureNetworkTime = response.extendParams.get("mPureNetworkTime");
                mHbsProfile.mPureNetworkTime = (mPureNetworkTime instanceof Long ? (Long) mPureNetworkTime : 0L);
                Object mPackageSpendTime = response.extendParams.get("mPackageSpendTime");
                mHbsProfile.mPackageSpendTime = (mPackageSpendTime instanceof Long ? (Long) mPackageSpendTime : 0L);
                Object syncTaskCostTime = response.extendParams.get("mSyncTaskTime");
                mHbsProfile.mSyncTaskTime = (syncTaskCostTime instanceof Long ? (Long) syncTaskCostTime : 0L);
                Object requestType = response.extendParams.get("mRequestType");
                mHbsProfile.mRequestType = (requestType instanceof String ? (String) requestType : "");

                // The download result is reported only for requests marked "network", and only
                // when a tracker is present. Cached or local loads send no "jsDownload" record.
                if ("network".equals(requestType) && mUserTrackAdapter != null) {
                    if (!TextUtils.isEmpty(mBundleUrl)) {
                        try {
                            // The query is removed so the reported argument is the bare bundle
                            // URL. If parsing fails, the page name is used instead.
                            mHbsProfile.mArgs = Uri.parse(mBundleUrl).buildUpon().clearQuery().toString();
                        } catch (Exception e) {
                            QALogUtils.e(TAG, e.getMessage());
                            mHbsProfile.mArgs = this.pageName;
                        }
                    }

                    // statusCode is compared as a String, so only the exact text "200" counts as
                    // success.
                    if (!"200".equals(response.statusCode)) {
                        mHbsProfile.mErrCode = QAErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode();
                        mHbsProfile.appendErrMsg(response.errorCode);
                        mHbsProfile.appendErrMsg("|");
                        mHbsProfile.appendErrMsg(response.errorMsg);
                    } else if ("200".equals(response.statusCode)) {
                        // A 200 response with an empty or missing body is still recorded as a
                        // bundle download error.
                        if (response.originalData == null || response.originalData.length <= 0) {
                            mHbsProfile.mErrCode = QAErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode();
                            mHbsProfile.appendErrMsg(response.statusCode);
                            mHbsProfile.appendErrMsg("|template is null!");
                        } else {
                            mHbsProfile.mErrCode = QAErrorCode.WX_SUCCESS.getErrorCode();
                        }
                    } else {
                        mHbsProfile.mErrCode = QAErrorCode.WX_SUCCESS.getErrorCode();
                    }
                    mUserTrackAdapter.commit(QASDKInstance.this.getContext(), null, "jsDownload", mHbsProfile, null);
                }
            }
            // Only a "200" response with a body is rendered, decoded as UTF-8. It goes back
            // through render(), so the packageName and "HBS" checks apply again. Any other status
            // is reported through onRenderError on the UI thread.
            if(response.originalData != null && TextUtils.equals("200", response.statusCode))
            {
                Charset dataCharset = Charset.forName("UTF-8");
                String template = new String(response.originalData,dataCharset);
                render(this.pageName, template, options, this.jsonInitData, this.flag);
            }else if(TextUtils.equals("wx_user_intercept_error", response.statusCode)){
                //User Intercept.
                QALogUtils.d("user intercept");
                // A user interception is reported under its own code so it can be told apart from
                // network failures.
                onRenderError("wx_user_intercept_error", response.errorMsg);
            }else {
                onRenderError("wx_network_error", response.errorMsg);
            }
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {

        }

        public void setSdkInstance(QASDKInstance sdkInstance) {
            instance = sdkInstance;
        }
    }

    /**
     * onRenderError
     */
    public void onRenderError(final String errCode, final String msg){
        if( mRenderListener != null && mContext != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mRenderListener != null && mContext != null){
                        mRenderListener.onException(QASDKInstance.this,errCode,msg);
                    }
                }
            });
        }
    }

    /**
     * on render success
     */
    public void onRenderSuccess() {
        FastLogUtils.i("QASDKInstance","onRenderSuccess");
        // This must run first. It fills mScreenRenderTime unless the first screen was already
        // marked finished.
        firstScreenRenderFinished();
        long renderTime = System.currentTimeMillis() - mRenderStartTime;
        // The total render time is used only when no first-screen time was recorded. The value
        // 0.001 treats an unset 0 as missing.
        if(mHbsProfile.mScreenRenderTime < 0.001 ){
            mHbsProfile.mScreenRenderTime = renderTime;
        }
        // QAComponent.mComponentNum is a static counter shared by all instances. It is read here
        // and reset to 0 at the end of this method, so the count covers components created since
        // the last render success of any instance.
        mHbsProfile.mComponentCount = QAComponent.mComponentNum;
        if (mRenderListener != null && mContext != null) {
            FastLogUtils.i("QASDKInstance","mRenderListener.onRenderSuccess");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener and context are checked again inside the runnable because
                    // clearResource may null them between posting and running.
                    if (mRenderListener != null && mContext != null) {
                        mRenderListener.onRenderSuccess(QASDKInstance.this);
                        if(mUserTrackAdapter != null){
                            mHbsProfile.mErrCode = QAErrorCode.WX_SUCCESS.getErrorCode();
                            mHbsProfile.mArgs = getBundleUrl();
                            mUserTrackAdapter.commit(QASDKInstance.this.mContext, null, "jsBridge", mHbsProfile, getUserTrackParams());
                        }
                        if(QAEnvironment.isApkDebugable()){
                            QALogUtils.d("hbs_perf", mHbsProfile.toString());
                        }
                    }
                }
            });
        }
        // Release builds log the profile summary at error level here. Debuggable builds instead
        // log the full profile at debug level from the UI runnable above.
        if (!QAEnvironment.isApkDebugable()) {
            QALogUtils.e(this.mHbsProfile.getHbsProfile());
        }
        QAComponent.mComponentNum = 0;
    }

    /**
     * on refresh success
     */
    public void onRefreshSuccess(final int width, final int height) {
        long refreshTime = System.currentTimeMillis() - mRefreshStartTime;
        QALogUtils.renderPerformanceLog("onRefreshSuccess", refreshTime);
        if(mRenderListener != null && mContext != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRenderListener != null && mContext != null) {
                        mRenderListener.onRefreshSuccess(QASDKInstance.this, width, height);
                    }
                }
            });
        }
    }

    public void onUpdateFinish() {
        QALogUtils.d("Instance onUpdateSuccess");
    }

    /**
     * on create component finish
     */
    public void onCreateFinish(){
        if(null != mContext) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(null != mContext) {
                        // viewappear fires here, before the listener receives the view.
                        onViewAppear();
                        View view = mRenderContainer;
                        if(QAEnvironment.isApkDebugable()
                                && QASDKManager.getInstance().getIQADebugAdapter() != null){
                            // In debuggable builds with a debug adapter, the listener may get a
                            // wrapper view instead of the render container.
                            view = QASDKManager.getInstance().getIQADebugAdapter().wrapContainer(QASDKInstance.this, view);
                        }
                        if(mRenderListener != null){
                            mRenderListener.onViewCreated(QASDKInstance.this, view);
                        }
                        if(mStatisticsListener != null){
                            mStatisticsListener.onFirstView();
                        }
                    }
                }
            });
        }
    }


    // render container and size
    protected View mountRootView(View rootView){
        mRenderContainer.addView(rootView);
        return rootView;
    }

    public void onRootCreated(QAComponent root) {
        // The root host view is mounted into the render container, which ensureRenderArchor
        // created during render.
        mRootComp = root;
        View view = mRootComp.getRootComponent().getHostView();
        mountRootView(view);
        // hint layoutChange to make component layoutChange event dispatch at first screen
        setSize(mRenderContainer.getWidth(), mRenderContainer.getHeight());
    }

    /**
     * WARNING: Internal use only.
     * @param width new container width.
     * @param height new container height.
     */
    public void setSize(int width, int height) {
        // Negative sizes, destroyed instances and unrendered instances are ignored.
        if(width < 0 || height < 0 || isDestroy() || !mRendered){
            return;
        }
        float realPxByWidth = QAViewUtils.getWebPxByWidth(this, width);

        if (mRenderContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRenderContainer.getLayoutParams();
        if (layoutParams != null) {
            // The layout params are rewritten only when the size really differs, which avoids an
            // extra layout pass for the same size.
            if(mRenderContainer.getWidth() != width || mRenderContainer.getHeight() != height) {
                layoutParams.width = width;
                layoutParams.height = height;
                mRenderContainer.setLayoutParams(layoutParams);
            }

            JSONObject args = new JSONObject();
            if (mRootComp == null) {
                return;
            }
            args.put("defaultWidth", realPxByWidth);
            args.put("defaultHeight", height);
        }
    }

    public void setRenderStartTime(long renderStartTime) {
        mRenderStartTime = renderStartTime;
    }

    /**
     * Add an event for the specify dom object.
     * @param ref   component ref
     * @param type  the event name,the type must be supported by component of the ref,  otherwise it will not effect.
     */
    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, new HashMap<String, Object>());
    }

    /**
     * fire event to a certain component
     * @param ref   component ref,
     * @param type  fire event name
     * @param data  fire event data
     */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        fireEvent(ref, null, type, data, null);
    }

    /**
     * fire event to a certain component
     * @param ref   component ref,
     * @param type  fire event name
     * @param data  fire event data
     * @param params Internal Use
     */
    public void fireEvent(String ref, String domChanges,String type, Map<String, Object> data, Map<String,Object> params) {
        QABridgeManager.getInstance().fireEventOnNode(getInstanceId(),ref,domChanges,type,data,params);
    }

    /**
     * Fire a module event to every callback registered for it.
     * @param eventName event name
     * @param module    target module
     * @param params    event data
     */
    public void fireModuleEvent(String eventName, QAModule module, Map<String, Object> params) {
        // An empty event name or a null module sends nothing.
        if (TextUtils.isEmpty(eventName) || module == null) {
            return;
        }
        // Each callback receives {type, module, data}, where data is the caller's params map as
        // given.
        Map<String, Object> event = new HashMap<>();
        event.put("type", eventName);
        event.put("module", module.getModuleName());
        event.put("data", params);
        List<String> callbacks = module.getEventCallbacks(eventName);
        if (callbacks != null) {
            for (String callbackId : callbacks) {
                SimpleJSCallback callback = new SimpleJSCallback(mInstanceId, callbackId);
                // one-shot callbacks are released after invocation
                if (module.isOnce(callbackId)) {
                    callback.invoke(event);
                } else {
                    callback.invokeAndKeepAlive(event);
                }
            }
        }
    }

    /**
     * Create a nested instance from a container.
     * @param container a container.
     * @return a QASDKInstance. it is the sub instance.
     */
    public QASDKInstance createNestedInstance(NestedContainer container){
        // The nested instance gets a fresh id and shares the parent's context. The interceptor can
        // configure it before it is returned.
        QASDKInstance instance = cloneInstance(mContext);
        if (mNestedInstanceInterceptor != null) {
            mNestedInstanceInterceptor.onCreateNestInstance(instance, container);
        }
        return instance;
    }

    /**
     * Set a Nested instance interceptor if you want to implement your own NestedInstance life-cycle.
     * @param nestedInstanceInterceptor
     */
    public void setNestedInstanceInterceptor(NestedInstanceInterceptor nestedInstanceInterceptor) {
        mNestedInstanceInterceptor = nestedInstanceInterceptor;
    }

    /**
     * Returns the width of the screen after Weex is rendered
     * @see  #setSize(int, int)
     * @return the width of the screen after Weex is rendered
     */
    public int getWeexWidth() {
        // This returns 0 until a render container exists.
        if (mRenderContainer == null) {
            return 0;
        }
        return mRenderContainer.getWidth();
    }

    /**
     * Returns the height of the screen after Weex is rendered
     * @see #setSize(int, int) (int, int)
     * @return a height of the screen after Weex is rendered
     */
    public int getWeexHeight() {
        if (mRenderContainer == null) {
            return 0;
        }
        return mRenderContainer.getHeight();
    }

    public boolean checkModuleEventRegistered(String event, QAModule module) {

        if (module != null) {
            List<String> list = module.getEventCallbacks(event);

            // This is true only when at least one callback is registered for the event.
            return list != null && list.size() > 0;
        }
        return false;
    }

    /**
     * Whether isDetroy
     * @return the boolean of Detroy
     */
    public boolean isDestroy() {
        return isDestroy;
    }

    public boolean isRendered() {
        return mRendered;
    }

    public void setMaxDeepLayer(int maxDeepLayer) {
        mMaxDeepLayer = maxDeepLayer;
    }

    public int getMaxDeepLayer() {
        return mMaxDeepLayer;
    }

    /**
     * set it's parents path.
     * @param uri source uri
     * @param type resource type
     * @return dest uri
     */
    public Uri rewriteUri(Uri uri,String type){
        return getURIAdapter().rewrite(this,type,uri);
    }

    /**
     * assemble file path
     * @param path  source file
     * @return relative path
     */
    private String assembleFilePath(Uri path){
        String filePath = "";
        if(path == null || path.getPath() == null){
            return filePath;
        }
        filePath = path.getPath().replaceFirst("/", "");
        return filePath;
    }

    public void setActivityDestroySync(boolean activityDestroySync) {
        this.mDestroySync = activityDestroySync;
    }

    public void addUserTrackParameter(String key,Serializable value){
        if(mUserTrackParams == null){
            // ConcurrentHashMap rejects null keys and values, so put throws NullPointerException
            // for either.
            mUserTrackParams = new ConcurrentHashMap<>();
        }
        mUserTrackParams.put(key,value);
    }

    public void removeUserTrackParameter(String key){
        if(mUserTrackParams != null) {
            mUserTrackParams.remove(key);
        }
    }

    public void clearUserTrackParameters(){
        if(mUserTrackParams != null) {
            mUserTrackParams.clear();
        }
    }

    /**
     * This is null until the first parameter is added.
     */
    public @Nullable Map<String, Serializable> getUserTrackParams(){
        return mUserTrackParams;
    }

    private String wrapPageName(String pageName, String bundleUrl){
        String newPageName = pageName;
        if(TextUtils.equals(pageName,"HBS")){
            newPageName = bundleUrl;
            try {
                Uri uri = Uri.parse(bundleUrl);
                if(uri != null){
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(uri.getScheme());
                    builder.authority(uri.getAuthority());
                    builder.path(uri.getPath());
                    newPageName = builder.toString();
                }
            } catch (RuntimeException e) {
                QALogUtils.e("wrapPageName", "RuntimeException");
            } catch (Exception e) {
                QALogUtils.e("wrapPageName exception");
            }
        }
        return newPageName;
    }

    private void initHbsProfile(String pageName) {
        // This start time is provisional. renderInternal resets mRenderStartTime once the template
        // arrives, so screen render time does not include the download.
        this.mRenderStartTime = System.currentTimeMillis();
        this.mHbsProfile.mTemplateUrl = this.mBundleUrl;
        this.mHbsProfile.mPageName = pageName;
        // Only these two accumulators are reset per render. The other time counters keep adding
        // across renders of the same profile.
        this.mHbsProfile.mCallNativeTime = 0L;
        this.mHbsProfile.mBatchTime = 0L;
    }


    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Views of the pooled component types of this instance.
     */
    public ViewPool getViewPool() {
        return mViewPool;
    }

    /**
     * The JS runtime that runs this instance outside the normal run mode, null in it.
     */
    public JsRuntime getJsRuntime() {
        return mJsRuntime;
    }

    public void setJsRuntime(JsRuntime jsRuntime) {
        mJsRuntime = jsRuntime;
    }

    /**
     * The JS context of this instance in its runtime.
     */
    public JsContext getJsContext() {
        return mJsContext;
    }

    public void setJsContext(JsContext jsContext) {
        mJsContext = jsContext;
    }

    /**
     * Whether this instance owns its runtime, which is released with it.
     */
    public boolean isMajor() {
        return mMajor;
    }

    public void setMajor(boolean major) {
        mMajor = major;
    }

    public boolean isPrefetchMode() {
        return prefetchMode;
    }

    public void setPrefetchMode(boolean prefetchMode) {
        this.prefetchMode = prefetchMode;
    }

    public interface NestedInstanceInterceptor {

        /**
         * Call when a nested instance is created from a weex page.
         * Do something you like for the nested instance.
         * @param instance A Nested instance for a container
         * @param container the container.
         */
        void onCreateNestInstance(QASDKInstance instance, NestedContainer container);
    }

    /**
     * register page going-visible and going-invisible event listener
     */
    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }
    /**
     * This is the default page name used by the template-only render overloads.
     */
    private static final String HBS = "HBS";

    /**
     * Compute layer type, true or false
     * @return true, enable layer type.
     */
    public boolean isLayerTypeEnabled() {
        return enableLayerType;
    }

    public void enableLayerType(boolean enable) {
        enableLayerType = enable;
    }


    private boolean trackComponent;
    public boolean isTrackComponent() {
        return trackComponent;
    }

    public void setTrackComponent(boolean trackComponent) {
        this.trackComponent = trackComponent;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real bound changes are forwarded. The method is final, so subclasses override the
        // single-argument hook instead.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            onLayoutChange(view);
        }
    }

    public void onLayoutChange(View view) {

    }

    public QARenderStrategy getRenderStrategy() {
        return mRenderStrategy;
    }
}
