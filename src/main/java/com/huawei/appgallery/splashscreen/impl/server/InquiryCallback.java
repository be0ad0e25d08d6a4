/*
 * Logs the inquiry's cost as the milliseconds since startTime, then passes only a
 * SplashInquiryResponseBean, for a FragmentActivity that is not finishing, into the LiveData of
 * the activity's SplashViewModel; prePostResult does nothing.
 */
package com.huawei.appgallery.splashscreen.impl.server;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.SplashScreenType;
import com.tortetia.litegames.SplashViewModel;

/**
 * Hands the inquiry reply to the activity's splash view model, where the fragment observes it.
 */
public class InquiryCallback implements IServerCallBack {
    private static final String TAG = "InquiryCallback";

    private final Activity activity;

    private final long startTime;

    /**
     * startTime must come from System.currentTimeMillis, since notifyResult subtracts it from that
     * clock; a start 350 ms before the reply logs a cost of 350.
     */
    public InquiryCallback(Activity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        SplashScreenType.SPLASH_SCREEN.i(TAG, "inquiry cost " + (System.currentTimeMillis() - startTime));
        // A null reply is dropped as well, because instanceof is false for null; the cost above is
        // logged in every case.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()
                || !(responseBean instanceof SplashInquiryResponseBean)) {
            return;
        }
        // postValue may be called from any thread, and the LiveData hands the value to its
        // observers on the main thread.
        new ViewModelProvider((FragmentActivity) activity).get(SplashViewModel.class)
                .getInquiryResult().postValue((SplashInquiryResponseBean) responseBean);
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
