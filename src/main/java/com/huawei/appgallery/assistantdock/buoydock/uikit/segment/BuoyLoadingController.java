/*
 * Drives a loading panel that switches between a progress state and an error state. createView
 * inflates the buoy_loading_segment layout, and attach finds the progress bar, tip text,
 * no-network layout and loading layout, leaving the root view gone. show and hide toggle the root
 * view. onEvent hides the panel on success or switches it to the error state and shows it. In the
 * error state, tapping the error layout calls reset to bring back the progress state and then
 * calls the retry listener, and the no-network case also shows a settings button wired to
 * IOnSettingListener. createView must run first: reset(View) and stopLoading use the child views
 * without null checks.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.appgallery.buoybase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 用于Loading的view控制类
 *
 */
public class BuoyLoadingController {
    private static final String TAG = "BuoyLoadingController";

    /**
     * 加载中界面布局
     */
    protected View loadingLayout;

    /**
     * loadingView 在attach时赋值
     */
    protected View loadingView;

    /**
     * 加载中无网显示界面布局
     */
    protected View noNetWorkLayout;

    protected ProgressBar progressBar;

    /**
     * 设置监听器
     */
    private IOnSettingListener onSettingListener;

    /**
     * 提示信息文本
     */
    protected TextView tipsTitleView;

    private View.OnClickListener retryOnClickListener;

    /**
     * attach自己的view和添加点击时的监听
     *
     * @param loadingView loadingView
     */
    private void attach(final View loadingView) {
        // The root starts gone, so nothing shows until show is called or onEvent reports an error.
        this.loadingView = loadingView;
        this.loadingView.setVisibility(View.GONE);

        progressBar = loadingView.findViewById(R.id.loadingBar);
        tipsTitleView = loadingView.findViewById(R.id.tipInfo);

        noNetWorkLayout = loadingView.findViewById(R.id.no_network_layout);
        loadingLayout = loadingView.findViewById(R.id.loadingBar_layout);

        // Without a retry listener the tap does nothing. With one, the panel returns to the
        // progress state before the listener runs, and the listener receives noNetWorkLayout as
        // the clicked view.
        noNetWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryOnClickListener != null) {
                    reset(loadingView);
                    retryOnClickListener.onClick(noNetWorkLayout);
                }
            }
        });
    }

    /**
     * 设置veiw的隐藏显示
     *
     * @param visibility visibility
     */
    private void setVisibility(int visibility) {
        // Lets show, hide and onEvent's success path do nothing before createView instead of
        // failing.
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * 停止加载时界面处理
     *
     * @param tips  tips
     * @param flag  flag
     * @param isSet isSet
     */
    private void stopLoading(String tips, boolean flag, boolean isSet) {
        if (loadingView == null) {
            HiAppLog.e(TAG, "stopLoading: loadingView is not Valid");
            return;
        }
        final View tvSetting;
        // isSet is true only for the no-network case chosen in showRetryView. The click handler
        // reads onSettingListener when the click happens, so a listener set after this call still
        // receives it.
        if (isSet) {
            tvSetting = loadingView.findViewById(R.id.setting);
            tvSetting.setVisibility(View.VISIBLE);
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSettingListener != null) {
                        onSettingListener.onSetting();
                    }
                }
            });
        } else {
            loadingView.findViewById(R.id.setting).setVisibility(View.GONE);
        }

        // Switches from the progress state to the error state: the bar and loading layout go, and
        // the error layout appears with the given tips.
        progressBar.setVisibility(View.GONE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        noNetWorkLayout.setVisibility(View.VISIBLE);
        tipsTitleView.setText(tips);

        // Only turns clickability on. reset turns it off, so taps during loading do not start a
        // retry.
        if (flag) {
            noNetWorkLayout.setClickable(true);
        }
    }

    public View createView(LayoutInflater inflater) {
        // Each call inflates a new view and attaches it, replacing the views this controller held
        // before.
        View loadingView = inflater.inflate(R.layout.buoy_loading_segment, null);
        attach(loadingView);
        return loadingView;
    }

    public void hide() {
        if (progressBar != null) {
            // Stops any animation on the bar before the whole panel is hidden.
            progressBar.clearAnimation();
        }

        setVisibility(View.GONE);
    }

    /**
     * Loading异常事件
     *
     * @param errCode errCode
     * @param errType errType
     */
    public void onEvent(int errCode, int errType) {
        if (loadingView == null) {
            HiAppLog.e(TAG, "onEvent: laodingView is not valid");
            return;
        }

        // 异常码为0,表明请求成功
        if (errCode == 0 && errType == 0) {
            // Success when both codes are 0; the panel is hidden only if it is not already gone.
            if (loadingView.getVisibility() == View.GONE) {
                return;
            }
            setVisibility(View.GONE);
            return;
        }
        // 异常处理依据不同异常类型 显示不同的提示
        showRetryView(errCode, true);
        setVisibility(View.VISIBLE);
    }

    /**
     * 复用loadingController时，重置loading
     *
     * @param loadingView view
     */
    protected void reset(View loadingView) {
        // Undoes stopLoading: clickability off, bar and loading layout visible, error layout
        // hidden. The settings button is not touched.
        noNetWorkLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        noNetWorkLayout.setVisibility(View.GONE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOnSettingListener(IOnSettingListener onSettingListener) {
        this.onSettingListener = onSettingListener;
    }


    public void setRetryClickListener(View.OnClickListener retryClickListener) {
        this.retryOnClickListener = retryClickListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showRetryView(int errCode, boolean flag) {
        // The default message is the server connection failure. Only errCode 3 switches to the
        // no-network title and shows the settings button; for example, onEvent(3, 1) shows that
        // title with the settings button and a clickable error layout.
        String info = ApplicationWrapper.getInstance().getContext()
                .getResources()
                .getString(R.string.connect_server_fail_prompt_toast);
        boolean isSet = false;
        // 3 表示无可用网络
        if (errCode == 3) {
            info = ApplicationWrapper.getInstance().getContext()
                    .getResources()
                    .getString(R.string.no_available_network_prompt_title);
            isSet = true;
        }

        stopLoading(info, flag, isSet);
    }

    /**
     * 复用loadingController时，重置loading
     */
    public void reset() {
        // Does nothing before createView.
        if (loadingView != null) {
            reset(loadingView);
        }
    }
}
