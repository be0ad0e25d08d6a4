/*
 * Routes card taps by their detail id. Known ids dispatch to the prize, help, feedback or ticket
 * pages, and any other id is opened in a web view using the text after the first "|". For
 * feedback, when PermissionExemptUtil reports the context as exempt, READ_PHONE_STATE is requested
 * with code 100 and a reason dialog is shown. A PermissionCallback is then registered with
 * PermissionRequestManager. When the result comes back, that callback dismisses the dialog and
 * opens feedback if the first result is a grant.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.BaseLoginDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.FeedbackDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.GameCenterHelpDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.GameTicketDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.MyPrizeDispatcher;
import com.huawei.appmarket.service.webview.WebViewLauncher;
import com.huawei.appmarket.support.emui.permission.PermissionExemptUtil;
import com.huawei.secure.android.common.util.SafeString;

public class WapListener implements CardEventRouter.CardEventListener {

    @Override
    public void onCardEvent(Context context, BaseCardBean baseCardBean) {
        // A null bean or context, or an empty detail id, ends the event with only a warning.
        if (baseCardBean == null || context == null) {
            Logger4.warn("WapListener", "invalid null bean or context is null");
            return;
        }
        if (TextUtils.isEmpty(baseCardBean.getDetailId_())) {
            Logger4.warn("WapListener", "invalid null uri");
            return;
        }
        // Matching uses the id with its query stripped, while openDetailUri below reads the full
        // detail id.
        String uri = CardUtils.stripQueryFromDetailId(baseCardBean);
        BaseLoginDispatcher dispatcher;
        switch (uri) {
            // Both prize ids open the same dispatcher.
            case "wap|physical_prize":
            case "wap|my_award":
                dispatcher = new MyPrizeDispatcher(context);
                dispatcher.dispatch();
                break;
            case "wap|game_help":
                new GameCenterHelpDispatcher(context).dispatch();
                break;
            case "wap|feed_back":
                if (PermissionExemptUtil.isPermissionExempt(context)) {
                    Activity activity = ActivityUtil.findActivity(context);
                    if (activity != null) {
                        // Request code 100 must equal the code given to PermissionCallback,
                        // because PermissionRequestManager forwards results only to callbacks with
                        // a matching code.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"},
                                100);
                        CustomPermissionDialogImp.showPermissionReasonDialog(activity, new String[]{"android.permission.READ_PHONE_STATE"});
                        // Registered under the "WapListener" key, which the callback uses to
                        // unregister itself.
                        PermissionRequestManager.getInstance()
                                .registerObserver("WapListener", new PermissionCallback(activity, 100));
                    }
                    // Returns even when no Activity is found, so feedback is not shown at all in
                    // that case.
                    return;
                }
                // Non-exempt contexts open feedback right away without asking for the permission.
                showUsercenterHelp(context);
                break;
            case "wap|info_ticket":
                dispatcher = new GameTicketDispatcher(context);
                dispatcher.dispatch();
                break;
            default:
                openDetailUri(context, baseCardBean);
        }
    }

    private void showUsercenterHelp(Context context) {
        // The cast requires the context to be an Activity.
        new FeedbackDispatcher(context, AppFrameworkUtils.getServiceType((Activity)context)).dispatch();
    }
    private void openDetailUri(Context context, BaseCardBean baseCardBean) {
        String detailId = baseCardBean.getDetailId_();
        // For "wap|abc", the substring starts at index 4 and gives "abc". With no "|", indexOf is
        // -1, so the whole id is used.
        String url = SafeString.substring(detailId, detailId.indexOf("|") + 1);
        WebViewLauncher.startWebView(context, url);
    }

    /**
     * READ_PHONE_STATE 权限申请结果回调。
     */
    private class PermissionCallback extends PermissionRequestHandler {
        /**
         * Kept so getRequestCode reports the code this callback was registered with.
         */
        private int requestCode;

        public PermissionCallback(Activity activity, int cCode) {
            super(activity);
            requestCode = cCode;
        }

        @Override
        public int getRequestCode() {
            return requestCode;
        }

        @Override
        public void onShowRationale(
                Activity activity,
                int requestCode,
                @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            PermissionRequestManager.getInstance().unregisterObserver("WapListener");
            CustomPermissionDialogImp.dismissDialog(new String[]{"android.permission.READ_PHONE_STATE"});
            // Grant code 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked,
            // since a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                showUsercenterHelp(activity);
            }
        }

        @Override
        public void onRationaleNotNeeded() {
            // Unregisters without dismissing the reason dialog or opening feedback.
            PermissionRequestManager.getInstance().unregisterObserver("WapListener");
        }

        /**
         * A final denial also takes the reason dialog down.
         */
        @Override
        public void onPermissionsDenied(Activity activity, @NonNull String[] deniedPermissions) {
            CustomPermissionDialogImp.dismissDialog(new String[]{"android.permission.READ_PHONE_STATE"});
        }
    }

}
