/*
 * Implements the real-name service registered for IRealName. Both checkAsync forms first read a
 * cached flag through checkSync, and only when it is missing or false do they send a
 * RealNameRequest through ServerAgent. The callback caches a verified answer and reports AUTH,
 * NOT_AUTH or DEFAULT. The Activity form also shows a loading dialog, which RealNameStoreCallback
 * closes. showRealNameDialog asks the user to bind a phone; confirming calls the AccountKit
 * component, and PhoneBinderCallback turns its result into a PhoneBind code. The Activity saved by
 * showRealNameDialog is shared state that binderPhone and PhoneBinderCallback read later.
 */
package com.huawei.appgallery.realname.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.accountkit.api.BinderCallback;
import com.huawei.appgallery.accountkit.api.IAccountLogin;
import com.huawei.appgallery.accountkit.api.PhoneBinderBuilder;
import com.huawei.appgallery.foundation.application.RuntimeState;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.ui.dialog.util.DialogUtil;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.realname.R;
import com.huawei.appgallery.realname.RealNameDefine;
import com.huawei.appgallery.realname.RealNameLog;
import com.huawei.appgallery.realname.api.ICheckcallback;
import com.huawei.appgallery.realname.api.IRealName;
import com.huawei.appgallery.realname.api.IRealNamecallback;
import com.huawei.appgallery.realname.api.RealNameConstant;
import com.tortetia.litegames.RealNamePreference;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.repository.ComponentRepository;

import java.lang.ref.WeakReference;

@ApiDefine(uri = IRealName.class)
public class RealName implements IRealName{

    private static final String TAG = "RealName";

    /**
     * Preference key for the cached verification flag; this class writes it only as true and
     * removes it in clear.
     */
    private static String REAL_NAME_VERIFY = "real_name_verify";

    /**
     * Weak reference to the Activity from the last showRealNameDialog call, so a pending prompt or
     * bind does not keep it alive; binderPhone and PhoneBinderCallback read it.
     */
    private WeakReference<Activity> mContext;

    /**
     * Set by every dialog button so the dismiss listener reports INTERRUPT only when the prompt
     * closes without a button press.
     */
    private boolean hasClick = false;

    /**
     * Created lazily by showLoading and set back to null by stopLoading, so each check builds a
     * fresh dialog on the Activity it was given.
     */
    private ProgressDialog loadingDialog;

    /**
     * The phone-binding prompt now shown; each new call dismisses the old one first.
     */
    private BaseAlertDialogEx queryErrorDialog;

