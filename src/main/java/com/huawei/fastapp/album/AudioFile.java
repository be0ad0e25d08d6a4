/*
 * Mutable holder for one audio file's metadata, filled through setters and read back through
 * matching getters. No method checks or converts a value, so each getter returns exactly what its
 * setter last stored, or the field default when never set.
 */
package com.huawei.fastapp.album;

/**
 * An audio file.
 *
 */
public class AudioFile {
    /**
     * The String fields stay null and the long fields stay 0 until their setters run.
     */
    private String audioAlbum;

    private String audioArtist;

    /**
     * Stored as given; the class sets no unit or range for this or the other long fields.
     */
    private long audioDataAdd;

    private long audioDataModified;

    private String audioDisplayName;

    private long audioDuration;

    private String audioMimeType;

    private String audioPath;

    private long audioSize;

    private String audioTitle;

    /**
     * Starts false; only setDisable changes it, and isDisable reports it.
     */
    private boolean disable;

    public String getAlbum() {
        return audioAlbum;
    }

    public String getArtist() {
        return audioArtist;
    }

    public long getDataAdd() {
        return audioDataAdd;
    }

    public long getDataModified() {
        return audioDataModified;
    }

    public String getDisplayName() {
        return audioDisplayName;
    }

    public long getDuration() {
        return audioDuration;
    }

    public String getMimeType() {
        return audioMimeType;
    }

    public String getPath() {
        return audioPath;
    }

    public long getSize() {
        return audioSize;
    }

    public String getTitle() {
        return audioTitle;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setAlbum(String album) {
        audioAlbum = album;
    }

    public void setArtist(String artist) {
        audioArtist = artist;
    }

    public void setDataAdd(long dataAdd) {
        audioDataAdd = dataAdd;
    }

    public void setDataModified(long dataModified) {
        audioDataModified = dataModified;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setDisplayName(String displayName) {
        audioDisplayName = displayName;
    }

    public void setDuration(long duration) {
        audioDuration = duration;
    }

    /**
     * The value is stored unchanged and is what getMimeType later returns.
     */
    public void setMimeType(String mineType) {
        audioMimeType = mineType;
    }

    public void setPath(String path) {
        audioPath = path;
    }

    public void setSize(long size) {
        audioSize = size;
    }

    public void setTitle(String title) {
        audioTitle = title;
    }
}
