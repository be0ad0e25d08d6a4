/*
 * Shows a download prompt for an app card and, on confirm, asks the server for that app's detail
 * by package name. It then either passes the detail to the download button delegate or opens the
 * detail page. Confirm and cancel clicks each send an analytics event with the source, the card's
 * detail id and package, and the display type. A static flag shared by every instance lets only
 * one detail request run at a time, and the server callback clears it. Failures reach the user
 * only as toasts.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.store.awk.bean.SubstanceDeeplinkCardBean;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.huawei.appmarket.wisedist.R;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class SubstanceDeeplinkDialog implements OnDialogButtonListener {

    private BaseAlertDialogEx dialog;

    private SubstanceDeeplinkCardBean card;

    private String source;

    private Context context;

    /**
     * Static, so it is shared across all dialogs: requestDetail sets it and only
     * DetailCallback.notifyResult clears it.
     */
    private static boolean requesting;

    public SubstanceDeeplinkDialog(@NonNull Context context, @NonNull SubstanceDeeplinkCardBean card,
        String source) {
        this.card = card;
        this.context = context;
        this.source = source;
        // The dialog has no title, and its message names the card's app; clicks come back to
        // onButtonClick through this listener.
        dialog = BaseAlertDialogEx.create2(null, context.getString(R.string.appgallery_dialog_download_tip, card
            .getAppName_()));
        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel));
        dialog.setDialogListener(this);
    }
    
    /**
     * Starts from HiSpaceConfig's code and replaces it with the service type of the Activity found
     * behind context, so a context with no Activity falls back to the config value.
     */
    private int getDisplayType() {
        int curDisplayType = HiSpaceConfig.getCode();
        Activity activity = ActivityUtil.findActivity(context);
        if (null != activity) {
            curDisplayType = AppFrameworkUtils.getServiceType(activity);
        }
        return curDisplayType;
    }

    private void reportCancel() {
        EventReporter.reportEvent("340304", source, card.getDetailId_(), card.getPkgName_(),
            String.valueOf(getDisplayType()));
    }

    private void onConfirm(Context context) {
        // The confirm event is sent before the request guard, so it is reported even when a
        // request is already in flight and this confirm sends nothing.
        EventReporter.reportEvent("340303", source, card.getDetailId_(), card.getPkgName_(),
            String.valueOf(getDisplayType()));
        requestDetail(context);
    }

    private void requestDetail(Context context) {

        // only one detail request at a time
        if (!requesting) {
            // A second confirm while a request is pending returns below without sending a request.
            requesting = true;
        } else {
            return;
        }

        GetDetailByIdReqBean getDetailByIdReqBean = new GetDetailByIdReqBean(card
            .getPkgName_());

        // The callback gets its own context and card reference, since it is static and holds no
        // link to this dialog.
        ServerAgent.invokeServer(getDetailByIdReqBean, new DetailCallback(context, card));
    }

    @Override
    public void onButtonClick(Activity activity, DialogInterface dialogInterface, int which) {
        // The positive button confirms and the negative one only reports the cancel; any other
        // value does nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            onConfirm(activity);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            reportCancel();
        }
    }

    @Override
    public void onCancel(Activity activity, DialogInterface dialogInterface) {

    }

    public void show() {
        dialog.showInActivity(context);
    }

    private static class DetailCallback implements IServerCallBack {

        private Context context;
        private BaseDistCardBean card;

        DetailCallback(Context context, BaseDistCardBean card) {
            this.context = context;
            this.card = card;
        }

        /**
         * 打开详情页面
         */
        private void openDetailPage(Context context, String pkgName) {
            // Builds a detail protocol keyed by PackageKeyUtils' key for the package and launches
            // it through the "appdetail.activity" route.
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            String packageKey = PackageKeyUtils.packageKey(pkgName);
            AppDetailActivityProtocol.Request
                    request = new AppDetailActivityProtocol.Request(packageKey);
            // 设置包名
            request.setPkgName(pkgName);

            protocol.setRequest(request);

            LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
            Launcher2.getInstance().start(context, launchRequest);
        }

        private void handleDetail(GetDetailByIdResBean resBean) {

            List<GetDetailByIdResBean.DetailInfoBean> detailInfo = resBean.getDetailInfo_();
            // Only the first detail entry is used; an empty list or a null first entry falls
            // through to the failure toast.
            if (!CollectionUtils.isEmpty(detailInfo)) {

                GetDetailByIdResBean.DetailInfoBean bean = detailInfo.get(0);
                if (bean != null) {

                    // Any non-zero nonAdaptType skips the download: for example, type 2 is logged
                    // and the detail page opens instead.
                    if (bean.getNonAdaptType_() != 0) {
                        AppLogger2.logInfo("SubstanceDeeplinkCardDialog",
                                "can not download, app nonAdaptType is " + bean.getNonAdaptType_());
                        openDetailPage(context, bean.getPackage_());
                        return;
                    }

                    BaseDistCardBean info = bean.convertDetailInfoToDistBean();

                    // The converted card bean goes to the delegate with a new DownloadButton in
                    // DOWNLOAD_APP state; the button is not attached to any layout here.
                    new DownloadButtonDelegate(context)
                            .updateButton(new DownloadButton(context), info,
                                    ButtonState.DOWNLOAD_APP);

                    return;
                }
            }

            ToastManager.showResource(context, R.string.detail_detail_fail);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean res) {

            // Cleared before any checks, so every result, whether success or failure, lets the
            // next confirm send a new request.
            requesting = false;

            GetDetailByIdResBean responsebean = (GetDetailByIdResBean) res;
            // Response code 3 shows the no-network toast instead of the generic failure toast.
            if (responsebean.getResponseCode() == 3) {
                ToastManager.showResource(context, R.string.no_available_network_prompt_toast);
                return;
            }

            // The detail is used only when both the response code and rtnCode are 0; any other
            // pair shows the generic failure toast.
            if (responsebean.getResponseCode() == 0 && responsebean.getRtnCode_() == 0) {
                handleDetail(responsebean);
            } else {
                ToastManager.showResource(context, R.string.detail_detail_fail);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    private static class EventReporter {
        static void reportEvent(String eventId, String deeplink, String ownerView, String ownerApp,
            String serviceType) {
            // Fills an insertion-ordered map under four fixed keys and sends it under the given
            // event id; callers pass the card's detail id as ownerView and its package as
            // ownerApp.
            LinkedHashMap<String, String> params = new LinkedHashMap<>(4);
            params.put("deeplink", deeplink);
            params.put("ownerView", ownerView);
            params.put("ownerApp", ownerApp);
            params.put("service_type", serviceType);
            AnalyticsUtils.onEventWithMap(eventId, params);
        }
    }
}
