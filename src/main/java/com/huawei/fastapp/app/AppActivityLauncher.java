/*
 * Turns a broadcast that asks for an Rpk page into a started Activity in this process. The
 * receiver filters each broadcast by target process and action, then resolves the page URL through
 * PageRouter into a page name and launch mode. It copies the needed extras into a new Intent and,
 * from FastActivityManager's stack, picks the Activity class and the list of Activities to finish.
 * launchByMode then finishes that list and starts the Intent, either directly or through a
 * PendingIntent. One receiver object is shared by every registered package name, and the platform
 * registration is dropped only when the last package is removed.
 */
package com.huawei.fastapp.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.app.bean.AppLaunchInfo;
import com.huawei.fastapp.app.bean.PageDisplayConfig;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.core.AppRuntimeState;
import com.huawei.fastapp.core.InnerMessageCenter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.FastActivityManager;
import com.tortetia.litegames.PageRouteUtils;
import com.tortetia.litegames.RpkPageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Receives broadcasts requesting an Rpk page (launchMode, query params and pageUri)
 * and launches the destination Activity.
 */
public class AppActivityLauncher {
    private static final String TAG = "AppActivityBroaderCastReceiver";

    /**
     * Guards registeredReceivers so that registration and unregistration from different threads
     * see one consistent map.
     */
    private static final Object lock = new Object();

    private static final AppActivityLauncher instance = new AppActivityLauncher();

    // <pkgName,bordCastReceiver>
    private Map<String, BroadcastReceiver> registeredReceivers = new HashMap<>();

