/*
 * Runs one share to WeChat through its open SDK and returns the outcome as an activity result. A
 * request intent with __is_req__ set carries the app id, share type and content; requestShare
 * checks it, registers the SDK, builds a text, image or webpage message and doShare sends it,
 * moving wxState from INIT_STATE to WX_SHARING_STATE. The reply arrives as a later intent that
 * processResp passes to the SDK, which calls onResp; the three finish methods set WX_END_STATE and
 * return __ret_code__ 0, 2 or 1. If no reply comes, resuming or pressing back while still sharing
 * schedules a delayed finish.
 */
package com.huawei.quickgame.quickmodule.api.service.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.api.service.share.ShareInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickgame.quickmodule.api.service.share.handler.ShareConstant;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

public final class WEIXINShareActivity extends Activity implements IWXAPIEventHandler {
    /**
     * wxState moves only forward: INIT_STATE until sendReq succeeds, WX_SHARING_STATE while
     * waiting for the reply, WX_END_STATE once any finish method has set the result.
     */
    private static final int WX_SHARING_STATE = 1;

    private static final int WX_END_STATE = 2;

    private static final int INIT_STATE = 0;

    /**
     * Delay passed to DelayFinish.scheduleRun when the user comes back or presses back while a
     * share is still pending.
     */
    private static final int WX_DELAY_FINISH_MS = 3000;

    /**
     * Intent extra telling handleIntent whether the intent starts a new share (true) or carries a
     * reply (false or absent).
     */
    public static final String NAME_IS_REQ = "__is_req__";

    private static final String NAME_STATE = "__state__";

    /**
     * Key under which the hosted app's package name is stored in the transaction JSON;
     * buildTransaction writes it and parsePackageName reads it back.
     */
    private static final String PACKAGE_NAME_IN_TRANSACTION = "__pkg__";

    private int wxState = INIT_STATE;

    private IWXAPI wxShareAPI;

    private String wxFastapppackagename;

    private String appShareId;

    private String wxInstanceId;

    private String wxCallbackId;

    private DelayFinish delayFinishTask;

    private RequestOptions mWXOptions;

    private Handler mHandle;

    /**
     * True only around createWXAPI/registerApp and sendReq, so getPackageName calls made during
     * those SDK calls can return the hosted app's package name; both sites reset it in a finally
     * block.
     */
    private boolean wxHookPackageName = false;

    private static final String TAG = "WXShareActivity";

    /**
     * Path that is actually loaded for thumbnails and images; the base image path from the intent
     * is only checked for emptiness.
     */
    private String mTransformPath;

    /**
     * Lets onResume skip the resume that directly follows creation, so only a return to this
     * screen schedules the delayed finish.
     */
    private boolean firstResume = true;

