/*
 * Sets the report page's title to the name carried in its launch request, after the base activity
 * is created.
 */
package com.huawei.appmarket.service.appdetail.view.activity;

import android.os.Bundle;

import com.huawei.appgallery.detail.detailbase.common.protocol.DetailReportProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;

/**
 * 详情页举报（detail.report.activity）：标题为被举报应用的名称。
 */
public class DetailReportActivity extends BaseActivity<DetailReportProtocol> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set only after super.onCreate has finished the base activity's own setup.
        super.onCreate(savedInstanceState);
        DetailReportProtocol protocol = getProtocol();
        // A missing protocol or request leaves the page without a title.
        if (protocol != null && protocol.getRequest() != null) {
            initTitle(protocol.getRequest().getTitle());
        }
    }
}
