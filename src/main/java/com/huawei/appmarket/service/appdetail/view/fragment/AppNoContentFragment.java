/*
 * Builds a page in code, with no layout file, that holds only a no-data image and one message. The
 * message comes from the launch request when that text is not blank, and from a default string
 * otherwise. The warning layout's button is hidden.
 */
package com.huawei.appmarket.service.appdetail.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.hiappbase.Drawables;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * 无内容页（appnocontent.fragment）：只显示无数据提示，文字取请求的 noDataText，没有时用默认提示。
 */
public class AppNoContentFragment extends TaskFragment<AppListFragmentProtocol> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NodataWarnLayout warnLayout = new NodataWarnLayout(inflater.getContext());
        warnLayout.setWarnImage(Drawables.no_data_warn);
        AppListFragmentProtocol protocol = getProtocol();
        // A missing protocol or a missing request both give null. The blank check below treats
        // null like empty text, so the default tip is shown.
        String text = protocol != null && protocol.getRequest() != null
            ? protocol.getRequest().getNoDataText() : null;
        if (!StringUtils.isBlank(text)) {
            warnLayout.setWarnTextOne(text);
        } else {
            warnLayout.setWarnTextOne(Strings.no_data_tips);
        }
        // Hides the layout's button, so the page shows only the image and the text.
        warnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, View.GONE);
        return warnLayout;
    }
}
