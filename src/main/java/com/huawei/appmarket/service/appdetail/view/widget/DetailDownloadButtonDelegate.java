/*
 * Changes only the text of the base download button. In the download and upgrade states it appends
 * the package size.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;

/**
 * 详情页底部下载按钮代理：下载和更新时在按钮文字后带上安装包大小。
 *
 */
public class DetailDownloadButtonDelegate extends DownloadButtonDelegate {

    public DetailDownloadButtonDelegate(Context context) {
        super(context);
    }

    @Override
    public CharSequence getButtonText(BaseDistCardBean bean, ButtonState buttonState, CharSequence originText,
            TextView textView) {
        boolean showSize = buttonState == ButtonState.DOWNLOAD_APP || buttonState == ButtonState.UPGRADE_APP;
        // In other states, or when the bean has no size text, the base text is kept. The bean is
        // read only in the download and upgrade states.
        if (!showSize || TextUtils.isEmpty(bean.getSizeDesc_())) {
            return originText;
        }
        // For example, "Download" with size "12 MB" gives "Download 12 MB".
        return originText + " " + bean.getSizeDesc_();
    }
}
