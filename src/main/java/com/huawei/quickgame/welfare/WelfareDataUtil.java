/*
 * Decides which welfare-center tabs and notice entrances may be shown by inspecting a
 * QueryH5PageResponse. Each can*TabShow method checks one section of the page data: the section
 * must be non-null, its more URL must be non-empty, and it must pass a section-specific content
 * test. The ifShow*Entrance methods read the page cached in WelfareDataManager and require it to
 * be ok. They then reuse the matching tab check and demand a non-empty notice message; all but the
 * asset-remind one also demand a positive count. filterShowTabs and ifShowResidentEntrance map
 * configured tab names onto the tab checks, the first collecting every passing tab and the second
 * stopping at the first; all methods are static and hold no state.
 */
package com.huawei.quickgame.welfare;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.welfare.h5page.bean.Coupon;
import com.huawei.quickgame.welfare.h5page.bean.CouponData;
import com.huawei.quickgame.welfare.h5page.bean.DailyGift;
import com.huawei.quickgame.welfare.h5page.bean.LimitedActivity;
import com.huawei.quickgame.welfare.h5page.bean.PropMall;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;
import com.huawei.quickgame.welfare.h5page.bean.VoucherTask;
import com.tortetia.litegames.WelfareDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益中心数据处理
 */
public class WelfareDataUtil {

    /**
     * Tag shared by every log call in this class, so all welfare checks can be filtered together.
     */
    private static final String LOG_TAG = "WelfareDataUtil";

    /**
     * 判断道具商城tab是否有效
     *
     * @param rcspns h5Page返回联合响应
     * @return true 可以展示，false 不展示
     */
    public static boolean canPropMallTabShow(QueryH5PageResponse rcspns) {
        FastLogUtils.iF(LOG_TAG,  "canPropMallTabShow start.");
        // The caller must pass a non-null response, since only its page data and the section are
        // null-checked; a missing section simply means the tab is absent.
        if (rcspns.getPageData() == null || rcspns.getPageData().getPropMall() == null) {
            FastLogUtils.wF(LOG_TAG,  "null propMall.");
            return false;
        }
        PropMall propMall = rcspns.getPageData().getPropMall();
        // TextUtils.isEmpty treats null and "" alike, so the tab needs both a real more URL and at
        // least one data item; a valid URL with an empty list still hides it.
        if (TextUtils.isEmpty(propMall.getMoreUrl()) || propMall.getDataList() == null ||
                propMall.getDataList().isEmpty()) {
            FastLogUtils.wF(LOG_TAG,  "empty prop mall data or more url.");
            return false;
        }
        return true;
    }

    /**
     * 判断每日礼包tab是否有效
     *
     * @param rcspns h5Page返回联合响应
     * @return true 可以展示，false 不展示
     */
    public static boolean canDailyGiftTabShow(QueryH5PageResponse rcspns) {
        FastLogUtils.iF(LOG_TAG,  "canDailyGiftTabShow start.");
        if (rcspns.getPageData() == null || rcspns.getPageData().getDailyGift() == null) {
            FastLogUtils.wF(LOG_TAG,  "null dailyGift.");
            return false;
        }
        DailyGift dailyGift = rcspns.getPageData().getDailyGift();
        // Same rule as the prop mall: a null or empty URL, or a null or empty list, hides the tab.
        if (TextUtils.isEmpty(dailyGift.getMoreUrl()) || dailyGift.getDataList() == null ||
                dailyGift.getDataList().isEmpty()) {
            FastLogUtils.wF(LOG_TAG,  "empty dailyGift data or more url.");
            return false;
        }
        return true;
    }

