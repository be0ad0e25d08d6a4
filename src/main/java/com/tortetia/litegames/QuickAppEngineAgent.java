/*
 * Connects the host app to the quick-app engine and wraps the engine's launch, exit, preload,
 * uninstall and detail-page calls in static helpers that log each request. init builds one
 * QuickAppConfig from hooks that route engine logging into AppLogger2, gate launches on protocol
 * agreement or trial mode, and supply session-derived account data and menu behaviour. It then
 * initializes the engine and requests the share key. The agreement flag from AgreementStatus and
 * the trial flag from TrialModeProvider are read fresh on every check, so they steer the launch
 * gate, BI reporter, enableAutoStart and menu setup alike. A refused launch is retried later
 * through a deep link back into this app.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.query.IShareQueryKeyResult;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.menu.MenuDefaults;
import com.huawei.fastapp.app.menu.MenuHost;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegame.sdk.ads.api.HwAdsProxy;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.huawei.litegames.service.floatwindow.internalicp.InternalIcpChecker;
import com.huawei.litegames.service.quickapp.RewardAdProxy;
import com.huawei.fastapp.app.preload.QuickAppPreLoadHandler;
import com.huawei.quickapp.LaunchOptions;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.hooks.IUninstallCallback;
import com.huawei.quickapp.hooks.RpkCheckResult;
import com.huawei.quickapp.init.ActivityLifecycleObserver;
import com.huawei.quickapp.init.AppInfoProvider;
import com.huawei.quickapp.init.ContextDelegate;
import com.huawei.quickapp.init.InitCallBack;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickapp.pubsub.EventConsumer;

import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * 快应用相关初始化接口类
 *
 */
public class QuickAppEngineAgent
{
    /**
     * Log tag shared by every message this class writes, including those written from inside the
     * engine hooks.
     */
    private static final String QUICK_APP_ENGINE_AGENT_TAG = "QuickAppEngineAgent";

    /**
     * Single adapter handed to the engine config. The print overloads forward only when
     * ServerUrlManager reports the default server in use. The printF overloads always forward, but
     * drop the throwable unless AppLogger2 is enabled.
     */
    private static final ILogAdapter logAdapter = new ILogAdapter() {
        // Maps Android log levels onto AppLogger2: DEBUG is written as verbose, and any other
        // level, such as VERBOSE or ASSERT, falls to the default branch and is dropped.
        private void dispatch(int logType, String tag, String message,
                              @Nullable Throwable tr) {
            switch (logType) {
                case Log.DEBUG:
                    AppLogger2.logVerbose(tag, message);
                    break;
                case Log.INFO:
                    AppLogger2.logInfo(tag, message);
                    break;
                case Log.WARN:
                    AppLogger2.logWarning(tag, message);
                    break;
                case Log.ERROR:
                    // Only the error level passes the throwable on; warn, info and debug messages
                    // lose it.
                    AppLogger2.logErrorException(tag, message, tr);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void print(int logType, @NonNull String tag, @NonNull String pkg,
                          @NonNull String msg, @Nullable Throwable tr) {
            // Engine print calls are silenced entirely unless this server check passes.
            if (ServerUrlManager.getInstance().shouldUseDefaultServer()) {
                String message = msg;
                if (!TextUtils.isEmpty(pkg)) {
                    // Prefixes the quick-app package so lines from different apps can be told
                    // apart, e.g. pkg "a.b" and msg "start" give "[a.b] start"; an empty or null
                    // pkg leaves the message unchanged.
                    message = "[" + pkg + "] " + message;
                }
                dispatch(logType, tag, message, tr);
            }
        }

        @Override
        public void print(int logType, @NonNull String tag,
                          @NonNull String msg, @Nullable Throwable tr) {
            if (ServerUrlManager.getInstance().shouldUseDefaultServer()) {
                dispatch(logType, tag, msg, tr);
            }
        }

        @Override
        public void printF(int logType, @NonNull String tag, @NonNull String pkg,
                            @NonNull String msg, @Nullable Throwable tr) {

            String message = msg;
            if (!TextUtils.isEmpty(pkg)) {
                message = "[" + pkg + "] " + message;
            }

            // Unlike print, this path ignores the server check and always reaches dispatch.
            dispatch(logType, tag, message, AppLogger2.isEnabled() ? tr : null);
        }

        @Override
        public void printF(int logType, @NonNull String tag,
                            @NonNull String msg, @Nullable Throwable tr) {

            dispatch(logType, tag, msg, AppLogger2.isEnabled() ? tr : null);
        }
    };

    /**
     * Asks the engine to kill every running quick-app process; no result is returned to the
     * caller.
     */
    public static void exitAllApps(Context context)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"exitAllApp");
        QuickAppManager.getInstance().killAllRpk(context);
    }

