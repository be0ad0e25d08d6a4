/*
 * Holds one row of the update list: old and new version data, release date, signature match flag,
 * package source, hashes, diff size, and display flags such as expansion, last card and ignore
 * visibility. Besides plain accessors, it acts as its own Comparator. That comparator orders
 * records by release date, newest first, then pre-download before user download, then smaller diff
 * size first. The record cards in this module read it: the ignore and NotReco record cards show a
 * row only when isIgnoreShow is true, and the ignore card shows oldVersionName_ as its version
 * text.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.tortetia.litegames.UpdateManagerSingleton;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * compare reads only its two arguments, so any instance, even an empty one, can serve as the sort
 * comparator.
 */
public class UpdateRecordCardBean extends BaseDistCardBean implements Serializable, Comparator<UpdateRecordCardBean> {
    private static final long serialVersionUID = -1460800083170908771L;

    private static final String TAG = "UpdateRecordCardBean";

    // 是否属于用户下载来源
    public static final int FROM_USER_DOWNLOAD = 0;
    // 是否属于预下载来源
    public static final int FROM_PRE_DOWNLOAD = 1;

    private String oldVersionName_;
    private int oldVersionCode_;

    // 发布时间
    private String releaseDate_;

    // 新特性
    private String newFeatures_;

    // 差分包和全量包签名是否一致，0表示一致，1表示不一致
    private int sameS_ = UPGRADE_SAME_SIGNATURE;

    private String version_;

    // 安装包来源：用户下载或预下载
    private int apkReadySouce = FROM_USER_DOWNLOAD;

    // 旧版本的哈希值
    private String oldHashCode;

    // 忽略状态
    private boolean isIgnore = false;
    private boolean isExpand = false;

    private String diffHash_;

    // 包的散列值
    private String hash_;

    /**
     * Last tie-breaker in compare: among same-day records with the same source, the smaller diff
     * sorts first.
     */
    private long diffSize_;

    // 网址
    private String webSite_;

    // 发布时间描述
    private String releaseDateDesc_;

    // 签名一致
    public static final int UPGRADE_SAME_SIGNATURE = 0;
    // 签名不一致
    public static final int UPGRADE_UNSAME_SIGNATURE = 1;
    // 是否为列表中的最后一张卡片
    private boolean isLastCard = false;

    // 应用分类Id
    private int kindId_;

    // 忽略更新应用是否展示标志位
    private boolean isIgnoreShow = false;


    /**
     * Returns FROM_USER_DOWNLOAD (0) unless set; on equal dates, compare ranks FROM_PRE_DOWNLOAD
     * (1) ahead.
     */
    public int getApkReadySouce() {
        return apkReadySouce;
    }

    public void setApkReadySouce(int apkReadySouce) {
        this.apkReadySouce = apkReadySouce;
    }

    public String getOldHashCode() {
        return oldHashCode;
    }

    public void setOldHashCode(String oldHashCode) {
        this.oldHashCode = oldHashCode;
    }

    public String getReleaseDate_() {
        return releaseDate_;
    }

    public void setReleaseDate_(String releaseDate_) {
        this.releaseDate_ = releaseDate_;
    }

    public String getNewFeatures_() {
        return newFeatures_;
    }

    public void setNewFeatures_(String newFeatures_) {
        this.newFeatures_ = newFeatures_;
    }

    public int getSameS_() {
        return sameS_;
    }

    public void setSameS_(int sameS_) {
        this.sameS_ = sameS_;
    }

    public String getVersion_() {
        return version_;
    }

    public void setVersion_(String version_) {
        this.version_ = version_;
    }

    public String getOldVersionName_() {
        return oldVersionName_;
    }

    public void setOldVersionName_(String oldVersionName_) {
        this.oldVersionName_ = oldVersionName_;
    }

    public int getOldVersionCode_() {
        return oldVersionCode_;
    }

    public void setOldVersionCode_(int oldVersionCode_) {
        this.oldVersionCode_ = oldVersionCode_;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }


    public String getDiffHash_() {
        return diffHash_;
    }

    public void setDiffHash_(String diffHash_) {
        this.diffHash_ = diffHash_;
    }

    public long getDiffSize_() {
        return diffSize_;
    }

    public void setDiffSize_(long diffSize_) {
        this.diffSize_ = diffSize_;
    }

    public void setHash_(String hash_) {
        this.hash_ = hash_;
    }

    public String getHash_() {
        return hash_;
    }

    public void setWebSite(String webSite) {
        this.webSite_ = webSite;
    }

    public String getWebSite() {
        return webSite_;
    }

    public void setReleaseDateDesc_(String releaseDateDesc) {
        this.releaseDateDesc_ = releaseDateDesc;
    }

    public String getReleaseDateDesc_() {
        return releaseDateDesc_;
    }

    public boolean isLastCard() {
        return isLastCard;
    }

    public void setLastCard(boolean lastCard) {
        isLastCard = lastCard;
    }

    public int getKindId_() {
        return kindId_;
    }

    public void setKindId_(int kindId_) {
        this.kindId_ = kindId_;
    }

    /**
     * Both record cards show the row only when this is true and set their root view to GONE
     * otherwise; it starts false.
     */
    public boolean isIgnoreShow() {
        return isIgnoreShow;
    }

    public void setIgnoreShow(boolean ignoreShow) {
        isIgnoreShow = ignoreShow;
    }

    @Override
    public int compare(UpdateRecordCardBean o1, UpdateRecordCardBean o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        // A local formatter is built on each call because SimpleDateFormat keeps mutable parse
        // state and is not thread-safe; the US locale keeps the numeric pattern independent of the
        // device locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date1;
        Date date2;
        try {
            date1 = sdf.parse(o1.getReleaseDate_());
            date2 = sdf.parse(o2.getReleaseDate_());
        } catch (ParseException e) {
            UpdateManagerSingleton.INSTANCE.e(TAG, e.toString());
            return 0;
        }
        if (date1 == null || date2 == null) {
            UpdateManagerSingleton.INSTANCE.e(TAG, "formatDate Result is Null");
            return 0;
        } else if (date1.getTime() > date2.getTime()) {
            return -1;
        } else if (date1.getTime() == date2.getTime()) {
            // Same day: the higher source value goes first, so a pre-download (1) sorts before a
            // user download (0).
            if (o1.getApkReadySouce() > o2.getApkReadySouce()) {
                return -1;
            } else if (o1.getApkReadySouce() < o2.getApkReadySouce()) {
                return 1;
            } else if (o1.getDiffSize_() > o2.getDiffSize_()) {
                return 1;
            } else if (o1.getDiffSize_() == o2.getDiffSize_()) {
                return 0;
            } else if (o1.getDiffSize_() < o2.getDiffSize_()) {
                return -1;
            }
        } else if (date1.getTime() < date2.getTime()) {
            // An earlier date on o1 returns 1, so older records sink toward the end.
            return 1;
        }
        return 0;

    }
}
