/*
 * A process-wide singleton owns one broadcast receiver that reopens a fast app page when a "bring
 * to front" broadcast names the current process. The receiver reads the requested page from the
 * intent and resolves its page name and launch mode through AppManager, falling back to the active
 * app's error page. It then copies the load extras into a new intent and asks
 * getStartActivityClass for a target class; that call also collects the activities to finish. For
 * webapps, the route is replayed inside the page manager and the task is moved forward; every
 * other app type goes through startActivityByLaunchMode. Registration and unregistration share
 * receiverMap under MAP_LOCK.
 */
package com.huawei.fastapp.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.helper.LoaderHelper;
import com.huawei.fastapp.app.processManager.RpkLoaderEntryConstant;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.PageManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Receives broadcasts that bring a running fast app page to the front.
 */
public class AppActivityBroaderCastReceiver implements RpkLoaderEntryConstant {
    /**
     * BRING_FASTAPP_ACTIVITY_FRONT
     */
    public static final String BRING_FASTAPP_ACTIVITY_FRONT = "bring_fastapp_activity_front";

    private static final String TAG = "AppActivityBroaderCastReceiver";

    private static final AppActivityBroaderCastReceiver INSTANCE = new AppActivityBroaderCastReceiver();

    /**
     * App info passed to the most recent registration that added a new package name; its app type
     * decides whether broadcasts take the webapp path.
     */
    private AppInfo mAppInfo = null;

    /**
     * Package names mapped to the shared receiver, guarded by MAP_LOCK; the receiver is
     * unregistered only when this map becomes empty.
     */
    private Map<String, BroadcastReceiver> receiverMap = new HashMap<>();

    private final Object MAP_LOCK = new Object();

