package com.huawei.quickgame.syncmodule.bean;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * One part of a file sent from the sync service to the client: a descriptor of the part's bytes,
 * its length, the file's name and the progress reached after this part. A zip part is an archive
 * of the game's user files; other parts are database files.
 */
public class FileDataBean implements Parcelable {
    public static final Creator<FileDataBean> CREATOR = new Creator<FileDataBean>() {
        @Override
        public FileDataBean createFromParcel(Parcel in) {
            return new FileDataBean(in);
        }

        @Override
        public FileDataBean[] newArray(int size) {
            return new FileDataBean[size];
        }
    };

    private ParcelFileDescriptor fileDescriptor;

    private int length;

    private double startProgress;

    private double progress;

    private String fileName;

    private boolean zip;

    private boolean end;

    public FileDataBean() {
    }

    protected FileDataBean(Parcel in) {
        if (in.readInt() != 0) {
            fileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(in);
        }
        length = in.readInt();
        startProgress = in.readDouble();
        progress = in.readDouble();
        fileName = in.readString();
        zip = in.readInt() != 0;
        end = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (fileDescriptor != null) {
            dest.writeInt(1);
            fileDescriptor.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(length);
        dest.writeDouble(startProgress);
        dest.writeDouble(progress);
        dest.writeString(fileName);
        dest.writeInt(zip ? 1 : 0);
        dest.writeInt(end ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return fileDescriptor != null ? CONTENTS_FILE_DESCRIPTOR : 0;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public void setFileDescriptor(ParcelFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public double getStartProgress() {
        return startProgress;
    }

    public void setStartProgress(double startProgress) {
        this.startProgress = startProgress;
    }

    /**
     * The share of the whole file sent once this part is in; 1.0 marks the last part.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * True for an archive of the game's user files.
     */
    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    /**
     * True for a part of the last file of the sync.
     */
    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
