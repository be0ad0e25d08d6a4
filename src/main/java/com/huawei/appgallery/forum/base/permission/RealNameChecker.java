/*
 * Checks real-name status for users whose home country is CN and passes everyone else at once.
 * doCheck looks up the RealName component and the Activity behind the context, and passes if there
 * is no Activity. It then either asks the component directly through checkAsync, or on the
 * callback path registers a handler with OpenRealNameCheckerAction. Both paths pass on request
 * type 1; otherwise they show the real-name dialog, record the prompt time in ForumSpStore and
 * turn the dialog result into success or failure. isCheckedWithinDay reads that stored time for
 * NicknameChecker.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ExportComponentChecker;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ForumSpStore;
import com.huawei.appgallery.realname.api.ICheckcallback;
import com.huawei.appgallery.realname.api.IRealName;
import com.huawei.appgallery.realname.api.IRealNamecallback;

public class RealNameChecker extends ExportComponentChecker {
    /**
     * When true, doCheck calls registerCallback in place of calling checkAsync directly.
     */
    private boolean useCallbackPath;
    public RealNameChecker(Context context) {
        this(context, false);
    }
    public RealNameChecker(Context context, boolean useCallbackPath) {
        this.context = context;
        this.useCallbackPath = useCallbackPath;
    }

    private void registerCallback(final Activity activity) {
        OpenRealNameCheckerAction.setOpenCallBack(new OpenRealNameCheckerAction.RealNameResultCallback() {
            @Override
            public void onRealNameResult(int requestType, final IRealName realName) {
                // Cleared first so the static handler fires once and no longer holds a reference
                // to this checker or its activity.
                OpenRealNameCheckerAction.setOpenCallBack(null);
                if (requestType == 1) {
                    checkSuccess();
                } else {
                    realName.showRealNameDialog(activity, new IRealNamecallback() {
                        @Override
                        public void callback(int resultType) {
                            // Only dialog result 1001 passes; any other value fails the step.
                            if (resultType == 1001) {
                                checkSuccess();
                            } else {
                                checkFailed();
                            }
                        }
                    });
                    // The time is saved as soon as the dialog is shown, before its result arrives;
                    // isCheckedWithinDay relies on it.
                    ForumSpStore.getInstance().setRealNamePopTime(System.currentTimeMillis());
                }
            }
        });
    }

    private boolean isChineseUser() {
        // equalsIgnoreCase also matches "cn", and a null home country is not a match, so that user
        // passes.
        return "CN".equalsIgnoreCase(UserSession.getInstance().getHomeCountry());
    }

    @Override
    public void doCheck() {
        if (!isChineseUser()) {
            checkSuccess();
            return;
        }

        final IRealName realName = ComponentRepository.getRepository().lookup("RealName")
                .create(IRealName.class);
        final Activity activity = ActivityUtil.findActivity(context);
        // Neither path can run without an Activity, so the step passes instead of blocking.
        if (activity == null) {
            checkSuccess();
            return;
        }
        if(useCallbackPath) {
            registerCallback(activity);
        } else {
            realName.checkAsync(activity, new ICheckcallback() {
                @Override
                public void callback(int requestType) {
                    // Request type 1 passes with no dialog; every other value shows the real-name
                    // dialog and records the prompt time.
                    if (requestType == 1) {
                        checkSuccess();
                    } else {
                        realName.showRealNameDialog(activity, new IRealNamecallback() {
                            @Override
                            public void callback(int resultType) {
                                if (resultType == 1001) {
                                    checkSuccess();
                                } else {
                                    checkFailed();
                                }
                            }
                        });
                        ForumSpStore.getInstance().setRealNamePopTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    @Override
    public String getName() {
        return "RealNameChecker";
    }

    // true if the real-name prompt was shown within the last 24 hours
    public boolean isCheckedWithinDay() {
        // Example: a prompt time stored exactly 86400000 ms (24 hours) ago still counts, but one
        // millisecond older does not. A stored value of zero or less means no prompt is on record.
        Long time = ForumSpStore.getInstance().getRealNamePopTime();
        return time > 0 && System.currentTimeMillis() - time <= 86400000;
    }
}
