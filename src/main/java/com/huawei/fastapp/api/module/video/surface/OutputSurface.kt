package com.huawei.fastapp.api.module.video.surface

import android.graphics.SurfaceTexture
import android.view.Surface
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.TextureRender
import kotlin.jvm.JvmField

private const val FRAME_WAIT_TIMEOUT_MS = 500
private const val TAG = "OutputSurface"

/**
 * onFrameAvailable may arrive on another thread, so frameAvailable is only read or written under
 * frameSyncObject.
 */
class OutputSurface : SurfaceTexture.OnFrameAvailableListener {
    var surface: Surface? = null
        private set
    private var textureRender: TextureRender? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var frameAvailable = false
    @JvmField
    var frameCount = 0

    private val frameSyncObject = Object()  // guards frameAvailable

    init {
        // surface is non-null from construction until release().
        setup()
    }

    private fun setup() {
        textureRender = TextureRender()
        textureRender!!.setupGraphics()
        val textureId = textureRender!!.textureId
        surfaceTexture = SurfaceTexture(textureId)
        surfaceTexture!!.setOnFrameAvailableListener(this)
        surface = Surface(surfaceTexture)
    }

    /**
     * surface is null afterwards, so a second call throws NullPointerException.
     */
    fun release() {
        surface!!.release()
        textureRender = null
        surface = null
        surfaceTexture = null
    }

    fun drawFrame() {
        // A local copy keeps the null check valid even if release() clears the field.
        val surfaceTexture = surfaceTexture
        if (surfaceTexture != null) {
            textureRender!!.onDrawFrame(surfaceTexture)
        }
    }

    /**
     * Waits for onFrameAvailable to signal a new frame, then latches it into the texture.
     */
    @Throws(Exception::class)
    fun awaitNewImage() {
        synchronized(frameSyncObject) {
            while (!frameAvailable) {
                // Waits at most 500 ms; any wake without a frame is treated as a timeout.
                frameSyncObject.wait(FRAME_WAIT_TIMEOUT_MS.toLong())
                if (!frameAvailable) {
                    // TODO: if "spurious wakeup", continue while loop
                    throw RuntimeException("Surface frame wait timed out")
                }
            }
            // Consumes the frame so the next call waits for a new one.
            frameAvailable = false
        }
        // Runs outside the lock so onFrameAvailable is not blocked meanwhile.
        textureRender!!.checkGlError("before updateTexImage")
        surfaceTexture!!.updateTexImage()
    }

    override fun onFrameAvailable(st: SurfaceTexture) {
        synchronized(frameSyncObject) {
            // Counts every callback, including frames that only get logged below.
            frameCount++
            if (frameAvailable) {
                FastLogUtils.e(TAG, "mFrameAvailable already set, frame could be dropped")
            } else {
                frameAvailable = true
                frameSyncObject.notifyAll()
            }
        }
    }
}
