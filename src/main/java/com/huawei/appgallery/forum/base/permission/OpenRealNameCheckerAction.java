/*
 * Runs the real-name status check from inside the activity that hosts this action and hands the
 * result to a statically stored RealNameResultCallback. The IRealName instance is passed along
 * with the request type. This lets the receiver show the real-name dialog through the same
 * component, as RealNameChecker's registered callback does.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.Activity;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.IOpenViewAction;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.realname.api.ICheckcallback;
import com.huawei.appgallery.realname.api.IRealName;
import com.tortetia.litegames.ExternalActionRegistry;

public class OpenRealNameCheckerAction extends IOpenViewAction {
    public static final String ACTION = "openRealNameCheckerAction";
    /**
     * Set by RealNameChecker.registerCallback, which sets it back to null when the result arrives.
     */
    static RealNameResultCallback openCallBack;

    public interface RealNameResultCallback {
        void onRealNameResult(int requestType, IRealName realName);
    }

    public static void setOpenCallBack(RealNameResultCallback r) {
        openCallBack = r;
    }

    public OpenRealNameCheckerAction(ExternalActionRegistry.ActivityHost host, SafeIntent safeIntent) {
        super(host, safeIntent);
    }

    @Override
    public void onAction() {
        final IRealName realName = ComponentRepository.getRepository().lookup("RealName")
                .create(IRealName.class);
        // checkAsync needs an Activity, so the inherited callback field is cast; the asynchronous
        // request type is forwarded unchanged.
        realName.checkAsync((Activity) callback, new ICheckcallback() {
            @Override
            public void callback(int requestType) {
                openCallBack.onRealNameResult(requestType, realName);
            }
        });
    }
}
