/*
 * Holds one launcher entry: package, class, label, a uid array and an icon kept as a Base64
 * string. It sends the entry across a Parcel in the order package, class, uids, label, icon, and
 * the private Parcel constructor reads them back in the same order. The icon stays as text and
 * becomes a Drawable only when getIcon is called, which decodes it anew through stringToDrawable
 * each time.
 */
package com.huawei.ohos.localability.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * remote launcher info.
 */
public class RemoteLauncherActivityInfo implements Parcelable {
    public String packageName;

    public String className;

    public String label;

    public String iconData;

    public int[] uids;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        // The uids go between className and label, so the reader must call createIntArray at
        // exactly this point.
        dest.writeIntArray(uids);
        dest.writeString(label);
        dest.writeString(iconData);
    }

    public static final Parcelable.Creator<RemoteLauncherActivityInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public RemoteLauncherActivityInfo createFromParcel(Parcel parcel) {
            return new RemoteLauncherActivityInfo(parcel);
        }

        @Override
        public RemoteLauncherActivityInfo[] newArray(int length) {
            return length >= 0 ? new RemoteLauncherActivityInfo[length] : null;
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public int[] getUids() {
        return uids;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Gets drawable
     *
     * @return Drawable
     */
    public Drawable getIcon()  {
        // Nothing is cached: every call decodes iconData again and can return null.
        return stringToDrawable(iconData);
    }

    public String getClassName() {
        return className;
    }

    private RemoteLauncherActivityInfo(Parcel parcel) {
        packageName = parcel.readString();
        className = parcel.readString();
        // createIntArray returns null when a null array was written, so uids can come back null.
        uids = parcel.createIntArray();
        label = parcel.readString();
        iconData = parcel.readString();
    }

    /**
     * uids must have at least one element, since uids[0] is read below; a null or empty array
     * throws.
     */
    public RemoteLauncherActivityInfo(String packageName, String className, int[] uids, String label,
            String iconData) {
        this.packageName = packageName;
        this.className = className;
        this.uids = uids;
        this.label = label;
        this.iconData = iconData;

        StringBuilder sb = new StringBuilder();
        sb.append("package:").append(packageName).append(" class:").append(className).append(" uid:").append(uids[0])
                .append(" label:").append(label).append(".");
    }

    /**
     * Decodes base64 image data into a drawable.
     *
     * @param drawableData base64 encoded image
     * @return Drawable, or null if it cannot be decoded
     */
    public final synchronized Drawable stringToDrawable(String drawableData) {
        // Returns null instead of throwing on any failure. A null drawableData fails at getBytes
        // and is caught by the generic handler, bad Base64 raises IllegalArgumentException, and
        // bytes that are not an image make decodeByteArray return null. The method is synchronized
        // on this instance.
        try {
            byte[] imageData = Base64.decode(drawableData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            if (imageData != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                if (bitmap == null) {
                    return null;
                }
                return new BitmapDrawable(bitmap);
            } else {
                return null;
            }
        } catch (IllegalArgumentException illegalArgEx) {
            StringBuilder sb = new StringBuilder();
            sb.append("stringToDrawable accur exception:").append(illegalArgEx);
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
