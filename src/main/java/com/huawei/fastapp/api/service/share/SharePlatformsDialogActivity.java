/*
 * Bottom-sheet activity that lets the user pick a share platform and reports the pick to the
 * activity that started it with request code 20. startSelf passes an optional platform list, the
 * param JSON and the callback ids. onCreate reads them, shows one row per allowed platform and
 * wires clicks to startShare. A click returns RESULT_OK with the platform plus the same extras.
 * Every other way of finishing, including being stopped, returns RESULT_CANCELED with just the ids
 * so the caller can cancel the callback.
 */
package com.huawei.fastapp.api.service.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.service.share.handler.WXShareHandlerHelper;
import com.huawei.fastapp.api.service.share.view.ThirdShareBottomSheet;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

/**
 * SharePlatformsDialogActivity
 */
public class SharePlatformsDialogActivity extends Activity {
    private static final String TAG = "SharePlatformsDialogAct";

    /**
     * Null means no filter: every row is shown, subject to the install check.
     */
    private ArrayList<String> mLists;

    private ThirdShareBottomSheet vShareBottomSheet;

    private String mInstanceId;

    private String mCallbackId;

    private String mParam;

    private WXShareHandlerHelper mWXShareHandlerHelper;

    /**
     * Set once a platform is picked, so privateFinish does not overwrite the RESULT_OK result with
     * a cancel.
     */
    private boolean mSetResultIntent;

    private void initData() {
        mWXShareHandlerHelper = WXShareHandlerHelper.getInstance();
    }

    private void initShareView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sdk_share, null);
        if (CommonUtils.isNightModeEnabled(this)) {
            view.setBackgroundResource(R.color.emui_dialog_bg_dark);
        }
        vShareBottomSheet.initData(view);
        LinearLayout vShareToWeiXinCircle = view.findViewById(R.id.llShareToWeiXinCircle);
        LinearLayout vShareToWeiXinFriend = view.findViewById(R.id.llShareToWeiXinFriend);
        LinearLayout vShareSystem = view.findViewById(R.id.llShareSystem);
        vShareToWeiXinCircle.setOnClickListener(mOnClickListener);
        vShareToWeiXinFriend.setOnClickListener(mOnClickListener);
        vShareSystem.setOnClickListener(mOnClickListener);
        judgeLayout(vShareSystem, vShareToWeiXinCircle, vShareToWeiXinFriend);
    }

    private void judgeLayout(LinearLayout vShareSystem, LinearLayout vShareToWeiXinCircle,
            LinearLayout vShareToWeiXinFriend) {
        // WEIXIN rows need the install check and, when a list is given, their name in it; SYSTEM
        // needs only the list. For example, [WEIXIN, SYSTEM] with the app installed shows the
        // friend and system rows and hides the circle row.
        boolean isInstall = mWXShareHandlerHelper.isInstall(this);
        FastLogUtils.i(TAG, " share platforms is :" + mLists);
        if (mLists == null) {
            vShareToWeiXinCircle.setVisibility(isInstall ? View.VISIBLE : View.GONE);
            vShareToWeiXinFriend.setVisibility(isInstall ? View.VISIBLE : View.GONE);
            vShareSystem.setVisibility(View.VISIBLE);
        } else {
            boolean showFriend = mLists.contains("WEIXIN") && isInstall;
            boolean showCircle = mLists.contains("WEIXIN_CIRCLE") && isInstall;
            vShareToWeiXinFriend.setVisibility(showFriend ? View.VISIBLE : View.GONE);
            vShareToWeiXinCircle.setVisibility(showCircle ? View.VISIBLE : View.GONE);
            vShareSystem.setVisibility(mLists.contains("SYSTEM") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * private finish with animation
     */
    private void privateFinish() {
        // Without a pick, the result still carries the ids, which ServiceShareModule uses to send
        // a cancel to the right callback.
        if (!mSetResultIntent) {
            Intent resultData = new Intent();
            resultData.putExtra("__instance_id__", mInstanceId);
            resultData.putExtra("__callback_id__", mCallbackId);
            setResult(Activity.RESULT_CANCELED, resultData);
        }

        if (vShareBottomSheet != null) {
            vShareBottomSheet.runEndAnim();
        }
        // super.finish is called directly because this class's finish routes back here.
        super.finish();
        overridePendingTransition(0, R.anim.activity_sdk_share_close_exit);
    }

    /**
     * startSelf
     *
     * @param activity activity
     * @param lists list of string
     * @param param param of SharePlatformsDialogActivity
     * @param instanceId instance ID
     * @param callbackId call back ID
     */
    public static void startSelf(Activity activity, ArrayList<String> lists, String param, String instanceId,
            String callbackId) {
        // A null activity starts nothing. Request code 20 is the one
        // ServiceShareModule.onActivityResult matches, and overridePendingTransition(0, 0) removes
        // the opening animation.
        if (activity != null) {
            Intent intent = new Intent(activity, SharePlatformsDialogActivity.class);
            intent.putStringArrayListExtra("lists", lists);
            intent.putExtra("__instance_id__", instanceId);
            intent.putExtra("param", param);
            intent.putExtra("__callback_id__", callbackId);
            activity.startActivityForResult(intent, 20);
            activity.overridePendingTransition(0, 0);
        }
    }

    private void startShare(String platform) {
        // Set before finish so the OK result survives privateFinish.
        mSetResultIntent = true;
        Intent resultData = new Intent();
        resultData.putExtra("__instance_id__", mInstanceId);
        resultData.putExtra("__callback_id__", mCallbackId);
        resultData.putExtra("param", mParam);
        resultData.putExtra("platform", platform);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llShareToWeiXinCircle) {
                startShare("WEIXIN_CIRCLE");
            } else if (id == R.id.llShareToWeiXinFriend) {
                startShare("WEIXIN");
            } else if (id == R.id.llShareSystem) {
                startShare("SYSTEM");
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            vShareBottomSheet.setVisibility(View.GONE);
        }
    };

    @Override
    public void finish() {
        // Every finish, including those from onCreate and onStop, goes through privateFinish on
        // the UI thread, so the result and closing animation are applied each time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                privateFinish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super()之后执行
        mSetResultIntent = false;
        // Saved fields are restored first, but the extras read below replace them whenever the
        // intent is usable.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        Intent intent = getIntent();
        if (intent == null || SystemUtils.hasParseException(intent)) {
            finish();
            return;
        }
        mLists = intent.getStringArrayListExtra("lists");
        mInstanceId = intent.getStringExtra("__instance_id__");
        mCallbackId = intent.getStringExtra("__callback_id__");
        mParam = intent.getStringExtra("param");
        // All three string extras are required; the list may be null.
        if (mParam == null || mInstanceId == null || mCallbackId == null) {
            finish();
            return;
        }
        // requestFeature must be called before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sdk_share_dialog);
        vShareBottomSheet = findViewById(R.id.vShareBottomSheet);
        initData();
        initShareView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLogUtils.d(TAG, "ShareDialogActivity------onDestroy-------------------->");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mLists = savedInstanceState.getStringArrayList("lists");
        mInstanceId = savedInstanceState.getString("__instance_id__");
        mCallbackId = savedInstanceState.getString("__callback_id__");
        mParam = savedInstanceState.getString("param");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("lists", mLists);
        outState.putString("__instance_id__", mInstanceId);
        outState.putString("__callback_id__", mCallbackId);
        outState.putString("param", mParam);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes the dialog, which counts as a cancel unless a platform was
        // already picked.
        finish();
    }
}
