/*
 * Holds one coupon record as plain mutable fields, with a getter and setter for each field and no
 * other logic. Amounts and dates are all kept as strings, next to separately stored display
 * strings, and nothing here parses, formats or cross-checks them, so each value is exactly what
 * was last set. Fields never set read back as null for strings, 0 for ints and false for booleans.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class CouponInfo {
    private String campaignId;

    private String current;

    /**
     * All date fields, from currentDate through partEndDate, are plain strings with no enforced
     * format, and no ordering is checked here, such as effective before expiry.
     */
    private String currentDate;

    private String deliverDate;

    /**
     * Each display string is independent of the raw amount field with the same stem; for example
     * setCurrent("5") leaves displayCurrent unchanged, so a caller updating an amount must set its
     * display form too.
     */
    private String displayCurrent;

    private String displayFrozenAmount;

    private String displayMinFee;

    private String displayTotal;

    private String effectiveDate;

    private String expireDate;

    /**
     * expireDay and expireText are stored on their own and are never derived from expireDate.
     */
    private String expireDay;

    private String expireText;

    private String frozenAmount;

    private String kindName;

    private String minFee;

    /**
     * nearExpired is stored, not computed from expireDate or currentDate, so it keeps whatever was
     * last set and is false by default.
     */
    private boolean nearExpired;

    private boolean newReceived;

    private String partEndDate;

    private String partStartDate;

    private String payScope;

    private String payScopeText;

    /**
     * receiveStatus and userLevel take any int with no range check, and read 0 when unset.
     */
    private int receiveStatus;

    private String total;

    private int userLevel;

    private String zcode;

    public String getCampaignId() {
        return campaignId;
    }

    public String getCurrent() {
        return current;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public String getDisplayCurrent() {
        return displayCurrent;
    }

    public String getDisplayFrozenAmount() {
        return displayFrozenAmount;
    }

    public String getDisplayMinFee() {
        return displayMinFee;
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getExpireDay() {
        return expireDay;
    }

    public String getExpireText() {
        return expireText;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public String getKindName() {
        return kindName;
    }

    public String getMinFee() {
        return minFee;
    }

    /**
     * The boolean accessors here use a get prefix, unlike RiskInfo, which uses is for its
     * booleans.
     */
    public boolean getNearExpired() {
        return nearExpired;
    }

    public boolean getNewReceived() {
        return newReceived;
    }

    public String getPartEndDate() {
        return partEndDate;
    }

    public String getPartStartDate() {
        return partStartDate;
    }

    public String getPayScope() {
        return payScope;
    }

    public String getPayScopeText() {
        return payScopeText;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getTotal() {
        return total;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getZcode() {
        return zcode;
    }

    /**
     * Setters store the argument as given, including null, with no validation or trimming.
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public void setDisplayCurrent(String displayCurrent) {
        this.displayCurrent = displayCurrent;
    }

    public void setDisplayFrozenAmount(String displayFrozenAmount) {
        this.displayFrozenAmount = displayFrozenAmount;
    }

    public void setDisplayMinFee(String displayMinFee) {
        this.displayMinFee = displayMinFee;
    }

    public void setDisplayTotal(String displayTotal) {
        this.displayTotal = displayTotal;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpireDay(String expireDay) {
        this.expireDay = expireDay;
    }

    public void setExpireText(String expireText) {
        this.expireText = expireText;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setMinFee(String minFee) {
        this.minFee = minFee;
    }

    public void setNearExpired(boolean nearExpired) {
        this.nearExpired = nearExpired;
    }

    public void setNewReceived(boolean newReceived) {
        this.newReceived = newReceived;
    }

    public void setPartEndDate(String partEndDate) {
        this.partEndDate = partEndDate;
    }

    public void setPartStartDate(String partStartDate) {
        this.partStartDate = partStartDate;
    }

    public void setPayScope(String payScope) {
        this.payScope = payScope;
    }

    public void setPayScopeText(String payScopeText) {
        this.payScopeText = payScopeText;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setZcode(String zcode) {
        this.zcode = zcode;
    }
}
