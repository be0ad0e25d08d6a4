/*
 * Checks how filterShowTabs turns a configured tab order and a page query response into the tabs
 * to show. The configured order is kept. Names with no section in the page data, and sections with
 * nothing to show, are dropped. A failed response or an empty configuration gives an empty list.
 */
package com.huawei.quickgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareDataUtilTest {
    /**
     * Parses a fixed response with fastjson in which only rtnCode varies. dailyGift and coupon
     * hold entries, propMall has an empty dataList, and voucherTask has a resourceSum object
     * instead of a dataList.
     */
    private static QueryH5PageResponse page(int rtnCode) {
        return JSON.parseObject("{\"rtnCode\":" + rtnCode + ",\"pageData\":{"
            + "\"dailyGift\":{\"moreUrl\":\"https://w/gift\",\"dataList\":[{\"appId\":\"1\"}]},"
            + "\"voucherTask\":{\"moreUrl\":\"https://w/task\",\"exChangeUrl\":\"https://w/ex\",\"resourceSum\":{}},"
            + "\"propMall\":{\"moreUrl\":\"https://w/mall\",\"dataList\":[]},"
            + "\"coupon\":{\"moreUrl\":\"https://w/coupon\",\"dataList\":[{\"couponList\":[{}]}]}}}",
            QueryH5PageResponse.class);
    }

    @Test
    public void welfareTabsKeepConfiguredOrderAndOnlyTabsWithData() {
        // "unknown" and "limitedActivity" have no section in pageData and propMall's list is
        // empty, so three of the six names remain, in configured order.
        assertEquals(Arrays.asList("coupon", "dailyGift", "voucherTask"), WelfareDataUtil.filterShowTabs(
            Arrays.asList("coupon", "unknown", "propMall", "dailyGift", "voucherTask", "limitedActivity"), page(0)));
    }

    @Test
    public void failedResponseOrNoConfiguredTabsShowsNothing() {
        // A rtnCode of 1 empties the result even though dailyGift has data.
        assertTrue(WelfareDataUtil.filterShowTabs(Arrays.asList("dailyGift"), page(1)).isEmpty());
        assertTrue(WelfareDataUtil.filterShowTabs(Collections.<String>emptyList(), page(0)).isEmpty());
        QueryH5PageResponse noResourceSum = page(0);
        // voucherTask has no dataList and counts as showable through its resourceSum, so setting
        // that to null makes canVouchersTaskTabShow false.
        noResourceSum.getPageData().getVoucherTask().setResourceSum(null);
        assertFalse(WelfareDataUtil.canVouchersTaskTabShow(noResourceSum));
    }
}
