/*
 * Carries a QQ share request from one screen to another through Android's Parcel mechanism. The
 * outer protocol owns a single QQRequest and writes it as a nested Parcelable. QQRequest flattens
 * its fifteen fields in writeToParcel and reads them back in its Parcel constructor. Both
 * sequences must name the same fields in the same order with the same types: a Parcel holds no
 * field names, so one mismatch shifts every value read after it.
 */
package com.huawei.appgallery.share.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public class QQShareActivityProtocol implements Protocol, Parcelable {
    /**
     * Android rebuilds the protocol from a Parcel through this static CREATOR; createFromParcel
     * hands off to the protected constructor, which reads the one nested request.
     */
    public static final Parcelable.Creator<QQShareActivityProtocol> CREATOR = new Parcelable.Creator<QQShareActivityProtocol>() {
        public QQShareActivityProtocol createFromParcel(Parcel parcel) {
            return new QQShareActivityProtocol(parcel);
        }

        public QQShareActivityProtocol[] newArray(int size) {
            return new QQShareActivityProtocol[size];
        }
    };
    public static final int IMG_SHARE = 1;
    public static final int STANDARD_SHARE = 0;
    /**
     * May be null: writeParcelable records a null marker and readParcelable then gives back null,
     * so an empty protocol survives the round trip.
     */
    private QQRequest request;

    public QQShareActivityProtocol() {
    }

    public static class QQRequest implements Protocol.Request, Parcelable {
        /**
         * Used by readParcelable in the outer Parcel constructor to rebuild the nested request.
         */
        public static final Parcelable.Creator<QQRequest> CREATOR = new Parcelable.Creator<QQRequest>() {
            public QQRequest createFromParcel(Parcel parcel) {
                return new QQRequest(parcel);
            }

            public QQRequest[] newArray(int size) {
                return new QQRequest[size];
            }
        };
        private String appKey;
        private String iconLocalPath;
        private String iconUrl;
        /**
         * id and orginalId have no getter or setter here. Only the Parcel constructor fills them
         * and only writeToParcel writes them back, so a value already in a parcel is carried
         * through unchanged.
         */
        private long id;
        private String imageLocalPath;
        private long orginalId;
        private String qqDescription;
        private int qqReqScene;
        private String qqTitle;
        private String qqWebpageUrl;
        private int sendType;
        private int serviceType;
        private int shareContentTypeValue;
        private long shareId;
        private boolean tipShow;

        public QQRequest() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads in exactly the order writeToParcel writes. imageLocalPath and tipShow have no
         * setters, so this constructor is the only place in the class that gives them a value.
         */
        protected QQRequest(Parcel parcel) {
            this.qqTitle = parcel.readString();
            this.sendType = parcel.readInt();
            this.qqDescription = parcel.readString();
            this.qqWebpageUrl = parcel.readString();
            this.appKey = parcel.readString();
            this.iconUrl = parcel.readString();
            this.iconLocalPath = parcel.readString();
            this.imageLocalPath = parcel.readString();
            this.serviceType = parcel.readInt();
            this.qqReqScene = parcel.readInt();
            this.id = parcel.readLong();
            this.orginalId = parcel.readLong();
            // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            this.tipShow = parcel.readByte() != 0;
            this.shareContentTypeValue = parcel.readInt();
            this.shareId = parcel.readLong();
        }

        public String getQqTitle() {
            return this.qqTitle;
        }

        public void setQqTitle(String qqTitle) {
            this.qqTitle = qqTitle;
        }

        public int getSendType() {
            return this.sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public String getQqDescription() {
            return this.qqDescription;
        }

        public void setQqDescription(String qqDescription) {
            this.qqDescription = qqDescription;
        }

        public String getQqWebpageUrl() {
            return this.qqWebpageUrl;
        }

        public void setQqWebpageUrl(String qqWebpageUrl) {
            this.qqWebpageUrl = qqWebpageUrl;
        }

        public String getAppKey() {
            return this.appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconLocalPath() {
            return this.iconLocalPath;
        }

        public void setIconLocalPath(String iconLocalPath) {
            this.iconLocalPath = iconLocalPath;
        }

        public String getImageLocalPath() {
            return this.imageLocalPath;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getServiceType() {
            return this.serviceType;
        }

        public void setQqReqScene(int qqReqScene) {
            this.qqReqScene = qqReqScene;
        }

        public int getQqReqScene() {
            return this.qqReqScene;
        }

        public boolean isTipShow() {
            return this.tipShow;
        }

        public void setShareContentTypeValue(int shareContentTypeValue) {
            this.shareContentTypeValue = shareContentTypeValue;
        }

        public int getShareContentTypeValue() {
            return this.shareContentTypeValue;
        }

        /**
         * Must mirror the Parcel constructor field for field, so a new field has to be added at
         * the same position in both methods. flags goes unused here because every field is a plain
         * value.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.qqTitle);
            dest.writeInt(this.sendType);
            dest.writeString(this.qqDescription);
            dest.writeString(this.qqWebpageUrl);
            dest.writeString(this.appKey);
            dest.writeString(this.iconUrl);
            dest.writeString(this.iconLocalPath);
            dest.writeString(this.imageLocalPath);
            dest.writeInt(this.serviceType);
            dest.writeInt(this.qqReqScene);
            dest.writeLong(this.id);
            dest.writeLong(this.orginalId);
            dest.writeByte(this.tipShow ? (byte) 1 : 0);
            dest.writeInt(this.shareContentTypeValue);
            dest.writeLong(this.shareId);
        }

        public void setShareId(long shareId) {
            this.shareId = shareId;
        }

        public long getShareId() {
            return this.shareId;
        }
    }

    public int describeContents() {
        return 0;
    }

    public QQRequest getRequest() {
        return this.request;
    }

    public void setRequest(QQRequest request) {
        this.request = request;
    }

    /**
     * Passing QQRequest's own class loader lets readParcelable find the app class when
     * unmarshalling; a loader that cannot see app classes would fail to load it.
     */
    protected QQShareActivityProtocol(Parcel in) {
        this.request = (QQRequest) in.readParcelable(QQRequest.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed through, so the nested request is written under the same write flags as
        // this object.
        dest.writeParcelable(this.request, flags);
    }
}
