/*
 * Holds one app's referrer data as a RecordBean stored in the table named by TABLE_NAME: package,
 * media package, referrer strings, tracking id, attribution and several timestamps. Apart from the
 * constructors it is plain accessors; attribution_, resolvedReferrer_ and submitTime_ have setters
 * only.
 */
package com.huawei.appgallery.channelmanager.impl.storage;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class AppReferrerRecord extends RecordBean {
    public static final String TABLE_NAME = "AppReferrerRecord";

    private String pkgName_;
    /**
     * Defaults to the four-letter string "null", not a null reference, and the five-argument
     * constructor keeps this default when given null.
     */
    private String mediaPkg_ = "null";

    private String referrer_;

    private String referrerEx_;

    private String trackId_;

    private long clickTime_;

    private long installTime_;

    private long downloadClickTime_;

    private long submitTime_;

    private String attribution_;

    private String resolvedReferrer_;

    public void setReferrerEx(String referrerEx) {
        referrerEx_ = referrerEx;
    }

    public void setTrackId(String trackId) {
        trackId_ = trackId;
    }

    public long getClickTime() {
        return clickTime_;
    }

    public long getInstallTime() {
        return installTime_;
    }

    public String getMediaPkg() {
        return mediaPkg_;
    }

    public long getDownloadClickTime() {
        return downloadClickTime_;
    }

    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public String getReferrer() {
        return referrer_;
    }

    public String getReferrerEx() {
        return referrerEx_;
    }

    public String getTrackId() {
        return trackId_;
    }

    public void setClickTime(long clickTime) {
        clickTime_ = clickTime;
    }

    public void setDownloadClickTime(long downloadClickTime) {
        downloadClickTime_ = downloadClickTime;
    }

    public void setInstallTime(long installTime) {
        installTime_ = installTime;
    }

    public void setMediaPkg(String mediaPkg) {
        mediaPkg_ = mediaPkg;
    }

    public void setPkgName(String pkgName) {
        pkgName_ = pkgName;
    }

    public void setReferrer(String referrer) {
        referrer_ = referrer;
    }

    /**
     * When the download task was submitted, in seconds.
     */
    public void setSubmitTime(long submitTime) {
        submitTime_ = submitTime;
    }

    public void setAttribution(String attribution) {
        attribution_ = attribution;
    }

    public void setResolvedReferrer(String resolvedReferrer) {
        resolvedReferrer_ = resolvedReferrer;
    }

    /**
     * Strings start empty and times at 0. referrerEx_, trackId_, attribution_ and
     * resolvedReferrer_ stay null, and mediaPkg_ keeps "null".
     */
    public AppReferrerRecord() {
        referrer_ = "";
        clickTime_ = 0L;
        installTime_ = 0L;
        downloadClickTime_ = 0L;
        pkgName_ = "";
    }

    /**
     * The defaults set first are overwritten for referrer, clickTime and installTime, so a null
     * referrer is stored as null, and downloadClickTime_ stays 0. Example: ("a", null, "r", 5, 9)
     * gives mediaPkg_ "null", referrer_ "r", clickTime_ 5 and installTime_ 9.
     */
    public AppReferrerRecord(String pkgName, String mediaPkg, String referrer, long clickTime, long installTime) {
        referrer_ = "";
        clickTime_ = 0L;
        installTime_ = 0L;
        downloadClickTime_ = 0L;
        pkgName_ = pkgName;
        if (mediaPkg != null) {
            mediaPkg_ = mediaPkg;
        }

        referrer_ = referrer;
        clickTime_ = clickTime;
        installTime_ = installTime;
    }
}