    /**
     * 判断优惠券tab是否有效
     *
     * @param rcspns h5Page返回联合响应
     * @return true 可以展示，false 不展示
     */
    public static boolean canCouponTabShow(QueryH5PageResponse rcspns) {
        FastLogUtils.iF(LOG_TAG, "canCouponTabShow start.");
        if (rcspns.getPageData() == null || rcspns.getPageData().getCoupon() == null) {
            FastLogUtils.wF(LOG_TAG, "null coupon");
            return false;
        }
        Coupon coupon = rcspns.getPageData().getCoupon();
        if (TextUtils.isEmpty(coupon.getMoreUrl()) || coupon.getDataList() == null ||
                coupon.getDataList().isEmpty()) {
            FastLogUtils.wF(LOG_TAG, "empty coupon data or more url.");
            return false;
        }
        
        // Only the first CouponData is examined and it must be non-null; later items never change
        // the result.
        CouponData data = coupon.getDataList().get(0);
        // Common coupons are checked before the switch, so they show the tab even when the claim
        // switch is off.
        if (data.getCouponList() != null && !data.getCouponList().isEmpty()) {
            FastLogUtils.d(LOG_TAG, "exist common coupon, can show coupon tab.");
            return true;
        } else if (!WelfareConfigManager.getInstance().isVipCouponShown()) {
            FastLogUtils.d(LOG_TAG, "claim coupon switch is off, cannot show coupon tab.");
            return false;
        } else if (data.getCouponClaimList() != null && !data.getCouponClaimList().isEmpty()) {
            FastLogUtils.d(LOG_TAG, "exist claim coupon, can show coupon tab.");
            return true;
        }

        // Reached when the switch is on but the claim list is null or empty, meaning neither kind
        // of coupon exists.
        return false;
    }

    /**
     * 判断点券任务tab是否有效
     *
     * @param rcspns h5Page返回联合响应
     * @return true 可以展示，false 不展示
     */
    public static boolean canVouchersTaskTabShow(QueryH5PageResponse rcspns) {
        FastLogUtils.iF(LOG_TAG,  "canVouchersTaskTabShow start.");
        // The caller must pass a non-null response; a missing voucher task section means no tab.
        if (rcspns.getPageData() == null || rcspns.getPageData().getVoucherTask() == null) {
            //无点券任务tab
            FastLogUtils.wF(LOG_TAG,  "null vouchersTask.");
            return false;
        }
        VoucherTask voucherTask = rcspns.getPageData().getVoucherTask();
        // Both the more URL and the exchange URL must be non-empty; unlike the other tabs, no data
        // list is checked here.
        if (TextUtils.isEmpty(voucherTask.getMoreUrl()) || TextUtils.isEmpty(voucherTask.getExChangeUrl())) {
            FastLogUtils.wF(LOG_TAG, "empty voucher task url.");
            return false;
        }
        // Only the presence of resourceSum matters, and its value is not inspected.
        if (voucherTask.getResourceSum() == null) {
            FastLogUtils.wF(LOG_TAG, "empty resourceSum");
            return false;
        }
        return true;
    }