    /**
     * 退出快应用接口
     * @param packageName 包名
     */
    public static boolean exitAppByName(Context context, @NonNull String packageName)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"exitAppByName packageName: " + packageName);
        // Starts true and flips to false only on IllegalStateException; any other exception from
        // the engine propagates to the caller.
        boolean flag = true;
        try
        {
            QuickAppManager.getInstance().exitAppByName(context, packageName);
        }
        catch (IllegalStateException e)
        {
            AppLogger2.logErrorException(QUICK_APP_ENGINE_AGENT_TAG, "IllegalStateException ", e);
            flag = false;
        }
        return flag;
    }

    /**
     * 启动快应用
     * @param packageName 快应用包名
     */
    public static void launchQuickApp(Context context, @NonNull String packageName)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"launchQuickApp packageName: " + packageName);
        QuickAppManager.getInstance().launchQuickApp(context, "hwfastapp://" + packageName,
                new LaunchOptions.Builder2().build());
    }

    /**
     * 预加载快应用; unlike launch, preloading takes the bare package name.
     * @param packageName 快应用包名
     */
    public static void preLoadQuickApp(Context context, @NonNull String packageName)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"preLoadQuickApp packageName: " + packageName);
        new QuickAppPreLoadHandler().preload(context, packageName);
    }

    /**
     * Resolves the country from the stored user session. It falls back to HomeCountryUtils'
     * service region when the application is null, no session loads, or the session's value is
     * empty.
     */
    private static String getHomeCountry(Application application) {
        String homeCountry = "";
        if(application != null) {
            UserSession userSession = new SessionLoader().loadSession(application.getApplicationContext());
            if (userSession != null) {
                homeCountry = userSession.getHomeCountry();
            }
        }else{
            AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"getHomeCountry application is null");
        }

        if(TextUtils.isEmpty(homeCountry)) {
            homeCountry = HomeCountryUtils.getServiceRegion();
        }

        return homeCountry;
    }

    /**
     * Rebuilds a minimal request object from the method and URL so the DFX hook can hand
     * ErrorReporter the RequestBean it takes.
     */
    private static RequestBean buildRequestBean(String method ,String url){
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod_(method);
        requestBean.setUrl(url);
        return requestBean;
    }
    /**
     * fastApp sdk初始化
     */
    public static void init(Application application, Intent launchIntent) {
        // The guard matters because initEngine dereferences the application, for instance to read
        // the share app id string resource.
        if(application == null) {
            return;
        }
        // The engine is configured and initialized first; the permission dialog proxy and the
        // reward ad proxy are registered only after that returns.
        initEngine(application, QuickAppLifecycleManager.getInstance(),QuickAppActivityLifecycle.getInstance(),launchIntent);
        PermissionDialogFactory.registerPermissionDialogProxy(CustomPermissionDialogImp.class);
        HwAdsProxy.registerRewardAdProxy("fastgame", RewardAdProxy.class);
    }

    /**
     * Each builder setter only installs a hook that the engine calls later; the work that runs
     * here is the API-level setting, initialize and the share-key request at the end.
     */
    private static void initEngine(Application application, ContextDelegate contextDelegate, ActivityLifecycleObserver activityNavigator, Intent launchIntent)
    {
        QuickAppConfig.Builder2 configBuilder = new QuickAppConfig.Builder2();
        configBuilder.setUrlResolver(new ShareUrlProvider());
        configBuilder.setContextDelegate(contextDelegate);
        configBuilder.setLogAdapter(logAdapter);
        // When the engine's platform check on an rpk fires, opens the update dialog activity,
        // tagged dialog_tag_update, for a result with request code 1024.
        configBuilder.setPlatformVersionHook(new IPlatformVersionHook() {
            @Override
            public void rpkPlatformChecked(@NotNull Activity activity, @NotNull RpkCheckResult rpkCheckResult) {
                Intent dialogIntent = new Intent(activity, WindowDialogActivity.class);
                dialogIntent.putExtra("dialog_tag", "dialog_tag_update");
                activity.startActivityForResult(dialogIntent,1024);
            }
        });
        configBuilder.setActivityDelegate(activityNavigator);
        // 快应用内通过该方式回到宿主app的MainActivity
        configBuilder.addPubsubHandler("MiniGameMenuRouter", new EventConsumer<Activity>() {
            @Override
            public void accept(Activity activity) {
                // Both the activity and the intent captured from init must be present. A failed
                // start is logged rather than rethrown, so the exception never reaches the
                // engine's pubsub call.
                if (activity != null && launchIntent != null)
                {
                    try
                    {
                        activity.startActivity(launchIntent);
                    }
                    catch(Exception e)
                    {
                        AppLogger2.logError(QUICK_APP_ENGINE_AGENT_TAG, "launch mainActivity failed");
                    }
                }
            }
        });
        // Launch gate: a launch passes when the protocol is agreed or trial mode is on.
        configBuilder.setResourceLoader(new PrivacyPolicyGate() {
            @Override
            public boolean isAgreedWithPolicy(Context context, LaunchParams protocolRequest) {
                boolean isAgreeProtocol = InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
                boolean checkProtocol = isAgreeProtocol || TrialModeProvider.isTrialMode();
                AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"checkProtocolForeground:" + checkProtocol + ", isAgreeProtocol:" + isAgreeProtocol);

                // A refused launch is not dropped: one re-open through the deep link is posted to
                // the main thread after 1000 ms, while false is returned right away.
                if(!checkProtocol)
                {
                    // 延迟后重新打开快应用
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openAppFromLaunch(context,protocolRequest);
                        }
                    },1000);
                }

                return checkProtocol;
            }

            // Same decision as isAgreedWithPolicy, without scheduling any retry.
            @Override
            public boolean isAgreed(Context context) {
                boolean isAgreeProtocol = InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
                boolean checkProtocol = isAgreeProtocol || TrialModeProvider.isTrialMode();
                AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"checkProtocolForeground:" + checkProtocol + ", isAgreeProtocol:" + isAgreeProtocol);
                return checkProtocol;
            }
        });
        // One object serves as both data provider and agreement hook. The getters load a new
        // session from SessionLoader on each call rather than caching it. The user id and
        // service-zone getters return an empty string when the application or session is null.
        HuaweiAccountProvider accountProvider = new HuaweiAccountProvider() {
            @Override
            public boolean isLoggedIn() {
                // Reports logged out unconditionally, whatever the session holds.
                return false;
            }

            @Override
            public String getAccountUserId(Application application) {
                String userId = "";
                if(application != null) {
                    UserSession userSession = new SessionLoader().loadSession(application.getApplicationContext());
                    if (userSession != null) {
                        userId = userSession.getUserId();
                    }
                }
                return userId;
            }

            @Override
            public String getServiceZone(Application application) {
                // The value handed to the engine here is the session's service token.
                String serviceToken = "";
                if(application != null) {
                    UserSession userSession = new SessionLoader().loadSession(application.getApplicationContext());
                    if (userSession != null) {
                        serviceToken = userSession.getServiceToken();
                    }
                }
                return serviceToken;
            }

            // Both country getters share getHomeCountry's session lookup and service-region
            // fallback.
            @Override
            public String getAgreedServiceCountry(Application application) {
                return getHomeCountry(application);
            }

            @Override
            public String getCountryCode(Application application) {
                return getHomeCountry(application);
            }

            @Override
            public void addListener(Application application, ProtocolCallback callback) {
            }

            @Override
            public boolean isTrialMode(Context context) {
                return TrialModeProvider.isTrialMode();
            }
        };
        configBuilder.setDataProvider(accountProvider);
        configBuilder.setAgreement(accountProvider);
        // Menu hook: openApp and getMenus delegate to MenuDefaults, and the login answer comes
        // from whether the menu is enabled.
        configBuilder.setMenuManager(new MenuHost() {
            @Override
            public void openApp(Context context, String appId) {
                MenuDefaults.launchMenuItem(this,context,appId);
            }

            @Override
            public boolean initSdk(Application application) {
                // The menu SDK is set up only outside trial mode.
                return !TrialModeProvider.isTrialMode();
            }

            @Override
            public boolean handleMenuAction(Activity activity, String intent, MenuActionCallback response) {
                // Reports every menu action as not handled by the host.
                return false;
            }

            @Override
            public boolean isLoggedIn(Context activity) {
                return MenuDefaults.isMenuEnabled(this,activity);
            }

            @Override
            public List getMenus(Activity activity, String intent) {
                return MenuDefaults.getMenuList(this,activity,intent);
            }
        });
        configBuilder.setBiReporter(rpkInfo -> {
            // Returns 1 only with the protocol agreed and outside trial mode; otherwise returns
            // 3.
            return InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol() && !TrialModeProvider.isTrialMode() ? 1 : 3;
        });
        configBuilder.setBiReportCallback(new DefaultGameConfig());

        // Forwards engine store-request timings to ErrorReporter. It passes now minus
        // executeDuration, e.g. 9750 for now 10000 and duration 250. The size is the safe data's
        // length, or 0 when that data is empty.
        configBuilder.setDfxStoreHook(new IDfxStoreApiHook() {
            @Override
            public void dfxStoreReportBI(Context context, String method, String url, long executeDuration, ResponseBean responseBean) {
                AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"dfxStoreReportBI method:" + method);
                ErrorReporter.reportRequestStat(responseBean,buildRequestBean(method,url),System.currentTimeMillis() - executeDuration,0,0L,TextUtils.isEmpty(responseBean.getSafeData()) ? 0L : responseBean.getSafeData().length(),responseBean.getSafeData());
            }
        });
        configBuilder.setMode(10);
        configBuilder.setSessionManager(new AppDetailDialogImpl());
        // The engine's event-bus condition holds only when InternalIcpChecker accepts the current
        // SIM operator code.
        configBuilder.setEventBus(new ConditionCheck() {
            @Override
            public boolean isEnabled() {
                return InternalIcpChecker.check(OperatorCodeUtils.getSimOperator());
            }
        });

        // Applied as a static engine setting before initialize runs.
        QuickAppManager.setApiLevel(HiSpaceConfig.getCode());

        // Any Throwable from initialize, Errors included, is logged and swallowed, so shareApp and
        // the proxy registrations in init still run; the asynchronous result code is only logged.
        try {
            QuickAppManager.getInstance().initialize(application, configBuilder.build(), new InitCallBack(){
                @Override
                public void onInitResult(int result) {
                    AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"initialize quick app sdk result: " + result);
                }
            });
        } catch (Throwable e) {
            AppLogger2.logError(QUICK_APP_ENGINE_AGENT_TAG,"init quickAppEngine failed");
        }

        // Requests the third-party share key using the app id from string resources; see shareApp
        // for how the result is used.
        shareApp(application,application.getString(R.string.properties_share_weixin_appid));
    }

    /**
     * 初始化用户信息
     */
    public static void initUserInfo(Activity activity)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG, "initUserInfo");
        // The activity popup is dismissed only when the session reports a successful login and an
        // activity is given; otherwise the call only logs a warning with the login state.
        boolean isLoginSuccessful = UserSession.getInstance().isLoginSuccessful();
        if (isLoginSuccessful && activity != null)
        {
            QuickAppManager.dismissActivityPopup(activity);
        } else {
            AppLogger2.logWarning(QUICK_APP_ENGINE_AGENT_TAG, "initUserInfo skip, is login:" + isLoginSuccessful);
        }
    }

    /**
     * 判断当前进程是否是隔离进程
     *
     * @return boolean
     */
    public static boolean isIsolatedProcess()
    {
        // Process.isIsolated is public only from API 28, so older releases always get false here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && android.os.Process.isIsolated())
        {
            AppLogger2.logError("QuickAppEngineAgent", "onCreate: isIsolated returned");
            return true;
        }
        return false;
    }

    /**
     * 跳到指定包名的快应用管理页面
     * @param context
     * @param packageName 包名
     */
    public static void jumpToRpkManagePage(Context context, @NonNull String packageName)
    {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"jumpToRpkManagePage packageName: " + packageName);
        QuickAppManager.getInstance().openAppDetail(context,packageName);
    }

    /**
     * Re-launch target for the delayed retry: rebuilds a deep link into this app from the launch
     * info and fires it as a view intent.
     */
    private static void openAppFromLaunch(Context context, LaunchParams request){
        if(request == null || request.getLaunchInfo() == null)
        {
            AppLogger2.logError(QUICK_APP_ENGINE_AGENT_TAG,"protocolJumpInfo or LaunchInfo is null.");
            return;
        }

        String packageName = request.getLaunchInfo().getPackageName();
        String appId = request.getLaunchInfo().getAppId();

        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"LaunchInfo PackageName:" + packageName + ", appId:" + appId);
        if(!TextUtils.isEmpty(packageName))
        {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("petallitegames").append("://").append("com.tortetia.litegames").append("?").append("method=openApp").append("&").append("packageName=").append(packageName).append("&").append("appType=0");
                if(!TextUtils.isEmpty(appId))
                {
                    builder.append("&").append("appId=").append(appId);
                }
                Uri uri = Uri.parse(builder.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // NEW_TASK is needed because the context may not be an activity, and setPackage
                // restricts resolution to this app's own package.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                AppLogger2.logError(QUICK_APP_ENGINE_AGENT_TAG,"openApp start failed");
            }
        }else{
            AppLogger2.logError(QUICK_APP_ENGINE_AGENT_TAG,"packageName is null or empty.");
        }
    }

    /**
     * RPK访问平台服务身份标识
     * @param accountId appName
     */
   public static void setAccountId(@Nullable String accountId) {
       // Passes the given id, possibly null, to the engine as its host app name.
       QuickAppManager.setHostAppName(accountId);
   }

    /**
     * 初始化宿主应用信息
     */
    public static void initDeviceInfo(Context context){
        // The engine receives the device name as the version name and the device category as the
        // version code, alongside the real package name.
        QuickAppManager.configureHost(new AppInfoProvider() {
            @Override
            public String getVersionName() {
                return DeviceInfoUtil2.getDeviceName(context);
            }

            @Override
            public String getPackageName() {
                return context.getPackageName();
            }

            @Override
            public int getVersionCode() {
                return DeviceInfoUtil2.getDeviceCategory(context);
            }
        });
    }

    public static void setCountry(String groupId) {
        // The group id is handed to the engine's setPackageName.
        QuickAppManager.setPackageName(groupId);
    }

    public static void enableAutoStart() {
        // Game mode is switched on only when the protocol is agreed and trial mode is off; this
        // method never switches it off.
        if(InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol() && !TrialModeProvider.isTrialMode())
        {
            QuickAppManager.getInstance().setGameMode(Boolean.TRUE);
        }
    }

    /**
     * QuickAppEngine 退后台进程池进程数量
     * @param context
     */
    public static void configureProcessCount(Context context) {
        // Sizes the engine's background process pool from total memory: 4 by default, 5 at a
        // rounded value of 6 or more, 6 at 8 or more.
        long totalMem = DeviceUtil.getTotalMem(context);
        int processCount = 4;
        // Divides by 1024^3 and rounds up, so 5.5 × 1024^3 gives 6 and a pool of 5, while exactly
        // 5 × 1024^3 gives 5 and keeps 4. The exact BigDecimal division cannot fail for lack of a
        // terminating result, because the divisor is a power of two.
        int totalMemGb = (int)Math.ceil(BigDecimal.valueOf(totalMem).divide(BigDecimal.valueOf(1024 * 1024 * 1024)).doubleValue());
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG, "getTotalMemGb: " + totalMemGb);
        if(totalMemGb >= 8)
        {
            processCount = 6;
        }else
        {
            if(totalMemGb >= 6)
            {
                processCount = 5;
            }
        }
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG, "processCount: " + processCount);

        QuickAppManager.setCacheLimit(processCount);
    }

    public static void setDownloadCallback(){
        QuickAppManager.setRunModeHook(new DefaultRunModeHook());
    }

    public static void shareApp(Context context, String wxId){
        // Looks up the Share component and asks for the third-party key asynchronously; the engine
        // gets the key only when refNum is 0, and other codes are ignored.
        ComponentRepository.getRepository().lookup("Share").create(IShare.class).queryThirdKey(context, wxId, new IShareQueryKeyResult() {
            @Override
            public void onResult(int refNum,String shareKey) {
                if (0 == refNum)
                {
                    QuickAppManager.getInstance().setWxShareKey(shareKey);
                }
            }
        });
    }

    /**
     * 卸载快应用
     *
     * @param packageName 包名
     */
    public static void uninstallApp(Context context, @NonNull String packageName) {
        AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"uninstallApp packageName: " + packageName);
        // The uninstall result code and message are only logged; nothing is reported back to the
        // caller.
        QuickAppManager.getInstance().uninstallApp(context, packageName, new IUninstallCallback() {
            @Override
            public void onDeleted(int resultCode, String msg) {
                AppLogger2.logInfo(QUICK_APP_ENGINE_AGENT_TAG,"uninstallApp packageName: " + packageName + "onDelete：code =" + resultCode + "msg=" + msg);
            }
        });
    }

}
