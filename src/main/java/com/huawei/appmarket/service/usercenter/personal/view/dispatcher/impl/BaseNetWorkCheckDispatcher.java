package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.Dispatcher;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.gamebox.R;

/**
 * A personal-center action that needs the network: without one it only tells the user so,
 * otherwise it runs {@link #process(Object)}.
 */
public abstract class BaseNetWorkCheckDispatcher implements Dispatcher {
    protected final Context context;

    /**
     * The service type of the page that started the action.
     */
    protected final int userState;

    /**
     * The card the action came from, or null.
     */
    protected final BaseCardBean cardBean;

    public BaseNetWorkCheckDispatcher(Context context, int userState) {
        this(context, userState, null);
    }

    public BaseNetWorkCheckDispatcher(Context context, int userState, BaseCardBean cardBean) {
        this.context = context;
        this.userState = userState;
        this.cardBean = cardBean;
    }

    @Override
    public void dispatch() {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            Toast.makeText(context, R.string.no_available_network_prompt_toast, 0).show();
            return;
        }
        process(null);
    }

    /**
     * Runs the action once the network is there.
     *
     * @param param what the action works on; null when dispatched without one.
     */
    public abstract void process(Object param);
}
