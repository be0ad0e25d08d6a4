/*
 * Keeps the latest context and card bean, then branches on device type: tablets get onLoggedIn
 * with a null context and the card, and other devices see a short failure toast followed by
 * onLoginRequired. setActionListener must be called before handleAction for any callback to fire.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.widget.Toast;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.wisedist.StringResources;

/**
 * 处理卡片的操作逻辑
 */
public class CardActionHandler {

    /**
     * May be null, in which case handleAction only stores its arguments and, off tablets, shows
     * the toast.
     */
    protected ActionListener listener;
    protected Context context;
    protected BaseDistCardBean cardBean;


    public void handleAction(Context context, final BaseDistCardBean cardBean) {
        this.cardBean = cardBean;
        this.context = context;

        if (DeviceUtil.isTablet()) {
            if (listener != null) {
                // The target argument is always null here, so implementations must take any
                // context they need from elsewhere.
                listener.onLoggedIn(null, this.cardBean);
            }
        } else {
            ToastManager.makeText(context,
                    context.getString(StringResources.check_failed_toast),
                    Toast.LENGTH_SHORT).show();
            if (listener != null) {
                // Runs after the toast, so the toast is shown even when no listener is set.
                listener.onLoginRequired();
            }
        }
    }

    /**
     * CardActionHandler 监听器
     */
    public interface ActionListener {
        /**
         * 校验通过时回调
         */
        void onLoggedIn(Context target, BaseDistCardBean cardBean);

        void onLoginRequired();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }


}
