/*
 * Opens user feedback either as a web page or through the phone-service feedback SDK, which it
 * initialises from the Application given to init. openFeedback picks the path by device and EMUI
 * level. The SDK path first makes sure the SDK is initialised; when it is not, the Activity is
 * remembered so that FeedbackSdkListener.onSdkInit can finish the open. Before each SDK page
 * launch, the user's token (when logged in) is fetched and stored through saveSdk together with
 * locale, device and logging values. The listener also refreshes the stored token when the SDK
 * reports an error on the accessToken key.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.common.SdcardUtil;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedback.utils.SdkFeedbackProblemManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.lang.ref.WeakReference;
import java.util.UUID;

@ApiDefine(uri = FeedbackService2.class)
@Singleton
public class FeedbackSdkManager implements FeedbackService2 {
    private static final String FEEDBACK_SDK_MANAGER = "FeedbackSdkManager";

    /**
     * Set only in onSdkInit when init succeeds. init() clears it before starting a new SDK init.
     */
    private boolean mIsInited = false;
    /**
     * Records that openSdkFeedback had to start init, so that onSdkInit opens the remembered
     * Activity once the SDK is ready.
     */
    private boolean mIsOpenWhenNotInit = false;

    private Application mContext;
    /**
     * Held weakly so this singleton does not keep a closed Activity from being garbage collected.
     * onSdkInit checks it for null and for finishing.
     */
    private WeakReference<Activity> mActivityWeakReference;

    /**
     * Rebuilt on each initSdk call. It keeps its old value, which is null at first, when
     * buildSdkConfig returns early.
     */
    private Builder sdkBuilder;

    private FeedbackSdkManager.FeedbackSdkListener sdkListener;

    /**
     * 初始化sdk
     * @param context ApplicationContext
     */
    @Override
    public void init(@NonNull Context context) {
        // Any other Context is rejected with a warning, and earlier state is left untouched.
        if(!(context instanceof Application)) {
            AppLogger2.logWarning(FEEDBACK_SDK_MANAGER, "context is not instanceof Application");
            return;
        }
        this.mContext = (Application) context;

        mIsInited = false;
        initSdk();
    }

    /**
     * 根据特定条件打开新版用户反馈或老版用户反馈
     * @param activity Activity
     * @param url 反馈地址
     */
    @Override
    public void openFeedback(@NonNull Activity activity, String url) {
        // Web feedback is used only on Huawei devices that report an EMUI SDK level below 9. Other
        // devices and newer levels use the SDK flow.
        if (DeviceInfoUtil2.isHuaweiDevice() && DeviceInfo2.getInstance().getEmuiSdkInt() < 9) {
            openWebFeedback(activity, url);
        } else {
            openSdkFeedback(activity);
        }
    }

    /**
     * 新版用户反馈
     * @param activity Activity
     */
    @Override
    public void openSdkFeedback(@NonNull Activity activity) {
        FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "new Process, open sdk feedback");

        if(activity.isFinishing()) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "activity is null");
            return;
        }

        // The reference is stored before the init check so that onSdkInit can reopen feedback on
        // this Activity after a deferred init.
        mActivityWeakReference = new WeakReference<Activity>(activity);

        // If the SDK is not ready, opening is postponed: the flag makes onSdkInit finish the open,
        // and this call returns without showing anything.
        if(!mIsInited) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "sdk need to init..");
            mIsOpenWhenNotInit = true;
            initSdk();
            return;
        }

        openFeedbackWithToken(activity);
    }

    /**
     * 使用Token打开新版用户反馈
     * @param activity Activity
     */
    private void openFeedbackWithToken(@NonNull Activity activity) {
        // Without a login the page still opens, with an empty token.
        if(!UserSession.getInstance().isLoginSuccessful()) {
            FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "user do not login, can not get token");
            startFeedbackActivity(activity, "");
            return;
        }

        ComponentRepository repository = ComponentRepository.getRepository();
        ITokenProvider tokenProvider = repository.lookup("UserAuth").create(ITokenProvider.class);
        // Requests the token with false; the refresh in onSdkErr requests it with true.
        Task<IToken> task = tokenProvider.getToken(false);

        task.addOnCompleteListener((Task<IToken> taskResult) -> {
            onTokenResult(activity, taskResult);
        });
    }

    /**
     * 跳转到新版反馈页面
     * @param activity Activity
     * @param accessToken 令牌
     */
    private void startFeedbackActivity(Activity activity, String accessToken) {
        // Session values are written before gotoFeedback is called. Any exception from either step
        // is only logged, so a failure opens no page and throws nothing to the caller.
        try {
            saveSessionParams(accessToken);
            // 打开反馈页面
            SdkFeedbackProblemManager.getManager().gotoFeedback(activity, null, -1);
        } catch (Exception e) {
            FeedbackService.INSTANCE.e(FEEDBACK_SDK_MANAGER, "start Feedback activity failed. msg : " + e.toString());
        }
    }

    /**
     * 反馈配置
     */
    private void buildSdkConfig() {
        AppLogger2.logInfo(FEEDBACK_SDK_MANAGER, "Country = " + HomeCountryUtils.getHomeCountryCode() + ", EmuiLanguage = " + DeviceVersionUtils.getLocaleTag());

        Context context = ApplicationWrapper.getInstance().getContext();
        // Without an application context no builder is made, and initSdk then passes the previous
        // sdkBuilder to the SDK.
        if (context == null) {
            return;
        }
        // The shaSN set below is a fresh random UUID per build, separate from the one
        // saveSessionParams writes on each open.
        String serviceCountry = context.getString(FeedbackStringIds.json_service_country);
        String serviceAppName = context.getString(FeedbackStringIds.faq_service_name);

        // SDK配置属性
        sdkBuilder = new Builder()
                // 渠道号
                .set("channel", serviceCountry)
                // 语言、国家
                .set("country", HomeCountryUtils.getHomeCountryCode())
                .set("language", DeviceVersionUtils.getLocaleTag())
                .set("defaultCountry", "US")
                .set("defaultLanguage", "en-us")
                // 客户端版本号
                .set("appVersion", VersionInfoManager.getVersionName(context))
                .set("shaSN", UUID.randomUUID().toString())
                .set("oderType", "2")
                .set("logServerAppId", serviceAppName)
                // 设备的ROM版本
                .set("romVersion", DeviceUtil.getDisplayVersion())
                .set("permissionCheckType", "checkTypeSimple");
    }

    /**
     * 初始化反馈sdk
     */
    private void initSdk() {
        // If this is called before init() has stored an Application, it returns without
        // initialising, so mIsInited stays false.
        if(mContext == null) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "application is null!");
            return;
        }

        buildSdkConfig();
        // One listener instance is reused across repeated inits.
        if(sdkListener == null) {
            sdkListener = new FeedbackSdkManager.FeedbackSdkListener();
        }
        SdkProblemManager.getSdk().init(this.mContext, sdkBuilder, sdkListener);
        FaqSdk.getISdk().showReleaseLog(AppLogger2.isEnabled());
    }


    /**
     * 保存反馈配置
     * @param accessToken 令牌
     */
    private void saveSessionParams(String accessToken) {
        // 令牌
        SdkProblemManager.getSdk().saveSdk("accessToken", accessToken);
        // 国家码
        SdkProblemManager.getSdk().saveSdk("country", HomeCountryUtils.getHomeCountryCode());
        // 语言
        SdkProblemManager.getSdk().saveSdk("language", DeviceVersionUtils.getLocaleTag());
        // Same "2" value that the builder sets under oderType.
        SdkProblemManager.getSdk().saveSdk("Type", "2");
        // 日志上传路径
        SdkProblemManager.getSdk().saveSdk("logServerPath", "Log");
        // 日志上传是否携带文件日志
        if (AppLogger2.isEnabled() && SdcardUtil.checkSdcardExist()) {
            // This key is rewritten on every open, so it follows the current state.
            SdkProblemManager.getSdk().saveSdk("logServerSdcard", "Y");
        } else {
            // Sdcard logs are marked "Y" only when app logging is enabled and external storage
            // exists; otherwise the key is "N".
            SdkProblemManager.getSdk().saveSdk("logServerSdcard", "N");
        }
        SdkProblemManager.getSdk().saveSdk("shaSN", UUID.randomUUID().toString());
        // 设备的ROM版本
        SdkProblemManager.getSdk().saveSdk("romVersion", DeviceUtil.getDisplayVersion());
        // 系统版本信息
        SdkProblemManager.getSdk().saveSdk("osVersion", Build.VERSION.RELEASE);
        // sim卡信息
        SdkProblemManager.getSdk().saveSdk("countryCode", OperatorCodeUtils.getMcc());
        // emui版本信息
        SdkProblemManager.getSdk().saveSdk("emuiVersion", DeviceVersionUtils.getOsVersion());
    }

    /**
     * 处理获取token的结果
     * @param activity Activity
     * @param tokenTask Task<IToken>
     */
    private void onTokenResult(Activity activity, Task<IToken> tokenTask) {
        // Every outcome opens the feedback page. Only a successful task with a non-null result
        // supplies a token; otherwise the token is empty.
        if (tokenTask == null || !tokenTask.isSuccessful()) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "get token task failed");
            startFeedbackActivity(activity, "");
            return;
        }

        if(tokenTask.getResult() == null) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "task getResult failed");
            startFeedbackActivity(activity, "");
            return;
        }

        startFeedbackActivity(activity, tokenTask.getResult().getTokenString());
    }

    private class FeedbackSdkListener implements SdkListener {

        /**
         * Returns true only when the user is logged in and the key is accessToken. Other keys, or
         * a logged-out user, give false.
         */
        @Override
        public boolean haveSdkErr(String key) {
            FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "haveSdkErr, key : " + key);
            return UserSession.getInstance().isLoginSuccessful() &&
                    "accessToken".equals(key);
        }

        /**
         * Fetches a token with true and stores it under accessToken. A failed task or a null
         * result stores an empty string instead.
         */
        @Override
        public void onSdkErr(String key, String code) {
            FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "onSdkErr, key : " + key + " value : " + code);

            ComponentRepository repository = ComponentRepository.getRepository();
            ITokenProvider tokenProvider = repository.lookup("UserAuth").create(ITokenProvider.class);
            Task<IToken> task = tokenProvider.getToken(true);

            task.addOnCompleteListener((Task<IToken> taskResult) -> {
                if (taskResult == null || !taskResult.isSuccessful()) {
                    FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "get token task failed");
                    SdkProblemManager.getSdk().saveSdk("accessToken", "");
                    return;
                }

                if(taskResult.getResult() == null) {
                    FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "task getResult failed");
                    SdkProblemManager.getSdk().saveSdk("accessToken", "");
                    return;
                }

                String accessToken = taskResult.getResult().getTokenString();
                SdkProblemManager.getSdk().saveSdk("accessToken", accessToken);
            });
        }

        @Override
        public void onSdkInit(int result, int initCode, String failinfo) {
            FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "onSdkInit result : " + result
                    + "  code : " + initCode + "  msg : " + failinfo);
            // Success is result 0 or initCode 3. Any other outcome leaves mIsInited unchanged and
            // goes straight to clearing the pending flag.
            if(result == 0 || initCode == 3) {
                mIsInited = true;

                // Without a pending open from openSdkFeedback, nothing is shown.
                if(!mIsOpenWhenNotInit) {
                    return;
                }

                // This return and the next one skip the flag reset at the end, so
                // mIsOpenWhenNotInit stays set until a later onSdkInit.
                if(mActivityWeakReference == null) {
                    FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "mActivityWeakReference is null");
                    return;
                }

                Activity activity = mActivityWeakReference.get();
                if(activity == null || activity.isFinishing()) {
                    FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "get Activity failed");
                    return;
                }

                FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "click item of feedback in Personal to open feedback");

                openFeedbackWithToken(activity);
            }

            // Reached after a pending open has been started or after a failed init. Clearing the
            // flag stops later inits from reopening feedback.
            mIsOpenWhenNotInit = false;
        }
    }

    /**
     * 重新保存语言配置
     */
    @Override
    public void saveLanguageConfig() {
        // Only the language key is rewritten; other saved session values stay as they were.
        SdkProblemManager.getSdk().saveSdk("language", DeviceVersionUtils.getLocaleTag());
    }

    /**
     * 老版用户反馈
     * @param activity Activity
     * @param url 反馈地址
     */
    @Override
    public void openWebFeedback(@NonNull Activity activity, String url) {
        FeedbackService.INSTANCE.i(FEEDBACK_SDK_MANAGER, "old Process, open feedback webview");

        if(activity.isFinishing()) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "activity is null");
            return;
        }

        // 判断是否为空
        if(TextUtils.isEmpty(url)) {
            FeedbackService.INSTANCE.w(FEEDBACK_SDK_MANAGER, "feedbackUrl is null");
            return;
        }

        // The URL is passed on as given, once the finishing and empty checks above have passed.
        com.huawei.appmarket.service.webview.WebViewLauncher.startWebView(activity, url);
    }
}
