/*
 * Shares a title, text, link and image bytes to Huawei SNS through an HMS client, as a window-less
 * activity that closes itself when the flow ends. startSelf packs the data into intent extras,
 * onCreate checks them, builds the client and connects. A successful connection leads to a
 * background sign-in whose status code decides between sharing at once and opening a login or
 * authorization screen first. Results of those screens return through onActivityResult, which
 * continues the same chain until snsShare opens the SNS send screen. The flags mResolvingError,
 * hasTrySign and isUpdating are shared between the callbacks and keep the flow from looping.
 */
package com.huawei.fastapp.app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.StatusBarColor;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.sns.SnsMsg;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.api.sns.HuaweiSnsApi;
import com.huawei.hms.support.api.sns.IntentResult;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickapp.QuickAppEngine;
import com.huawei.quickapp.init.IShareUrl;

import java.lang.ref.WeakReference;

public class HWSnsShareActivity extends Activity {

    private static final String TAG = "HWSnsShareActivity";
    /**
     * Extra keys written by startSelf and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String INTENT_SNS_SHARE_TITLE = "intent_sns_share_title";
    private static final String INTENT_SNS_SHARE_CONTENT = "intent_sns_share_content";
    private static final String INTENT_SNS_SHARE_URL = "intent_sns_share_url";
    private static final String INTENT_SNS_RPK_PACKAGE_NAME = "intent_sns_rpk_package_name";
    private static final String INTENT_SNS_ICON_BYTES = "intent_sns_icon_bytes";
    private static final String INTENT_SNS_ICON_SMALL_BYTES = "intent_sns_icon_small_bytes";
    private static final String INTENT_SNS_BIG_PICTURE_BYTES = "intent_sns_big_picture_bytes";
    private static final String INTENT_SNS_IS_H5APP = "intent_is_h5app";
    /**
     * Distinct request codes let onActivityResult tell apart the resolution, login, authorization
     * and send screens.
     */
    private static final int REQUEST_RESOLVE_ERROR = 7531;
    private static final int REQUEST_SIGN_IN_UNLOGIN = 7532;
    private static final int REQUEST_SIGN_IN_AUTH = 7533;
    private static final int REQUEST_SEND_MSG = 7534;
    private static final int SHARE_SUCC = -1;
    /**
     * Result key read from the HMS resolution screen; a value of 0 leads to a reconnect, while any
     * other value, including the default -1 when it is absent, sets isUpdating.
     */
    private static final String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Set when a user-resolvable connection error has been handed to the resolution screen; a
     * further failure while it is set finishes the activity instead of resolving again, and a
     * successful resolution result clears it.
     */
    private boolean mResolvingError = false;
    /**
     * Set once the login screen has returned, so a second login-required sign-in result finishes
     * instead of reopening login.
     */
    private boolean hasTrySign = false;
    /**
     * Set when error resolution did not succeed; onResume then finishes the activity.
     */
    private boolean isUpdating = false;
    /**
     * Chooses the H5 message layout in snsShare and lets onCreate accept a missing big picture.
     */
    private boolean isH5App;

    private HuaweiApiClient huaweiApiClient;

    private String mSnsShareTitle;
    private String mSnsShareContent;
    private String mSnsShareUrl;
    private String mSnsRpkPackageName;
    private byte[] mIconBytes;
    private byte[] mIconSmallBytes;
    private byte[] mBigPictureBytes;

    /**
     * Created on first use by showLoadingDialog and reused afterwards.
     */
    private AlertDialog mLoadingDialog;

    /**
     * Static and holding only a weak reference, so the client keeping these callbacks does not
     * hold the activity alive after it is gone.
     */
    private static class HmsConnectionCallbacks implements HuaweiApiClient.ConnectionCallbacks {
        private WeakReference<HWSnsShareActivity> activity;

        public HmsConnectionCallbacks(HWSnsShareActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onConnected() {
            FastLogUtils.e(TAG,"onConnected()");
            // A successful connection starts sign-in, which shares once the user is signed in.
            HWSnsShareActivity act = activity == null ? null : activity.get();
            if (act != null) {
                act.signIn();
            }
        }

        @Override
        public void onConnectionSuspended(int code) {
            FastLogUtils.e(TAG,"onConnectionSuspended, code: " + code);
            // A suspended connection ends the share flow.
            Activity act = activity == null ? null : activity.get();
            if (act != null) {
                act.finish();
            }
        }
    }

    private static class HmsOnConnectionFailedListener implements HuaweiApiClient.OnConnectionFailedListener {
        private WeakReference<HWSnsShareActivity> activity;