    /**
     * A single receiver instance is registered for every package name, so all broadcasts for all
     * packages pass through this one method.
     */
    private BroadcastReceiver activityReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent == null) {
                FastLogUtils.eF(TAG, "AppActivityBroaderCastReceiver null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            AppEventReporterUtils.onRpkLoad(context, intent);
            String targetProcessName = safeIntent.getStringExtra("rpk_activity_process");
            FastLogUtils.iF(TAG, "AppActivityBroaderCastReceiver onReceive");
            // 仅处理发往当前进程的广播
            if (!ProcessUtils.getCurrentProcessName(context).equals(targetProcessName)
                    || SystemUtils.hasParseException(safeIntent)
                    || !"bring_fastapp_activity_front".equals(safeIntent.getAction())) {
                FastLogUtils.iF(TAG, "AppActivityBroaderCastReceiver onReceive return");
                return;
            }
            // When the sender supplied its pid, it is told through an inner message that the app
            // has started; -1 means no pid was sent and nothing is sent back.
            int srcProcessId = intent.getIntExtra("srcPid", -1);
            if (srcProcessId != -1) {
                FastLogUtils.iF(TAG, "AppActivityBroaderCastReceiver sendInnerMessage");
                InnerMessageCenter.INSTANCE.sendToProcess(srcProcessId,
                        "inner_msg_id_fastapp_started", null);
            }
            // A missing launch mode counts as "standard", which later lets the page's own launch
            // mode take over.
            String launchMode = safeIntent.getStringExtra("rpk_launch_mode");
            if (launchMode == null) {
                launchMode = "standard";
            }
            RpkPageInfo pageInfo = null;
            try {
                // 先判断类型再强制转换
                Serializable serializable = safeIntent.getSerializableExtra("rpk_load_page");
                // The type check keeps a foreign Serializable from causing a ClassCastException;
                // anything else leaves pageInfo null and the launch goes on without a page.
                if (serializable instanceof RpkPageInfo) {
                    pageInfo = (RpkPageInfo) serializable;
                }
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "get value from intent exception");
                // 使用默认值，无需处理
            }
            JSON params = null;
            // pageUri：匹配到页面时为页面名称，否则为原始pageUrl
            String pageUri = null;
            String destPageName = null;
            // With no page info, destPageName stays null, so only the clearTask or standard
            // branches can still yield an Activity class.
            if (pageInfo != null && pageInfo.getPageUrl() != null) {
                FastLogUtils.d(TAG, "pageUri:" + pageInfo.getPageUrl());
                PageInfo page = PageRouter.getInstance().resolvePage(pageInfo.getPageUrl());
                if (page != null) {
                    destPageName = page.getName();
                    // An explicit non-standard mode from the broadcast wins; only "standard" is
                    // replaced by the mode the matched page declares.
                    if ("standard".equals(launchMode)) {
                        launchMode = page.getLaunchMode();
                    }
                    pageUri = destPageName;
                } else {
                    // 未匹配到页面时使用错误页
                    PageInfo errorPage = PageRouteUtils
                            .getErrorPage(PageRouter.getInstance().getCurrentApp());
                    // When the URL matches no page, the error page's launch mode replaces any
                    // requested mode, but "uri" keeps the original URL so the error page can show
                    // what failed.
                    if (errorPage != null) {
                        destPageName = errorPage.getName();
                        launchMode = errorPage.getLaunchMode();
                    }
                    pageUri = pageInfo.getPageUrl();
                }
                params = pageInfo.getParams();
            }

            // Only a fixed set of extras is copied, so the started Activity never receives the
            // rest of the broadcast's extras.
            Intent destIntent = buildLaunchIntent(safeIntent, pageInfo);
            destIntent.putExtra("rpk_load_page", pageInfo);
            destIntent.putExtra("rpk_activity_process", targetProcessName);
            List<Activity> removeActivities = new ArrayList<>();
            // removeActivities is filled here as a side effect and used later by launchByMode to
            // decide which Activities to finish.
            Class destActivityClass = resolveActivityClass(context, launchMode, targetProcessName,
                    destPageName, destIntent, removeActivities);

            // A null class comes from an unknown launch mode, and no Activity is started.
            if (destActivityClass == null) {
                FastLogUtils.e(TAG, "cannot find the destination page");
                return;
            }

            if (params != null) {
                destIntent.putExtra("params", params.toString());
            }
            destIntent.setClass(context, destActivityClass);
            destIntent.putExtra("uri", pageUri);
            launchByMode(launchMode, destIntent, removeActivities, context);
        }
    };

    /**
     * Copies six rpk_load_* and stream extras one by one; a null source Intent yields an empty
     * Intent.
     */
    private Intent buildLaunchIntent(@Nullable Intent originalIntent, RpkPageInfo pageInfo) {
        // 只复制需要的extra到新Intent
        Intent transaction = new Intent();
        if (originalIntent == null) {
            return transaction;
        }
        String loadPath = originalIntent.getStringExtra("rpk_load_path");
        String loadAppId = originalIntent.getStringExtra("rpk_load_app_id");
        String loadHash = originalIntent.getStringExtra("rpk_load_hash");
        String loadSource = originalIntent.getStringExtra("rpk_load_source");
        String loadPageUri = originalIntent.getStringExtra("rpk_load_pageuri");
        String streamInfo = originalIntent.getStringExtra("rpk_stream_info");
        transaction.putExtra("rpk_load_path", loadPath);
        transaction.putExtra("rpk_load_app_id", loadAppId);
        transaction.putExtra("rpk_load_hash", loadHash);
        transaction.putExtra("rpk_load_source", loadSource);
        transaction.putExtra("rpk_load_pageuri", loadPageUri);
        transaction.putExtra("rpk_stream_info", streamInfo);
        String pkgName = originalIntent.getStringExtra("rpk_load_package");

        // The package extra falls back to the page name from RpkPageInfo only when the broadcast
        // left it out.
        if (pkgName == null && pageInfo != null) {
            pkgName = pageInfo.getPageName();
        }
        transaction.putExtra("rpk_load_package", pkgName);
        return transaction;
    }

    private AppActivityLauncher() {
    }

    public static AppActivityLauncher getInstance() {
        return instance;
    }

    /**
     * Chooses the Activity class for the launch mode and fills removeActivities with what must be
     * finished; unknown modes return null.
     */
    private Class resolveActivityClass(Context context, String launchMode,
            String destTargetProcess, String destPageName, Intent transIntent,
            List<Activity> removeActivities) {
        Class destActivityClass;
        // The page's display config supplies the orientation, which selects the page Activity
        // class in the standard path.
        PageDisplayConfig pageConfig = PageRouteUtils.resolvePageConfig(context, destPageName,
                PageRouter.getInstance().getCurrentApp());
        String pageOrientation = null;
        if (pageConfig != null) {
            pageOrientation = pageConfig.getOrientation();
        }
        switch (launchMode) {
            case "clearTask":
                destActivityClass = findExistingActivity(destPageName,
                        "clearTask", transIntent, removeActivities);
                // If no Activity already shows the page, the whole stack is marked for removal and
                // the launcher Activity class is used, so startClearTask will see the list's size
                // equal to the stack size.
                if (destActivityClass == null) {
                    removeActivities.clear();
                    removeActivities.addAll(FastActivityManager.getInstance().getStack());
                    destActivityClass = ProcessUtils.getLauncherActivityClass(destTargetProcess);
                }
                break;
            case "singleTask":
            case "clearTop":
                destActivityClass = findExistingActivity(destPageName, launchMode, transIntent,
                        removeActivities);
                // A page already on the stack reuses that Activity's class; otherwise control
                // falls into the standard case and a new page Activity is chosen.
                if (destActivityClass != null) {
                    break;
                }
            //$FALL-THROUGH$
            case "standard":
                destActivityClass = ProcessUtils.getPageActivityClass(destTargetProcess, pageOrientation);
                break;
            default:
                destActivityClass = null;
                break;
        }
        return destActivityClass;

    }

    /**
     * Depending on the host, the Intent is either sent through a one-shot immutable PendingIntent
     * or started directly; a cancelled PendingIntent is only logged.
     */
    private void startIntent(Context context, Intent transIntent) {
        if (HostUtil.isPendingIntentStartRequired()) {
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, transIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                FastLogUtils.e(TAG, "start activity throw");
            }
        } else {
            context.startActivity(transIntent);
        }
    }

    /**
     * clearTask and clearTop each have their own start path; singleTask finishes the listed
     * Activities and then starts like standard, and any other mode starts like standard.
     */
    private void launchByMode(String launchMode, Intent transIntent, List<Activity> removeActivities,
            Context context) {
        FastLogUtils.d(TAG, "start Activity launchMod:" + launchMode);
        if ("clearTask".equals(launchMode)) {
            startClearTask(transIntent, context, removeActivities);
        } else if ("clearTop".equals(launchMode)) {
            startClearTop(transIntent, context, removeActivities);
        } else {
            if ("singleTask".equals(launchMode)) {
                finishActivities(removeActivities);
            }
            startStandard(transIntent, context);
        }
    }

    private void startClearTask(Intent transIntent, Context context, List<Activity> removeActivities) {
        // If the list is shorter than the stack, some Activities survive, so only the listed ones
        // are finished; otherwise CLEAR_TASK empties the whole task in one step.
        if (removeActivities.size() < FastActivityManager.getInstance().getStackSize()) {
            transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finishActivities(removeActivities);
        } else {
            transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        try {
            startIntent(context, transIntent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw clearTask");
        }
    }

    /**
     * Example: stack [A, B(page p), C] with clearTop to p lists [B, C]; both are finished and a
     * fresh page Activity is started from A.
     */
    private void startClearTop(Intent transIntent, Context context, List<Activity> removeActivities) {
        try {
            // Starting from the Activity left on top avoids NEW_TASK; only when no Activity
            // remains is NEW_TASK needed, because a non-Activity context cannot start an Activity
            // without it.
            if (removeActivities.size() < FastActivityManager.getInstance().getStackSize()) {
                finishActivities(removeActivities);
                Activity activity = FastActivityManager.getInstance().peekTop();
                if (activity != null) {
                    startIntent(activity, transIntent);
                    return;
                }
                transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startIntent(context, transIntent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw clearTop");
        }
    }

    private void startStandard(Intent transIntent, Context context) {
        // Starting from the top Activity keeps the new page in the same task; without one,
        // NEW_TASK is required to start from the plain context.
        Activity activity = FastActivityManager.getInstance().peekTop();
        try {
            if (activity != null) {
                startIntent(activity, transIntent);
            } else {
                transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent(context, transIntent);
            }
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw standard");
        }
    }

    /**
     * Finishes each non-null Activity in the list; a null or empty list does nothing.
     */
    void finishActivities(List<Activity> stackActivities) {
        if (stackActivities == null || stackActivities.isEmpty()) {
            return;
        }
        for (Activity stackActivity : stackActivities) {
            if (null != stackActivity) {
                stackActivity.finish();
            }
        }
    }

    /**
     * Scans the stack from index 0 upward for the first BaseLoaderActivity showing destPageName,
     * returns its class and fills removeActivities by mode; an empty page name or a null Intent
     * returns null.
     */
    Class findExistingActivity(String destPageName, String destLaunchMode, Intent transIntent,
            List<Activity> removeActivities) {
        Class destActivity = null;
        boolean isFind = false;

        if (TextUtils.isEmpty(destPageName) || transIntent == null) {
            return destActivity;
        }

        Stack<Activity> stackActivity = FastActivityManager
                .getInstance().getStack();
        for (int i = 0; i < stackActivity.size(); i++) {
            Activity item = stackActivity.get(i);
            if (item instanceof BaseLoaderActivity) {
                BaseLoaderActivity loaderActivity = (BaseLoaderActivity) item;
                // Only the first match counts; later Activities with the same page name fall to
                // the removal check below.
                if (destPageName.equals(loaderActivity.getPageName()) && !isFind) {
                    isFind = true;
                    destActivity = loaderActivity.getClass();
                    // clearTop also removes the matched Activity itself, while singleTask keeps it
                    // and replaces the Intent's flags with CLEAR_TOP and SINGLE_TOP so it is
                    // brought forward.
                    if ("clearTop".equals(destLaunchMode)) {
                        removeActivities.add(item);
                    } else {
                        transIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    continue;
                }
            }

            // clearTask removes every Activity except the match; singleTask and clearTop remove
            // only the Activities above the match. Example: [A, B(p), C] with singleTask lists
            // [C].
            if ("clearTask".equals(destLaunchMode)
                    || (("singleTask".equals(destLaunchMode)
                    || "clearTop".equals(destLaunchMode)) && isFind)) {
                removeActivities.add(item);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }

        return destActivity;
    }

    // 每个包名只注册一次广播接收者
    void registerReceiver(Context context, String packageName, @NonNull AppLaunchInfo appInfo) {
        // The host package itself never gets a receiver; any other package name is added to the
        // map once, and the receiver is registered with a permission built from this context's
        // package name.
        synchronized (lock) {
            if (HostUtil.getHostPackageName().equals(packageName)) {
                return;
            }

            if (!registeredReceivers.containsKey(packageName)) {
                registeredReceivers.put(packageName, activityReceiver);
                IntentFilter intentFilter = new IntentFilter("bring_fastapp_activity_front");
                String permission = context.getPackageName() + ".permissions.FASTAPP_BRING_TO_FRONT";
                context.registerReceiver(activityReceiver, intentFilter, permission, null);
            }
        }
    }

    /**
     * Does nothing while any Activity is on the stack or while the runtime reports an Activity
     * starting or a quick app running, so a page being replaced or recreated keeps its receiver.
     */
    void unregisterReceiver(Context context, String packageName) {
        if (FastActivityManager.getInstance().getStackSize() != 0) {
            return;
        }
        if (AppRuntimeState.getInstance().isActivityStarted()
                || AppRuntimeState.getInstance().isQuickAppRunning()) {
            FastLogUtils.iF(TAG,
                "page is replacing or recreating. do not unregister broadcast.");
            return;
        }
        synchronized (lock) {
            if (registeredReceivers.containsKey(packageName)) {
                registeredReceivers.remove(packageName);
                // The shared receiver is unregistered from the platform only once no package names
                // are left in the map.
                if (registeredReceivers.isEmpty()) {
                    context.unregisterReceiver(activityReceiver);
                }
            }
        }
    }

}
