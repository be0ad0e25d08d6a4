/*
 * Holds the attributes of one audio file in mutable fields with plain getters and setters. Nothing
 * is validated or derived, so each value is exactly what was last set, and a new instance starts
 * with null strings, zero numbers and no selection.
 */
package com.huawei.fastapp.album

class AudioFile {
    /**
     * String fields stay null until their setter runs, and the getters then return null rather
     * than an empty string.
     */
    private var path: String? = null
    private var displayName: String? = null
    private var title: String? = null
    /**
     * Numeric fields start at 0, so an unset value cannot be told apart from a real zero.
     */
    private var duration: Long = 0
    private var size: Long = 0
    private var album: String? = null
    private var artist: String? = null
    private var dateAdded: Long = 0
    private var dateModified: Long = 0
    /**
     * The selection flag is the only field that is not a file attribute; it is false until
     * setSelected(true) is called.
     */
    private var selected = false
    private var mimeType: String? = null

    fun getDateModified(): Long {
        return dateModified
    }


    fun getTitle(): String? {
        return title
    }


    fun getPath(): String? {
        return path
    }


    fun getArtist(): String? {
        return artist
    }


    fun getSize(): Long {
        return size
    }


    fun getDateAdded(): Long {
        return dateAdded
    }


    fun getMimeType(): String? {
        return mimeType
    }

    fun getAlbum(): String? {
        return album
    }

    fun getDuration(): Long {
        return duration
    }


    fun getDisplayName(): String? {
        return displayName
    }

    /**
     * 是否选择的
     */
    fun isSelected(): Boolean {
        return selected
    }

    fun setPath(path: String?) {
        this.path = path
    }

    fun setTitle(title: String?) {
        this.title = title

    }

    fun setDateAdded(dateAdded: Long) {
        this.dateAdded = dateAdded
    }

    fun setDateModified(dateModified: Long) {
        this.dateModified = dateModified
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setArtist(artist: String?) {
        this.artist = artist
    }

    fun setSize(size: Long) {
        this.size = size
    }

    fun setMimeType(mimeType: String?) {
        this.mimeType = mimeType
    }

    fun setAlbum(album: String?) {
        this.album = album
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setDisplayName(displayName: String?) {
        this.displayName = displayName
    }

}