    @Override
    public void checkAsync(ICheckcallback checkcallback) {
        //先查询本地是否实名认证
        int result = checkSync();
        // DEFAULT (never queried) and NOT_AUTH both go to the server; only a cached AUTH answers
        // at once. Example: after clear, checkSync gives -1, so a request is sent.
        if(result == RealNameConstant.RealNameCheck.ISREALNAME_DEFAULT || result == RealNameConstant.RealNameCheck.ISREALNAME_NOT_AUTH){
            ServerAgent.invokeServer(new RealNameRequest(), new RealNameCheckCallback(checkcallback));
        }else if(checkcallback != null){
            checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_AUTH);
        }
    }

    @Override
    public void clear() {
        // With the key gone, checkSync returns DEFAULT, so the next check asks the server again.
        RealNamePreference.getInstance().remove2(REAL_NAME_VERIFY);
    }

    @Override
    public void showRealNameDialog(Activity activity, final IRealNamecallback callback) {

        // Saved for binderPhone and PhoneBinderCallback, which run only after the user confirms.
        mContext = new WeakReference<>(activity);

        // A destroyed Activity cannot host a dialog, so nothing is shown and the callback is never
        // called.
        if (DialogUtil.isActivityDestroyed(activity)) {
            return;
        }

        if(queryErrorDialog != null){
            queryErrorDialog.dismiss();
            queryErrorDialog = null;
        }

        // Reset for the new prompt; one flag is shared by every prompt of this instance.
        hasClick = false;
        queryErrorDialog = BaseAlertDialogEx.create2(activity.getString(R.string.realname_dialog_warn_title), activity.getString(R.string.realname_comment_phone_bind_warn));
        // Cancel and neutral both end the flow with INTERRUPT; only confirm goes on to phone
        // binding.
        queryErrorDialog.setOnclickListener(new BaseAlertDialogClickListener() {
            @Override
            public void performCancel() {
                hasClick = true;
                callback.callback(RealNameConstant.PhoneBind.INTERRUPT);
            }

            @Override
            public void performConfirm() {
                hasClick = true;
                binderPhone(callback);
            }

            @Override
            public void performNeutral() {
                hasClick = true;
                callback.callback(RealNameConstant.PhoneBind.INTERRUPT);
            }
        });

        // Covers a dismissal with no button pressed, so the caller still receives INTERRUPT.
        queryErrorDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!hasClick){
                    callback.callback(RealNameConstant.PhoneBind.INTERRUPT);
                }
            }
        });
        queryErrorDialog.showWithTag(activity, "realname");
        queryErrorDialog.setButtonText(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.realname_comment_phone_bind_sure));
    }

    @Override
    public void checkAsync(Activity activity, final ICheckcallback checkcallback) {
        //先查询本地是否实名认证
        int result = checkSync();
        // Uses the same cache rule as the other checkAsync, but the request carries a service type
        // taken from the Activity. The reply goes to RealNameStoreCallback, which closes the
        // loading dialog.
        if(result == RealNameConstant.RealNameCheck.ISREALNAME_DEFAULT || result == RealNameConstant.RealNameCheck.ISREALNAME_NOT_AUTH){
            // Shown before the request is sent; RealNameStoreCallback.notifyResult closes it.
            showLoading(activity);
            RealNameRequest request = new RealNameRequest();
            request.setServiceType_(RuntimeState.getID(activity));
            ServerAgent.invokeServer(request, new RealNameStoreCallback(checkcallback, activity));
        }else if(checkcallback != null){
            checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_AUTH);
        }
    }



    /**
     * Maps the cached flag to a RealNameCheck code: no key gives DEFAULT (-1), true gives AUTH (1)
     * and false gives NOT_AUTH (0).
     */
    private int checkSync(){
        //无值表示没有查询过实名认证状态
        if (RealNamePreference.getInstance().containsKey(REAL_NAME_VERIFY)) {
            boolean realNameVerify = RealNamePreference.getInstance().getBoolean(REAL_NAME_VERIFY, false);
            if (realNameVerify) {
                return RealNameConstant.RealNameCheck.ISREALNAME_AUTH;
            } else {
                return RealNameConstant.RealNameCheck.ISREALNAME_NOT_AUTH;
            }
        } else {
            //默认值未获取实名认证结果
            return RealNameConstant.RealNameCheck.ISREALNAME_DEFAULT;
        }
    }


    private void binderPhone(IRealNamecallback callback) {
        // If the Activity is unavailable or has been collected, no binding starts and the callback
        // gets no result.
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Looks up the AccountKit module at call time and creates its IAccountLogin; the result
        // arrives later in PhoneBinderCallback.
        IAccountLogin accountKit = ComponentRepository.getRepository().lookup("AccountKit").create(IAccountLogin.class);
        accountKit.bindPhone(context, new PhoneBinderCallback(callback));
    }
    //查询用户是否实名认证
    private static class RealNameCheckCallback implements IServerCallBack {
        /**
         * The class is static, so it holds only this callback and has no context for a failure
         * toast.
         */
        private ICheckcallback checkcallback;

        public RealNameCheckCallback(ICheckcallback checkcallback){
            this.checkcallback = checkcallback;
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        /**
         * The reply counts only when it is a RealNameResponse and both response code and return
         * code are 0; any other reply reports DEFAULT. A verified answer is cached as true, but an
         * unverified one is not cached, so the next check queries the server again.
         */
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (responseBean instanceof RealNameResponse && responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                if (((RealNameResponse) responseBean).getIsReal_() == RealNameResponse.REAL_NAME_VERIFIED) {
                    RealNamePreference.getInstance().putBoolean(REAL_NAME_VERIFY, true);
                    checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_AUTH);
                } else {
                    checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_NOT_AUTH);
                }
            } else {
                checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_DEFAULT);
            }
        }
    }


    /**
     * Handles replies for the Activity form. It follows RealNameCheckCallback, but it also closes
     * the loading dialog and shows a toast on failure. Its own mContext field hides the outer one.
     */
    private class RealNameStoreCallback implements IServerCallBack{
        private ICheckcallback checkcallback;
        private WeakReference<Activity> mContext;
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Closed on every outcome, before the result is handled.
            stopLoading();
            if (responseBean instanceof RealNameResponse && responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                if (((RealNameResponse) responseBean).getIsReal_() == RealNameResponse.REAL_NAME_VERIFIED) {
                    RealNamePreference.getInstance().putBoolean(REAL_NAME_VERIFY, true);
                    checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_AUTH);
                } else {
                    checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_NOT_AUTH);
                }
            } else {
                // The toast appears only while the Activity passed to checkAsync is still
                // reachable; the callback gets DEFAULT either way.
                if(mContext != null){
                    Context context = mContext.get();
                    if(context != null){
                        GalleryToast.show(context.getString(R.string.connect_server_fail_prompt_toast), 0);
                    }
                }
                checkcallback.callback(RealNameConstant.RealNameCheck.ISREALNAME_DEFAULT);
            }
        }

        private RealNameStoreCallback(ICheckcallback checkcallback, Activity context) {
            this.checkcallback = checkcallback;
            this.mContext = new WeakReference<>(context);
        }
    }



    /**
     * This is an inner class, so mContext below is the outer field set by showRealNameDialog.
     */
    private class PhoneBinderCallback extends HiAppBinderCallback{

        private IRealNamecallback callback;

        PhoneBinderCallback(IRealNamecallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBindPhoneResult(BindPhoneResult bindResult) {
            RealNameLog.LOG.i(TAG, "phoneBinder PhoneBinderProcess BindPhoneResult:" + bindResult);
            // SUCCEEDED maps to 1001 and INTERRUPT to 1000; any other result shows a
            // server-failure toast and also reports 1000.
            if (BindPhoneResult.SUCCEEDED == bindResult) {
                if(callback != null){
                    callback.callback(RealNameConstant.PhoneBind.SUCCESSED);
                }
            }else if(BindPhoneResult.INTERRUPT == bindResult){
                if(callback != null){
                    callback.callback(RealNameConstant.PhoneBind.INTERRUPT);
                }
            }else {
                //绑定手机失败等其他情况下，提示连接服务器失败
                if(mContext != null){
                    Context context = mContext.get();
                    if(context != null){
                        GalleryToast.show(context.getString(R.string.connect_server_fail_prompt_toast), 0);
                    }
                }
                if(callback != null){
                    callback.callback(RealNameConstant.PhoneBind.INTERRUPT);
                }

            }
        }
    }

    /**
     * Shared base that gives every bind request the same login channel and request type;
     * subclasses supply only onBindPhoneResult.
     */
    private abstract static class HiAppBinderCallback implements BinderCallback {

        /**
         * 绑定手机使用的登录场景值和请求类型
         */
        @Override
        public PhoneBinderBuilder makeBuilder() {
            return new PhoneBinderBuilder().setLoginChannel(4000000).setReqType(8);
        }
    }

    /**
     * 显示loading框
     */
    private void showLoading(Context context) {
        // Reused while non-null; because stopLoading sets it to null, a later check builds a new
        // dialog on its own context. The message is read from the module context, so initialize
        // must have run first.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(RealNameDefine.getmContext().getString(R.string.str_loading_prompt));
        }
        // For a destroyed Activity the dialog is still built but not shown.
        if (context instanceof Activity && DialogUtil.isActivityDestroyed((Activity) context)) {
            return;
        }
        // If show throws, the exception is logged and not rethrown, so the server request still
        // goes ahead.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            RealNameLog.LOG.e(TAG, "showLoading error : " + e.toString());
        }
    }

    /**
     * 关闭loading框
     */
    private void stopLoading() {
        // An IllegalArgumentException from dismiss is only logged; after a normal return or that
        // exception, the field is set to null so the next showLoading starts fresh.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            RealNameLog.LOG.e(TAG, "stopLoading error : " + e.toString());
        }
        loadingDialog = null;
    }


}
