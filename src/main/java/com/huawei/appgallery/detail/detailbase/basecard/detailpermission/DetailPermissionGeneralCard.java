/*
 * Shows one clickable entry row for permission settings and opens a permission detail page when it
 * is tapped. bindCard must run first, because it finds the EnterLayout that setCardBean later
 * fills or hides. setCardBean stores the bean and its item list, titles the row with the bean name
 * and uses the first item's title as the memo. If the list is null or empty, or either text is
 * empty, the row is hidden. A click passes the whole stored list and the name to the page through
 * DetailPermissionProtocol.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpermission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.detail.detailbase.common.protocol.DetailPermissionProtocol;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ResIds3;

import java.util.List;

/**
 * 权限设置卡片类
 *
 */

public class DetailPermissionGeneralCard extends BaseDistCard implements View.OnClickListener {

    /**
     * 权限设置卡片的card数据bean
     */
    protected DetailPermissionBean permissionBean;
    /**
     * 权限设置的入口点击控件
     */
    protected EnterLayout enterLayout;
    /**
     * 权限列表
     */
    private List<DetailPermissionBean.DetailPermissionItemBean> itemBeans;
    public DetailPermissionGeneralCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        permissionBean = (DetailPermissionBean) cardBean;
        // A null bean returns before the view is touched, so the row keeps its previous state.
        if (permissionBean == null) {
            return;
        }
        itemBeans = permissionBean.getList_();

        if (itemBeans == null || itemBeans.size() == 0) { //没有数据内容不展示
            enterLayout.setVisibility(View.GONE);
            return;
        }
        // Example: with items [A, B], A's title becomes the memo and B's title does not appear on
        // the row.
        boolean success = bindNameAndMemo(itemBeans.get(0).getTitle_());
        if (success == false) {
            enterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public DetailPermissionGeneralCard bindCard(View view) {
        enterLayout = (EnterLayout) view.findViewById(ResIds3.detail_permission_enter);
        enterLayout.setOnClickListener(new ThrottledClickListener(this));
        enterLayout.setMaxLines(1);
        setRootView(view);
        return this;
    }

    /**
     * If this card is last line
     */
    public void collapseEnterLayout() {
        if (null != enterLayout) {
            enterLayout.hideDivider();
        }
    }

    /**
     * Returns false without changing the row when the bean name or the memo is null or empty, and
     * the caller then hides the row.
     */
    protected boolean bindNameAndMemo(String memo) {
        if (TextUtils.isEmpty(permissionBean.getName_()) || TextUtils.isEmpty(memo)) {
            return false;
        }
        enterLayout.setTitle(permissionBean.getName_());
        enterLayout.setMemo(memo);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResIds3.detail_permission_enter) {
            DetailPermissionProtocol pdetail = new DetailPermissionProtocol();
            DetailPermissionProtocol.Request request = new DetailPermissionProtocol.Request();
            request.setList(itemBeans);
            request.setTitle(permissionBean.getName_());
            pdetail.setRequest(request);
            // The target page is named by this key string and receives the protocol, which carries
            // the full item list and the title.
            LaunchRequest launchRequest = new LaunchRequest("detail.permission.activity", pdetail);
            Launcher2.getInstance().start(view.getContext(), launchRequest);
        }
    }

}
