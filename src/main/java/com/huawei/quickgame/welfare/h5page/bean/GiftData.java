/*
 * Holds one gift entry as plain mutable fields, with a getter and setter for each and no other
 * logic. Flags such as isGame, isReceived, isValidToday, needRoleInfo and verifyDevice are ints
 * rather than booleans, so any int is accepted and callers decide what counts as set. Nothing
 * validates or links the fields, and unset values read as null, 0 or 0L.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class GiftData {
    private String appId;

    private String appKindId;

    private String appKindName;

    private String appName;

    private String appUrl;

    /**
     * awardId and awardIdStr are stored separately, and setting one never updates the other;
     * setAwardId(42) leaves awardIdStr null until it is set too.
     */
    private long awardId;

    private String awardIdStr;

    private String awardName;

    /**
     * awardType, ctype and giftType are separate ints with no constants or checks here, so their
     * meaning comes only from whoever sets them.
     */
    private int awardType;

    /**
     * bigPic, midPic and smallPic are independent strings, and none falls back to another when it
     * is null.
     */
    private String bigPic;

    /**
     * cost, value and surplus are plain ints with no range check, so negatives are accepted, and
     * nothing here decrements surplus.
     */
    private int cost;

    private int ctype;

    private String description;

    private String detailUrl;

    /**
     * gameZones is kept by reference: the getter returns the same list that was passed to
     * setGameZones, so later changes by the caller show through. It stays null until set.
     */
    private List<String> gameZones;

    private int giftType;

    private int isGame;

    private int isReceived;

    private int isValidToday;

    private String midPic;

    private int needRoleInfo;

    private String productId;

    private String smallPic;

    /**
     * sortNum and sortPriority are only stored; this class does not implement Comparable or sort
     * anything, so ordering is left to callers.
     */
    private int sortNum;

    private int sortPriority;

    private int surplus;

    private String usage;

    /**
     * There is no check that validStartTime precedes validEndTime, and validTime is a separate int
     * that is never derived from them.
     */
    private long validEndTime;

    private long validStartTime;

    private int validTime;

    private int value;

    private int verifyDevice;

    public String getAppId() {
        return appId;
    }

    public String getAppKindId() {
        return appKindId;
    }

    public String getAppKindName() {
        return appKindName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public long getAwardId() {
        return awardId;
    }

    public String getAwardIdStr() {
        return awardIdStr;
    }

    public String getAwardName() {
        return awardName;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getBigPic() {
        return bigPic;
    }

    public int getCost() {
        return cost;
    }

    public int getCtype() {
        return ctype;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<String> getGameZones() {
        return gameZones;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getIsGame() {
        return isGame;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public int getIsValidToday() {
        return isValidToday;
    }

    public String getMidPic() {
        return midPic;
    }

    public int getNeedRoleInfo() {
        return needRoleInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getUsage() {
        return usage;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getValue() {
        return value;
    }

    public int getVerifyDevice() {
        return verifyDevice;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKindId(String appKindId) {
        this.appKindId = appKindId;
    }

    public void setAppKindName(String appKindName) {
        this.appKindName = appKindName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAwardId(long awardId) {
        this.awardId = awardId;
    }

    public void setAwardIdStr(String awardIdStr) {
        this.awardIdStr = awardIdStr;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setGameZones(List<String> gameZones) {
        this.gameZones = gameZones;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public void setIsValidToday(int isValidToday) {
        this.isValidToday = isValidToday;
    }

    public void setMidPic(String midPic) {
        this.midPic = midPic;
    }

    public void setNeedRoleInfo(int needRoleInfo) {
        this.needRoleInfo = needRoleInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVerifyDevice(int verifyDevice) {
        this.verifyDevice = verifyDevice;
    }
}