    /**
     * One receiver instance serves every registered package, so all state it reads (mAppInfo,
     * AppManager's active app) is whatever was last set.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                FastLogUtils.eF(TAG, "AppActivityBroaderCastReceiver null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String activityProcess = safeIntent.getStringExtra("rpk_activity_process");
            FastLogUtils.iF(TAG, "AppActivityBroaderCastReceiver onReceive");
            // Only broadcasts whose rpk_activity_process extra equals this process name, whose
            // extras parse, and whose action matches are handled; anything else is logged and
            // dropped.
            if (ProcessUtils.getCurrentProcessName(context).equals(activityProcess)
                    && !CommonUtils.hasIntentParseError(safeIntent)
                    && BRING_FASTAPP_ACTIVITY_FRONT.equals(safeIntent.getAction())) {
                String launchMode = safeIntent.getStringExtra("rpk_launch_mode");
                if (launchMode == null) {
                    // A missing launch mode counts as "standard", which later lets the page's own
                    // declared mode take over.
                    launchMode = "standard";
                }
                String pageName = null;
                String uri = null;
                RpkPageInfo rpkPageInfo;
                // A failing or wrongly typed rpk_load_page extra leaves rpkPageInfo null; pageName
                // and uri then stay null and params is never set.
                try {
                    final Serializable loadPage = safeIntent.getSerializableExtra("rpk_load_page");
                    rpkPageInfo = loadPage instanceof RpkPageInfo ? (RpkPageInfo) loadPage : null;
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "get value from intent exception");
                    rpkPageInfo = null;
                }
                JSONObject params = null;
                if (rpkPageInfo != null && rpkPageInfo.getPageUri() != null) {
                    FastLogUtils.d(TAG, "pageUri:" + rpkPageInfo.getPageUri());
                    PageInfo pageInfo = AppManager.getInstance().getPageInfoByUri(rpkPageInfo.getPageUri());
                    if (pageInfo != null) {
                        pageName = pageInfo.getPageName();
                        // An explicit non-standard mode from the broadcast wins; "standard" defers
                        // to the page, e.g. broadcast "standard" with page mode "singleTask" gives
                        // "singleTask".
                        launchMode = "standard".equals(launchMode) ? pageInfo.getLaunchMode() : launchMode;
                        uri = pageName;
                    } else {
                        // Unknown uri: the error page is opened, but uri keeps the raw requested
                        // uri so it is still passed on in the "uri" extra.
                        PageInfo errorPage = LoaderHelper.getErrorPage(AppManager.getInstance().getActiveApp());
                        if (errorPage != null) {
                            pageName = errorPage.getPageName();
                            launchMode = errorPage.getLaunchMode();
                        }
                        uri = rpkPageInfo.getPageUri();
                    }
                    params = rpkPageInfo.getPageParam();
                }
                // Forwarding the parsed page info and process lets the started activity see the
                // same request the broadcast carried.
                Intent newIntent = buildNewIntent(safeIntent, rpkPageInfo);
                newIntent.putExtra("rpk_load_page", rpkPageInfo);
                newIntent.putExtra("rpk_activity_process", activityProcess);
                // Filled by getStartActivityClass with the activities that the launch-mode
                // handlers finish before or while starting the new one.
                ArrayList<Activity> activities = new ArrayList<>();
                Class startActivityClass = getStartActivityClass(context,
                        launchMode, activityProcess, pageName, newIntent, activities);
                // Null results, for example, from a launch mode that is none of standard,
                // clearTask, singleTask or clearTop; nothing is started then.
                if (startActivityClass == null) {
                    FastLogUtils.e(TAG, "cannot find the destination page");
                    return;
                }
                if (params != null) {
                    newIntent.putExtra("params", params.toString());
                }
                newIntent.setClass(context, startActivityClass);
                newIntent.putExtra("uri", uri);
                // Webapps are not restarted as activities; navigation happens inside the existing
                // page container.
                if (mAppInfo != null && "webapp".equals(mAppInfo.getAppType())) {
                    FastLogUtils.d(TAG, "handle running webapp.");
                    // Background to handle foreground scene startup
                    if ((uri == null) && moveWebappFromBackToFront(context)) {
                        return;
                    }
                    handleWebapp(uri, params);
                    // Called after routing so the updated page stack is what becomes visible.
                    moveWebappFromBackToFront(context);
                } else {
                    startActivityByLaunchMode(launchMode, newIntent, activities, context);
                }
            } else {
                FastLogUtils.iF(TAG, "AppActivityBroaderCastReceiver onReceive return");
            }
        }
    };

    private AppActivityBroaderCastReceiver() {
    }

    /**
     * Construct a new intent.
     *
     * @param safeIntent intent.
     * @param rpkPageInfo rpkPageInfo.
     * @return A new Intent.
     */
    private Intent buildNewIntent(@Nullable Intent safeIntent, RpkPageInfo rpkPageInfo) {
        // Copies a fixed set of load extras; a null source intent yields an empty intent, and a
        // missing rpk_load_package falls back to the page info's package name when page info
        // exists.
        Intent newIntent = new Intent();
        if (safeIntent == null) {
            return newIntent;
        }
        String rpkLoadAppPath = safeIntent.getStringExtra("rpk_load_path");
        String rpkLoadAppId = safeIntent.getStringExtra("rpk_load_app_id");
        String rpkLoadAppHash = safeIntent.getStringExtra("rpk_load_hash");
        String rpkLoadSource = safeIntent.getStringExtra("rpk_load_source");
        String rpkLoadPageUri = safeIntent.getStringExtra("rpk_load_pageuri");
        String rpkStreamInfo = safeIntent.getStringExtra("rpk_stream_info");
        newIntent.putExtra("rpk_load_path", rpkLoadAppPath);
        newIntent.putExtra("rpk_load_app_id", rpkLoadAppId);
        newIntent.putExtra("rpk_load_hash", rpkLoadAppHash);
        newIntent.putExtra("rpk_load_source", rpkLoadSource);
        newIntent.putExtra("rpk_load_pageuri", rpkLoadPageUri);
        newIntent.putExtra("rpk_stream_info", rpkStreamInfo);
        String packageName = safeIntent.getStringExtra("rpk_load_package");
        newIntent.putExtra("rpk_load_package",
                packageName == null && (rpkPageInfo != null) ? rpkPageInfo.getPackageName() : packageName);
        return newIntent;
    }