    /**
     * Glide options are built once: decode as ARGB_8888, no hardware bitmaps (the pixels are later
     * compressed to bytes), and disk cache of the source data only.
     */
    public WEIXINShareActivity() {
        mWXOptions =
                RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.DATA);
        delayFinishTask = new DelayFinish(this);
    }

    /**
     * Transaction is a JSON text such as {"__pkg__":"com.example.game","time":1700000000000}; the
     * time keeps each request's transaction distinct.
     */
    private String buildTransaction() {
        JSONObject object = new JSONObject();
        object.put(PACKAGE_NAME_IN_TRANSACTION, wxFastapppackagename);
        object.put("time", System.currentTimeMillis());
        return object.toString();
    }

    @Override
    public String getPackageName() {
        // Returns the hosted app's package name only while the hook flag is set and
        // ShareConstant.isEmUIVersionSupportForShare() is true; otherwise the real package name is
        // returned.
        if (wxHookPackageName) {
            if (ShareConstant.isEmUIVersionSupportForShare()) {
                return this.wxFastapppackagename;
            } else {
                return super.getPackageName();
            }
        }
        return super.getPackageName();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: while a share is pending it schedules the delayed finish,
        // and in any other state it does nothing.
        tryScheduleDelayFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 无标题
        FastLogUtils.w(TAG, "onCreate");
        Intent intent = getIntent();
        // On recreation the saved state is restored first, then the intent is forced to count as a
        // reply, so the re-delivered request intent cannot start a second share.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
            if (intent != null && !SystemUtils.hasParseException(intent)) {
                intent.putExtra(NAME_IS_REQ, false);
            }
        }
        if (intent != null && !SystemUtils.hasParseException(intent)) {
            handleIntent(intent);
        } else {
            // Error code 200 is used for environment or SDK failures (null intent, init, sendReq,
            // network, image load), 202 for invalid share content.
            failFinish(200, "handIntent, null intent");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the task makes tryScheduleDelayFinish a no-op after destruction.
        delayFinishTask = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so a later recreation sees the newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground cancels any scheduled finish, so the timer only runs while this
        // activity is visible.
        delayFinishTask.cancelSchedule();
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp) {
        // Only send-message replies matter; a reply arriving outside WX_SHARING_STATE is logged
        // but still decides the result.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }
        if (wxState != WX_SHARING_STATE) {
            FastLogUtils.w(TAG, "onResp, SHARE_STATE != wxState:" + String.valueOf(wxState));
        }
        FastLogUtils.i(TAG, "onResp, errCode:" + String.valueOf(resp.errCode) + " errStr:" + resp.errStr);
        // ERR_OK gives ret code 0, ERR_USER_CANCEL gives 2, and every other code is passed on with
        // ret code 1 and the SDK's error text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                successFinish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                cancelFinish();
                break;
            default:
                failFinish(resp.errCode, String.valueOf(resp.errStr));
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Each value falls back to the current field when the key is missing; the SDK handle
            // itself is not saved, so processResp builds a fresh one after recreation.
            wxState = savedInstanceState.getInt(NAME_STATE, wxState);
            appShareId = savedInstanceState.getString("__app_id__", appShareId);
            wxFastapppackagename =
                    savedInstanceState.getString("__fast_app_package_name__", wxFastapppackagename);
            mTransformPath = savedInstanceState.getString("__share_image_transform_path__");
            wxInstanceId = savedInstanceState.getString("__instance_id__");
            wxCallbackId = savedInstanceState.getString("__callback_id__");
        } else {
            FastLogUtils.eF(TAG, "savedInstanceState is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate while the share has just been sent, so scheduling a
        // finish there would end it too early.
        if (firstResume) {
            firstResume = false;
            FastLogUtils.i(TAG, "onResume, skip firstResume at wxState:" + String.valueOf(wxState));
            return;
        }
        FastLogUtils.i(TAG, "onResume, wxState:" + String.valueOf(wxState));
        tryScheduleDelayFinish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Keys match those read in onRestoreInstanceState; together they let a recreated
            // instance recognise a pending share and report to the same instance and callback ids.
            outState.putInt(NAME_STATE, wxState);
            outState.putString("__app_id__", appShareId);
            outState.putString("__fast_app_package_name__", wxFastapppackagename);
            outState.putString("__instance_id__", wxInstanceId);
            outState.putString("__callback_id__", wxCallbackId);
            outState.putString("__share_image_transform_path__", mTransformPath);
        } else {
            FastLogUtils.eF(TAG, "savedInstanceState is null");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A stop only logs; the result comes from the WeChat response or the delayed finish.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FastLogUtils.i(TAG, "onStop, wxState:" + String.valueOf(wxState));
    }

    public void tryFinishWXShare() {
        FastLogUtils.i(TAG, "tryFinish onState:" + String.valueOf(wxState));
        // Only a pending share is finished here, and only once; the result is RESULT_OK with no
        // data intent, so no __ret_code__ is returned on this path.
        if (wxState != WX_SHARING_STATE) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    private void cancelFinish() {
        FastLogUtils.w(TAG, "share cancel");
        wxState = WX_END_STATE;
        Intent data = new Intent();
        // Ret code 2 means the user cancelled; the instance and callback ids let the caller route
        // the result.
        data.putExtra("__ret_code__", 2);
        data.putExtra("__instance_id__", wxInstanceId);
        data.putExtra("__callback_id__", wxCallbackId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void doShare(@NonNull WXMediaMessage mediaMessage, @NonNull String platform) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction();
        req.message = mediaMessage;
        // Platform "WEIXIN" selects a chat session and "WEIXIN_CIRCLE" the timeline, compared
        // without case; any other value leaves the request's default scene.
        if (platform.equalsIgnoreCase("WEIXIN")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (platform.equalsIgnoreCase("WEIXIN_CIRCLE")) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        boolean result;
        try {
            wxHookPackageName = true;
            // The state becomes WX_SHARING_STATE only after sendReq returns true; on false the
            // share fails at once with code 200.
            result = wxShareAPI.sendReq(req);
            if (!result) {
                failFinish(200, "wxShareAPI.sendReq return false");
                return;
            }
            wxState = WX_SHARING_STATE;
            FastLogUtils.i(TAG, "wxShareAPI.sendReq return true");
        } finally {
            wxHookPackageName = false;
        }
    }

    private void failFinish(int errCode, String errStr) {
        FastLogUtils.i(TAG, "share fail, errCode:" + String.valueOf(errCode) + " errStr:" + errStr);
        wxState = WX_END_STATE;
        Intent data = new Intent();
        // Ret code 1 means failure; the error code and text are added only on this path.
        data.putExtra("__ret_code__", 1);
        data.putExtra("__instance_id__", wxInstanceId);
        data.putExtra("__callback_id__", wxCallbackId);
        data.putExtra("__err_code__", errCode);
        data.putExtra("__err_str", errStr);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private Bitmap getThumbData(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        // A null path gives a null bitmap so callers can fail with "bitmap is null".
        return ShareConstant.getSuitableBmp(imagePath, "wx");
    }

    private void handleIntent(Intent intent) {
        FastLogUtils.i(TAG, "handleIntent on State:" + String.valueOf(wxState));
        if (intent == null || SystemUtils.hasParseException(intent)) {
            failFinish(200, "handIntent, null intent");
            return;
        }
        // A missing __is_req__ extra counts as false, so any intent without it is handled as an
        // SDK reply.
        if (intent.getBooleanExtra(NAME_IS_REQ, false)) {
            processRequest(intent);
        } else {
            processResp(intent);
        }
    }

    /**
     * Returns null on success or when already set up, otherwise a short error text that
     * requestShare adds to its failure message.
     */
    private String initWXAPI() {
        if (wxShareAPI != null) {
            return null;
        }
        String appId = appShareId;
        if (appShareId == null) {
            return "null appShareId";
        }
        boolean result;
        try {
            wxHookPackageName = true;
            // The handle is kept in a local and stored in the field only after registerApp
            // succeeds, so a failed registration leaves wxShareAPI null.
            IWXAPI wxShareAPI = WXAPIFactory.createWXAPI(this, appId);
            result = wxShareAPI.registerApp(appShareId);
            if (!result) {
                return "registerApp Fail";
            }
            this.wxShareAPI = wxShareAPI;
        } finally {
            wxHookPackageName = false;
        }
        FastLogUtils.i(TAG, "initWXAPI success");
        return null;
    }

    private boolean isLocalImage(String path) {
        return !path.toLowerCase(Locale.US).trim().startsWith("http");
    }

    /**
     * Returns the package name that buildTransaction stored, or null when the text is null, does
     * not parse, lacks the key, or holds a non-string value; parse errors are logged, not thrown.
     */
    public static String parsePackageName(String transaction) {
        if (transaction == null) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(transaction);
            if (!object.containsKey(PACKAGE_NAME_IN_TRANSACTION)) {
                FastLogUtils.w(TAG, "parsePackageName Error, jsonObject not contains FastApp PackageName");
                return null;
            }

            Object object2 = object.get(PACKAGE_NAME_IN_TRANSACTION);
            if (!(object2 instanceof String)) {
                FastLogUtils.w(TAG, "parsePackageName Error, packageName not string");
                return null;
            }
            return (String) object2;
        } catch (Exception exp) {
            FastLogUtils.w(TAG, "parsePackageName Exception:" + exp);
            return null;
        }
    }

    private void processRequest(Intent intent) {
        // A request in INIT_STATE starts the share; a second request while one is pending cancels
        // it with ret code 2; after the end it only finishes.
        if (wxState == INIT_STATE) {
            requestShare(intent);
        } else if (wxState == WX_SHARING_STATE) {
            cancelFinish();
        } else {
            finish();
        }
    }

    private void processResp(Intent intent) {
        // A reply that arrives when no share is pending just closes the activity without setting a
        // result.
        if (wxState != WX_SHARING_STATE) {
            finish();
            return;
        }
        IWXAPI api = wxShareAPI;
        if (api == null) {
            // After recreation wxShareAPI is null, so a handle without an app id is created just
            // to decode the reply intent.
            api = WXAPIFactory.createWXAPI(this, null);
        }
        api.handleIntent(intent, this);
        // If handleIntent led to onResp, the state has already left WX_SHARING_STATE; if it is
        // still sharing, the intent held no usable reply and the share fails.
        if (wxState != WX_SHARING_STATE) {
            return;
        }
        failFinish(200, "invalid resp from wx");
    }

    private void requestNetworkBitmap(final ShareInfo info, final String platform, final int type) {
        if (mHandle == null) {
            mHandle = new Handler(Looper.getMainLooper());
        }
        // The load is posted to the main looper, and the share continues from Glide's callback, so
        // requestShare returns before the message is sent.
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(WEIXINShareActivity.this).asBitmap().load(mTransformPath).apply(mWXOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        failFinish(200, "Image Share Failed, imagePath may be invalid.");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        Bitmap suitableBmp = ShareConstant.getSuitableBmp(resource, "wx");
                        // A null bitmap finishes with failure.
                        if (suitableBmp == null) {
                            failFinish(202, " bitmap is null");
                            return;
                        }
                        byte[] bmpByte = ShareConstant.getBmpBytes(suitableBmp, ShareConstant.isPng(mTransformPath));
                        // share types: 0 web page, 2 image, 3 audio, 4 video
                        if (type == 0) {
                            shareAfterGetBitmapDefault(info, platform, bmpByte, true);
                        } else if (type == 2) {
                            shareAfterGetBitmapImage(info, platform, bmpByte);
                        } else if (type == 3 || type == 4) {
                            shareAfterGetBitmapDefault(info, platform, bmpByte, false);
                        } else {
                            FastLogUtils.d(TAG, "Other cases.");
                        }
                    }
                });
            }
        });
    }

    private void requestShare(Intent intent) {
        // The package name and app id are checked first because initWXAPI and buildTransaction
        // both depend on them.
        wxFastapppackagename = intent.getStringExtra("__fast_app_package_name__");
        if (wxFastapppackagename == null) {
            failFinish(200, "null wxFastapppackagename");
            return;
        }
        appShareId = intent.getStringExtra("__app_id__");
        String initRes = initWXAPI();
        if (initRes != null) {
            failFinish(200, "initWXAPI Fail:" + initRes);
            return;
        }
        // The instance and callback ids are read only after init succeeds, so the earlier failures
        // report null ids.
        wxInstanceId = intent.getStringExtra("__instance_id__");
        wxCallbackId = intent.getStringExtra("__callback_id__");
        mTransformPath = intent.getStringExtra("__share_image_transform_path__");

        int wxShareType = intent.getIntExtra("__share_type__", -1);
        String wxShareTitle = intent.getStringExtra("__share_title__");
        String wxShareSummary = intent.getStringExtra("__share_summary__");
        String wxShareTargetUrl = intent.getStringExtra("__share_target_url__");
        String wxShareImagePath = intent.getStringExtra("__share_image_base_path__");
        String wxShareMediaUrl = intent.getStringExtra("__share_media_url__");
        String platform = intent.getStringExtra("__share_platform__");
        ShareInfo info = new ShareInfo(wxShareType, wxShareTitle, wxShareSummary, wxShareTargetUrl, wxShareImagePath,
                wxShareMediaUrl);

        // Types 0 to 4 select default, text, image, audio and video sharing; any other value,
        // including the -1 used when the extra is absent, fails with code 202.
        switch (info.getShareType()) {
            case 0:
                shareDefault(info, platform);
                break;
            case 1:
                shareText(info, platform);
                break;
            case 2:
                shareImage(info, platform);
                break;
            case 3:
                shareAudio(info, platform);
                break;
            case 4:
                shareVideo(info, platform);
                break;
            default:
                failFinish(202,
                        "invalid wx_shareType:" + String.valueOf(info.getShareType()));
                break;
        }
    }

    private void shareAfterGetBitmapDefault(@NonNull ShareInfo info, @NonNull String platform, byte[] bitmapByte,
            boolean shouldUseTargetUrl) {
        String title = info.getTitle();
        // An empty summary becomes "" while the title is passed as it is.
        String description = TextUtils.isEmpty(info.getSummary()) ? "" : info.getSummary();
        WXWebpageObject webpageObject = new WXWebpageObject();
        // Default shares link to the target URL; audio and video shares link to the media URL with
        // the same thumbnail handling.
        webpageObject.webpageUrl = shouldUseTargetUrl ? info.getTargetUrl() : info.getMediaUrl();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = description;
        mediaMessage.thumbData = bitmapByte;
        doShare(mediaMessage, platform);
    }

    private void shareAfterGetBitmapImage(ShareInfo info, String platform, byte[] bitmapByte) {
        // The image bytes are shared as the message body, not as a thumbnail.
        WXImageObject imageObj = new WXImageObject(bitmapByte);
        WXMediaMessage msg = new WXMediaMessage(imageObj);
        msg.title = info.getTitle();
        msg.description = info.getSummary();
        doShare(msg, platform);
    }

    private void shareAudio(@NonNull ShareInfo info, @NonNull String platform) {
        shareVideoAndVideo(info, platform);
    }

    private void shareDefault(@NonNull ShareInfo info, @NonNull String platform) {
        String errStr;
        // Title is checked before target URL, so a share missing both reports the title.
        if (TextUtils.isEmpty(info.getTitle())) {
            errStr = "null title on shareType:";
        } else {
            if (!TextUtils.isEmpty(info.getTargetUrl())) {
                // An empty transform path is treated like a local one, so the default share goes
                // out with whatever thumbnail ShareConstant returns for it; only a path starting
                // with "http" is fetched.
                if (TextUtils.isEmpty(mTransformPath) || isLocalImage(mTransformPath)) {
                    Bitmap bitmap = ShareConstant.getSuitableBmp(mTransformPath, "wx");
                    byte[] bitmapByte = ShareConstant.getBmpBytes(bitmap, ShareConstant.isPng(mTransformPath));
                    shareAfterGetBitmapDefault(info, platform, bitmapByte, true);
                } else {
                    if (ShareConstant.isNetworkAvailable(this)) {
                        FastLogUtils.i(TAG, " network image sharing is supported ");
                        requestNetworkBitmap(info, platform, info.getShareType());
                    } else {
                        failFinish(200, " network  is not available. ");
                    }
                }
                return;
            } else {
                errStr = "null targetUrl on shareType:";
            }
        }
        failFinish(202, errStr + String.valueOf(info.getShareType()));
    }

    private void shareImage(@NonNull ShareInfo info, @NonNull String platform) {
        // Both paths must be non-empty, but only mTransformPath is loaded.
        if (TextUtils.isEmpty(info.getImagePath()) || TextUtils.isEmpty(mTransformPath)) {
            failFinish(202, "Image Share Failed, null imagePath");
            return;
        }
        if (isLocalImage(mTransformPath)) {
            Bitmap bitmap = getThumbData(mTransformPath);
            byte[] bitmapByte = ShareConstant.getBmpBytes(bitmap, ShareConstant.isPng(mTransformPath));
            // The bitmap, not the byte array, decides between sharing and failing with code 202.
            if (bitmap != null) {
                shareAfterGetBitmapImage(info, platform, bitmapByte);
            } else {
                failFinish(202, " bitmap is null");
            }
        } else {
            if (ShareConstant.isNetworkAvailable(this)) {
                FastLogUtils.i(TAG, " network image sharing is supported ");
                requestNetworkBitmap(info, platform, info.getShareType());
            } else {
                failFinish(200, " network  is not available. ");
            }
        }
    }

    private void shareText(@NonNull ShareInfo info, @NonNull String platform) {
        if (TextUtils.isEmpty(info.getTitle())) {
            failFinish(202, "Text Share Failed, null title");
            return;
        }
        WXTextObject textObject = new WXTextObject();
        // The title serves as both the shared text and the message title.
        textObject.text = info.getTitle();
        WXMediaMessage mediaMessage = new WXMediaMessage(textObject);
        mediaMessage.title = info.getTitle();
        mediaMessage.description = info.getSummary();
        doShare(mediaMessage, platform);
    }

    private void shareVideo(@NonNull ShareInfo info, @NonNull String platform) {
        shareVideoAndVideo(info, platform);
    }

    /**
     * Shared by audio and video: title, target URL, image paths and media URL are checked in that
     * order, and the first empty one sets the error, e.g. an empty title with an empty media URL
     * reports the title.
     */
    private void shareVideoAndVideo(@NonNull ShareInfo info, @NonNull String platform) {
        String errStr;
        if (TextUtils.isEmpty(info.getTitle())) {
            errStr = "Audio Share Failed, null title";
        } else if (TextUtils.isEmpty(info.getTargetUrl())) {
            errStr = "Audio Share Failed, null targetUrl";
        } else if (TextUtils.isEmpty(info.getImagePath()) || TextUtils.isEmpty(mTransformPath)) {
            errStr = "Audio Share Failed, null imagePath";
        } else if (TextUtils.isEmpty(info.getMediaUrl())) {
            errStr = "Audio Share Failed, null mediaUrl";
        } else {
            if (isLocalImage(mTransformPath)) {
                Bitmap bitmap = getThumbData(mTransformPath);
                byte[] bitmapByte = ShareConstant.getBmpBytes(bitmap, ShareConstant.isPng(mTransformPath));
                // Here the byte array is checked, so a thumbnail that produced no bytes fails with
                // code 202.
                if (bitmapByte == null) {
                    failFinish(202, " bitmap is null");
                } else {
                    shareAfterGetBitmapDefault(info, platform, bitmapByte, false);
                }
            } else {
                if (ShareConstant.isNetworkAvailable(this)) {
                    FastLogUtils.i(TAG, " network image sharing is supported ");
                    requestNetworkBitmap(info, platform, info.getShareType());
                } else {
                    failFinish(200, " network  is not available. ");
                }
            }
            return;
        }
        failFinish(202, errStr);
    }

    private void successFinish() {
        FastLogUtils.i(TAG, "share success");
        wxState = WX_END_STATE;
        Intent data = new Intent();
        // Ret code 0 means the share was reported successful.
        data.putExtra("__ret_code__", 0);
        data.putExtra("__instance_id__", wxInstanceId);
        data.putExtra("__callback_id__", wxCallbackId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void tryScheduleDelayFinish() {
        // Nothing is scheduled unless a share is pending and the activity has not been destroyed.
        if (wxState != WX_SHARING_STATE) {
            return;
        }
        DelayFinish finishTask = delayFinishTask;
        if (finishTask == null) {
            return;
        }
        finishTask.scheduleRun(WX_DELAY_FINISH_MS);
    }
}
