package com.huawei.fastapp.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Store the data of the file that was selected.
 *
 */
public class AlbumFile implements Parcelable, Comparable<AlbumFile> {

    /**
     * Delegates to the parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    /**
     * Type of the media file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    /**
     * {MediaType}.
     */
    private int mediaType;

    /**
     * path.
     */
    private String path;

    /**
     * bucket name.
     */
    private String bucketName;

    /**
     * mime type.
     */
    private String mimeType;

    /**
     * date added.
     */
    private long dateAdded;

    /**
     * latitude.
     */
    private float latitude;

    /**
     * longitude.
     */
    private float longitude;

    /**
     * size.
     */
    private long size;

    /**
     * duration.
     */
    private long duration;

    /**
     * thumbnail path.
     */
    private String thumbnailPath;

    /**
     * is selected.
     */
    private boolean selected;

    /**
     * is enabled.
     */
    private boolean enabled;

    /**
     * Default constructor.
     */
    public AlbumFile() {
        // New files start enabled and unselected.
        this.enabled = true;
    }

    /**
     * Constructor.
     *
     * @param in input parcel.
     */
    protected AlbumFile(Parcel in) {
        // This default is overwritten by the last byte read from the parcel below.
        this.enabled = true;
        // The order must match writeToParcel: path, bucketName, mimeType, dateAdded, latitude,
        // longitude, size, duration, thumbnailPath, mediaType, selected, enabled. Changing one
        // side alone shifts every later field.
        this.path = in.readString();
        this.bucketName = in.readString();
        this.mimeType = in.readString();
        this.dateAdded = in.readLong();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.thumbnailPath = in.readString();
        this.mediaType = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        this.selected = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
    }

    /**
     * Set the path of the file.
     *
     * @param path Absolute path of the file.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the absolute path of the file.
     *
     * @return the absolute path.
     */
    public String getPath() {
        return path;
    }

    /**
     * Set whether it is selected or not.
     *
     * @param selected The flag that whether it has been selected or not.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the status whether the file has been selected or not.
     *
     * @return has benn selected or not.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set the type of the file.
     *
     * @param mediaType media type.
     */
    public void setMediaType(@MediaType int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the type of the file.
     *
     * @return media type.
     */
    @MediaType
    public int getMediaType() {
        return mediaType;
    }

    /**
     * Set the thumbnail path.
     *
     * @param thumbnailPath path.
     */
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Set the mime type of the file.
     *
     * @param mimeType mime type.
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Set the duration of the file.
     *
     * @param duration duration.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Set the latitude of files.
     *
     * @param latitude latitude.
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * Set the longitude of files.
     *
     * @param longitude longitude.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the duration time of the file.
     *
     * @return duration.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Set the adding time of file.
     *
     * @param dateAdded the time the file was added.
     */
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Returns the added time of the file.
     *
     * @return the time the file was added.
     */
    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * Set the size of the file.
     *
     * @param size for file size.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns the file size.
     *
     * @return file size.
     */
    public long getSize() {
        return size;
    }

    /**
     * Set the bucket name of file.
     *
     * @param bucketName for specify the folder where the file is located.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Checks if this file is enabled or not.
     *
     * @return the file enabled status.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set whether it is enabled or not.
     *
     * @param enabled is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Compare two files added date, newer files first.
     *
     * @param other other file.
     * @return reading int.
     */
    @Override
    public int compareTo(AlbumFile other) {
        // Newer files sort first. For example, other=200 and this=100 give 100, so this file sorts
        // after the newer one. The difference is taken in long so it does not overflow int.
        long result = other.getDateAdded() - this.getDateAdded();
        // Out-of-range differences are clamped while keeping their sign, so 3000000000 becomes
        // 2147483647.
        if (result > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else if (result < -Integer.MAX_VALUE) {
            return -Integer.MAX_VALUE;
        } else {
            FastLogUtils.d("AlbumFile", "Other cases.");
            return (int) result;
        }
    }


    /**
     * Two AlbumFile objects are equal if path are equal.
     *
     * @param o object for compare.
     * @return true is equals.
     */
    @Override
    public boolean equals(Object o) {
        // Two files with non-null paths are equal when their paths match, whatever their other
        // fields hold. If either path is null, equality falls back to identity.
        if (o == null) {
            return false;
        }
        if (o instanceof AlbumFile) {
            String otherPath = ((AlbumFile) o).getPath();
            if (path != null && otherPath != null) {
                return path.equals(otherPath);
            } else {
                return super.equals(o);
            }
        } else {
            return super.equals(o);
        }
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return hash code.
     */
    @Override
    public int hashCode() {
        // This matches equals: the same path gives the same hash, and a null path uses the
        // identity hash, just as equals falls back to identity.
        if (path != null) {
            return path.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshalled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * @see #describeContents()
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the parcel constructor field for field.
        dest.writeString(this.path);
        dest.writeString(this.bucketName);
        dest.writeString(this.mimeType);
        dest.writeLong(this.dateAdded);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.thumbnailPath);
        dest.writeInt(this.mediaType);
        // Booleans are written as 1 or 0 so the reader can test for non-zero.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }
}
