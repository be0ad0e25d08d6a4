/*
 * Checks a user's real-name status and, when it is not confirmed, tries to start secure phone
 * binding through the Account component. A cached true flag in RealNamePreferences answers at once
 * with 1. With no cache or a cached false, the server is queried, and only a positive answer is
 * written back, so unverified users are queried again on every call. verify shows a loading dialog
 * and error toasts while verifySilently shows neither. showBindDialog asks for confirmation, then
 * startPhoneBind runs the bind task, whose result passes through BindCompleteListener and
 * BindProcess back to the caller as 1001 or 1000.
 */
package com.huawei.appgallery.realname.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.api.AccountLoginChecker2;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ServerRequestSender;
import com.tortetia.litegames.StringIds;
import com.tortetia.litegames.AppContextProvider;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.AppLogger4;
import com.tortetia.litegames.RealNameCallback;
import com.tortetia.litegames.BindCallback;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.RealNamePreferences;
import com.tortetia.litegames.CallerPackageHelper;
import com.tortetia.litegames.ToastUtils;
import com.tortetia.litegames.RealNameService;

import java.lang.ref.WeakReference;

/**
 * 实名认证接口的实现
 */
@ApiDefine(uri = RealNameService.class)
public class RealNameVerifier implements RealNameService {
    /**
     * Preference key for the cached verified flag; written only with true by the callbacks and
     * removed by clear().
     */
    private static String verifyKey = "real_name_verify";

    /**
     * The bind confirmation dialog currently shown; showBindDialog dismisses and replaces it on
     * each call.
     */
    private DialogBuilder confirmDialog;

    /**
     * Created lazily by showLoading and set back to null by stopLoading.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set by showBindDialog and read later by startPhoneBind and BindProcess, so the bind flow
     * depends on showBindDialog having run first.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set by any dialog button action so that the dismiss listener does not send a second 1000
     * after a button has already been handled.
     */
    private boolean userConfirmed = false;

    static String getVerifyKey() {
        return verifyKey;
    }

