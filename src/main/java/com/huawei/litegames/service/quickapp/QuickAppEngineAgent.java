/*
 * Configures the quick app engine for the host app and forwards host requests to it. init builds
 * an InitConfig whose hooks do four jobs: they send engine logging to HiAppLog, answer account and
 * country queries from the user session, turn platform-version results into an update check, and
 * set the menu and BI level from the trial mode. That config then goes to the QuickAppEngine
 * singleton. The other static methods log the package name and pass each request to
 * QuickAppEngine.getInstance(); exitAppByName also turns an IllegalStateException into a false
 * result.
 */
package com.huawei.litegames.service.quickapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.query.IShareQueryKeyResult;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.UpdateApiAgent;
import com.huawei.appmarket.service.share.FastGameEngineGetShareUrl;
import com.huawei.appmarket.support.global.homecountry.HomeCountryUtils;
import com.huawei.fastapp.agreement.IAgreement;
import com.huawei.fastapp.agreement.IProtocolChecker;
import com.huawei.fastapp.agreement.ProtocolJumpInfo;
import com.huawei.fastapp.app.menu.IMenu;
import com.huawei.fastapp.log.api.ILogAdapter;
import com.huawei.gamebox.service.configs.server.ServerUrl;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.service.UserSessionGetter;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplTrialMode;
import com.huawei.quickapp.LaunchOptions;
import com.huawei.quickapp.QuickAppEngine;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.hooks.IUninstallCallback;
import com.huawei.quickapp.hooks.RpkCheckResult;
import com.huawei.quickapp.init.IActivityLifecycle;
import com.huawei.quickapp.init.IAppLifecycle;
import com.huawei.quickapp.init.InitCallBack;
import com.huawei.quickapp.init.InitConfig;
import com.huawei.quickapp.pubsub.IRegisterFunction;

import org.jetbrains.annotations.NotNull;

/**
 * QuickAppEngine初始化
 *
 */
public class QuickAppEngineAgent {

    private static final String TAG = "QuickAppEngineAgent";

    private static final String FASTAPP_DEEPLINK_PRE = "hwfastapp://";

