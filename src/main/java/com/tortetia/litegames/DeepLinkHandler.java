/*
 * Handles a tap on a deep-link card: the card's detail id is split on "|", its second field naming
 * the target package and its third the link URI. The tap then goes to the app detail page when the
 * package is empty or not installed, to SubstanceDeeplinkHandler for substance cards, or to
 * DeepLinkWithVersionEventListener when the URI carries a version code. Otherwise it goes to a
 * confirm dialog or a direct jump through jumpWithFallback, which opens the detail page when
 * launchDeepLink fails.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.huawei.appmarket.service.store.awk.bean.SubstanceDeeplinkCardBean;
import com.huawei.appmarket.support.storage.SettingDB;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 跳转深链事件处理类
 *
 */
public class DeepLinkHandler implements CardActionDispatcher.CardHandler {

    /**
     * TAG
     */
    private static final String TAG = "DeepLinkEventListener";

    /**
     * 包名
     */
    private String packageName;

    /**
     * 深链Uri
     */
    private String uri;

    /**
     * Card from the latest handle() call; packageName and uri are also overwritten on each call,
     * so one instance holds only the last tap's values.
     */
    private BaseCardBean mCardBean;

    /**
     * Shared by all instances and filled lazily by getIgnoredPackages on first use; packages in it
     * never get the confirm dialog.
     */
    private static Set<String> mIngoredPackage = new HashSet<>();

    /**
     * Dialog listener holding the context through a WeakReference so a pending dialog does not
     * keep the screen alive; if the context has been collected, confirming does nothing.
     */
    private static class OpenCallback implements DeeplinkJumpDialog.DeeplinkJumpListener {
        private WeakReference<Context> contextReference;
        private BaseCardBean cardBean;
        private String packageName;
        private String uri;

        public OpenCallback(Context context, BaseCardBean cardBean, String packagename, String uri) {
            contextReference = new WeakReference<>(context);
            this.cardBean = cardBean;
            this.packageName = packagename;
            this.uri = uri;
        }

