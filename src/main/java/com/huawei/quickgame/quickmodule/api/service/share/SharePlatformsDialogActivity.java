/*
 * A transient picker, started for result with request code 20 by startSelf. It shows bottom-sheet
 * items for WEIXIN, WEIXIN_CIRCLE and SYSTEM, filtered by the passed list and by whether WX is
 * installed. A click returns RESULT_OK with the param, the platform and the callback ids. Other
 * exits, such as a bad intent or onStop, pass through finish, which returns RESULT_CANCELED with
 * the ids unless a choice was made. The ids, param and list are also kept in saved instance state.
 */
package com.huawei.quickgame.quickmodule.api.service.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.api.service.share.handler.WXShareHandlerHelper;
import com.huawei.quickgame.quickmodule.api.service.share.view.ThirdShareBottomSheet;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AnimResourceIds;
import com.tortetia.litegames.ColorResources;
import com.tortetia.litegames.ShareLayoutIds;
import com.tortetia.litegames.ShareViewIds;

import java.util.ArrayList;

public class SharePlatformsDialogActivity extends Activity {
    private static final String TAG = "SharePlatformsDialogAct";

    /**
     * Null means no filter: every item is shown, subject only to the install check.
     */
    private ArrayList<String> mLists;

    private String mCallbackId;

    private String mInstanceId;

    private String mParam;

    private WXShareHandlerHelper mWXShareHandlerHelper;

    private ThirdShareBottomSheet vShareBottomSheet;

