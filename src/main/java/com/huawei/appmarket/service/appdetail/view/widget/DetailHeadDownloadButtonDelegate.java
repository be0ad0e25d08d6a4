package com.huawei.appmarket.service.appdetail.view.widget;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;

/**
 * 详情页头部（标题栏）下载按钮代理：按钮很小，下载完成等待安装时同样显示进度样式。
 *
 */
public class DetailHeadDownloadButtonDelegate extends DownloadButtonDelegate {

    public DetailHeadDownloadButtonDelegate(Context context) {
        super(context);
    }

    @Override
    protected ButtonState getTaskState(int status) {
        ButtonState state = super.getTaskState(status);
        // The small head button has no room for the merge text; it keeps the waiting-install look.
        return state == ButtonState.MEGER_DIFF_APP ? ButtonState.WAIT_INSTALL_APP : state;
    }
}
