/*
 * Holds one auto-complete keyword suggestion, which can travel both as a jsonkit JsonBean and as
 * an Android Parcelable. writeToParcel writes the six fields in a fixed order, and CREATOR reads
 * them back in that same order into a new instance. The two lists must therefore change together,
 * or fields end up in the wrong places or the read fails.
 */
package com.huawei.appgallery.search.impl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * 自动补齐搜索关键词信息
 *
 */
public class KeywordInfo extends JsonBean implements Parcelable {
    private String keyword_;
    private String detailId_;
    private int type_;
    private String flagName_;
    private String gmsFlags_;
    private String searchWord_;

    public String getDetailId_() {
        return detailId_;
    }

    /**
     * getFlagName and getSearchWord, with their setters, drop the trailing underscore of flagName_
     * and searchWord_, while the other accessors keep it.
     */
    public String getFlagName() {
        return flagName_;
    }

    public String getGmsFlags_() {
        return gmsFlags_;
    }

    public String getKeyword_() {
        return keyword_;
    }

    public String getSearchWord() {
        return searchWord_;
    }

    public int getType_() {
        return type_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setFlagName(String flagName) {
        this.flagName_ = flagName;
    }

    public void setGmsFlags_(String gmsFlags_) {
        this.gmsFlags_ = gmsFlags_;
    }

    public void setKeyword_(String keyword_) {
        this.keyword_ = keyword_;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord_ = searchWord;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    public static final Parcelable.Creator<KeywordInfo> CREATOR = new Parcelable.Creator<KeywordInfo>() {

        @Override
        public KeywordInfo createFromParcel(Parcel in) {
            // Uses the no-argument constructor and assigns the private fields directly, which is
            // allowed because the anonymous class is nested inside KeywordInfo.
            KeywordInfo info = new KeywordInfo();
            info.keyword_ = in.readString();
            info.detailId_ = in.readString();
            info.type_ = in.readInt();
            info.flagName_ = in.readString();
            info.gmsFlags_ = in.readString();
            info.searchWord_ = in.readString();
            return info;
        }

        @Override
        public KeywordInfo[] newArray(int size) {
            return new KeywordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and one int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword_);
        dest.writeString(detailId_);
        dest.writeInt(type_);
        dest.writeString(flagName_);
        dest.writeString(gmsFlags_);
        dest.writeString(searchWord_);
    }
}