    /**
     * Bridges the engine's logger to HiAppLog. The print variants write only when ServerUrl
     * reports debug mode, while the printF variants always write. The Throwable argument is never
     * passed on in any variant.
     */
    private static final ILogAdapter LOG_ADAPTER = new ILogAdapter() {

        // Maps the numeric level to a HiAppLog call: 3 goes to d, 4 to i, 5 to w and 6 to e. Any
        // other level is dropped without a trace.
        private void logPrint(int i, String s, String s1) {
            switch (i) {
                case 3:
                    HiAppLog.d(s, s1);
                    break;
                case 4:
                    HiAppLog.i(s, s1);
                    break;
                case 5:
                    HiAppLog.w(s, s1);
                    break;
                case 6:
                    HiAppLog.e(s, s1);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void print(int i, @NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
            if (ServerUrl.getInstance().isDebug()) {
                logPrint(i, s, s1);
            }
        }

        @Override
        public void printF(int i, @NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
            logPrint(i, s, s1);
        }

        @Override
        public void printF(int i, @NonNull String tag, @NonNull String subTag, @NonNull String s, @Nullable Throwable throwable) {
            // A non-empty sub-tag is folded into the message: tag "Engine", subTag "net" and s
            // "timeout" log "[net] timeout" under tag "Engine".
            if (!TextUtils.isEmpty(subTag)) {
                s = "[" + subTag + "] " + s;
            }

            logPrint(i, tag, s);
        }

        @Override
        public void print(int i, @NonNull String tag, @NonNull String subTag, @NonNull String s, @Nullable Throwable throwable) {
            if (ServerUrl.getInstance().isDebug()) {
                // Same sub-tag folding as printF, but only reached in debug mode.
                if (!TextUtils.isEmpty(subTag)) {
                    s = "[" + subTag + "] " + s;
                }
                logPrint(i, tag, s);
            }
        }
    };

    /**
     * Returns true, and logs an error, only when Android reports the current process as isolated.
     */
    public static boolean isIsolated() {
        if (android.os.Process.isIsolated()) {
            HiAppLog.e(TAG, "onCreate: isIsolated returned");
            return true;
        }
        return false;
    }


    /**
     * Returns the session's home country when both an application and a session exist. When the
     * application is null, or the session value is null or empty, it falls back to
     * HomeCountryUtils.getServiceZone(). A null application is logged before the fallback.
     */
    private static String getHomeCountry(Application application) {
        String homeCountry = "";
        if (application != null) {
            UserSessionGetter sessionGetter = new UserSessionGetter();
            UserSession userSession = sessionGetter.getUserSession(application.getApplicationContext());
            if (userSession != null) {
                homeCountry = userSession.getHomeCountry();
            }
        } else {
            HiAppLog.i(TAG, "getHomeCountry application is null");
        }

        if (TextUtils.isEmpty(homeCountry)) {
            homeCountry = HomeCountryUtils.getServiceZone();
        }
        return homeCountry;
    }

    /**
     * 初始化quickAppEngine
     *
     * @param application       宿主application实现类
     * @param lifecycle         将快应用应用生命周期回调给宿主
     * @param activityLifecycle 将快应用Activity生命周期回调给宿主
     */
    public static void init(final Application application, IAppLifecycle lifecycle, IActivityLifecycle activityLifecycle,
                            Intent intentMainActivity) {
        // A null application ends init without any log, and the engine is then never initialized
        // by this path.
        if (application == null) {
            return;
        }
        initQuickApp(application, lifecycle, activityLifecycle, intentMainActivity);

    }

    /**
     * 快应用初始化
     *
     * @param application 宿主application实现类
     * @param lifecycle   将快应用应用生命周期回调给宿主
     */
    private static void initQuickApp(final Application application,
                                     IAppLifecycle lifecycle,
                                     IActivityLifecycle activityLifecycle,
                                     final Intent intentMainActivity) {

        // Each setter below plugs one host behaviour into the engine. build() runs only once,
        // inside the initialize call at the end, after every hook is set.
        InitConfig.Builder builder = new InitConfig.Builder();

        builder.setShareUrl(new FastGameEngineGetShareUrl());
        builder.setAppLifecycleListener(lifecycle);
        builder.setLogAdapter(LOG_ADAPTER);
        // When the engine reports an rpk platform check, the host update check runs, and the
        // activity is finished once that check calls back. The RpkCheckResult contents are not
        // read.
        builder.setPlatformVersionHook(new IPlatformVersionHook() {
            @Override
            public void rpkPlatformChecked(@NotNull Activity activity, @NotNull RpkCheckResult rpkCheckResult) {
                UpdateApiAgent.checkUpdate(activity, new UpdateApiAgent.UpdateApiCallback() {
                    @Override
                    public void onResult() {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }, 1024, 1);
            }
        });
        builder.setActivityLifecycleListener(activityLifecycle);
        // Registers a function under the key "MiniGameMenuRouter" that the engine can call with an
        // activity to open the intent passed to init. Nothing happens if the activity or the
        // intent is null. A failed start is logged, not thrown.
        builder.addConsumeItem("MiniGameMenuRouter", new IRegisterFunction<Activity>() {
            @Override
            public void accept(Activity activity) {
                if ((activity != null) && (intentMainActivity != null)) {
                    try {
                        activity.startActivity(intentMainActivity);
                    } catch (Exception e) {
                        HiAppLog.e(TAG, "launch mainActivity failed");
                    }
                }
            }
        });
        // Both protocol checks return true without reading their arguments.
        builder.setProtocolImpl(new IProtocolChecker() {
            @Override
            public boolean checkProtocolForeground(Context context, ProtocolJumpInfo info) {
                return true;
            }

            @Override
            public boolean checkProtocolBackground(Context context) {
                return true;
            }
        });
        // Reads the user session again on every call. User id and service token fall back to an
        // empty string when the application or the session is null, and both country queries use
        // getHomeCountry.
        builder.setAgreementImpl(new IAgreement() {
            @Override
            public String getAccountUserId(Application context) {
                String accountUserId = "";
                if (context != null) {
                    UserSessionGetter userSessionGetter = new UserSessionGetter();
                    UserSession userSession = userSessionGetter.getUserSession(context.getApplicationContext());
                    if (userSession != null) {
                        accountUserId = userSession.getUserId();
                    }
                }
                return accountUserId;
            }

            @Override
            public String getCountryCode(Application context) {
                return getHomeCountry(context);
            }

            @Override
            public String getAgreedServiceCountry(Application context) {
                return getHomeCountry(context);
            }

            @Override
            public String getServiceToken(Application context) {
                String serviceToken = "";
                if (context != null) {
                    UserSessionGetter userSessionGetter = new UserSessionGetter();
                    UserSession userSession = userSessionGetter.getUserSession(context.getApplicationContext());
                    if (userSession != null) {
                        serviceToken = userSession.getServiceToken();
                    }
                }
                return serviceToken;
            }
        });
        // The full-mode dialog hook does nothing. The union menu is hidden only when the trial
        // mode equals 3.
        builder.setMenu(new IMenu() {
            @Override
            public void showOpenFullModeDialog(Activity activity, FullModeCallBack fullModeCallBack) {
            }

            @Override
            public boolean isDisplayUnionMenu(Application application) {
                return ProviderApiImplTrialMode.getTrialMode() != 3;
            }
        });
        // BI level uses the same trial-mode test: 1 normally, 3 when the trial mode is 3.
        builder.setBiReport(application1 -> ProviderApiImplTrialMode.getTrialMode() != 3 ? 1 : 3);

        // The init result code is only logged, at error level whatever its value.
        QuickAppEngine.getInstance().initialize(application, builder.build(), new InitCallBack() {
            @Override
            public void onInitResult(int i) {
                HiAppLog.e(TAG, "initialize quick app sdk result: " + i);
            }
        });
    }


    /**
     * 卸载快应用
     *
     * @param packageName 快应用包名
     */
    public static void uninstallApp(Context context, @NonNull String packageName) {
        HiAppLog.i(TAG, "uninstallApp packageName: " + packageName);
        // The deletion outcome arrives through the callback and is only logged; this method
        // returns before it.
        QuickAppEngine.getInstance().uninstallApp(context, packageName, new IUninstallCallback() {
            @Override
            public void onDeleted(int i, String s) {
                HiAppLog.i(TAG, "uninstallApp packageName: " + packageName + "onDelete：code =" + i + "msg=" + s);
            }
        });
    }

    /**
     * 启动快应用
     *
     * @param packageName 快应用包名
     */
    public static void launchQuickApp(Context context, @NonNull String packageName) {
        HiAppLog.i(TAG, "launchQuickApp packageName: " + packageName);
        QuickAppEngine.getInstance().launchQuickApp(context, FASTAPP_DEEPLINK_PRE + packageName, new LaunchOptions.Builder().build());
    }

    /**
     * 预加载快应用
     *
     * @param packageName 快应用包名
     */
    public static void preLoadQuickApp(Context context, @NonNull String packageName) {
        HiAppLog.i(TAG, "preLoadQuickApp packageName: " + packageName);
        QuickAppEngine.getInstance().preLoadRpk(context, packageName);
    }

    public static void jumpToRpkManagePage(Context context, @NonNull String packageName) {
        HiAppLog.i(TAG, "jumpToRpkManagePage packageName: " + packageName);
        QuickAppEngine.getInstance().jumpToRpkManagePage(context, packageName);
    }

    /**
     * Returns false only when the engine throws IllegalStateException, and other exceptions
     * propagate. True means no such exception was thrown, not that the app was confirmed closed.
     */
    public static boolean exitAppByName(Context context, @NonNull String packageName) {
        boolean isSuccess = true;
        HiAppLog.i(TAG, "exitAppByName packageName: " + packageName);
        try {
            QuickAppEngine.getInstance().exitAppByName(context, packageName);
        } catch (IllegalStateException ex) {
            HiAppLog.e(TAG, "IllegalStateException ", ex);
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void setHostPackageName(String packageName) {
        QuickAppEngine.setPackageName(packageName);
    }

    /**
     * 调用分享的中间层接口获取微信分享的key，并给rpk引擎赋值
     *
     * @param context 分享Activity的context
     */
    public static void setWxKeyValue(Context context, String thirdKey) {
        // Looks up the "Share" component and creates its IShare API, then asks it for the key
        // named by thirdKey. The callback hands the returned string to the engine whatever result
        // code comes with it.
        IShare share = ((IShare) ComponentRepository.getRepository().lookup("Share").create(IShare.class));
        share.queryThirdKey(context, thirdKey, new IShareQueryKeyResult() {
            @Override
            public void onResult(int i, String s) {
                QuickAppEngine.getInstance().setWxShareKey(s);
            }
        });
    }
}
