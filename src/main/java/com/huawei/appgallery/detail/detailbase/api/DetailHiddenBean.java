/*
 * Holds detail-page data beyond the base card fields: comment counts and the latest comment, share
 * settings, favourite and ext flags, access, init and extra parameters, editor text, demo play
 * info and download type. As a Parcelable, writeToParcel writes these fields plus many inherited
 * ones in one fixed sequence, and CREATOR rebuilds a new instance by reading that sequence back.
 * The two sequences must match entry for entry and type for type; adding, removing or reordering a
 * field on one side only shifts every later read. JSON parsing is left to the base class.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHiddenBean extends BaseDistCardBean implements Parcelable {
    /**
     * Named values for isFavoriteApp_. The class stores and parcels the int as given and never
     * checks it against them.
     */
    public static final int UNFAVORITE = 0;

    public static final int FAVORITED = 1;
    
    /**
     * Named values of the same 0/1 form; no method in this class compares isExt_ or any other
     * field with them.
     */
    public static final int APP_HIMARKET = 0;
    
    public static final int APP_EXT = 1;

    /**
     * DetailHiddenBean serialization ID
     */
    private static final long serialVersionUID = -1672005504991790145L;

    /**
     * return comment count
     */
    public int getCommentCount_() {
        return commentCount_;
    }

    /**
     * get version name
     */
    public String getVersionName_() {
        return versionName_;
    }

    /**
     * return whether the app is favorited
     */
    public int getIsFavoriteApp_() {
        return isFavoriteApp_;
    }

    public int getIsExt_() {
        return isExt_;
    }

    /**
     * return share type
     */
    public int getShareType_() {
        // A new instance defaults to 1, and CREATOR overwrites it with the parcelled value.
        return shareType_;
    }

    /**
     * return share content
     */
    public String getShareContent_() {
        return shareContent_;
    }

    /**
     * set comment count
     */
    public void setCommentCount_(int count) {
        this.commentCount_ = count;
    }

    /**
     * set share type
     */
    public void setShareType_(int shareType) {
        this.shareType_ = shareType;
    }

    /**
     * set version name
     */
    public void setVersionName_(String versionName) {
        this.versionName_ = versionName;
    }

    /**
     * set share content
     */
    public void setShareContent_(String shareContent) {
        this.shareContent_ = shareContent;
    }

    /**
     * set whether the app is favorited
     */
    public void setIsFavoriteApp_(int isFavoriteApp) {
        this.isFavoriteApp_ = isFavoriteApp;
    }

    public void setIsExt_(int isExt) {
        this.isExt_ = isExt;
    }

    /**
     * Passed through unchanged and parcelled right after downloadType.
     */
    public int getSupportFunction() {
        return this.supportFunction;
    }

    public void setSupportFunction(int supportFunction) {
        this.supportFunction = supportFunction;
    }
    @Override
    public void fromJson(JSONObject jsonobject) throws IllegalArgumentException, IllegalAccessException,
            InstantiationException, ClassNotFoundException, JSONException {
        // Only delegates to the base class; none of the fields declared here get extra handling in
        // this override.
        super.fromJson(jsonobject);
    }

    /**
     * Share content
     */
    private String shareContent_;

    /**
     * Share type
     */
    private int shareType_ = 1;

    /**
     * Number of user comments
     */
    private int commentCount_;

    /**
     * version name
     */
    private String versionName_;

    /**
     * Whether to be collected 0 -> no collection, 1 -> collection
     */
    private int isFavoriteApp_;
    
    /**
     * Parcelled third, between isFavoriteApp_ and shareType_.
     */
    private int isExt_;

    /**
     * accessId
     */
    private String accessId;
    
    /**
     * recent account ID of comments
     */
    private String lastAccountID;
    
    /**
     * recent comment ID
     */
    private String lastCommentID;
    
    /**
     * score of the recent comment
     */
    private String lastCommentRating;
    
    /**
     * comment content
     */
    private String lastCommentContent;
    
    /**
     * portal url
     */
    private String portalUrl_;
    
    /**
     * related app detailId
     */
    private String relatedDetailId_;

    /**
     * extraParam
     */
    private String extraParam;

    private String initParam;

    private String editorDescribe_;

    /**
     * Demo play info
     */
    private DemoPlayInfoBean demoPlayInfo_;

    private int supportFunction;

    private int downloadType;

    public void setLastAccountID(String lastAccountID) {
        this.lastAccountID = lastAccountID;
    }

    public void setLastCommentID(String lastCommentID) {
        this.lastCommentID = lastCommentID;
    }
    
    public void setLastCommentRating(String lastCommentRating) {
        this.lastCommentRating = lastCommentRating;
    }
    
    public void setLastCommentContent(String lastCommentContent) {
        this.lastCommentContent = lastCommentContent;
    }

    public void setPortalUrl_(String portalUrl) {
        this.portalUrl_ = portalUrl;
    }

    public void setRelatedDetailId_(String relatedDetailId) {
        this.relatedDetailId_ = relatedDetailId;
    }

    public String getLastAccountID() {
        return lastAccountID;
    }

    public String getEditorDescribe_() {
        return editorDescribe_;
    }

    public void setEditorDescribe_(String editorDescribe_) {
        this.editorDescribe_ = editorDescribe_;
    }

    public String getLastCommentID() {
        return lastCommentID;
    }
    
    public String getLastCommentRating() {
        return lastCommentRating;
    }
    
    public String getLastCommentContent() {
        return lastCommentContent;
    }

    public String getPortalUrl_() {
        return portalUrl_;
    }

    public String getRelatedDetailId_() {
        return relatedDetailId_;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getInitParam() {
        return initParam;
    }

    public void setInitParam(String initParam) {
        this.initParam = initParam;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Parcelled with writeSerializable, which is why DemoPlayInfoBean implements Serializable.
     */
    public DemoPlayInfoBean getDemoPlayInfo_() {
        return demoPlayInfo_;
    }

    public void setDemoPlayInfo_(DemoPlayInfoBean demoPlayInfo_) {
        this.demoPlayInfo_ = demoPlayInfo_;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints open the sequence, and CREATOR reads them back into the same fields in
        // this order.
        dest.writeInt(commentCount_);
        dest.writeInt(isFavoriteApp_);
        dest.writeInt(isExt_);
        dest.writeInt(shareType_);
        // Inherited values are written through their getters and restored through the matching
        // setters in CREATOR.
        dest.writeString(getVersionCode_());
        dest.writeString(versionName_);
        dest.writeString(shareContent_);
        dest.writeString(lastAccountID);
        dest.writeString(lastCommentID);
        dest.writeString(lastCommentRating);
        dest.writeString(lastCommentContent);
        dest.writeString(getPrice_());
        dest.writeString(getLocalPrice_());
        dest.writeString(getProductId_());
        dest.writeString(getAppid_());
        dest.writeString(getIcon_());
        dest.writeString(getName_());
        dest.writeString(getIntro_());
        dest.writeString(getDetailId_());
        dest.writeString(getStars_());
        dest.writeString(getDownurl_());
        dest.writeInt(getBtnDisable_());
        dest.writeString(getSha256_());
        dest.writeString(getPackage_());
        dest.writeInt(getPackingType_());
        // Two longs in a row, obb size first and then size; swapping them here alone would swap
        // the values read back.
        dest.writeLong(getObbSize());
        dest.writeLong(getSize_());
        dest.writeString(getTrace_());
        dest.writeInt(getVideoFlag_());
        dest.writeString(getExIcon_());
        // writeList stores the element count and then each element; the reader needs a class
        // loader to rebuild them.
        dest.writeList(getNewLabelUrl_());
        dest.writeList(getLabelUrl_());
        dest.writeString(portalUrl_);
        dest.writeString(relatedDetailId_);
        dest.writeInt(getButtonTextType_());
        dest.writeString(getLandscapeIcon_());
        dest.writeString(getAliasName_());
        dest.writeString(getfUrl_());
        dest.writeString(getOpenurl_());
        dest.writeString(getOpenCountDesc_());
        dest.writeList(getDependentedApps_());
        dest.writeInt(getCtype_());
        dest.writeList(getTagImgUrls_());
        dest.writeString(getAccessId());
        dest.writeString(getExtraParam());
        dest.writeString(getInitParam());
        dest.writeString(getReferrerParam());
        dest.writeString(getEditorDescribe_());
        dest.writeInt(getMaple_());
        dest.writeInt(getDownloadType());
        dest.writeInt(supportFunction);
        // writeSerializable accepts null and readSerializable then gives null back, so an absent
        // demo info survives the round trip.
        dest.writeSerializable(getDemoPlayInfo_());
        dest.writeInt(getMinAge_());
        // detailType_ and showDisclaimer_ are written straight from the inherited fields rather
        // than through getters.
        dest.writeInt(detailType_);
        dest.writeInt(getSubmitType_());
        dest.writeInt(showDisclaimer_);
        // Last entry; CREATOR must also read it last.
        dest.writeList(getsSha2());
    }

    /**
     * hidden detail beans are never filtered
     */
    @Override
    public boolean filter(int id) {
        // Returns false for every id.
        return false;
    }

    /**
     * Rebuilds an instance by reading values in exactly writeToParcel's order.
     */
    public static final Parcelable.Creator<DetailHiddenBean>
            CREATOR = new Parcelable.Creator<DetailHiddenBean>() {
                @Override
                public DetailHiddenBean createFromParcel(Parcel source) {
                    // A new instance whose defaults, such as shareType_ of 1, are all overwritten
                    // by the reads below.
                    DetailHiddenBean detailHiddenBean = new DetailHiddenBean();
                    detailHiddenBean.commentCount_ = source.readInt();
                    detailHiddenBean.isFavoriteApp_ = source.readInt();
                    detailHiddenBean.isExt_ = source.readInt();
                    detailHiddenBean.shareType_ = source.readInt();
                    detailHiddenBean.setVersionCode_(source.readString());
                    detailHiddenBean.versionName_ = source.readString();
                    detailHiddenBean.shareContent_ = source.readString();
                    detailHiddenBean.lastAccountID = source.readString();
                    detailHiddenBean.lastCommentID = source.readString();
                    detailHiddenBean.lastCommentRating = source.readString();
                    detailHiddenBean.lastCommentContent = source.readString();
                    detailHiddenBean.setPrice_(source.readString());
                    detailHiddenBean.setLocalPrice_(source.readString());
                    detailHiddenBean.setProductId_(source.readString());
                    detailHiddenBean.setAppid_(source.readString());
                    detailHiddenBean.setIcon_(source.readString());
                    detailHiddenBean.setName_(source.readString());
                    detailHiddenBean.setIntro_(source.readString());
                    detailHiddenBean.setDetailId_(source.readString());
                    detailHiddenBean.setStars_(source.readString());
                    detailHiddenBean.setDownurl_(source.readString());
                    detailHiddenBean.setBtnDisable_(source.readInt());
                    detailHiddenBean.setSha256_(source.readString());
                    detailHiddenBean.setPackage_(source.readString());
                    detailHiddenBean.setPackingType_(source.readInt());
                    detailHiddenBean.setObbSize(source.readLong());
                    detailHiddenBean.setSize_(source.readLong());
                    detailHiddenBean.setTrace_(source.readString());
                    detailHiddenBean.setVideoFlag_(source.readInt());
                    detailHiddenBean.setExIcon_(source.readString());
                    // readList adds into the list it is given, so an empty ArrayList is set first
                    // and then filled through the getter; every list field follows this pattern.
                    detailHiddenBean.setNewLabelUrl_(new ArrayList<>());
                    // This class's loader is used to rebuild the list elements.
                    source.readList(detailHiddenBean.getNewLabelUrl_(), DetailHiddenBean.class.getClassLoader());
                    detailHiddenBean.setLabelUrl_(new ArrayList<>());
                    source.readList(detailHiddenBean.getLabelUrl_(), DetailHiddenBean.class.getClassLoader());
                    detailHiddenBean.portalUrl_ = source.readString();
                    detailHiddenBean.relatedDetailId_ = source.readString();
                    detailHiddenBean.setButtonTextType_(source.readInt());
                    detailHiddenBean.setLandscapeIcon_(source.readString());
                    detailHiddenBean.setAliasName_(source.readString());
                    detailHiddenBean.setfUrl_(source.readString());
                    detailHiddenBean.setOpenurl_(source.readString());
                    detailHiddenBean.setOpenCountDesc_(source.readString());
                    detailHiddenBean.setDependentedApps_(new ArrayList<>());
                    source.readList(detailHiddenBean.getDependentedApps_(), DetailHiddenBean.class.getClassLoader());
                    detailHiddenBean.setCtype_(source.readInt());
                    detailHiddenBean.setTagImgUrls_(new ArrayList<>());
                    source.readList(detailHiddenBean.getTagImgUrls_(), DetailHiddenBean.class.getClassLoader());
                    detailHiddenBean.setAccessId(source.readString());
                    detailHiddenBean.setExtraParam(source.readString());
                    detailHiddenBean.setInitParam(source.readString());
                    detailHiddenBean.setReferrerParam(source.readString());
                    detailHiddenBean.setEditorDescribe_(source.readString());
                    detailHiddenBean.setMaple_(source.readInt());
                    detailHiddenBean.setDownloadType(source.readInt());
                    detailHiddenBean.setSupportFunction(source.readInt());
                    // The cast matches the object written by writeSerializable; any other type at
                    // this position would throw ClassCastException.
                    detailHiddenBean.setDemoPlayInfo_((DemoPlayInfoBean) source.readSerializable());
                    detailHiddenBean.setMinAge_(source.readInt());
                    detailHiddenBean.detailType_ = source.readInt();
                    detailHiddenBean.setSubmitType_(source.readInt());
                    detailHiddenBean.showDisclaimer_ = source.readInt();
                    detailHiddenBean.setsSha2(new ArrayList<>());
                    // The final read, matching the last list written.
                    source.readList(detailHiddenBean.getsSha2(), DetailHiddenBean.class.getClassLoader());
                    return detailHiddenBean;
                }

                @Override
                public DetailHiddenBean[] newArray(int size) {
                    // Returns an array of nulls for the framework to fill.
                    return new DetailHiddenBean[size];
                }
            };
}
