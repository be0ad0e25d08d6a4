/*
 * Fragment with no layout of its own that opens InfoChangeActivity for a prize and hands the
 * result to a WebView. The full constructor supplies the handler, web view, prize ID and callback
 * URLs, and onCreateView starts the activity right away. On RESULT_OK, onActivityResult posts a
 * load of the returned URL to the handler and then removes the fragment; any other result just
 * removes it.
 */
package com.huawei.litegames.service.personal.prizeaddress.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;

/**
 * 打开设置地址的 Fragment
 */
public class PrizeAddressFragment extends Fragment {

    private static final String TAG = "PrizeAddressFragment";
    /**
     * 流程结束回调地址
     */
    private String successCallbackUrl;
    /**
     * Only passed to InfoChangeActivity as an extra; the fragment itself loads nothing on cancel.
     */
    private String failureCallbackUrl;

    /**
     * 奖品 prize id
     */
    private String prizeId;

    private Handler handler;
    private WebView webView;
    protected Activity activity;

    /**
     * Used when the system recreates the fragment; handler and webView stay null, and onCreateView
     * closes the fragment in that case.
     */
    public PrizeAddressFragment() {
    }

    public PrizeAddressFragment(Handler handler, WebView webView, String prizeId,
                                String successCallbackUrl, String failureCallbackUrl){
        this.handler = handler;
        this.webView = webView;
        this.prizeId = prizeId;
        this.successCallbackUrl = successCallbackUrl;
        this.failureCallbackUrl = failureCallbackUrl;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity is resolved from the context and used as the source of the launch
        // intent.
        activity = ActivityUtil.findActivity(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base implementation supplies the view; the fragment's work is launching the
        // activity.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (handler == null || webView == null) {
            // Rebuilt by the system without its handler and web view, nothing to deliver the result to.
            closeFragment();
            return rootView;
        }
        openGiftAddressSetting();
        return rootView;
    }

    /**
     * 关闭 fragment
     */
    private void closeFragment(){
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .remove(PrizeAddressFragment.this)
                    .commitAllowingStateLoss();
        } else{
                AppLogger2.logInfo(TAG, "this Fragment Manager is null");
            }
        }

    /**
     * 打开设置页面
     */
    private void openGiftAddressSetting(){
        // InfoChangeActivity reads the success URL back out of this intent and returns it as
        // "webview_load_url".
        SafeIntent intent = new SafeIntent(new Intent(activity, InfoChangeActivity.class));
        intent.putExtra("prize_id", prizeId);
        intent.putExtra("get_address_failed_callback", failureCallbackUrl);
        intent.putExtra("get_address_success_callback", successCallbackUrl);
        intent.putExtra("can_select", true);
        try {
            // The result handler does not check this request code; every result ends by closing
            // the fragment.
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException e) {
            AppLogger2.logError(TAG, "can not find GiftAddressSettingActivity");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger2.logInfo(TAG, "on activity result, requestCode=" + requestCode + ", resultCode=" + resultCode);

        SafeIntent intent = new SafeIntent(data);

        if (resultCode == Activity.RESULT_OK){
            String loadUrl = intent.getStringExtra("webview_load_url");
            AppLogger2.logVerbose(TAG, "loadUrl is" + loadUrl);
            // 收货地址选择完毕，通过 loadUrl 回调
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(loadUrl);
                    closeFragment();
                }
            });
        }else{
            // 取消选择，地址信息没更新，关闭 fragment
            closeFragment();
        }
    }
}
