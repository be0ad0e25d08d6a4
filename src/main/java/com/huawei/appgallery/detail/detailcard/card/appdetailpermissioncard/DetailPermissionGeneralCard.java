/*
 * Card that shows one permission row, with the bean's name as title and a one-line memo, and opens
 * the permission page through PermissionJumpHelper when the row is tapped. bindCard must run
 * before setData, because setData writes to enterLayout without a null check. setData keeps the
 * bean and picks the memo text, hiding the row whenever there is no memo source or the name or
 * memo is empty.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailpermissioncard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.detail.detailcard.common.PermissionJumpHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CollectionUtils2;
import com.tortetia.litegames.OnClickListenerWrapper;
import com.tortetia.litegames.R;

import java.util.List;

public class DetailPermissionGeneralCard extends BaseDistCard implements View.OnClickListener {
    private static final int maxLines = 1;
    protected EnterLayout enterLayout;
    private List<CommonPermissionGroupBean.DetailPermissionItemBean> itemList;
    private List<CommonPermissionGroupBean> groupList;
    protected DetailPermissionBean permissionBean;

    public DetailPermissionGeneralCard(Context context) {
        super(context);
    }

    @Override
    public void setData(CardBean cardBean) {
        this.bean = cardBean;
        // Beans of other types are stored in bean but leave permissionBean and the view unchanged.
        if (cardBean instanceof DetailPermissionBean) {
            this.permissionBean = (DetailPermissionBean) cardBean;
            this.itemList = this.permissionBean.getList();
            String str;
            this.groupList = this.permissionBean.getGroupList();
            // A non-empty groupList gives intro as memo; otherwise the first flat item's title is
            // used. Example: empty groupList and a list whose first item is titled Camera gives
            // memo Camera; both lists empty hides the row.
            if (!CollectionUtils2.isEmpty(this.groupList)) {
                str = this.permissionBean.getIntro();
            } else {
                if (CollectionUtils2.isEmpty(this.itemList)) {
                    this.enterLayout.setVisibility(8);
                    return;
                }
                str = this.itemList.get(0).getTitle();
            }
            if (!bindTitleAndMemo(str)) {
                this.enterLayout.setVisibility(8);
            }
        }
    }

    @Override
    public DetailPermissionGeneralCard bindCard(View view) {
        this.enterLayout = (EnterLayout) view.findViewById(R.id.enter_layout);
        this.enterLayout.setOnClickListener(new OnClickListenerWrapper(this));
        this.enterLayout.setMaxLines(maxLines);
        setContainer(view);
        return this;
    }

    public void hideLastLine() {
        if (this.enterLayout != null) {
            this.enterLayout.hideDivider();
        }
    }

    /**
     * Relies on permissionBean set by setData. Returns false without touching the view when the
     * name or memo is empty, so the caller can hide the row.
     */
    protected boolean bindTitleAndMemo(String str) {
        boolean hasName;
        if (TextUtils.isEmpty(this.permissionBean.getName_())) {
            hasName = false;
        } else {
            hasName = true;
        }
        if (!hasName || TextUtils.isEmpty(str)) {
            return false;
        }
        this.enterLayout.setTitle(this.permissionBean.getName_());
        this.enterLayout.setMemo(str);
        return true;
    }

    @Override
    public void onClick(View view) {
        // The listener is attached only to enterLayout in bindCard, so this check matches taps on
        // that row.
        if (view.getId() == R.id.enter_layout) {
            PermissionJumpHelper.launchFromPermissionCard(this.mContext, this.permissionBean, view);
        }
    }
}
