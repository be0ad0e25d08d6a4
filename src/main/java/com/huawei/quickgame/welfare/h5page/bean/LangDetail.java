/*
 * Holds thirteen strings. Most come in pairs of a Tab and a More text for the coupon, daily gift,
 * limited activity, prop mall and voucher task sections, plus two voucher exchange texts and a
 * guide string. Each getter returns the string last passed to its setter, or null if it was never
 * set.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class LangDetail {
    /**
     * Each section keeps its Tab and More strings separately; a null More does not fall back to
     * the Tab value, and the reverse is also true.
     */
    private String couponMore;

    private String couponTab;

    private String dailyGiftMore;

    private String dailyGiftTab;

    private String limitedActivityMore;

    private String limitedActivityTab;

    private String propMallMore;

    private String propMallTab;

    /**
     * voucherExchange and voucherExchangeDesc are independent strings, and the description is not
     * built from the title.
     */
    private String voucherExchange;

    private String voucherExchangeDesc;

    /**
     * This pair is spelled vouchersTask, unlike the VoucherTask type; renaming these fields
     * changes the derived bean property and accessor names.
     */
    private String vouchersTaskMore;

    private String vouchersTaskTab;

    /**
     * welfareCenterGuide has no paired Tab or More field and stands alone.
     */
    private String welfareCenterGuide;

    public String getCouponMore() {
        return couponMore;
    }

    public String getCouponTab() {
        return couponTab;
    }

    public String getDailyGiftMore() {
        return dailyGiftMore;
    }

    public String getDailyGiftTab() {
        return dailyGiftTab;
    }

    public String getLimitedActivityMore() {
        return limitedActivityMore;
    }

    public String getLimitedActivityTab() {
        return limitedActivityTab;
    }

    public String getPropMallMore() {
        return propMallMore;
    }

    public String getPropMallTab() {
        return propMallTab;
    }

    public String getVoucherExchange() {
        return voucherExchange;
    }

    public String getVoucherExchangeDesc() {
        return voucherExchangeDesc;
    }

    public String getVouchersTaskMore() {
        return vouchersTaskMore;
    }

    public String getVouchersTaskTab() {
        return vouchersTaskTab;
    }

    public String getWelfareCenterGuide() {
        return welfareCenterGuide;
    }

    /**
     * Setters accept null and store it as is, so a later getter returns null rather than an empty
     * string.
     */
    public void setCouponMore(String couponMore) {
        this.couponMore = couponMore;
    }

    public void setCouponTab(String couponTab) {
        this.couponTab = couponTab;
    }

    public void setDailyGiftMore(String dailyGiftMore) {
        this.dailyGiftMore = dailyGiftMore;
    }

    public void setDailyGiftTab(String dailyGiftTab) {
        this.dailyGiftTab = dailyGiftTab;
    }

    public void setLimitedActivityMore(String limitedActivityMore) {
        this.limitedActivityMore = limitedActivityMore;
    }

    public void setLimitedActivityTab(String limitedActivityTab) {
        this.limitedActivityTab = limitedActivityTab;
    }

    public void setPropMallMore(String propMallMore) {
        this.propMallMore = propMallMore;
    }

    public void setPropMallTab(String propMallTab) {
        this.propMallTab = propMallTab;
    }

    public void setVoucherExchange(String voucherExchange) {
        this.voucherExchange = voucherExchange;
    }

    public void setVoucherExchangeDesc(String voucherExchangeDesc) {
        this.voucherExchangeDesc = voucherExchangeDesc;
    }

    public void setVouchersTaskMore(String vouchersTaskMore) {
        this.vouchersTaskMore = vouchersTaskMore;
    }

    public void setVouchersTaskTab(String vouchersTaskTab) {
        this.vouchersTaskTab = vouchersTaskTab;
    }

    public void setWelfareCenterGuide(String welfareCenterGuide) {
        this.welfareCenterGuide = welfareCenterGuide;
    }
}
