/*
 * Models the reply to a consent query. The response itself adds only result, as a String, on top
 * of BaseResponseBean. The three nested JsonBean types describe the structured content of such a
 * reply: Result wraps a list of ConsentRecordWithStatus, and each of those pairs a consent type,
 * region and signing status with a LatestSignRecord. No method in this class parses the result
 * string into these types.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class StoreConsentQueryResponse extends BaseResponseBean {

    /**
     * The last signing recorded for one consent. It mirrors ConsentSignInformation's client sign
     * time, agree flag, language and sub-consent, and adds client version, region, consent version
     * and a separate signTime.
     */
    public static class LatestSignRecord extends JsonBean {

        @NetworkTransmission
        private long clientSignTime;

        @NetworkTransmission
        private String clientVersion;

        @NetworkTransmission
        private long consentVersion;

        @NetworkTransmission
        private boolean isAgree;

        @NetworkTransmission
        private String language;

        @NetworkTransmission
        private String region;

        /**
         * Kept apart from clientSignTime; ConsentSignInformation sends only clientSignTime, so
         * within these beans signTime appears only on the reply side.
         */
        @NetworkTransmission
        private long signTime;

        @NetworkTransmission
        private String subConsent;

        public long getClientSignTime() {
            return clientSignTime;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public long getConsentVersion() {
            return consentVersion;
        }

        public String getLanguage() {
            return language;
        }

        public String getRegion() {
            return region;
        }

        public long getSignTime() {
            return signTime;
        }

        public String getSubConsent() {
            return subConsent;
        }

        public boolean isAgree() {
            return isAgree;
        }

        public void setAgree(boolean agree) {
            isAgree = agree;
        }

        public void setClientSignTime(long clientSignTime) {
            this.clientSignTime = clientSignTime;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public void setConsentVersion(long consentVersion) {
            this.consentVersion = consentVersion;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public void setSubConsent(String subConsent) {
            this.subConsent = subConsent;
        }

    }

    /**
     * Status of one queried consent: it echoes the consent type and region, and adds a region
     * group, the matched consent version, whether signing is needed and the last sign record.
     */
    public static class ConsentRecordWithStatus extends JsonBean {

        @NetworkTransmission
        private int consentType;

        /**
         * Same long type as consentVersion in LatestSignRecord.
         */
        @NetworkTransmission
        private long consentVersionMatched;

        @NetworkTransmission
        private LatestSignRecord latestSignRecord;

        /**
         * Read through isNeedSign(); it is false on a newly constructed bean until set.
         */
        @NetworkTransmission
        private boolean needSign;

        @NetworkTransmission
        private String region;

        @NetworkTransmission
        private String regionGroup;

        public int getConsentType() {
            return consentType;
        }

        public long getConsentVersionMatched() {
            return consentVersionMatched;
        }

        public LatestSignRecord getLatestSignRecord() {
            return latestSignRecord;
        }

        public String getRegion() {
            return region;
        }

        public String getRegionGroup() {
            return regionGroup;
        }

        public boolean isNeedSign() {
            return needSign;
        }

        public void setConsentType(int consentType) {
            this.consentType = consentType;
        }

        public void setConsentVersionMatched(long consentVersionMatched) {
            this.consentVersionMatched = consentVersionMatched;
        }

        public void setLatestSignRecord(LatestSignRecord latestSignRecord) {
            this.latestSignRecord = latestSignRecord;
        }

        public void setNeedSign(boolean needSign) {
            this.needSign = needSign;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRegionGroup(String regionGroup) {
            this.regionGroup = regionGroup;
        }

    }

    /**
     * Wrapper around the list of per-consent status records.
     */
    public static class Result extends JsonBean {

        @NetworkTransmission
        private List<ConsentRecordWithStatus> consentRecordList;

        public List<ConsentRecordWithStatus> getConsentRecordList() {
            return consentRecordList;
        }

        public void setConsentRecordList(List<ConsentRecordWithStatus> consentRecordList) {
            this.consentRecordList = consentRecordList;
        }

    }

    /**
     * Held as raw text rather than as a Result, so getResult() yields a String; any typed Result
     * view has to be built from it separately.
     */
    @NetworkTransmission
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