    /**
     * If no activity was stored, or it has been collected, this returns without starting the bind
     * and without invoking the callback.
     */
    private void startPhoneBind(BindCallback callback) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Task<Void> task = ComponentRepository.getRepository().lookup("Account")
                .create(IAccountManager.class).launchSecurePhoneBind(activity);
        // The task result is mapped to a PhoneBindResult by BindCompleteListener, then to a code
        // by BindProcess.
        task.addOnCompleteListener(new BindCompleteListener(new BindProcess(callback)));
    }

    /**
     * 通过账号检查器拉起安全手机号绑定
     * @return 检查器的返回结果
     */
    public static boolean tryLaunchPhoneBind() {
        // The lambda runs only if AccountLoginChecker2 decides to run it; callers treat a true
        // return as "phone binding was launched". It uses the application context, not an
        // activity.
        return AccountLoginChecker2.INSTANCE.check(() ->
                ComponentRepository.getRepository().lookup("Account")
                        .create(IAccountManager.class, "apitest").launchSecurePhoneBind(
                                ApplicationWrapper.getInstance().getContext()));
    }

    // 1 已缓存且已实名，0 已缓存但未实名，-1 无缓存
    private int getVerifyState() {
        if (RealNamePreferences.getInstance().hasKey(verifyKey)) {
            return RealNamePreferences.getInstance().getBooleanValue(verifyKey, false) ? 1 : 0;
        }
        return -1;
    }

    private void showLoading(Context context) {
        // Built with the first context passed in and reused until stopLoading clears it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(AppContextProvider.getContext().getString(StringIds.loadingMessage));
        }
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            // When checkActivity returns true, the dialog is created but not shown.
            if (CallerPackageHelper.checkActivity(activity)) {
                return;
            }
        }
        // A failure to show is logged and swallowed, so verification continues without the dialog.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            AppLogger4.logger.error("RealName", "showLoading error : " + e.toString());
        }
    }

    private void stopLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            AppLogger4.logger.error("RealName", "stopLoading error : " + e.toString());
        }
        // Cleared even if dismissing failed, so the next showLoading builds a new dialog for the
        // new context.
        loadingDialog = null;
    }

    /**
     * <p>验证实名状态，结果通过回调返回。</p>
     * <p>返回结果：</p>
     * <ul>
     * <li>1 已实名，或未能拉起手机号绑定。</li>
     * <li>0 未实名且拉起了手机号绑定。</li>
     * <li>-1 实名查询失败且拉起了手机号绑定。</li>
     * </ul>
     * @param activity 用于显示加载框和提示
     */
    @Override
    public void verify(Activity activity, RealNameCallback callback) {
        int verifyResult = getVerifyState();
        // Only a cached true (1) short-circuits; a cached false (0) is queried again, just like
        // the no-cache case (-1).
        if (verifyResult != -1 && verifyResult != 0) {
            if (callback != null) {
                callback.onResult(1);
            }
        } else {
            // Dismissed again in VerifyCallback.onResponse.
            showLoading(activity);
            RealNameRequest request = new RealNameRequest();
            // Unlike verifySilently, this request carries a service type derived from the
            // activity.
            request.setServiceType_(AppInfoUtils.getActivityType(activity));
            ServerRequestSender.sendAsync(request, new VerifyCallback(callback, activity));
        }
    }

    /**
     * <p>静默方式验证实名状态，不显示加载框和提示，结果通过回调返回。</p>
     * <p>返回结果：</p>
     * <ul>
     * <li>1 已实名，或未能拉起手机号绑定。</li>
     * <li>0 未实名且拉起了手机号绑定。</li>
     * <li>-1 实名查询失败且拉起了手机号绑定。</li>
     * </ul>
     */
    @Override
    public void verifySilently(RealNameCallback callback) {
        int verifyResult = getVerifyState();
        if (verifyResult != -1 && verifyResult != 0) {
            if (callback != null) {
                callback.onResult(1);
            }
        } else {
            // No loading dialog and no service type here; SilentVerifyCallback gives the same
            // result codes without toasts.
            ServerRequestSender.sendAsync(new RealNameRequest(), new SilentVerifyCallback(callback));
        }
    }

    /**
     * 弹出绑定手机号提示框。
     * 绑定成功回调1001；用户取消、关闭提示框或绑定失败回调1000。
     */
    @Override
    public void showBindDialog(final Activity activity, final BindCallback callback) {
        // Stored before the checkActivity test, so later bind steps can reach this activity.
        activityRef = new WeakReference<>(activity);
        // When checkActivity returns true, no dialog is shown and the callback is not invoked.
        if (CallerPackageHelper.checkActivity(activity)) {
            return;
        }

        // Dismisses any earlier dialog before building a new one, so only one confirmation dialog
        // is shown at a time.
        if (confirmDialog != null) {
            confirmDialog.dismiss("RealName");
            confirmDialog = null;
        }
        // Reset after the old dialog is dismissed, so the new dialog starts unconfirmed.
        userConfirmed = false;
        confirmDialog = ComponentRepository.getRepository()
                .lookup("AGDialog").create(DialogBuilder.class);
        confirmDialog.setTitle(activity.getString(StringIds.bindDialogTitle))
                .setMessage2(activity.getString(StringIds.bindDialogMessage));
        confirmDialog.setStyle(new DialogActionListener() {
            @Override
            public void onDialogAction(Activity activity, DialogInterface dialogInterface, int which) {
                userConfirmed = true;
                // -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE: positive
                // starts the bind, negative reports 1000, and any other value only marks the
                // dialog as handled.
                if (which == -1) {
                    startPhoneBind(callback);
                } else if (which == -2) {
                    callback.onBindResult(1000);
                }
            }
        });

        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 确保确认框消失时一定会回调一次
                if (!userConfirmed) {
                    callback.onBindResult(1000);
                }
            }
        });
        // Only the positive button gets a label here.
        confirmDialog.setButtonText(-1, activity.getString(StringIds.bindButton));
        confirmDialog.show(activity, "RealName");
    }

    /**
     * 清除实名认证状态，清除后需要重新认证，慎用
     */
    @Override
    public void clear() {
        // After removal getVerifyState returns -1, so the next verify call queries the server.
        RealNamePreferences.getInstance().removeKey(verifyKey);
    }

    /**
     * Declared non-static so onResponse can call the enclosing verifier's stopLoading.
     */
    private class VerifyCallback implements IServerCallBack {

        private RealNameCallback callback;

        /**
         * Weakly held so a pending request does not keep the activity alive; a toast is skipped if
         * the activity is gone.
         */
        private WeakReference<Activity> activityRef;

        private VerifyCallback(RealNameCallback callback, Activity activity) {
            this.callback = callback;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(RequestBean request, ResponseBean response) {
            RealNameVerifier.this.stopLoading();
            // Success needs the right response type and both codes equal to 0. For example,
            // isReal_ 1 caches true and reports 1; isReal_ 0 with bind launched reports 0; a
            // failed query shows a toast, then reports -1 if bind launched, otherwise 1.
            if (response instanceof RealNameResponse && response.getResponseCode() == 0
                    && response.getRtnCode_() == 0) {
                RealNameResponse realNameResponse = (RealNameResponse)response;
                if (realNameResponse.getIsReal_() == RealNameResponse.REAL_NAME_VERIFIED) {
                    //实名成功
                    RealNamePreferences.getInstance().putBooleanValue(RealNameVerifier.getVerifyKey(), true);
                } else if (RealNameVerifier.tryLaunchPhoneBind()) {
                    //实名失败但是拉起了手机号绑定
                    if (callback != null) {
                        callback.onResult(0);
                    }
                    return;
                }
            } else {
                //实名服务调用失败，提示
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        ToastUtils.show(activity.getString(StringIds.commonError), 0);
                    }
                }
                if (RealNameVerifier.tryLaunchPhoneBind()) {
                    //实名查询失败但是拉起了手机号绑定
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                    return;
                }
            }
            //已实名，或未能拉起手机号绑定
            if (callback != null) {
                callback.onResult(1);
            }
        }

        /**
         * Nothing runs on this path: no callback, no stopLoading.
         */
        @Override
        public void onFailure(RequestBean request, ResponseBean response) {
            // ignore
        }
    }

    /**
     * Static because it uses no verifier state. It follows the same decision path as
     * VerifyCallback, but with no dialog and no toast.
     */
    private static class SilentVerifyCallback implements IServerCallBack {

        private RealNameCallback callback;

        public SilentVerifyCallback(RealNameCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(RequestBean request, ResponseBean response) {
            if (response instanceof RealNameResponse && response.getResponseCode() == 0
                    && response.getRtnCode_() == 0) {
                RealNameResponse realNameResponse = (RealNameResponse)response;
                if (realNameResponse.getIsReal_() == RealNameResponse.REAL_NAME_VERIFIED) {
                    //实名成功
                    RealNamePreferences.getInstance().putBooleanValue(RealNameVerifier.getVerifyKey(), true);
                } else if (RealNameVerifier.tryLaunchPhoneBind()) {
                    //实名失败但是拉起了手机号绑定
                    if (callback != null) {
                        callback.onResult(0);
                    }
                    return;
                }
            } else if (RealNameVerifier.tryLaunchPhoneBind()) {
                //实名查询失败但是拉起了手机号绑定
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
            //已实名，或未能拉起手机号绑定
            if (callback != null) {
                callback.onResult(1);
            }
        }

        @Override
        public void onFailure(RequestBean request, ResponseBean response) {
            // ignore
        }
    }

    /**
     * Maps PhoneBindResult to caller codes: SUCCEEDED gives 1001; FAILED shows an error toast,
     * then gives 1000; INTERRUPT gives 1000 with no toast.
     */
    private class BindProcess {

        private BindCallback callback;

        BindProcess(BindCallback callback) {
            this.callback = callback;
        }

        public void onBindResult(PhoneBindResult result) {
            AppLogger4.logger.info("RealName", "phoneBinder PhoneBinderProcess BindPhoneResult:" + result);
            if (PhoneBindResult.SUCCEEDED == result) {
                if (callback != null) {
                    callback.onBindResult(1001);
                }
                return;
            }

            if (PhoneBindResult.INTERRUPT != result) {
                // Reads the enclosing verifier's activityRef, the one stored by showBindDialog.
                Activity activity = activityRef.get();
                if (activity != null) {
                    ToastUtils.show(activity.getString(StringIds.commonError), 0);
                }
            }

            if (callback != null) {
                callback.onBindResult(1000);
            }
        }
    }

    /**
     * A successful task gives SUCCEEDED; an AccountException with code 1 gives INTERRUPT; any
     * other exception or code gives FAILED.
     */
    private static class BindCompleteListener implements OnCompleteListener<Void> {
        BindProcess bindProcess;

        BindCompleteListener(BindProcess bindProcess) {
            this.bindProcess = bindProcess;
        }

        @Override
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                bindProcess.onBindResult(PhoneBindResult.SUCCEEDED);
                return;
            }
            Exception exception = task.getException();
            PhoneBindResult result = PhoneBindResult.FAILED;
            if (exception instanceof AccountException) {
                AccountException e = (AccountException)exception;
                Integer code = e.getCode();
                // The null test comes first because comparing a null Integer with 1 would throw
                // while unboxing.
                if (code != null && code == 1) {
                    result = PhoneBindResult.INTERRUPT;
                }
            }
            bindProcess.onBindResult(result);
        }
    }
}
