package com.huawei.fastapp.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The data of file folder, store the information of a file folder on the device.
 *
 */
public class AlbumFolder implements Parcelable {
    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        @Override
        public AlbumFolder createFromParcel(Parcel source) {
            return new AlbumFolder(source);
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };

    /**
     * Folder name.
     */
    private String name;

    /**
     * File list under the folder.
     */
    private ArrayList<AlbumFile> files = new ArrayList<>();

    /**
     * Is selected.
     */
    private boolean checked;

    /**
     * Default constructor.
     */
    public AlbumFolder() {
    }

    /**
     * Constructor.
     *
     * @param in input.
     */
    protected AlbumFolder(Parcel in) {
        this.name = in.readString();
        // Each file is rebuilt through AlbumFile.CREATOR. The read order name, files, checked must
        // match writeToParcel.
        this.files = in.createTypedArrayList(AlbumFile.CREATOR);
        this.checked = in.readByte() != 0;
    }

    /**
     * Set the name of the folder.
     *
     * @param name {String}.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the folder.
     *
     * @return {String}.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the selection status of this folder.
     *
     * @param checked boolean.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the selection status of this folder.
     *
     * @return boolean.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Add file into this folder.
     *
     * @param file {AlbumFile}.
     */
    public void addFile(AlbumFile file) {
        // There is no duplicate check, so adding the same file twice stores it twice.
        files.add(file);
    }

    /**
     * Returns the files of this folder.
     *
     * @return {ArrayList}.
     */
    public ArrayList<AlbumFile> getFiles() {
        // This returns the folder's own list, so changes made by the caller change the folder.
        return files;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshalled representation.
     *
     * @return {int}.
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
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads: name, files, checked.
        dest.writeString(this.name);
        dest.writeTypedList(this.files);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }
}
