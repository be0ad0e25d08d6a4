/*
 * Decides whether leaving the current quick app for another app needs a confirmation dialog, and
 * shows that dialog through one process-wide instance. showJumpDialog asks checkJumpStatus, which
 * returns 0 to jump at once, 2 to block the jump for the day, or 1 to show the dialog. The
 * dialog's buttons call JumpCallback, store a per-app disable flag when "no remind" is checked,
 * and report the click. The dialog, its context and the checkbox state are fields shared between
 * calls, so only one dialog is handled at a time.
 */
package com.tortetia.litegames;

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

import com.huawei.fastapp.api.dialog.DialogFactory;
import com.huawei.fastapp.commons.bi.BiNormAdapter;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.VendorSupplier;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ThreadUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.api.module.router.ThirdAppJumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JumpToOtherAppUtils{
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static JumpToOtherAppUtils instance = new JumpToOtherAppUtils();
    /**
     * Set while a dialog built by showJumpDialog is open and nulled by either button or
     * dismissDialog; showJumpDialog uses it to refuse a second dialog.
     */
    private AlertDialog leaveTipsDialog = null;
    /**
     * Context of the last dialog shown; dismissDialog compares against it by identity, and
     * reportJumpOut and queryTargetPackage use it.
     */
    private Context context = null;
    /**
     * Mirrors the checkbox of the current dialog. Both buttons reset it.
     */
    private boolean noRemindChecked = false;
    /**
     * Used by getCurrentAppId only when the top package name is empty.
     */
    private String fallbackAppId = null;

    private JumpToOtherAppUtils() {
    }

    public void setFallbackAppId(String appId) {
        this.fallbackAppId = appId;
    }


    public interface JumpCallback{
        void confirm(Context context, Intent intent, int requestCode);
        void cancel(Context context,int requestCode);
    }
    public static JumpToOtherAppUtils getInstance() {
        return instance;
    }
    public String parseAppIdFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String appId = null;
        String scheme = uri.getScheme();
        if ("hap".equalsIgnoreCase(scheme)){//hap类型
            String host = uri.getHost();
            if (TextUtils.isEmpty(host) || !host.equals("app")) {
                FastLogUtils.eF("JumpToOtherAppUtils", "host is wrong!");
                return null;
            }
            String path = uri.getPath();
            // A path of only "/" passes this check and yields an empty app id.
            if (path == null || path.length() < 1) {
                return null;
            }
            path = path.substring(1);
            int index = path.indexOf("/");
            if (index != -1) {
                appId = path.substring(0, index);
            } else {
                appId = path;
            }
        }else if ("hwfastapp".equalsIgnoreCase(scheme)){
            appId = uri.getHost();
        }
        return appId;
    }
    /**
     * Returns without invoking either callback when context is null or a dialog is already
     * showing; callBack must be non-null once checkJumpStatus has run.
     */
    public void showJumpDialog(Intent intent, Context context, Uri uri,int requestCode, JumpCallback callBack){
        if(context == null){
            FastLogUtils.eF("JumpToOtherAppUtils", "showDialogForJump context or intent is null");
            return;
        }
        //0-不展示，直接跳转 1-展示弹窗 2-当天禁止跳转
        int jumpStatus = checkJumpStatus(context, intent, uri);
        if(jumpStatus == 0){
            callBack.confirm(context, intent,requestCode);
            return;
        }else if(jumpStatus == 2){//该appId当天禁止跳转
            FastLogUtils.iF("disable jump today");
            callBack.cancel(context,requestCode);
            return;
        }
        if(leaveTipsDialog != null && leaveTipsDialog.isShowing()){
            FastLogUtils.d("JumpToOtherAppUtils","dialog is showing");
            return;
        }
        this.context = context;
        //是否为三方应用
        boolean isThirdApp = ThirdAppJumpUtils.isThirdAppOpen(uri);
        LayoutInflater titleInflater = LayoutInflater.from(context);
        View thirdJumpTitle = titleInflater.inflate(LayoutResourcesExtra.third_jump_dialog, null);
        final TextView leaveTips = (TextView) thirdJumpTitle.findViewById(IdResourcesExtra.leave_tips);
        // The first argument is true for quick-app targets, whose text is filled later by
        // showLeaveTipsInBackground; other targets get their label resolved here from the intent.
        showLeaveTips(!isThirdApp, leaveTips, context, intent);
        TextView title = (TextView) thirdJumpTitle.findViewById(IdResourcesExtra.jump_title);
        title.setVisibility(View.GONE);
        AlertDialog.Builder builder =  DialogFactory.createBuilder(context);
        builder.setView(thirdJumpTitle);
        // Read once so the checkbox key and both button keys use the same app id even if the top
        // app changes while the dialog is open.
        final String  appId = getCurrentAppId();
        bindNoRemindCheckBox(thirdJumpTitle, appId);
        // Cancel stores true as the disable flag (only when "no remind" is checked), then clears
        // the dialog state for the next request.
        builder.setNegativeButton(context.getResources().getString(StringResourcesExtra.jump_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.cancel(context,requestCode);
                String key = "key_is_disable_deep_link" + appId;
                recordDisableAndReport(key, true, "cancelClick", intent, uri);
                noRemindChecked = false;
                leaveTipsDialog = null;
            }
        });
        // No explicit dismiss here; AlertDialog buttons close the dialog by default. Confirm
        // stores false as the disable flag when "no remind" is checked.
        builder.setPositiveButton(context.getResources().getString(StringResourcesExtra.jump_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.confirm(context, intent,requestCode);
                String key = "key_is_disable_deep_link" + appId;
                recordDisableAndReport(key, false, "confirmClick", intent, uri);
                noRemindChecked = false;
                leaveTipsDialog = null;
            }
        });
        leaveTipsDialog = builder.create();
        // With both off, only a button or dismissDialog can close the dialog; dismissDialog closes
        // it without calling either callback.
        leaveTipsDialog.setCanceledOnTouchOutside(false);
        leaveTipsDialog.setCancelable(false);
        leaveTipsDialog.show();
        if(!isThirdApp){
            showLeaveTipsInBackground(context, leaveTips, uri);
        }
    }

    //是否展示离开快应用弹窗
    //0-不展示，直接跳转 1-展示弹窗 2-当天禁止跳转
    public int checkJumpStatus(Context context, Intent intent,Uri uri) {
        int result = 0;
        String msg;
        if (isInWhiteList(uri)||HostUtil.isSkipJumpDialog()) {
            msg = "is in DeepLinkWhiteList";
            FastLogUtils.iF("JumpToOtherAppUtils", msg);
            return result;
        } else {
            String packageName = getCurrentAppId();
            boolean isShow = false;
            // The no-ask date is stored as a yyyyMMdd number, so isShow stays false only when it
            // was recorded today or later, and any earlier day shows the dialog again.
            long lastDate = ProviderSpHelper.getInstance().getLongByProvider("key_check_set_deep_link_no_ask" + packageName, 0L);
            if (lastDate < getTodayDate()) {
                isShow = true;
            }
            // Checked before the receiver count, so a jump disabled for today is blocked and a
            // system toast shown even when the intent has zero or several receivers.
            if(isDisabledToday(isShow, packageName, uri)){
                Toast.makeText(context, context.getString(StringResourcesExtra.jump_disabled_today), Toast.LENGTH_SHORT).show();
                return 2;
            }
            // With zero or several matching activities no dialog appears and status 0 lets the
            // caller jump directly.
            if (!hasSingleReceiver(context, intent)) {
                return result;
            }else if(isShow){
                result = 1;
                return result;
            }else{
                // Reached when "no remind" was set today but the jump was not disabled: the jump
                // proceeds with status 0 after logging.
                msg = "packageName =" + packageName + " uri =" + uri + " isShow =" + isShow;
            }
        }
        FastLogUtils.iF("JumpToOtherAppUtils", msg);
        return result;
    }

    //uri是否在白名单，控制是否展示弹窗
    public boolean isInWhiteList(Uri uri) {
        IFastAppWhiteList iFastAppWhiteList = AllowListManager.getWhiteList();
        if (uri != null && iFastAppWhiteList != null) {
            String url = uri.toString();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return matchesWhiteList(iFastAppWhiteList, url);
        }
        return false;
    }

    /**
     * True only when exactly one activity resolves the intent; a null context or intent gives
     * false.
     */
    public boolean hasSingleReceiver(Context context, Intent intent) {
        boolean z = false;
        if (context != null && intent != null) {
            List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            FastLogUtils.iF("JumpToOtherAppUtils", "Intent receiver size: " + queryIntentActivities.size());
            if (queryIntentActivities.size() == 1) {
                z = true;
            }
            return z;
        }
        return false;
    }

    //快应用内跳转三方应用，是否在当天已经不展示弹窗
    private boolean isDisabledToday(boolean isShow, final String appId, Uri deepLink){
        if (isShow) {
            return false;
        }
        boolean disableShow = ProviderSpHelper.getInstance().getBooleanByProvider("key_is_disable_deep_link" + appId, false);
        String msg = "packageName =" + appId + " uri =" + deepLink + " isShow =" + isShow + " disableShow =" + disableShow;
        FastLogUtils.iF("JumpToOtherAppUtils", msg);
        return disableShow;
    }


    //按照前缀是否相同
    private boolean matchesWhiteList(IFastAppWhiteList iFastAppWhiteList, String url){
        List<String> deepLinkList = iFastAppWhiteList.getDeepLinkList();
        FastLogUtils.d("JumpToOtherAppUtils", "Dynamic whiteLis deepLink:" + iFastAppWhiteList.toString() + " url =" + url);
        for (int i = 0; i < deepLinkList.size(); i++) {
            if (TextUtils.isEmpty(deepLinkList.get(i)) || !url.startsWith(deepLinkList.get(i))) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }



    /**
     * Only the context that opened the dialog can dismiss it; no callback runs and the checkbox
     * state is left as is.
     */
    public void dismissDialog(Context context){
        if(leaveTipsDialog != null && leaveTipsDialog.isShowing() && context != null && context == this.context){
            leaveTipsDialog.dismiss();
            leaveTipsDialog = null;
        }

    }


    /**
     * May return null when there is no top package name and no fallback id was set.
     */
    private String getCurrentAppId() {
        AppPackageInfo appPackageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        String packageName = appPackageInfo != null ? appPackageInfo.getPackageName() : "";
        if (TextUtils.isEmpty(packageName)) {
            packageName = fallbackAppId;
        }
        return packageName;
    }

    /**
     * Formatting to yyyyMMdd and parsing to a long keeps later days numerically larger, which the
     * comparison in checkJumpStatus relies on.
     */
    private Long getTodayDate() {
        Date date = new Date();
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date));
    }

    /**
     * Checking writes today's date at once, before any button is pressed; unchecking removes it.
     * The disable flag itself is written only on a button click.
     */
    private void bindNoRemindCheckBox(View root, final String appId) {
        CheckBox noRemind = root.findViewById(IdResourcesExtra.no_remind_checkbox);
        noRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                noRemindChecked = isChecked;
                if (isChecked) {
                    Long dateNowStr = getTodayDate();
                    FastLogUtils.d("JumpToOtherAppUtils", "check no remind, dateNowStr :" + dateNowStr);
                    ProviderSpHelper.getInstance().putLongByProvider("key_check_set_deep_link_no_ask" + appId, dateNowStr);
                } else {
                    FastLogUtils.d("JumpToOtherAppUtils", "cancel no remind.");
                    ProviderSpHelper.getInstance().removeByProvider("key_check_set_deep_link_no_ask" + appId);
                }
            }
        });
    }

    /**
     * The flag is stored only when the checkbox is checked, but the click is reported either way.
     */
    private void recordDisableAndReport(String key, boolean disableValue, String clickPath, Intent intent, Uri uri) {
        if (noRemindChecked) {
            ProviderSpHelper.getInstance().putBooleanByProvider(key, disableValue);
        }
        // A jump that is not a third-party app open is reported as a quick-app jump.
        reportJumpOut(intent, uri, !ThirdAppJumpUtils.isThirdAppOpen(uri), clickPath, noRemindChecked);
    }

    /**
     * Does nothing when no dialog context is set or no BI adapter is available; the checkbox state
     * is sent as 1 or 0.
     */
    private void reportJumpOut(Intent intent, Uri uri, boolean isJumpQuickApp, String clickPath, boolean noRemindChecked) {
        final Context hostContext = context;
        if (hostContext == null) {
            return;
        }
        BiNormAdapter mBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (mBiNormAdapter != null) {
            String src = getCurrentAppId();
            String dst = getDestPackage(isJumpQuickApp, uri, intent);
            FastLogUtils.d("JumpToOtherAppUtils", "reportQuickAppJumpOut src = " + src + ",dst = " + dst);
            int noRemind = noRemindChecked ? 1 : 0;
            mBiNormAdapter.reportEvent(hostContext, "quickappJumpOut", clickPath, noRemind, src, dst);
        }
    }

    /**
     * Quick-app jumps take the id from the URI; other jumps use the intent's explicit package, or
     * else the package found by querying activities.
     */
    private String getDestPackage(boolean isJumpQuickApp, Uri uri, Intent intent) {
        String dst = "";
        if (isJumpQuickApp) {
            dst = parseAppIdFromUri(uri);
        } else {
            if (!TextUtils.isEmpty(intent.getPackage())) {
                dst = intent.getPackage();
            } else {
                dst = queryTargetPackage(intent);
            }
        }
        return dst;
    }

    /**
     * Keeps the package of the last resolved activity, or "" when none resolve.
     */
    private String queryTargetPackage(Intent intent) {
        String dst = "";
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolvedActivities) {
            dst = info.activityInfo.packageName;
        }
        return dst;
    }

    /**
     * Tries the resolved activity's label, then its application label; returns null when nothing
     * resolves the intent.
     */
    public static String resolveAppLabel(Context context, Intent intent) {
        String appName = null;
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo != null) {
            appName = resolveInfo.loadLabel(pm).toString();
            if (TextUtils.isEmpty(appName)) {
                if (resolveInfo.activityInfo!= null && resolveInfo.activityInfo.applicationInfo != null) {
                    appName = resolveInfo.activityInfo.applicationInfo.loadLabel(pm).toString();
                }
            }
        }
        FastLogUtils.d("JumpToOtherAppUtils"," to app name :: " + appName);
        return appName;
    }

    /**
     * With no target name, a generic "open another app" string replaces the named form.
     */
    private String buildJumpTargetText(String toAppName, Context context) {
        String appName;
        if (!TextUtils.isEmpty(toAppName)) {
            appName = context.getResources().getString(StringResourcesExtra.open_named_app, toAppName);
        } else {
            FastLogUtils.iF("JumpToOtherAppUtils", "native app open other app");
            appName = context.getResources().getString(StringResourcesExtra.open_other_app);
        }
        return appName;
    }

    /**
     * Gives "" when there is no top package; a null name is handled later by TextUtils.isEmpty.
     */
    private String getCurrentPageName() {
        AppPackageInfo appPackageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        String pageName = appPackageInfo != null ? appPackageInfo.getName() : "";
        return pageName;
    }

    /**
     * Quick-app targets always get "", so buildJumpTargetText uses the generic wording.
     */
    private String getTargetAppName(boolean isJumpQuickApp, Context context, Intent intent) {
        String toAppName = "";
        if (!isJumpQuickApp) {
            String appName = resolveAppLabel(context, intent);
            toAppName = appName;
        }
        return toAppName;
    }

    /**
     * Uses the page-name format when a top page name exists, otherwise the "leave current page"
     * format.
     */
    private void setLeaveTipsText(TextView leaveTips, Context context, String toAppName) {
        if (leaveTips == null) {
            FastLogUtils.eF("JumpToOtherAppUtils", "leaveTips view null");
            return;
        }
        String pageName = getCurrentPageName();
        String leaveText = null;
        if (TextUtils.isEmpty(pageName)) {
            FastLogUtils.iF("JumpToOtherAppUtils", "leave current page");
            leaveText = context.getResources().getString(StringResourcesExtra.leave_current_page_tips, buildJumpTargetText(toAppName, context));
        } else {
            leaveText = context.getResources().getString(StringResourcesExtra.leave_page_tips, pageName, buildJumpTargetText(toAppName, context));
        }
        leaveTips.setText(leaveText);
    }

    /**
     * Quick-app targets return early, leaving the text to the background lookup.
     */
    private void showLeaveTips(boolean isJumpQuickApp, TextView leaveTips, Context context, Intent intent) {
        if (isJumpQuickApp) {
            FastLogUtils.iF("JumpToOtherAppUtils", "leaveTips isQuickApp");
            return;
        }
        String toAppName = getTargetAppName(isJumpQuickApp, context, intent);
        setLeaveTipsText(leaveTips, context, toAppName);
    }

    /**
     * After 1000 ms the generic text is set unless the lookup already set the tips.
     */
    private void scheduleTipsDelayed(final Context context, final TextView leaveTips, Handler mainHandler, final boolean[] tipsSet) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tipsSet is one flag shared by both runnables; both run on the main thread, so
                // whichever runs first sets the text and the other returns.
                if (tipsSet[0]) {
                    return;
                }
                tipsSet[0] = true;
                setLeaveTipsText(leaveTips, context, "");
            }
        }, 1000);
    }

    /**
     * Runs on a worker thread, so getAppName stays off the UI thread; an empty label posts nothing
     * and leaves the fallback to fire.
     */
    private void loadTipsAsync(final Context context, final TextView leaveTips, Uri uri, Handler mainHandler, final boolean[] tipsSet) {
        if (uri == null) {
            return;
        }
        String appId = parseAppIdFromUri(uri);
        String asyncLabel = VendorSupplier.getInstance().getServiceCenter().getAppName(context, appId);
        if (TextUtils.isEmpty(asyncLabel)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tipsSet[0]) {
                    return;
                }
                tipsSet[0] = true;
                setLeaveTipsText(leaveTips, context, asyncLabel);
            }
        });
    }

    public void showLeaveTipsInBackground(final Context context, final TextView leaveTips, final Uri uri) {
        if (context == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadUtils.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Created per call so tips for separate dialogs never share a flag.
                final boolean[] tipsSet = new boolean[]{false};
                // The fallback is scheduled before the lookup, so its one second starts at once
                // and does not wait for getAppName.
                scheduleTipsDelayed(context, leaveTips, mainHandler, tipsSet);
                loadTipsAsync(context, leaveTips, uri, mainHandler, tipsSet);
            }
        });
    }
}