    /**
     * Builds "/router" plus a query from params, e.g. router "pages/a" with {x:1, y:2} gives
     * "/pages/a?x=1&y=2", and router "a?b=1" with {x:1} gives "/a?b=1&x=1". The index test uses >
     * 0 because the leading "/" occupies position 0.
     */
    private String generateUrl(String router, JSONObject params) {
        StringBuilder url = new StringBuilder("/" + router);
        int paramFlagIndex = url.toString().indexOf("?");
        if (params != null && params.size() > 0) {
            if (paramFlagIndex > 0) {
                url.append("&");
            } else {
                url.append("?");
            }
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                url.append(key);
                url.append("=");
                url.append(params.getString(key));
                url.append("&");
            }
        }
        String newUrl = url.toString();
        // Each pair appends a trailing "&", so the last one is removed; with empty params the URL
        // is just "/router".
        return newUrl.endsWith("&") ? newUrl.substring(0, newUrl.length() - 1) : newUrl;
    }

    public static AppActivityBroaderCastReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Get startActivityClass
     *
     * @param context Context.
     * @param launchMode First param.
     * @param activityProcess Second param.
     * @param pageName Therd param.
     * @param intent Fourth param.
     * @param activities Fifth param.
     * @return class object.
     */
    private Class getStartActivityClass(Context context, String launchMode, String activityProcess, String pageName,
                                        Intent intent, List<Activity> activities) {
        Class startActivityClass = null;
        // The page's display orientation, when declared, selects an orientation-specific loader
        // class for the standard and fallback cases.
        Display display = LoaderHelper.getPageDisplay(context, pageName, AppManager.getInstance().getActiveApp());
        String orientation = null;
        if (display != null) {
            orientation = display.getOrientation();
        }
        switch (launchMode) {
            case "standard":
                startActivityClass = ProcessUtils.getPageLoaderClass(activityProcess, orientation);
                break;
            case "clearTask":
                // clearTask reuses the class of an existing activity showing the page; when none
                // exists, the whole activity stack replaces the collected list so everything is
                // finished, and the plain loader class is used.
                startActivityClass = getPageActivity(pageName, launchMode, intent, activities);
                if (startActivityClass == null) {
                    activities.clear();
                    activities.addAll(FastActivityManager.getInstance().getActivityStack());
                    startActivityClass = ProcessUtils.getLoaderClass(activityProcess, null);
                }
                break;
            case "singleTask":
            case "clearTop":
                // singleTask and clearTop also reuse an existing page activity's class, otherwise
                // start a fresh page loader.
                startActivityClass = getPageActivity(pageName, launchMode, intent, activities);
                if (startActivityClass == null) {
                    startActivityClass = ProcessUtils.getPageLoaderClass(activityProcess, orientation);
                }
                break;
            default:
                break;
        }
        return startActivityClass;
    }

    private void handleWebapp(String uri, JSONObject params) {
        // The entry page path is the fallback route and the reference for deciding between
        // reLaunch and navigateToPage; without app info it is "".
        String lastPagePath = (mAppInfo != null) ? mAppInfo.getWebAppInfo().getEntryPagePath() : "";
        String routerPath = null;
        // Empty or "/" routes to the entry page; a leading slash is stripped, e.g. "/detail"
        // becomes "detail"; anything else is used as is.
        if (TextUtils.isEmpty(uri) || "/".equals(uri)) {
            routerPath = lastPagePath;
        } else if (uri.startsWith("/")) {
            uri = uri.substring(1);
            routerPath = uri;
        } else {
            // for other case: transparently passes through
            FastLogUtils.d(TAG, "other case");
            routerPath = uri;
        }
        PageManager pageManager = AppInstance.getInstance().getPageManager();
        // Map the route to its page path.
        String pagePath = pageManager.routeMappingPath(routerPath);
        pageManager.setAppLaunchPath(pagePath);
        int pageCount = pageManager.getPageCount();
        FastLogUtils.d(TAG, "pageCount = " + pageCount);
        int pageIndex = -1;
        // Scans from the top of the page container down, so the topmost page whose full path
        // equals the target is found.
        for (int i = pageCount - 1; i >= 0; i--) {
            String page = pageManager.getPageTransaction().getChildAt(i).getCurrentFullPath();
            if (page.equals(pagePath)) {
                pageIndex = i;
                FastLogUtils.d(TAG, "page already open in pageContainer, page = " + page + "; index = " + pageIndex);
                break;
            }
        }
        boolean isTabPage = pageManager.isTabPage(pagePath);
        String url = generateUrl(pagePath, params);
        FastLogUtils.d(TAG, "targetPath = " + url);
        // Tab pages are switched to rather than pushed, whatever their position in the stack.
        if (isTabPage) {
            // Tabpage operation.
            pageManager.switchTabPage(url);
        } else {
            if (pageIndex < 0) {
                // Page not found.
                if (lastPagePath.equals(pagePath)) {
                    // Entry page.
                    pageManager.reLaunch(url);
                } else {
                    pageManager.navigateToPage(url);
                }
            } else if (pageIndex == 0 || pageIndex >= pageCount) {
                pageManager.reLaunch(url);
            } else {
                // Example: four pages with the match at index 1 pops three pages, leaving index 0,
                // and then opens a fresh instance of the target with the new parameters. A match
                // at index 0 instead relaunches the whole stack.
                pageManager.navigateBackPage(pageCount - pageIndex);
                pageManager.navigateToPage(url);
            }
        }
    }

    /**
     * Returns false when there is no activity manager or no tracked top activity; otherwise moves
     * that activity's task to the front and returns true.
     */
    private boolean moveWebappFromBackToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        Activity activity = FastActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        activityManager.moveTaskToFront(activity.getTaskId(), 0);
        return true;
    }

    @SuppressWarnings("BanCheckedExceptionThrow")
    private void startActivity(Context context, Intent intent) {
        // When a host app type is set, the intent is sent as a one-shot PendingIntent with request
        // code 0, and a cancellation is only logged. Otherwise it is started directly, and
        // ActivityNotFoundException reaches the callers, which catch it.
        if (HostUtil.isHostAppTypeSet()) {
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                FastLogUtils.e(TAG, "start activity throw");
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Pass launch mode.
     *
     * @param launchMode launch mode.
     * @param intent intent
     * @param activities activities list.
     */
    @SuppressWarnings("checkstyle:NestedIfDepth")
    private void startActivityByLaunchMode(String launchMode, Intent intent, List<Activity> activities, Context context) {
        FastLogUtils.d(TAG, "start Activity launchMod:" + launchMode);
        if ("clearTask".equals(launchMode)) { // 清栈跳转页面
            startPageByClearTask(intent, context, activities);
        } else if ("clearTop".equals(launchMode)) { // 清栈跳转页面，类似于单例模式
            startPageByClearTop(intent, context, activities);
        } else {
            // singleTask finishes the activities collected above the existing page, which was
            // given SINGLE_TOP and CLEAR_TOP flags, and then starts normally.
            if ("singleTask".equals(launchMode)) { // 类似于单例模式
                finishOtherActivity(activities);
            }
            startPageByStandard(intent, context);
        }
    }

    private void startPageByClearTask(Intent intent, Context context, List<Activity> activities) {
        // Fewer collected activities than tracked ones means an existing page is kept, so the
        // others are finished one by one. When the list covers every tracked activity, CLEAR_TASK
        // lets the new task replace them all.
        if (activities.size() < FastActivityManager.getInstance().getAllActivitiesCount()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finishOtherActivity(activities);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        try {
            startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw clearTask");
        }
    }

    private void startPageByClearTop(Intent intent, Context context, List<Activity> activities) {
        try {
            // For clearTop the matched page itself was collected too, so it is finished along with
            // those above it and then restarted from the activity that remains on top.
            if (activities.size() < FastActivityManager.getInstance().getAllActivitiesCount()) {
                finishOtherActivity(activities);
                Activity topActivity = FastActivityManager.getInstance().getTopActivity();
                if (topActivity != null) {
                    startActivity(topActivity, intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(context, intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(context, intent);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw clearTop");
        }
    }

    private void startPageByStandard(Intent intent, Context context) {
        // Starting from the top activity keeps the page in the current task; from a non-activity
        // context Android requires FLAG_ACTIVITY_NEW_TASK.
        Activity topActivity = FastActivityManager.getInstance().getTopActivity();
        try {
            if (topActivity != null) {
                startActivity(topActivity, intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(context, intent);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw standard");
        }
    }

    /**
     * Finish other activity.
     *
     * @param activities activities list.
     */
    void finishOtherActivity(List<Activity> activities) {
        // Null or empty lists do nothing, and null entries are skipped.
        if (activities == null || activities.isEmpty()) {
            return;
        }
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Get Page Activity.
     *
     * @param pageName page name.
     * @param launchMode launch mode.
     * @param intent intent.
     * @param activities activities list.
     * @return ref activity.
     */
    Class getPageActivity(String pageName, String launchMode, Intent intent, List<Activity> activities) {
        // Walks the activity stack from index 0 upward. The first BaseLoaderActivity showing
        // pageName becomes the reference, and the class returned is that activity's class, or null
        // if none matches or pageName or intent is empty. clearTop collects the match; other modes
        // overwrite the intent flags with SINGLE_TOP and CLEAR_TOP. clearTask collects every
        // non-matching activity, while singleTask and clearTop collect those after the match.
        // Example: the stack [home, detail, list] with "detail" and clearTop returns detail's
        // class and collects [detail, list].
        if (TextUtils.isEmpty(pageName) || intent == null) {
            return null;
        }
        Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
        boolean isFirstActShouldFinish = false;
        Class refActivityCls = null;
        for (int i = 0; i < stack.size(); i++) {
            Activity targetActivity = stack.get(i);
            if ((targetActivity instanceof BaseLoaderActivity)
                    && pageName.equals(((BaseLoaderActivity) targetActivity).getPageName()) && !isFirstActShouldFinish) {
                refActivityCls = targetActivity.getClass();
                if ("clearTop".equals(launchMode)) {
                    // Clear top top layer is closed.
                    activities.add(targetActivity);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                isFirstActShouldFinish = true;
            } else {
                if ("clearTask".equals(launchMode)) {
                    // Closing all the current open tasks.
                    activities.add(targetActivity);
                } else if (("singleTask".equals(launchMode) || "clearTop".equals(launchMode))
                        && isFirstActShouldFinish) {
                    // Activities above the matched one are finished.
                    activities.add(targetActivity);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }
        }
        return refActivityCls;
    }

    void registerBroadCastReceive(Context context, String packageName, @NonNull AppInfo appInfo) {
        synchronized (MAP_LOCK) {
            // Broadcasts are never registered for the host app's own package.
            if (HostUtil.getHostPackageName().equals(packageName)) {
                return; // Do not register for the host app itself.
            }
            // Only a new package name updates mAppInfo and registers the receiver; senders must
            // hold the "<own package>.permissions.FASTAPP_BRING_TO_FRONT" permission.
            if (!receiverMap.containsKey(packageName)) {
                mAppInfo = appInfo;
                receiverMap.put(packageName, broadcastReceiver);
                // Register receiver
                IntentFilter filter = new IntentFilter(BRING_FASTAPP_ACTIVITY_FRONT);
                String fastAppBringToFront = context.getPackageName() + ".permissions.FASTAPP_BRING_TO_FRONT";
                context.registerReceiver(broadcastReceiver, filter, fastAppBringToFront, null);
            }
        }
    }

    void unRegisterBroadCastReceive(Context context, String packageName) {
        // Nothing is removed while any tracked activity is alive, so the package stays in the map
        // and the receiver stays registered.
        if (FastActivityManager.getInstance().getAllActivitiesCount() != 0) {
            return;
        }
        synchronized (MAP_LOCK) {
            if (receiverMap.containsKey(packageName)) {
                receiverMap.remove(packageName);
                // The shared receiver is unregistered only after the last package name leaves the
                // map.
                if (receiverMap.isEmpty()) {
                    context.unregisterReceiver(broadcastReceiver);
                }
            }
        }
    }
}
