/*
 * Renders the service section of an app detail page as a header plus a vertical list of rows
 * inside a LinearLayout. bindCard must run first to look up the container and header. setCardBean
 * then trims surplus rows left from an earlier bean, and fillData reuses or creates rows from
 * child index 1, since child 0 is not a row. Each row's tag records its kind, and onClick uses it
 * to open a URL or launch the permission list screen.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.protocol.DetailServicePermissionProtocol;
import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.ResIds3;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class DetailServiceCard extends BaseDistCard implements View.OnClickListener {

    private LinearLayout container = null;
    private TextView titleView = null;
    /**
     * The bean bound last. onClick reads URLs and permissions from it, so it must match the rows
     * on screen.
     */
    private DetailServiceBean bean = null;

    public DetailServiceCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;

        // The header starts hidden and only fillData makes it visible, so a bean of another type,
        // or one without a name, leaves it hidden.
        titleView.setVisibility(View.GONE);
        bean = null;
        if (cardBean instanceof DetailServiceBean) {
            bean = (DetailServiceBean) cardBean;
            int rowCount = countRows(bean);
            int childCount = container.getChildCount();
            // Index of the last row, since child 0 is not a row. Rows past index rowCount are
            // removed from the end backwards so the remaining indices stay valid. For example, 6
            // children and 2 rows removes indices 5, 4 and 3, leaving rows 1 and 2 for reuse.
            int childCount2 = childCount - 1;
            if (childCount2 > rowCount) {
                for (int i = childCount2; i > rowCount; i--) {
                    View row = container.getChildAt(i);
                    container.removeView(row);
                }
            }
            fillData(bean);
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        container = (LinearLayout) view.findViewById(ResIds3.service_container);
        titleView = (TextView) view.findViewById(ResIds3.service_title);
        ScreenUiHelper.addStartEndPadding(titleView);

        setRootView(view);
        return this;
    }

    private void fillData(DetailServiceBean bean) {
        // Row indices start at 1 and grow only for present sections, in the order developer,
        // provider, website, privacy, permission. With only a developer name and a privacy URL,
        // those rows take indices 1 and 2.
        int rowCount = 1;
        if (bean.getName_() != null && bean.getName_().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bean.getName_());
        }
        // DEV
        if (bean.getDevInfo_() != null && bean.getDevInfo_().getDevName_() != null) {
            // Developer and provider rows hide the arrow, so bindRow gives them no click listener.
            EnterLayout row = obtainRow(rowCount++, DetailServiceBean.DEV);
            bindRow(row, bean.getDevInfo_().getDevTitle_(), bean.getDevInfo_().getDevName_(),
                    View.GONE, View.VISIBLE);
        }
        // Provider
        if (bean.getDevInfo_() != null && bean.getDevInfo_().getProviderName_() != null) {
            EnterLayout row = obtainRow(rowCount++, DetailServiceBean.PROVIDER);
            bindRow(row, bean.getDevInfo_().getProviderTitle_(), bean.getDevInfo_().getProviderName_(),
                    View.GONE, View.VISIBLE);

        }
        // website
        if (bean.getDevInfo_() != null && bean.getDevInfo_().getWebSite_() != null) {
            EnterLayout row = obtainRow(rowCount++, DetailServiceBean.WEBSITE);
            bindRow(row, bean.getDevInfo_().getWebSiteTitle_(),
                    bean.getDevInfo_().getWebSite_(), View.VISIBLE, View.VISIBLE);
        }
        // privacy url
        if (bean.getDevInfo_() != null && bean.getDevInfo_().getPrivacyUrl_() != null) {
            EnterLayout row = obtainRow(rowCount++, DetailServiceBean.PRIVACY);
            // The privacy row shows only its title; the memo is empty and hidden.
            bindRow(row, bean.getDevInfo_().getPrivacyUrlTitle_(), "", View.VISIBLE, View.GONE);
        }
        // permission
        if (bean.getAppPermission_() != null && bean.getAppPermission_().getPermissionDesc_() != null
                && !(bean.getAppPermission_().getPermissionDesc_().size() == 0)) {
            EnterLayout row = obtainRow(rowCount++, DetailServiceBean.PERMISSION);
            String title = bean.getAppPermission_().getName_();
            // Only the first entry's title is shown here; the full list is passed on when the row
            // is clicked.
            String memo = bean.getAppPermission_().getPermissionDesc_().get(0).getTitle_();
            bindRow(row, title, memo, View.VISIBLE, View.VISIBLE);
        }
        // A single child means no row was bound, so the header is hidden. Otherwise the last row
        // loses its divider.
        final int realRowCount = container.getChildCount();
        if (realRowCount == 1) {
            titleView.setVisibility(View.GONE);
        } else {
            EnterLayout lastRow = (EnterLayout) container.getChildAt(realRowCount - 1);
            refreshRow(lastRow);
        }
    }

    private int countNonNull(String text) {
        return text == null ? 0 : 1;
    }

    /**
     * Must test the same conditions as fillData. setCardBean uses this count to drop stale rows,
     * so a count higher than the rows fillData binds would leave rows from an earlier bean on
     * screen.
     */
    private int countRows(DetailServiceBean bean) {
        int num = 0;
        if (bean.getDevInfo_() != null) {
            num += countNonNull(bean.getDevInfo_().getDevName_());
            num += countNonNull(bean.getDevInfo_().getProviderName_());
            num += countNonNull(bean.getDevInfo_().getWebSite_());
            num += countNonNull(bean.getDevInfo_().getPrivacyUrl_());
        }

        if (bean.getAppPermission_() != null && bean.getAppPermission_().getPermissionDesc_() != null
                && !(bean.getAppPermission_().getPermissionDesc_().size() == 0)) {
            num += 1;
        }

        return num;
    }

    private EnterLayout obtainRow(int index, String idTag) {
        EnterLayout row;
        // An existing child is reused. Otherwise the new row is appended and lands at index,
        // because fillData asks for consecutive indices after the surplus was trimmed.
        if (index < container.getChildCount()) {
            row = (EnterLayout) container.getChildAt(index);
        } else {
            row = new EnterLayout(container.getContext());
            container.addView(row);
        }
        row.setTag(idTag);
        row.setId(ResIds3.service_item + index);
        row.setBackgroundResource(DetailDrawableIds.list_item_background);
        row.setMaxLines(1);
        return row;
    }


    private void bindRow(EnterLayout row, String title, String memo,
                         int arrow, int memoVisiable) {
        row.setArrorVisibility(arrow);
        row.setMemoVisibility(memoVisiable);
        // Clickability follows the arrow: only rows with a visible arrow get a listener, and a
        // reused row without an arrow has any earlier listener cleared.
        row.setOnClickListener(arrow == View.VISIBLE ? new ThrottledClickListener(this) : null);
        row.setMemo(memo);
        row.setTitle(title == null ? "" : title);
    }


    private void refreshRow(EnterLayout row) {
        if (row == null) {
            return;
        }
        row.hideDivider();
    }

    @Override
    public void onClick(View v) {
        DetailServicePermissionProtocol.Request permissionReq;
        Context context;

        // Untagged views are ignored, and DEV or PROVIDER tags match no branch, so those clicks do
        // nothing.
        if (v == null || v.getTag() == null) {
            return;
        }
        String tag = (String) v.getTag();
        if (tag.equals(DetailServiceBean.WEBSITE)) {
            context = v.getContext();
            String url = bean.getDevInfo_().getWebSite_();
            openUrl(context, url);
        } else if (tag.equals(DetailServiceBean.PRIVACY)) {
            context = v.getContext();
            String url = bean.getDevInfo_().getPrivacyUrl_();
            openUrl(context, url);
        } else if (tag.equals(DetailServiceBean.PERMISSION)) {
            DetailServicePermissionProtocol detailServicePermissionProtocol = new DetailServicePermissionProtocol();
            permissionReq = new DetailServicePermissionProtocol.Request();
            permissionReq.setList(bean.getAppPermission_().getPermissionDesc_());
            permissionReq.setTitle(bean.getAppPermission_().getName_());
            detailServicePermissionProtocol.setRequest(permissionReq);

            // Route name for the permission list screen. The request carries the full description
            // list and the permission name used as its title.
            LaunchRequest request = new LaunchRequest("detail.service.permission.activity", detailServicePermissionProtocol);
            Launcher2.getInstance().start(v.getContext(), request);
        }
    }

    private void openUrl(Context context, String url) {
        // Blank URLs are ignored. If no installed app handles the VIEW intent, the exception is
        // logged as a warning instead of being thrown.
        if (StringUtils.isBlank(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DetailBaseLogger.instance.w("DetailServiceCard", " There is no browser." + e.toString());
        }
    }
}
