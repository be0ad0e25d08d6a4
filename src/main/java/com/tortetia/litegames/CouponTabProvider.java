package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.WelfareConfigManager;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.huawei.quickgame.welfare.h5page.bean.Coupon;
import com.huawei.quickgame.welfare.h5page.bean.CouponData;
import com.huawei.quickgame.welfare.h5page.bean.CouponInfo;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

import java.util.List;

/**
 * 福利详情弹框的优惠券页签: the coupons of the page's first coupon entry, as coupon cards one column
 * width wide, above a button that opens the section's "more" link.
 */
public class CouponTabProvider {
    private static final String TAG = "CouponTabProvider";

    private static final CouponTabProvider INSTANCE = new CouponTabProvider();

    /**
     * 获取CouponTabProvider
     *
     * @return 单例对象
     */
    public static CouponTabProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 创建优惠券页签的view
     *
     * @param activity Activity
     * @param parent 页签容器
     * @param welfarePage h5Page返回数据, whose coupon section passed the tab check
     * @param scrollHeight 列表区域高度
     * @param columnWidth 优惠券卡片宽度
     * @param dialogWidth 弹框宽度
     * @return tabView
     */
    public View createTabView(Activity activity, ViewGroup parent, QueryH5PageResponse welfarePage,
        int scrollHeight, int columnWidth, int dialogWidth) {
        FastLogUtils.iF(TAG, "createTabView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tabView = inflater.inflate(R.layout.welfare_tab_content, parent, false);
        tabView.findViewById(R.id.scroll_view).getLayoutParams().height = scrollHeight;
        LinearLayout container = tabView.findViewById(R.id.tab_item_container);
        Coupon coupon = welfarePage.getPageData().getCoupon();

        // As in the tab check, only the first entry is read, and the claim list only while the
        // VIP coupon switch is on.
        CouponData data = coupon.getDataList().get(0);
        addCoupons(activity, inflater, container, data.getCouponList(), columnWidth);
        if (WelfareConfigManager.getInstance().isVipCouponShown()) {
            addCoupons(activity, inflater, container, data.getCouponClaimList(), columnWidth);
        }

        // Server text is used when present; otherwise the bundled string.
        LangDetail langDetail = welfarePage.getLangDetail();
        Button moreButton = tabView.findViewById(R.id.tab_more_button);
        moreButton.setText(langDetail == null || TextUtils.isEmpty(langDetail.getCouponMore())
            ? activity.getString(R.string.coupon_more) : langDetail.getCouponMore());
        if (dialogWidth > 0) {
            moreButton.setMaxWidth(dialogWidth - WelfareEntranceUtil.dpToPx(activity, 64F));
        }
        moreButton.setOnClickListener(v -> WelfareEntranceUtil.jumpToWelfareTab(activity, coupon.getMoreUrl()));
        return tabView;
    }

    /**
     * Each card reads as in the coupon detail dialog: a min fee of exactly "0" is the no-threshold
     * card (current amount, discount total); any other shows the total and the min fee title.
     */
    private void addCoupons(Activity activity, LayoutInflater inflater, LinearLayout container,
        List<CouponInfo> coupons, int columnWidth) {
        if (coupons == null) {
            return;
        }
        for (CouponInfo couponInfo : coupons) {
            View item = inflater.inflate(R.layout.welfare_coupon_item, container, false);
            if (columnWidth > 0) {
                item.getLayoutParams().width = columnWidth;
            }
            ((TextView) item.findViewById(R.id.expire_text)).setText(couponInfo.getExpireText());
            TextView currentAmountText = item.findViewById(R.id.current_amount_text);
            TextView titleText = item.findViewById(R.id.title_text);
            TextView totalAmountText = item.findViewById(R.id.total_amount_text);
            if ("0".equals(couponInfo.getMinFee())) {
                currentAmountText.setText(couponInfo.getDisplayCurrent());
                titleText.setText(activity.getString(R.string.no_threshold_title));
                totalAmountText.setText(activity.getString(R.string.total_amount_format, couponInfo.getDisplayTotal()));
            } else {
                currentAmountText.setText(couponInfo.getDisplayTotal());
                titleText.setText(activity.getString(R.string.min_fee_title_format, couponInfo.getDisplayMinFee()));
                totalAmountText.setVisibility(View.GONE);
            }
            ((TextView) item.findViewById(R.id.kind_name_text)).setText(couponInfo.getKindName());
            ((TextView) item.findViewById(R.id.date_range_text)).setText(
                couponInfo.getEffectiveDate() + " - " + couponInfo.getExpireDate());
            ((TextView) item.findViewById(R.id.pay_scope_text)).setText(couponInfo.getPayScopeText());
            container.addView(item);
        }
    }
}
