/*
 * Fetches grade information from the server and, on success, opens the grade description screen
 * from an activity. handleActivity sends a "grade" GeneralRequest tagged with the activity's
 * service type, and the nested callback handles the reply. The callback holds the activity only
 * weakly and does nothing once the activity is gone. A usable grade list launches the description
 * page. Every other outcome shows a short toast, with a separate message when the server answers
 * 503.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralRequest;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.service.settings.view.activity.GradeListDescriptionActivityProtocol;
import com.huawei.fastapp.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class GradeCardAction implements DetailActivityHandler {

    @Override
    public void handleActivity(Activity activity) {
        BaseRequestBean requestBean = new GeneralRequest("grade");
        requestBean.setServiceType_(AppFrameworkUtils.getServiceType(activity));
        // The reply is handled in GradeCallback.notifyResult, which gets the activity through a
        // weak reference.
        ServerAgent.invokeServer(requestBean, new GradeCallback(activity));
    }

    private static class GradeCallback implements IServerCallBack {

        /**
         * Held weakly so that a pending request does not keep a closed activity reachable;
         * notifyResult checks for null before using it.
         */
        private WeakReference<Activity> activityRef;

        private GradeCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            Activity activity = activityRef.get();
            // The activity was collected before the reply arrived, so there is nothing to show or
            // launch.
            if (activity == null) {
                return;
            }

            // Transport-level success is checked here; the business return code is checked
            // separately below.
            if (responseBean instanceof GeneralResponse
                    && responseBean.getResponseCode() == 0) {
                GeneralResponse res = (GeneralResponse) responseBean;
                if (res.getRtnCode_() == 0) {
                    GeneralResponse.GradeInfo gradeInfo = res.getGrade_();
                    // A missing grade object, missing data or an empty level list is treated as a
                    // failed request.
                    if (gradeInfo == null || gradeInfo.getData_() == null
                            || CollectionUtils.isEmpty(gradeInfo.getData_().getLevel_())) {
                        ToastManager.makeText(ApplicationWrapper.getInstance().getContext()
                                .getString(com.huawei.appmarket.wisedist.StringRes.request_failed_tip), Toast.LENGTH_SHORT).show();
                        AppLogger2.logWarning("DetailGradeCardStoreCallBack", " notifyResult gradeInfo is null");
                        return;
                    }
                    GeneralResponse.GradeData gradeData = gradeInfo.getData_();
                    // The grade data reaches the description screen inside the protocol's request,
                    // which must be set before it is read back on the next line.
                    GradeListDescriptionActivityProtocol protocol = new GradeListDescriptionActivityProtocol();
                    GradeListDescriptionActivityProtocol.Request request =
                        new GradeListDescriptionActivityProtocol.Request();
                    protocol.setRequest(request);
                    protocol.getRequest().setGradeData(gradeData);
                    // The target screen is looked up through Launcher2 by the name
                    // "gradedescription.activity".
                    LaunchRequest aRequest = new LaunchRequest("gradedescription.activity", protocol);
                    Launcher2.getInstance().start(activity, aRequest);

                } else {
                    // A non-zero return code means the server rejected the request; the code is
                    // logged for diagnosis.
                    ToastManager.makeText(ApplicationWrapper.getInstance().getContext().getString(com.huawei.appmarket.wisedist.StringRes.request_failed_tip), Toast.LENGTH_SHORT).show();
                    AppLogger2.logWarning("DetailGradeCardStoreCallBack",
                            " notifyResult error" + " res.getRtnCode_()=" + res.getRtnCode_());
                }
            } else {
                ToastManager errorToast;
                // Reached when the response is not a GeneralResponse or its response code is
                // non-zero. A 503 gets the server-unavailable message, and any other code gets the
                // generic failure message.
                if (503 == responseBean.getResponseCode()) {
                    errorToast = ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), com.huawei.appmarket.wisedist.StringRes.server_unavailable_tip, Toast.LENGTH_SHORT);
                } else {
                    errorToast = ToastManager.makeText(ApplicationWrapper.getInstance().getContext().getString(com.huawei.appmarket.wisedist.StringRes.request_failed_tip), Toast.LENGTH_SHORT);
                }
                errorToast.show();
            }
        }

        /**
         * No work is done before the result is posted.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
