/*
 * Decides what happens before the host leaves for another app through an intent or deep link: jump
 * at once, block with a toast, or ask in a confirmation dialog. getShowDialog picks the case from
 * a deep-link prefix list, the host type, a per-package "no ask" day and a per-package disable
 * flag. showDialogForJump then acts on that case through IDialogCallback and reports the user's
 * choice to the BI adapter. The dialog text names the current app and the target; for a quick-app
 * target the name is looked up in a TaskRunner task and posted to the main thread, with a
 * one-second fallback text. One shared instance holds the open dialog, its context, the checkbox
 * state and a fallback source package, so a new dialog is refused while one is showing.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.TaskRunner;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.api.module.router.ThirdAppJumpUtils;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.tortetia.litegames.FastAppWhitelistProxy;
import com.tortetia.litegames.IdResources;
import com.tortetia.litegames.LayoutResources;
import com.tortetia.litegames.StringResources2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JumpToOtherAppManager {
    private static final String TAG = "JumpToOtherAppUtils";

    /**
     * Key prefix, followed by the source package name. When the checkbox is ticked, cancel stores
     * true here and confirm stores false. A true value only matters on a day already marked "no
     * ask", where it turns the jump into a toast.
     */
    private static final String KEY_IS_DISABLE_DEEP_LINK = "key_is_disable_deep_link";

    /**
     * Key prefix, followed by the source package name, for a yyyyMMdd day stored as a long. It is
     * written when the checkbox is ticked and removed when it is unticked. The dialog is offered
     * only while the stored day is less than today's.
     */
    private static final String KEY_CHECK_SET_DEEP_LINK_NO_ASK = "key_check_set_deep_link_no_ask";

    private static final String OPER_CANCEL_CLICK = "cancelClick";

    private static final String OPER_CONFIRM_CLICK = "confirmClick";

    private static final String TYPE_JUMP_OUT_QUICK_APP = "quickappJumpOut";

    /**
     * The dialog now on screen. It is set back to null by either button and by destroyDialog,
     * which lets showDialogForJump open a new one.
     */
    private AlertDialog mDialog = null;

    /**
     * Mirrors the checkbox. The button handlers read it to decide whether to persist the disable
     * flag and to fill the report, then reset it for the next dialog.
     */
    private boolean checkBoxIsCheck = false;

    /**
     * Result codes of getShowDialog, consumed by isNeedDialogConfirm.
     */
    private static final int NO_DIALOG = 0;

    private static final int DIALOG = 1;

    private static final int TOAST = 2;

    private static JumpToOtherAppManager instance = new JumpToOtherAppManager();

    /**
     * Source package used when the tracked current app gives no package name.
     */
    private String fromPackageName = null;

    /**
     * Context the current dialog was built with. destroyDialog compares against it, and reporting
     * and native package lookup use it.
     */
    private Context mContext = null;

    private JumpToOtherAppManager() {
    }

    public static JumpToOtherAppManager getInstance() {
        return instance;
    }

    /**
     * Asks the package manager for the best matching activity and uses its label. If that label is
     * empty, it falls back to the owning application's label. Returns null when nothing resolves.
     */
    public static String getAppNameForJump(Context context, Intent toAppIntent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(toAppIntent, 0);
        String toAppName = null;
        if (resolveInfo != null) {
            toAppName = resolveInfo.loadLabel(pm).toString();
            if (TextUtils.isEmpty(toAppName)
                && resolveInfo.activityInfo != null
                && resolveInfo.activityInfo.applicationInfo != null) {
                toAppName = resolveInfo.activityInfo.applicationInfo.loadLabel(pm).toString();
            }
        }

        FastLogUtils.d(TAG, " to app name :: " + toAppName);
        return toAppName;
    }

    // Dismiss the dialog only when it was shown for the given context
    public void destroyDialog(Context context) {
        if (mDialog != null && mDialog.isShowing()) {
            // The comparison is by identity, so a call from any other context leaves the dialog
            // open.
            if (context != null && context == mContext) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    public void setQuickAppNameForJump(Context context, TextView leaveTips, Uri uri) {
        if (context == null) {
            return;
        }
        // The task only touches the view through posts to this main-looper handler.
        Handler messageHandler = new Handler(Looper.getMainLooper());
        TaskRunner.instance.execute4(new Runnable() {
            @Override
            public void run() {
                // The delayed fallback is posted before the name lookup, so its one second starts at
                // once. A name found within that second wins; otherwise the fallback text shows.
                boolean[] isMessageSet = new boolean[] {false};
                setOtherAppNameText(context, leaveTips, messageHandler, isMessageSet);
                setAppNameText(context, leaveTips, uri, messageHandler, isMessageSet);
            }
        });
    }

    // Set the quick app name once it is resolved
    private void setAppNameText(final Context context, final TextView leaveTips, final Uri uri, Handler messageHandler, final boolean[] isMessageSet) {
        if (uri == null) {
            return;
        }
        // Both the package parsing and the registry lookup run inside the task. An empty or
        // missing name leaves the one-second fallback to set the text.
        String rpkPkgName = getQuickAppPackageName(uri);
        final String quickAppName = FastAppRegistry.getInstance().getPageHandler().getAppName(context, rpkPkgName);
        if (TextUtils.isEmpty(quickAppName)) {
            return;
        }
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // This post and the delayed fallback share the flag and both run on the main
                // looper. Whichever runs first sets the text, and the other returns.
                if (isMessageSet[0]) {
                    return;
                }
                isMessageSet[0] = true;
                setLeaveViewText(leaveTips, context, quickAppName);
            }
        });
    }

    private void setOtherAppNameText(final Context context, final TextView leaveTips, Handler messageHandler, final boolean[] isMessageSet) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMessageSet[0]) {
                    return;
                }
                isMessageSet[0] = true;
                // An empty target name makes getOpenTips choose the generic "open other app"
                // wording.
                setLeaveViewText(leaveTips, context, "");
            }
        }, 1000);
    }

    private void setLeaveViewText(final TextView leaveTips, final Context context, final String otherAppName) {
        // Set current app name
        if (leaveTips == null) {
            FastLogUtils.eF(TAG, "leaveTips view null");
            return;
        }
        String curAppName = getRpkName();
        String leaveTipsStr;
        // With no current app name the tip speaks of the current page; otherwise the app name
        // fills the first format argument.
        if (TextUtils.isEmpty(curAppName)) {
            FastLogUtils.iF(TAG, "leave current page");
            leaveTipsStr = context.getResources().getString(StringResources2.leave_tips_current_page, getOpenTips(otherAppName, context));
        } else {
            leaveTipsStr = context.getResources().getString(StringResources2.leave_tips_with_app_name, curAppName, getOpenTips(otherAppName, context));
        }
        leaveTips.setText(leaveTipsStr);
    }

    private String getRpkName() {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // Empty, not null, when no app is tracked, so the caller's isEmpty check covers both
        // cases.
        return appInfo != null ? appInfo.getName() : "";
    }


    // 提示跳往的App名字
    public void showDialogForJump(final Intent intent, final Context context, final Uri uri, final int requestId, final IDialogCallback callback) {
        if (context == null) {
            FastLogUtils.eF(TAG, "showDialogForJump context or intent is null");
            return;
        }
        // In the no-dialog and toast cases, isNeedDialogConfirm has already called confirm or
        // cancel, so returning here ends the request.
        if (!isNeedDialogConfirm(intent, context, uri, requestId, callback)) {
            return;
        }
        // A request arriving while a dialog is open returns here without calling either callback
        // method.
        if (mDialog != null && mDialog.isShowing()) {
            FastLogUtils.d(TAG, "dialog is showing");
            return;
        }
        // Stored before any click handler can run, because reporting and destroyDialog depend on
        // it.
        mContext = context;
        // 获取是否为快应用跳转
        boolean isQuickAppOpen = !ThirdAppJumpUtils.isThirdAppOpen(uri);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutResources.jump_other_app_dialog, null);
        TextView leaveTips = rootView.findViewById(IdResources.leave_tips);
        // Set current app name
        setLeaveTips(isQuickAppOpen, leaveTips, context, intent);

        //关闭提示信息, 不再显示
        TextView defaultTips = rootView.findViewById(IdResources.default_tips);
        defaultTips.setVisibility(View.GONE);

        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = DialogHelper.createPositiveAlertDialogBuilder(context);

        alertDialogBuilder.setView(rootView);

        //下次不再提示
        final String finalPackageName = getCurrentQuickAppPackageName();
        setCheckNotRemind(rootView, finalPackageName);

        //取消操作
        alertDialogBuilder.setNegativeButton(context.getResources().getString(StringResources2.qg_quick_disposable_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.cancel(context, requestId);
                // With the checkbox ticked, cancelling stores the disable flag as true for this
                // package.
                setOnClickProcessing(KEY_IS_DISABLE_DEEP_LINK + finalPackageName, true, OPER_CANCEL_CLICK, intent, uri);
                checkBoxIsCheck = false;
                mDialog = null;
            }
        });

        // 跳转操作
        alertDialogBuilder.setPositiveButton(context.getResources().getString(StringResources2.jump_confirm),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.confirm(context, intent, requestId);
                    // With the checkbox ticked, confirming stores the disable flag as false, so
                    // later jumps on a "no ask" day go through silently.
                    setOnClickProcessing(KEY_IS_DISABLE_DEEP_LINK + finalPackageName, false, OPER_CONFIRM_CLICK, intent, uri);
                    checkBoxIsCheck = false;
                    mDialog = null;
                }
            }
        );
        mDialog = alertDialogBuilder.create();
        // Back presses and outside touches cannot close the dialog, so it ends through a button or
        // destroyDialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        // Runs after show() so the lookup updates the view of the visible dialog.
        if (isQuickAppOpen) {
            setQuickAppNameForJump(context, leaveTips, uri);
        }
    }

    private void setOnClickProcessing(String key, boolean isDisableDeepLink, String operation, Intent intent, Uri uri) {
        // The preference is written only when the checkbox is ticked, but every click is reported.
        if (checkBoxIsCheck) {
            FastAppPreferencesHolder.getFastAppPreferences().putBooleanByProvider(key, isDisableDeepLink);
        }
        // True when the target is a quick app. reportQuickAppJumpOut passes it on to
        // getDstPkgName, where true means the package is taken from the uri.
        boolean isClickOpenBtn = !ThirdAppJumpUtils.isThirdAppOpen(uri);
        reportQuickAppJumpOut(intent,
            uri, isClickOpenBtn,
            operation, checkBoxIsCheck);
    }

    private String getCurrentQuickAppPackageName() {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        String quickAppPkgName = appInfo != null ? appInfo.getPackageName() : "";
        // Falls back to fromPackageName when no app is tracked or its package name is empty. The
        // result can then be null, which is appended to keys as text.
        return TextUtils.isEmpty(quickAppPkgName) ? fromPackageName : quickAppPkgName;
    }

    private boolean isNeedShowToast(boolean isShowDialog, String quickAppPkgName, Uri uri) {
        // A toast is only possible when the dialog is suppressed, that is on a "no ask" day, and
        // then only if the disable flag is true.
        if (isShowDialog) {
            return false;
        }
        boolean disableShowDialog = FastAppPreferencesHolder.getFastAppPreferences()
            .getBooleanByProvider(KEY_IS_DISABLE_DEEP_LINK + quickAppPkgName, false);
        FastLogUtils.iF(TAG, "packageName =" + quickAppPkgName + " uri =" + uri
            + " isShow =" + isShowDialog + " disableShow =" + disableShowDialog);
        return disableShowDialog;
    }

    public interface IDialogCallback {
        void cancel(Context context, int requestId);

        void confirm(Context context, Intent intent, int requestId);
    }

    /**
     * True only for exactly one matching activity. Zero or several matches give false.
     */
    public boolean isIntentHasOnly1Acceptor(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> acceptors =  manager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        FastLogUtils.iF(TAG, "Intent receiver size: " + acceptors.size());
        return acceptors.size() == 1;
    }

    public String getQuickAppPackageName(Uri uri) {
        if (uri == null) {
            return null;
        }
        String pkgName = null;
        String scheme = uri.getScheme();
        if ("hap".equalsIgnoreCase(scheme)) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host) || !host.equals("app")) {
                FastLogUtils.eF(TAG, "host is wrong!");
                return null;
            }
            String path = uri.getPath();
            if (path == null || path.length() < 1) {
                return null;
            }
            path = path.substring(1);
            int index = path.indexOf("/");
            if (index != -1) {
                pkgName = path.substring(0, index);
            } else {
                pkgName = path;
            }
        } else if ("hwfastapp".equalsIgnoreCase(scheme)) {
            pkgName = uri.getHost();
        }
        return pkgName;
    }

    /**
     * Matching is a prefix test on the whole uri string against each whitelist entry.
     */
    public boolean isDeepLinkWhiteList(Uri uri) {
        IFastAppWhiteList myWhitelistUtil = FastAppWhitelistProxy.getWhitelistUtil();
        if (uri == null || myWhitelistUtil == null) {
            return false;
        }
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isUrlInWhiteList(myWhitelistUtil, url);
    }

    public int getShowDialog(Context context, Intent intent, Uri uri) {
        // Whitelisted links and a set host app type skip every check, and the caller confirms
        // straight away.
        if (isDeepLinkWhiteList(uri) || HostUtil.isHostAppTypeSet()) {
            FastLogUtils.iF(TAG, "is in DeepLinkWhiteList");
            return NO_DIALOG;
        }
        String quickAppPkgName = getCurrentQuickAppPackageName();
        boolean isShowDialog;
        long value = FastAppPreferencesHolder.getFastAppPreferences()
            .getLongByProvider(KEY_CHECK_SET_DEEP_LINK_NO_ASK + quickAppPkgName, 0L);
        // An unset key reads as 0, which is below any day number, so the dialog is offered.
        isShowDialog = value < getDate();
        // The toast check comes before the handler count, so a blocked jump is refused even when
        // several apps could take the intent.
        if (isNeedShowToast(isShowDialog, quickAppPkgName, uri)) {
            Toast.makeText(context, context.getString(StringResources2.jump_disabled_today), Toast.LENGTH_SHORT).show();
            return TOAST;
        }
        // Zero or several handlers give NO_DIALOG. Only a single clear target reaches the date
        // check.
        if (!isIntentHasOnly1Acceptor(context, intent)) {
            return NO_DIALOG;
        } else {
            if (isShowDialog) {
                return DIALOG;
            } else {
                FastLogUtils.iF(TAG, "packageName =" + quickAppPkgName + " uri =" + uri
                    + " isShow =" + isShowDialog);
                return NO_DIALOG;
            }
        }
    }

    /**
     * Returns true only for DIALOG. The other cases finish the request here by calling confirm for
     * NO_DIALOG or cancel for TOAST.
     */
    private boolean isNeedDialogConfirm(final Intent intent, final Context context, final Uri uri, final int requestId, final IDialogCallback callback) {
        int showDialog = getShowDialog(context, intent, uri);
        switch (showDialog) {
            case NO_DIALOG:
                callback.confirm(context, intent, requestId);
                return false;
            case TOAST:
                FastLogUtils.iF("disable jump today");
                callback.cancel(context, requestId);
                return false;
            case DIALOG:
            default:
                break;
        }
        return true;
    }

    private boolean isUrlInWhiteList(IFastAppWhiteList whiteList, String url) {
        List<String> deepLinkList = whiteList.getDeepLinkList();
        FastLogUtils.d(TAG, "Dynamic whiteLis deepLink:" + whiteList.toString() + " url =" + url);
        for (int i = 0; i < deepLinkList.size(); i++) {
            String deepLinkUrl = deepLinkList.get(i);
            // Empty entries are skipped because startsWith("") is true for every url.
            if (!TextUtils.isEmpty(deepLinkUrl) && url.startsWith(deepLinkUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd read as a number grows with each later day, so plain numeric comparison tells
     * "today" from earlier days.
     */
    private Long getDate() {
        Date date = new Date();
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date));
    }

    /**
     * Returns the package of the last resolved activity, or "" when none resolves. It reads
     * mContext, so a dialog must have been shown first.
     */
    private String getNativePackageName(Intent intent) {
        String packageNames = "";
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : list) {
            packageNames = resolveInfo.activityInfo.packageName;
        }
        return packageNames;
    }

    /**
     * A null or empty name gives the generic wording; otherwise the name fills the format
     * argument.
     */
    private String getOpenTips(String toAppName, Context context) {
        String openTip = null;
        if (!TextUtils.isEmpty(toAppName)) {
            openTip = context.getResources().getString(StringResources2.open_app_tips, toAppName);
        } else {
            FastLogUtils.iF(TAG, "native app open other app");
            openTip = context.getResources().getString(StringResources2.open_other_app_tips);
        }
        return openTip;
    }

    private void setLeaveTips(boolean isQuickAppOpen, TextView leaveTips, Context context, Intent intent) {
        // Quick-app targets only log here, because their name is resolved asynchronously after the
        // dialog shows.
        if (isQuickAppOpen) {
            FastLogUtils.iF(TAG, "leaveTips isQuickApp");
        } else {
            String toAppName = getAppName(isQuickAppOpen, context, intent);
            setLeaveViewText(leaveTips, context, toAppName);
        }
    }

    private String getAppName(boolean isQuickAppOpen, Context context, Intent intent) {
        String toAppName = "";
        if (!isQuickAppOpen) {
            toAppName = getAppNameForJump(context, intent);
        }
        return toAppName;
    }

    /**
     * The day is written as soon as the box is ticked and removed when it is unticked. It does not
     * wait for a button click, unlike the disable flag.
     */
    private void setCheckNotRemind(View rootView, String finalPkgName) {
        CheckBox remember = rootView.findViewById(IdResources.remember);
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxIsCheck = isChecked;
                if (isChecked) {
                    Long dateNowStr = getDate();
                    FastLogUtils.d(TAG, "check no remind, dateNowStr :" + dateNowStr);
                    FastAppPreferencesHolder.getFastAppPreferences().putLongByProvider(KEY_CHECK_SET_DEEP_LINK_NO_ASK + finalPkgName, dateNowStr);
                } else {
                    FastLogUtils.d(TAG, "cancel no remind.");
                    FastAppPreferencesHolder.getFastAppPreferences().removeByProvider(KEY_CHECK_SET_DEEP_LINK_NO_ASK + finalPkgName);
                }
            }
        });
    }

    private void reportQuickAppJumpOut(Intent intent, Uri uri, boolean isThirdAppOpen, String operType, boolean isCheckBoxListen) {
        // Reporting is skipped when no dialog context exists or the SDK has no BI adapter.
        if (mContext == null) {
            return;
        }
        IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
        if (biReporter == null) {
            return;
        }
        String srcPkgName = getCurrentQuickAppPackageName();
        String dstPkgName = getDstPkgName(isThirdAppOpen, uri, intent);
        FastLogUtils.d(TAG, "reportQuickAppJumpOut src = " + srcPkgName + ",dst = " + dstPkgName);
        // The checkbox state is sent as 1 for ticked and 0 for unticked.
        biReporter.reportEvent(mContext, TYPE_JUMP_OUT_QUICK_APP, operType, isCheckBoxListen ? 1 : 0, srcPkgName, dstPkgName);
    }

    private String getDstPkgName(boolean isThirdAppOpen, Uri uri, Intent intent) {
        String dstPkgName;
        // True takes the quick-app package from the uri. Otherwise the intent's explicit package
        // is used, and when that is empty the package of a resolved activity.
        if (isThirdAppOpen) {
            dstPkgName = getQuickAppPackageName(uri);
        } else {
            dstPkgName = intent.getPackage();
            if (TextUtils.isEmpty(dstPkgName)) {
                dstPkgName = getNativePackageName(intent);
            }
        }
        return dstPkgName;
    }

    /**
     * Fallback source package for getCurrentQuickAppPackageName when no current app is tracked.
     */
    public void setFromPackageName(String packageName) {
        this.fromPackageName = packageName;
    }

    public String getFromPackageName() {
        return this.fromPackageName;
    }

    /**
     * Caller-side request identifiers. This class only forwards requestId unchanged to
     * IDialogCallback.
     */
    public interface JumpAppRequestID {
        int QG_NAVIGATE_TO_QUICK_APP_1 = 1;

        int QG_NAVIGATE_TO_QUICK_APP_2 = 2;

        int QG_LAUNCH_NATIVE_APP = 3;

        int QG_OPEN_DEEP_LINK = 4;

        int QA_NAVIGATE_TO_QUICK_APP = 5;

        int ROUTER_PUSH = 6;

        int ROUTER_LAUNCHER_TO_NATIVE_APP = 7;

        int WEB_VIEW_JUMP = 8;
    }
}