    /**
     * 判断特惠通知是否显示优惠券入口
     *
     * @return true 可以展示入口，false 不展示入口
     */
    public static boolean ifShowAssetRemindCouponEntrance() {
        FastLogUtils.iF(LOG_TAG, "ifShowAssetRemindCouponEntrance start.");
        try {
            // Works on the page cached in WelfareDataManager; a null cache or a response whose
            // isOk() is false hides the entrance.
            QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
            if (localResponse == null || !localResponse.isOk()) {
                FastLogUtils.wF(LOG_TAG, "ifShowAssetRemindCouponEntrance invalid local response.");
                return false;
            }
            // Running the tab check first guarantees that page data and coupon are non-null for
            // the chained getters below.
            if (!canCouponTabShow(localResponse)) {
                FastLogUtils.wF(LOG_TAG, "ifShowAssetRemindCouponEntrance invalid tab data.");
                return false;
            }
            // Only the asset message is required here; unlike the claim and expire entrances there
            // is no count condition.
            if (localResponse.getPageData().getCoupon().getNoticeInfo() == null ||
                    TextUtils.isEmpty(localResponse.getPageData().getCoupon().getNoticeInfo().getCouponAssetMsg())) {
                FastLogUtils.wF(LOG_TAG, "ifShowAssetRemindCouponEntrance empty notice msg.");
                return false;
            }

            return true;
        } catch (Exception e) {
            FastLogUtils.eF(LOG_TAG, "ifShowAssetRemindCouponEntrance catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断限时活动tab是否有效
     * @param rcspns QueryH5PageResponse
     * @return true 可以展示，false 不展示
     */
    public static boolean canLimitedActivityTabShow(QueryH5PageResponse rcspns) {
        FastLogUtils.iF(LOG_TAG,  "canLimitedActivityTabShow start.");
        // The caller must pass a non-null response; a missing limited activity section means no
        // tab.
        if (rcspns.getPageData() == null || rcspns.getPageData().getLimitedActivity() == null) {
            FastLogUtils.wF(LOG_TAG,  "null limitedActivity.");
            return false;
        }
        LimitedActivity limitedActivity = rcspns.getPageData().getLimitedActivity();
        // Same URL-and-non-empty-list rule as the prop mall and daily gift tabs.
        if (TextUtils.isEmpty(limitedActivity.getMoreUrl())
                || limitedActivity.getDataList() == null
                || limitedActivity.getDataList().isEmpty()) {
            FastLogUtils.wF(LOG_TAG,  "empty limitedActivity data or more url.");
            return false;
        }
        return true;
    }

    /**
     * 判断特惠通知是否显示发券入口
     *
     * @return true 可以展示入口，false 不展示入口
     */
    public static boolean ifShowClaimCouponEntrance() {
        FastLogUtils.iF(LOG_TAG, "ifShowClaimCouponEntrance start.");
        try {
            QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
            if (localResponse == null || !localResponse.isOk()) {
                FastLogUtils.wF(LOG_TAG, "ifShowClaimCouponEntrance invalid local response.");
                return false;
            }
            // Passing the coupon tab check makes page data and coupon non-null before the notice
            // info is read.
            if (!canCouponTabShow(localResponse)) {
                FastLogUtils.wF(LOG_TAG, "ifShowClaimCouponEntrance invalid tab data.");
                return false;
            }
            if (localResponse.getPageData().getCoupon().getNoticeInfo() == null ||
                    TextUtils.isEmpty(localResponse.getPageData().getCoupon().getNoticeInfo().getCouponClaimMsg())) {
                FastLogUtils.wF(LOG_TAG, "ifShowClaimCouponEntrance empty notice msg.");
                return false;
            }

            // The claim total must be strictly positive, so 0 hides the entrance even when the
            // claim message is set.
            if (localResponse.getPageData().getCoupon().getClaimTotal() <= 0) {
                FastLogUtils.wF(LOG_TAG, "ifShowClaimCouponEntrance claim total invalid.");
                return false;
            }
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(LOG_TAG, "ifShowClaimCouponEntrance catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断特惠通知是否显示点券任务入口
     *
     * @return true 可以展示入口，false 不展示入口
     */
    public static boolean ifShowVouchersTaskEntrance() {
        FastLogUtils.iF(LOG_TAG, "ifShowVouchersTaskEntrance start.");
        try {
            QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
            if (localResponse == null || !localResponse.isOk()) {
                FastLogUtils.wF(LOG_TAG, "ifShowVouchersTaskEntrance invalid local response.");
                return false;
            }

            // The voucher tab check guarantees page data and voucher task are non-null, and that
            // both of its URLs and its resourceSum are present.
            if (!canVouchersTaskTabShow(localResponse)) {
                FastLogUtils.wF(LOG_TAG, "ifShowVouchersTaskEntrance invalid tab data.");
                return false;
            }

            if (localResponse.getPageData().getVoucherTask().getNoticeInfo() == null ||
                    TextUtils.isEmpty(localResponse.getPageData().getVoucherTask().getNoticeInfo().getMsg())) {
                FastLogUtils.wF(LOG_TAG, "ifShowVouchersTaskEntrance empty notice msg.");
                return false;
            }

            // A total of 0 or less hides the entrance even if the notice message is present.
            if (localResponse.getPageData().getVoucherTask().getTotal() <= 0) {
                FastLogUtils.wF(LOG_TAG, "ifShowVouchersTaskEntrance total invalid.");
                return false;
            }

            return true;
        } catch (Exception e) {
            FastLogUtils.eF(LOG_TAG, "ifShowVouchersTaskEntrance catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断特惠通知是否显示每日礼包入口
     *
     * @return true 可以展示入口，false 不展示入口
     */
    public static boolean ifShowDailyGiftEntrance() {
        FastLogUtils.iF(LOG_TAG, "ifShowDailyGiftEntrance start.");
        try {
            QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
            if (localResponse == null || !localResponse.isOk()) {
                FastLogUtils.wF(LOG_TAG, "ifShowDailyGiftEntrance invalid local response.");
                return false;
            }

            // The daily gift tab check ensures a more URL and at least one gift exist before the
            // notice is read.
            if (!canDailyGiftTabShow(localResponse)) {
                FastLogUtils.wF(LOG_TAG, "ifShowDailyGiftEntrance invalid tab data.");
                return false;
            }

            if (localResponse.getPageData().getDailyGift().getNoticeInfo() == null ||
                    TextUtils.isEmpty(localResponse.getPageData().getDailyGift().getNoticeInfo().getMsg())) {
                FastLogUtils.wF(LOG_TAG, "ifShowDailyGiftEntrance empty notice msg.");
                return false;
            }

            // As with vouchers, the entrance appears only for a total above zero.
            if (localResponse.getPageData().getDailyGift().getTotal() <= 0) {
                FastLogUtils.wF(LOG_TAG, "ifShowDailyGiftEntrance total invalid.");
                return false;
            }

            return true;
        } catch (Exception e) {
            FastLogUtils.eF(LOG_TAG, "ifShowDailyGiftEntrance catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断特惠通知是否显示过期提醒入口
     *
     * @return true 可以展示入口，false 不展示入口
     */
    public static boolean ifShowExpireCouponEntrance() {
        FastLogUtils.iF(LOG_TAG, "ifShowExpireCouponEntrance start.");
        try {
            QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
            if (localResponse == null || !localResponse.isOk()) {
                FastLogUtils.wF(LOG_TAG, "ifShowExpireCouponEntrance invalid local response.");
                return false;
            }
            if (!canCouponTabShow(localResponse)) {
                FastLogUtils.wF(LOG_TAG, "ifShowExpireCouponEntrance invalid tab data.");
                return false;
            }
            // Requires the expired message; for example, a coupon section with only a claim
            // message fails here.
            if (localResponse.getPageData().getCoupon().getNoticeInfo() == null ||
                    TextUtils.isEmpty(localResponse.getPageData().getCoupon().getNoticeInfo().getCouponExpiredMsg())) {
                FastLogUtils.wF(LOG_TAG, "ifShowExpireCouponEntrance empty notice msg.");
                return false;
            }

            // The expire total must exceed zero: a valid message with an expire total of 0 returns
            // false.
            if (localResponse.getPageData().getCoupon().getExpireTotal() <= 0) {
                FastLogUtils.wF(LOG_TAG, "ifShowExpireCouponEntrance expire total invalid.");
                return false;
            }

            return true;
        } catch (Exception e) {
            FastLogUtils.eF(LOG_TAG, "ifShowExpireCouponEntrance catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断后台配置入口是否有效
     *
     * @param showTabs 后台配置的生效的tab
     * @return true 可以展示常驻入口，false 无需展示常驻入口
     */
    public static boolean ifShowResidentEntrance(List<String> showTabs) {
        FastLogUtils.iF(LOG_TAG, "ifShowResidentEntrance start.");
        // A null or empty configuration ends the check before the cache is read.
        if (showTabs == null || showTabs.isEmpty()) {
            FastLogUtils.eF(LOG_TAG, "ifShowResidentEntrance empty showTabs.");
            return false;
        }

        // Unlike the ifShow* methods this has no try/catch, so exceptions thrown by the tab checks
        // reach the caller.
        QueryH5PageResponse localResponse = WelfareDataManager.getInstance().getCachedPage();
        if (localResponse == null || !localResponse.isOk()) {
            FastLogUtils.eF(LOG_TAG, "ifShowResidentEntrance invalid local response.");
            return false;
        }

        // The welfare URL in extra data is required on top of any tab data; without it no tab is
        // considered.
        if (localResponse.getExtraData() == null ||
                TextUtils.isEmpty(localResponse.getExtraData().getWelfareUrl())) {
            FastLogUtils.eF(LOG_TAG, "ifShowResidentEntrance empty welfare center msg.");
            return false;
        }

        boolean canShow = false;
        // Tabs are tried in configuration order and the first passing one returns true; for
        // example, ["x", "coupon", "propMall"] skips x, and if coupon passes, propMall is never
        // checked.
        for (String tab : showTabs) {
            if ("limitedActivity".equals(tab)) {
                canShow = canLimitedActivityTabShow(localResponse);
            } else if ("dailyGift".equals(tab)) {
                canShow = canDailyGiftTabShow(localResponse);
            } else if ("propMall".equals(tab)) {
                canShow = canPropMallTabShow(localResponse);
            } else if ("voucherTask".equals(tab)) {
                canShow = canVouchersTaskTabShow(localResponse);
            } else if ("coupon".equals(tab)) {
                canShow = canCouponTabShow(localResponse);
            } else {
                // Unrecognised names are skipped before the canShow test, so they can neither pass
                // nor stop the loop.
                continue;
            }
            if (canShow) {
                FastLogUtils.iF(LOG_TAG, "can show resident entrance for tab: " + tab);
                return true;
            }
        }

        // Reached when the list holds only unknown names or every known tab failed its check.
        FastLogUtils.iF(LOG_TAG, "no tab data fow resident show.");
        return false;
    }

    /**
     * 根据后台配置和h5page返回数据，过滤最终展示的tab
     *
     * @param enableTabs 后台配置的tab(含 限时 特权 点券 道具 优惠券)
     * @param localResponse h5page返回的tab数据
     * @return String 最终生效的不为空的tab列表
     */
    public static List<String> filterShowTabs(List<String> enableTabs, QueryH5PageResponse localResponse) {
        // A fresh mutable list is returned on every path, empty on bad input, so callers never
        // receive null.
        List<String> showTabs = new ArrayList<>();
        if (enableTabs == null || enableTabs.isEmpty()) {
            FastLogUtils.wF(LOG_TAG, "showTabsFilter empty enable tabs.");
            return showTabs;
        }

        FastLogUtils.iF(LOG_TAG, "showTabsFilter start: " + enableTabs.toString());
        // Unlike ifShowResidentEntrance, this uses the response passed in rather than the cached
        // page, and it needs no welfare URL.
        if (localResponse == null || !localResponse.isOk()) {
            FastLogUtils.wF(LOG_TAG, "showTabsFilter empty query h5Page rsp.");
            return showTabs;
        }

        // Output keeps the order of enableTabs; unknown names are dropped, and a name listed twice
        // is added twice if it passes. For example, [coupon, propMall, x] with only propMall valid
        // yields [propMall].
        for (String tab : enableTabs) {
            if ("limitedActivity".equals(tab)) {
                if (canLimitedActivityTabShow(localResponse)) {
                    showTabs.add(tab);
                }
            } else if ("dailyGift".equals(tab)) {
                if (canDailyGiftTabShow(localResponse)) {
                    showTabs.add(tab);
                }
            } else if ("voucherTask".equals(tab)) {
                if (canVouchersTaskTabShow(localResponse)) {
                    showTabs.add(tab);
                }
            } else if ("propMall".equals(tab)) {
                if (canPropMallTabShow(localResponse)) {
                    showTabs.add(tab);
                }
            } else if ("coupon".equals(tab)) {
                if (canCouponTabShow(localResponse)) {
                    showTabs.add(tab);
                }
            }
        }

        return showTabs;
    }
}