        public HmsOnConnectionFailedListener(HWSnsShareActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            HWSnsShareActivity aty = activity == null ? null : activity.get();
            if (aty != null) {
                // A failure arriving while an earlier error is still being resolved ends the flow
                // rather than starting another resolution.
                if (aty.mResolvingError) {
                    aty.finish();
                    return;
                }
                int errorCode = result.getErrorCode();
                FastLogUtils.e(TAG,"onConnectionFailed, code: " + errorCode);
                HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();
                // Resolvable errors open the HMS resolution screen; its result comes back under
                // REQUEST_RESOLVE_ERROR.
                if (huaweiApiAvailability.isUserResolvableError(errorCode)) {
                    aty.mResolvingError = true;
                    huaweiApiAvailability.resolveError(aty, errorCode, REQUEST_RESOLVE_ERROR);
                    return;
                }
                aty.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESOLVE_ERROR:
                FastLogUtils.e(TAG,"onActivityResult, ResultCode: " + resultCode);
                // A cancelled or unreadable result does not finish here; isUpdating makes
                // onResume, which runs after this callback, close the activity.
                if (resultCode != RESULT_OK || data == null || CommonUtils.hasIntentParseError(data)) {
                    FastLogUtils.e(TAG,"resultCode is not OK");
                    isUpdating = true;
                    return;
                }
                mResolvingError = false;
                int intExtra = data.getIntExtra(EXTRA_RESULT, -1);
                if (intExtra == 0) {
                    // Connect only if the client is neither connecting nor connected, so no second
                    // connection is started; a successful connect reaches onConnected and then
                    // signIn.
                    if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                        huaweiApiClient.connect(null);
                    }
                } else {
                    isUpdating = true;
                }
                break;
            case REQUEST_SIGN_IN_UNLOGIN:
                // begin login action, not check scope equal
                hasTrySign = true;
                signIn();
                break;
            case REQUEST_SIGN_IN_AUTH:
                // login complete, check scope equal
                dismissLoadingDialog();
                SignInResult loginResult = HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.getHwIdSignInResultFromIntent(data);
                if (loginResult.isSuccess()) {
                    snsShare(this);
                } else {
                    Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                    FastLogUtils.e(TAG,"onResult, SignInResult-Status: " + loginResult.getStatus().toString());
                    finish();
                }
                break;
            case REQUEST_SEND_MSG:
                // The send screen's outcome is not examined; the activity finishes whatever the
                // result.
                finish();
                break;
            default:
                break;
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sign in and get authorization information
     */
    private void signIn() {
        // Check if the HUAWEI ID login client HuaweiApiClient is connected.
        if (!huaweiApiClient.isConnected()) {
            // Returning here starts no sign-in, so nothing further happens from this call.
            FastLogUtils.e(TAG, "sign in client is not connected");
            return;
        }
        // The outcome arrives in SignInResultCallback, which decides between sharing and opening a
        // login or authorization screen.
        HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService
                .signInBackend(huaweiApiClient)
                .setResultCallback(new SignInResultCallback(this));
    }

    /**
     * Builds one of three message layouts: H5 apps and older HMS both use the resource app name,
     * title limited to 64 and the link icon, but H5 describes with the content limited to 128
     * while older HMS describes with the title limited to 128; newer HMS uses the title as app
     * name, the content as title, an empty description, both pictures and a link URL from
     * getFastAppHmsLinkUrl.
     */
    private void snsShare(final Activity activity) {
        SnsMsg msg = new SnsMsg();
        if (isH5App) {
            msg.setAppName(getResources().getString(R.string.free_installed_v2));
            msg.setTitle(ShareUtils.cutStringIfNeeded(mSnsShareTitle, 64));
            msg.setDescription(ShareUtils.cutStringIfNeeded(mSnsShareContent, 128));
            msg.setLinkIconData(mIconBytes);
            msg.setUrl(mSnsShareUrl);
        } else {
            // Outside H5 mode onCreate has already rejected a null big picture or small icon, so
            // the length logging below has non-null arrays.
            if (isHmsAbove261()) {
                msg.setAppName(mSnsShareTitle);
                msg.setTitle(ShareUtils.cutStringIfNeeded(mSnsShareContent, 64));
                msg.setDescription("");
                FastLogUtils.d("bigPictureByte.length------------->" + String.valueOf(mBigPictureBytes.length));
                FastLogUtils.d("mSnsShareImage.length------------->" + String.valueOf(mIconSmallBytes.length));
                // huge picture
                msg.setLinkIconData(mBigPictureBytes);
                // small picture
                msg.setAppIconData(mIconSmallBytes);
                msg.setUrl(getFastAppHmsLinkUrl(mSnsRpkPackageName));
            } else {
                msg.setAppName(getResources().getString(R.string.free_installed_v2));
                msg.setTitle(ShareUtils.cutStringIfNeeded(mSnsShareTitle, 64));
                msg.setDescription(ShareUtils.cutStringIfNeeded(mSnsShareTitle, 128));
                msg.setLinkIconData(mIconBytes);
                msg.setUrl(mSnsShareUrl);
            }
        }
        HuaweiSnsApi snsApi = HuaweiSns.HuaweiSnsApi;
        if (null != snsApi) {
            // On status 0 the returned intent opens the send screen under REQUEST_SEND_MSG; any
            // other status shows a toast and finishes.
            snsApi.getMsgSendIntent(huaweiApiClient, msg, 1, true).setResultCallback(new ResultCallback<IntentResult>() {
                /**
                 * Calls back the getMsgSendIntent API and opens the message send screen.
                 */
                @Override
                public void onResult(IntentResult result) {
                    int code = result.getStatus().getStatusCode();
                    if (code == 0) {
                        Intent intent = result.getIntent();
                        CommonUtils.startActivityForResultSafe(activity, intent, REQUEST_SEND_MSG);
                    } else {
                        Toast.makeText(HWSnsShareActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                        FastLogUtils.e(TAG,"sns share sendMsg error,code: " + code);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Looks up the installed HMS package name, reads its PackageInfo and compares its version code
     * against the fixed threshold via FastUtils.isVersionCodeAbove; any exception, such as the
     * package not being found, yields false and so selects the older message layout.
     */
    private boolean isHmsAbove261() {
        try {
            HMSPackageManager mgr = HMSPackageManager.getInstance(getApplicationContext());
            String  hmsPkgName = mgr.getHMSPackageName();
            FastLogUtils.d(TAG,"HWSnsShareActivity hmsPkgName="+hmsPkgName);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(hmsPkgName, 
                    PackageManager.GET_CONFIGURATIONS);
            return FastUtils.isVersionCodeAbove(packageInfo, 20601300L, true);
        } catch (Exception e) {
            FastLogUtils.e(TAG,"isHmsAbove261 throw");
            return false;
        }
    }

    /**
     * Convenience overload that starts a non-H5 share.
     */
    public static void startSelf(Context context,
                                 String snsShareTitle,
                                 String snsShareContent,
                                 String snsShareUrl,
                                 String rpkPackageName,
                                 byte[] icon,
                                 byte[] iconSmall,
                                 byte[] bigPicture) {
        startSelf(context, snsShareTitle, snsShareContent, snsShareUrl, rpkPackageName, icon, iconSmall, bigPicture,false);
    }

    public static void startSelf(Context context,
                                 String snsShareTitle,
                                 String snsShareContent,
                                 String snsShareUrl,
                                 String rpkPackageName,
                                 byte[] icon,
                                 byte[] iconSmall,
                                 byte[] bigPicture,
                                 boolean isH5App) {
        // A null context starts nothing; the activity is launched with startActivity, so the
        // caller receives no share result.
        if (context != null) {
            Intent intent = new Intent(context, HWSnsShareActivity.class);
            intent.putExtra(INTENT_SNS_SHARE_TITLE, snsShareTitle);
            intent.putExtra(INTENT_SNS_SHARE_CONTENT, snsShareContent);
            intent.putExtra(INTENT_SNS_SHARE_URL, snsShareUrl);
            intent.putExtra(INTENT_SNS_RPK_PACKAGE_NAME, rpkPackageName);
            intent.putExtra(INTENT_SNS_ICON_BYTES, icon);
            intent.putExtra(INTENT_SNS_ICON_SMALL_BYTES, iconSmall);
            intent.putExtra(INTENT_SNS_BIG_PICTURE_BYTES, bigPicture);
            intent.putExtra(INTENT_SNS_IS_H5APP,isH5App);
            context.startActivity(intent);
        }
    }

    private String getFastAppHmsLinkUrl(String rpkPackageName) {
        //Get a custom share URI
        IShareUrl shareUrlInterface = QuickAppEngine.getInstance().getConfig().getShareUrl();
        if (shareUrlInterface != null) {
            String shareUrl = shareUrlInterface.getHwFriendShareUrl(rpkPackageName);
            if (!TextUtils.isEmpty(shareUrl)) {
                return shareUrl;
            }
        }
        if (rpkPackageName != null) {
            // The only caller passes mSnsRpkPackageName, so the field and the parameter hold the
            // same value here.
            return "hwfastapp://" + mSnsRpkPackageName + "/"; // For example, enter hwfastapp://com.xxxx.xxx/
        }
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            StatusBarColor.setTransparentStatusBar(getWindow());
            // The no-title feature is requested before any content is set, as Android requires for
            // requestFeature.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        Intent intent = getIntent();
        // An intent that cannot be parsed ends the activity before any extras are read.
        if (intent == null || CommonUtils.hasIntentParseError(intent)) {
            CommonUtils.finishActivity(this);
            return;
        }

        // Each required extra that is missing finishes the activity before the client is built;
        // the big picture is required only outside H5 mode.
        isH5App = intent.getBooleanExtra(INTENT_SNS_IS_H5APP, false);
        mSnsShareTitle = intent.getStringExtra(INTENT_SNS_SHARE_TITLE);
        if (mSnsShareTitle == null) {
            finish();
            return;
        }
        mSnsShareContent = intent.getStringExtra(INTENT_SNS_SHARE_CONTENT);
        if (mSnsShareContent == null) {
            finish();
            return;
        }
        mSnsShareUrl = intent.getStringExtra(INTENT_SNS_SHARE_URL);
        if (mSnsShareUrl == null) {
            finish();
            return;
        }
        mSnsRpkPackageName = intent.getStringExtra(INTENT_SNS_RPK_PACKAGE_NAME);
        if (mSnsRpkPackageName == null) {
            finish();
            return;
        }

        mIconBytes = intent.getByteArrayExtra(INTENT_SNS_ICON_BYTES);
        if (mIconBytes == null) {
            finish();
            return;
        }

        mIconSmallBytes = intent.getByteArrayExtra(INTENT_SNS_ICON_SMALL_BYTES);
        if (mIconSmallBytes == null) {
            finish();
            return;
        }

        mBigPictureBytes = intent.getByteArrayExtra(INTENT_SNS_BIG_PICTURE_BYTES);
        if (!isH5App && mBigPictureBytes == null) {
            finish();
            return;
        }

        // The connection outcome drives HmsConnectionCallbacks or HmsOnConnectionFailedListener.
        initHuaweiApiClient();
        huaweiApiClient.connect(null);
    }

    /**
     * An inner class, so besides its weak reference it reads hasTrySign and calls snsShare and
     * showLoadingDialog on the enclosing activity.
     */
    private class SignInResultCallback implements ResultCallback<SignInResult> {
        private final WeakReference<HWSnsShareActivity> mActivity;

        public SignInResultCallback(HWSnsShareActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SignInResult result) {
            final Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Status 0 shares at once; 2001 opens login only before a first attempt; 2002 opens
            // authorization; any other code, including 2001 after login has been tried, finishes.
            int code = result.getStatus().getStatusCode();
            //Checks whether the user has logged in and authorized.
            if (code == 0) {
                // no need for loading
                snsShare(activity);
            } else if (code == 2001 && !hasTrySign) {
                // begin login action, not check scope equal
                Intent mIntent = result.getData();
                try {
                    // If no activity handles the intent the exception is only logged and the
                    // activity stays open.
                    activity.startActivityForResult(mIntent, REQUEST_SIGN_IN_UNLOGIN);
                } catch (ActivityNotFoundException e) {
                    FastLogUtils.e(TAG,"start activity throw");
                }
            } else if (code == 2002) {
                // login complete, check scope equal
                showLoadingDialog();
                Intent mIntent = result.getData();
                try {
                    activity.startActivityForResult(mIntent, REQUEST_SIGN_IN_AUTH);
                } catch (ActivityNotFoundException e) {
                    FastLogUtils.e(TAG,"start activity throw");
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Builds the dialog from the loading layout once, then only makes it cancelable and shows it
     * again on later calls.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            AlertDialog.Builder builder = DialogUtil.get(this);
            View progressBarView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            builder.setView(progressBarView);
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    private void initHuaweiApiClient() {
        // The client combines the HUAWEI ID auth API with default parameters, the SNS API and the
        // base ID scope, so one connection serves both sign-in and sharing.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .createParams();

        HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HmsConnectionCallbacks(this);

        HuaweiApiClient.OnConnectionFailedListener connectionFailedListener = new HmsOnConnectionFailedListener(this);

        huaweiApiClient = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API, authParams)
                .addApi(HuaweiSns.API)
                .addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
    }

    @Override
    protected void onDestroy() {
        // The client is null when onCreate finished early on bad extras; disconnecting before
        // super.onDestroy releases the HMS connection.
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the activity on return from a failed resolution, as flagged by onActivityResult.
        if (isUpdating) {
            finish();
        }
    }
}