        @Override
        public void onConfirm() {
            Context context = contextReference.get();
            if (context != null) {
                jumpWithFallback(context, cardBean, packageName, uri);
            }
        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public void handle(Context context, BaseCardBean bean) {
        if (null == context || null == bean) {
            AppLogger2.logWarning(TAG, "null == context || null == bean");
            return;
        }
        mCardBean = bean;
        String dealId = bean.getDetailId_();
        if (TextUtils.isEmpty(dealId)) {
            AppLogger2.logWarning(TAG, "deailId is empty");
            return;
        }

        String[] linkStrs = dealId.split("\\|");
        if (linkStrs.length < 3) {
            AppLogger2.logWarning(TAG, "invalid deailId" + dealId);
            return;
        }
        String appdetailId = bean.getAppDetailId_();
        packageName = linkStrs[1];
        // With no package to launch, only the detail page for the card's app detail id is opened.
        if (TextUtils.isEmpty(packageName)) {
            openAppDetail(context, packageName, appdetailId);
            return;
        }
        uri = linkStrs[2];
        if (bean instanceof SubstanceDeeplinkCardBean) {
            SubstanceDeeplinkHandler substanceDeeplinkHandler = new SubstanceDeeplinkHandler();
            substanceDeeplinkHandler.handleDeeplink(context, (SubstanceDeeplinkCardBean) bean, packageName, uri);
            return;
        }
        if (DeepLinkWithVersionEventListener.hasVersionCode(uri)) {
            DeepLinkWithVersionEventListener deepListener = new DeepLinkWithVersionEventListener();
            deepListener.start(context, packageName, uri, bean);
        } else {
            // A deep link into an app that is not installed cannot resolve, so the user is sent to
            // its detail page instead.
            if (!BasePackageUtils.isPackageExists(context, packageName)) {
                openAppDetail(context, packageName, appdetailId);
                return;
            }
            // True means the package is not ignored, not this app and not whitelisted, so the user
            // confirms before leaving; otherwise the jump happens at once.
            if (shouldHandlePackage(packageName)) {
                DeeplinkJumpDialog jumpDialog = new DeeplinkJumpDialog(context, packageName, dealId, new OpenCallback(context, bean, packageName, uri));
                jumpDialog.show(context);
            } else {
                jumpWithFallback(context, bean, packageName, uri);
            }
        }
    }

    private static Set<String> getIgnoredPackages() {
        if (mIngoredPackage.isEmpty()) {
            mIngoredPackage.add("");
            mIngoredPackage.add("");
            mIngoredPackage.add("");
        }
        return mIngoredPackage;
    }

    /**
     * Returns false for packages in the ignored set, for this app's own package and for packages
     * in the SettingDB deep-link whitelist; a null whitelist counts as empty. packageName must not
     * be null, since equals is called on it.
     */
    public static boolean shouldHandlePackage(String packageName) {
        if (getIgnoredPackages().contains(packageName)) {
            return false;
        }

        boolean isMySelf = packageName.equals(AppContextHolder2.getContext().getPackageName());
        boolean isMatch = false;
        Set<String> packages = SettingDB.getInstance().getDeeplinkJumpWhitelist();
        if (packages != null && packages.contains(packageName)) {
            isMatch = true;
        }
        return !(isMatch || isMySelf);
    }

    /**
     * Maps launchDeepLink's result: 0 reports success, -2 (null context) is dropped because no
     * screen can be opened, and -1 opens the detail page and then reports the failure code.
     */
    private static void jumpWithFallback(Context context, BaseCardBean bean, String packageName, String uri) {
        int result = launchDeepLink(context, bean.getDetailId_(), packageName, uri);
        if (result == 0) {
            reportDeepLinkResult(context, bean.getDetailId_(), packageName, uri, result);
        } else if (result == -2) {
            // do nothing
        } else {
            openAppDetail(context, packageName, bean.getAppDetailId_());
            reportDeepLinkResult(context, bean.getDetailId_(), packageName, uri, result);
        }
    }

    /**
     * Only dismisses the dialog tagged with packageName when one is showing; it opens nothing.
     */
    public static void showConfirmDialog(Context context, String packageName) {
        if (BaseAlertDialogEx.isShowing(context, packageName)) {
            BaseAlertDialogEx.dismiss(context, packageName);
        }
    }

    /**
     * 使用deeplink启动app
     *
     * @param context  上下文
     * @param dealId  深链详情Id
     * @param packageName  应用包名
     * @param uri  深链Uri字符串
     * @return 0 启动成功，-1 启动失败，-2 context为空
     */
    public static int launchDeepLink(final Context context, String dealId, String packageName, String uri) {
        // 判断context是否为空
        if (null == context) {
            AppLogger2.logWarning(TAG, "context == null");
            return -2;
        }
        int accessType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        int ret = 0;
        // 跳转
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));

            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Limits resolution to the target app, so a URI that no activity there handles throws
            // here instead of opening another app.
            intent.setPackage(packageName);
            ApplicationWrapper.getInstance().getContext().startActivity(intent);

            // Reached only when startActivity did not throw, so the launch event is reported just
            // for started jumps; any exception turns the result into -1.
            DeepLinkReporter.report("6", dealId, accessType);
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, e.toString());
            ret = -1;
        }
        return ret;
    }

    static void openAppDetail(Context context, String pkgname, String appdetailId) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        // Without a detail id, one is derived from the package name so the detail page still has a
        // key to load.
        if (TextUtils.isEmpty(appdetailId)) {
            appdetailId = PackageKeyUtils.packageKey(pkgname);
        }
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(appdetailId);
        request.setPkgName(pkgname);
        protocol.setRequest(request);
        LaunchRequest launchReq = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(context, launchReq);
    }

    public static void reportDeepLinkResult(Context context, String dealId, String packageName, String uri, int result) {
        int accessType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        AnalyticsUtils.onEventWithMap("", DeepLinkReportParams.build(uri, dealId, packageName, accessType, result));
    }

    public static String extractUri(String details) {
        String[] detailsArray = details.split("\\|");
        if (detailsArray.length < 3) {
            return "";
        }
        return detailsArray[2];
    }

}
