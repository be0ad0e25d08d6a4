/*
 * Shows an app's permission list. onCreate sets the layout, then takes the title and items from
 * the launch protocol. fillPermissions inflates one view per entry, fills in its title and text,
 * and adds it to the container in list order. The home button closes the page.
 */
package com.huawei.appmarket.service.appdetail.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.detail.detailbase.common.protocol.DetailPermissionProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.ResIds3;

import java.util.List;

/**
 * 详情页权限列表（detail.permission.activity）：标题为权限名，逐条显示权限标题和说明。
 */
public class DetailPermissionActivity extends BaseActivity<DetailPermissionProtocol> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before fillPermissions, whose findViewById would otherwise find no container.
        setContentView(DetailLayoutRes.permission_activity);
        DetailPermissionProtocol protocol = getProtocol();
        // A missing protocol or request leaves the page empty.
        if (protocol != null && protocol.getRequest() != null) {
            initTitle(protocol.getRequest().getTitle());
            fillPermissions(protocol.getRequest().getList());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow only finishes this activity, returning to the previous screen
        // instead of opening a parent page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fillPermissions(List<DetailPermissionBean.DetailPermissionItemBean> items) {
        // A null or empty list adds no views.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        LinearLayout container = (LinearLayout) findViewById(ResIds3.permission_list_container);
        for (DetailPermissionBean.DetailPermissionItemBean item : items) {
            // Inflated with the container as parent but not attached, so it gets the container's
            // layout params; addView attaches it.
            View view = getLayoutInflater().inflate(DetailLayoutRes.permission_item, container, false);
            ((TextView) view.findViewById(ResIds3.permission_item_title)).setText(item.getTitle_());
            ((TextView) view.findViewById(ResIds3.permission_item_desc)).setText(item.getText_());
            container.addView(view);
        }
    }
}
