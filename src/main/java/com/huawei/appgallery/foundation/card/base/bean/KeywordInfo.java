/*
 * Carries a keyword entry (keyword text, detail id, type and flags string) that can move between
 * Android components as a Parcelable. The CREATOR rebuilds an instance by reading the parcel in
 * exactly the order writeToParcel writes it.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class KeywordInfo extends JsonBean implements Parcelable {
    public static final Creator<KeywordInfo> CREATOR = new Creator<KeywordInfo>() {
        @Override
        public KeywordInfo createFromParcel(Parcel source) {
            KeywordInfo info = new KeywordInfo();
            // Fields are read in the order keyword, detailId, type, gmsFlags, matching
            // writeToParcel; if one side is reordered, values land in the wrong fields or the int
            // read is misaligned.
            info.keyword_ = source.readString();
            info.detailId_ = source.readString();
            info.type_ = source.readInt();
            info.gmsFlags_ = source.readString();
            return info;
        }

        @Override
        public KeywordInfo[] newArray(int size) {
            // Lets the framework allocate typed arrays when unparcelling lists of this class.
            return new KeywordInfo[size];
        }
    };
    private String detailId_;
    private String gmsFlags_;
    private String keyword_;
    /**
     * This defaults to 0, which equals KeywordType.TYPE_KEYWORD, until setType is called.
     */
    private int type_;

    /**
     * Gives the allowed values for type_: 0 for a keyword entry and 1 for a detail entry.
     */
    public interface KeywordType {
        public static final int TYPE_KEYWORD = 0;
        public static final int TYPE_DETAIL = 1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, and no file descriptors.
        return 0;
    }

    public String getDetailId_() {
        return this.detailId_;
    }

    public String getGmsFlags() {
        return this.gmsFlags_;
    }

    public String getKeyword_() {
        return this.keyword_;
    }

    public int getType_() {
        return this.type_;
    }

    public void setType(int type) {
        this.type_ = type;
    }

    public void setDetailId_(String detailId) {
        this.detailId_ = detailId;
    }

    public void setGmsFlags(String gmsFlags) {
        this.gmsFlags_ = gmsFlags;
    }

    public void setKeyword_(String keyword) {
        this.keyword_ = keyword;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay the same as the read order in CREATOR.createFromParcel.
        dest.writeString(this.keyword_);
        dest.writeString(this.detailId_);
        dest.writeInt(this.type_);
        dest.writeString(this.gmsFlags_);
    }
}
