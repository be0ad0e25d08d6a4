/*
 * Behaves exactly like DownloadButtonDelegate; the constructor passes the context straight on, and
 * only the distinct class tells the header button apart.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

import android.content.Context;

import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;

/**
 * 详情页头部（标题栏）下载按钮代理：状态、文字和点击与普通下载按钮相同，按钮类型单独注册。
 *
 */
public class DetailHeadDownloadButtonDelegate extends DownloadButtonDelegate {

    public DetailHeadDownloadButtonDelegate(Context context) {
        super(context);
    }
}
