/*
 * Gives Java callers static access, through @JvmStatic, to the activity classes used by the album
 * screens and to a set of process lifecycle entry points. setProcessName is the only member that
 * keeps state: it logs the given name and stores it in processName.
 */
package com.huawei.fastapp.album.util

import com.huawei.fastapp.album.api.audio.AudioActivity
import com.huawei.fastapp.album.api.audio.AudioAlbumActivity
import com.huawei.fastapp.album.app.album.AlbumActivity
import com.huawei.fastapp.album.app.album.AlbumGalleryActivity
import com.huawei.fastapp.album.app.album.NullActivity
import com.huawei.fastapp.album.app.camera.CameraActivity
import com.huawei.fastapp.album.app.gallery.GalleryActivity
import com.huawei.fastapp.album.app.multifile.MultiFilePickActivity
import com.huawei.fastapp.utils.FastLogUtils
import kotlin.jvm.JvmStatic

object MultiProcess {

    private val logTag = MultiProcess::class.java.simpleName
    /**
     * Null until setProcessName is first called. Only that method assigns it.
     */
    private var processName: String? = null

    @JvmStatic
    fun initProcess() {
    }

    @JvmStatic
    fun resetProcess() {
    }

    @JvmStatic
    fun bindProcess() {
    }

    @JvmStatic
    fun unbindProcess() {
    }

    @JvmStatic
    fun startProcess() {
    }

    @JvmStatic
    fun stopProcess() {
    }

    @JvmStatic
    fun releaseProcess() {
    }

    @JvmStatic
    fun setProcessName(processName: String) {
        FastLogUtils.d(logTag, "setProcessName(),processName = $processName")
        this.processName = processName
    }

    @JvmStatic
    fun onMainProcess() {
    }

    @JvmStatic
    fun onChildProcess() {
    }

    /**
     * Each getter returns a fixed Class reference, which a caller can use to build an explicit
     * Intent.
     */
    @JvmStatic
    fun getAlbumActivityClass(): Class<*> {
        return AlbumActivity::class.java
    }

    @JvmStatic
    fun getAlbumGalleryActivityClass(): Class<*> {
        return AlbumGalleryActivity::class.java
    }

    @JvmStatic
    fun getNullActivityClass(): Class<*> {
        return NullActivity::class.java
    }

    @JvmStatic
    fun getCameraActivityClass(): Class<*> {
        return CameraActivity::class.java
    }

    @JvmStatic
    fun getGalleryActivityClass(): Class<*> {
        return GalleryActivity::class.java
    }

    @JvmStatic
    fun getGalleryAlbumActivityClass(): Class<*> {
        // Returns the same class as getAlbumGalleryActivityClass, so the two getters can be used
        // interchangeably.
        return AlbumGalleryActivity::class.java
    }

    @JvmStatic
    fun getAudioActivityClass(): Class<*> {
        return AudioActivity::class.java
    }

    @JvmStatic
    fun getAudioAlbumActivityClass(): Class<*> {
        return AudioAlbumActivity::class.java
    }

    @JvmStatic
    fun getMultiFilePickActivityClass(): Class<*> {
        return MultiFilePickActivity::class.java
    }
}
