/*
 * Opens the screen registered as "my.assets.list.activity", passing an app detail protocol whose
 * request may carry the card bean's name as its title. The launch uses the application context
 * from AppContextHolder2 rather than the context given to the constructor.
 */
package com.huawei.litegames.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.BaseNetWorkCheckDispatcher;
import com.tortetia.litegames.AppContextHolder2;

public class MyAssetsDispatcher extends BaseNetWorkCheckDispatcher {
    public MyAssetsDispatcher(Context context, int detailId, BaseCardBean baseCardBean) {
        super(context, detailId, baseCardBean);
    }

    @Override
    public void process(Object param) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // A null card bean or an empty name leaves the request title unset, so the launched screen
        // gets a request with no title.
        CardBean cardBean = this.cardBean;
        if (!(cardBean == null || TextUtils.isEmpty(cardBean.getName_()))) {
            request.setTitle(this.cardBean.getName_());
        }
        protocol.setRequest(request);
        LaunchRequest request2 = new LaunchRequest("my.assets.list.activity", protocol);

        Launcher2.getInstance().start(AppContextHolder2.getContext(), request2);
    }
}