    /**
     * Set once a platform is chosen, so privateFinish does not replace the RESULT_OK with a
     * cancel.
     */
    private boolean mSetResultIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSetResultIntent = false;
        // Restored values are overwritten below by the extras of the same launching intent.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        Intent intent = getIntent();
        // The ids are still null here, so the cancel result carries no ids and ServiceShareModule
        // invokes no callback.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            reportShareExceptionToBi("intent has some error");
            finish();
            return;
        }
        mLists = intent.getStringArrayListExtra("lists");
        mInstanceId = intent.getStringExtra("__instance_id__");
        mCallbackId = intent.getStringExtra("__callback_id__");
        mParam = intent.getStringExtra("param");


        // All three are required. lists may be null, which means show everything.
        if (mParam == null || mInstanceId == null || mCallbackId == null) {
            reportShareExceptionToBi("share param is null");
            finish();
            return;
        }

        // requestFeature must come before setContentView, or the framework throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ShareLayoutIds.shareDialog);
        vShareBottomSheet = (ThirdShareBottomSheet) findViewById(ShareViewIds.bottomSheet);
        initData();
        initShareView();
    }

    @Override
    public Intent getIntent() {
        // Every caller, including onCreate, gets the launching intent wrapped in SafeIntent.
        Intent intent = super.getIntent();
        return new SafeIntent(intent);
    }

    private void initData() {
        mWXShareHandlerHelper = WXShareHandlerHelper.getInstance();
    }

    private void initShareView() {
        View sheets = LayoutInflater.from(this).inflate(ShareLayoutIds.shareSheet, null);
        if (SystemUtils.isDarkTheme(this)) {
            sheets.setBackgroundResource(ColorResources.colorPrimary);
        }
        vShareBottomSheet.initData(sheets);

        LinearLayout weixinCircle = sheets.findViewById(ShareViewIds.weixinCircleItem);
        LinearLayout weixin =  sheets.findViewById(ShareViewIds.weixinItem);
        LinearLayout system =  sheets.findViewById(ShareViewIds.systemItem);

        weixinCircle.setOnClickListener(mOnClickListener);
        weixin.setOnClickListener(mOnClickListener);
        system.setOnClickListener(mOnClickListener);

        judgeLayout(system, weixinCircle, weixin);
    }

    private void judgeLayout(LinearLayout system, LinearLayout weixinCircle, LinearLayout weixin) {
        boolean isWxInstall = mWXShareHandlerHelper.isInstall(SharePlatformsDialogActivity.this);
        FastLogUtils.iF(TAG, " share platforms is :" + mLists);

        // Example: lists ["SYSTEM","WEIXIN"] with WX not installed shows only the system item. A
        // null list shows system always and both WX items only when WX is installed.
        if (null == mLists) {
            int visible = isWxInstall ? View.VISIBLE : View.GONE;
            weixin.setVisibility(visible);
            weixinCircle.setVisibility(visible);
            system.setVisibility(View.VISIBLE);
        } else {
            boolean isWeixinItemAvailable = mLists.contains("WEIXIN") && isWxInstall;
            boolean isCircleItemAvailable = mLists.contains("WEIXIN_CIRCLE") && isWxInstall;
            system.setVisibility(mLists.contains("SYSTEM") ? View.VISIBLE : View.GONE);
            weixin.setVisibility(isWeixinItemAvailable ? View.VISIBLE : View.GONE);
            weixinCircle.setVisibility(isCircleItemAvailable ? View.VISIBLE : View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == ShareViewIds.weixinCircleItem) {
                startShare("WEIXIN_CIRCLE");
            } else if (viewId == ShareViewIds.weixinItem) {
                    startShare("WEIXIN");
            } else if (viewId == ShareViewIds.systemItem) {
                    startShare("SYSTEM");
            } else {
                FastLogUtils.eF(TAG, "click on invalid view id");
            }
            // The sheet is hidden after any click, including an unrecognised view.
            vShareBottomSheet.setVisibility(View.GONE);
        }
    };

    private void startShare(String platform) {
        // Set before finish so privateFinish keeps this OK result.
        mSetResultIntent = true;
        Intent intent = new Intent();
        intent.putExtra("__instance_id__", mInstanceId);
        intent.putExtra("__callback_id__", mCallbackId);
        intent.putExtra("param", mParam);
        intent.putExtra("platform", platform);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void privateFinish(){
        if (!mSetResultIntent) {
            Intent intent = new Intent();
            intent.putExtra("__instance_id__", mInstanceId);
            intent.putExtra("__callback_id__", mCallbackId);
            setResult(Activity.RESULT_CANCELED,intent);
        }

        if (vShareBottomSheet != null) {
            // The end animation runs before the activity finishes; the close transition uses the
            // exit animation resource and no enter animation.
            vShareBottomSheet.runEndAnim();
        }

        super.finish();
        overridePendingTransition(0, AnimResourceIds.animResId);
    }

    @Override
    public void finish() {
        // runOnUiThread runs immediately when already on the UI thread, so finish can be called
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                privateFinish();
            }
        });
    }

    static public void startSelf(Activity activity,
                                 ArrayList<String> lists,
                                 String param,
                                 String instanceId,
                                 String callbackId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SharePlatformsDialogActivity.class);
            intent.putStringArrayListExtra("lists", lists);
            intent.putExtra("__instance_id__", instanceId);
            intent.putExtra("param", param);
            intent.putExtra("__callback_id__", callbackId);
            // Request code 20 is the case ServiceShareModule.onActivityResult matches. The zero
            // transition disables the open animation.
            activity.startActivityForResult(intent, 20);
            activity.overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground dismisses the picker, which counts as a cancel unless a platform
        // was already chosen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLogUtils.d(TAG, "ShareDialogActivity------onDestroy-------------------->");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mLists = savedInstanceState.getStringArrayList("lists");
            mInstanceId = savedInstanceState.getString("__instance_id__");
            mCallbackId = savedInstanceState.getString("__callback_id__");
            mParam = savedInstanceState.getString("param");
        } else {
            FastLogUtils.eF(TAG, "savedInstanceState is null");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same four keys that onRestoreInstanceState reads back.
        outState.putStringArrayList("lists", mLists);
        outState.putString("__instance_id__", mInstanceId);
        outState.putString("__callback_id__", mCallbackId);
        outState.putString("param", mParam);
        super.onSaveInstanceState(outState);
    }

    private void reportShareExceptionToBi(String eventId) {
        // Reports the given event id with an empty third argument; nothing is sent if no reporter
        // is registered.
        IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
        if (biReporter != null) {
            biReporter.reportShare(this, this.getPackageName(), "", TAG,
                "report share", eventId);
        }
    }
}
