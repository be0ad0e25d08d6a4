/*
 * Holds one play-history entry as a database record. Each underscored field is a column, read and
 * written through plain accessors named without the underscore. The natural order sorts entries by
 * lastPlayTime_ in descending order, so sorting a list of PlayHistory puts the newest play first.
 */
package com.huawei.appmarket.service.playhistory.bean;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

/**
 * One game the user played: stored as a row of the play history table and handed between
 * processes through the play history provider.
 */
public class PlayHistory extends RecordBean implements Comparable<PlayHistory> {
    private String packageName_;

    private String appId_;

    private String name_;

    private String icon_;

    private String memo_;

    private String tagName_;

    /**
     * The server's one-line comment on the game.
     */
    private String comment_;

    /**
     * Time of the last play, in milliseconds.
     */
    private long lastPlayTime_;

    private int status_;

    private int adapterType_;

    private int nonAdaptType_;

    private int btnDisable_;

    private String screenDirection_;

    public String getPackageName() {
        return packageName_;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId) {
        this.appId_ = appId;
    }

    public String getName() {
        return name_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getIcon() {
        return icon_;
    }

    public void setIcon(String icon) {
        this.icon_ = icon;
    }

    public String getMemo() {
        return memo_;
    }

    public void setMemo(String memo) {
        this.memo_ = memo;
    }

    public String getComment() {
        return comment_;
    }

    public void setComment(String comment) {
        this.comment_ = comment;
    }

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String tagName) {
        this.tagName_ = tagName;
    }

    public long getLastPlayTime() {
        return lastPlayTime_;
    }

    /**
     * This is the value compareTo orders by. Changing it on an entry already inside a sorted
     * collection leaves that collection out of order.
     */
    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime_ = lastPlayTime;
    }

    public int getStatus() {
        return status_;
    }

    public void setStatus(int status) {
        this.status_ = status;
    }

    public int getAdapterType() {
        return adapterType_;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType_ = adapterType;
    }

    public int getNonAdaptType() {
        return nonAdaptType_;
    }

    public void setNonAdaptType(int nonAdaptType) {
        this.nonAdaptType_ = nonAdaptType;
    }

    public int getBtnDisable() {
        return btnDisable_;
    }

    public void setBtnDisable(int btnDisable) {
        this.btnDisable_ = btnDisable;
    }

    public String getScreenDirection() {
        return screenDirection_;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection_ = screenDirection;
    }

    /**
     * The most recently played game comes first.
     */
    @Override
    public int compareTo(PlayHistory other) {
        // The arguments are swapped to get descending order. If other is 2000 and this is 1000,
        // Long.compare(2000, 1000) returns 1, which places this after other. Equal times return 0,
        // so a TreeSet keeps only one of two entries with the same play time.
        return Long.compare(other.lastPlayTime_, lastPlayTime_);
    }
}
