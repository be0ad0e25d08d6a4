/*
 * Builds unique output file paths for photos, videos and audio, and launches the system camera,
 * video and sound-recorder activities that write into those files through a FileProvider URI.
 * Paths start from a public media directory when external storage is mounted and from the app
 * cache otherwise. Each launch checks a permission list first and stops with only a log entry if
 * any permission is missing. The other helpers tint drawables, build selector color lists, look up
 * MIME types, hash strings with SHA-256 and format durations and counts for display.
 */
package com.huawei.fastapp.album.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import com.huawei.fastapp.album.mvp.BaseActivity
import com.huawei.fastapp.album.provider.CameraFileProvider
import com.huawei.fastapp.utils.ActivityStartUtils
import com.huawei.fastapp.utils.FastAppDateFormatter
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import kotlin.jvm.JvmStatic

object AlbumUtils {
    /**
     * Log tag shared by every log call in this object.
     */
    private val TAG = AlbumUtils::class.java.simpleName
    /**
     * Renders each byte as exactly two lowercase hex digits; masking with 0xFF drops sign
     * extension, so byte -1 becomes 255 and "ff", and byte 10 gives "a", padded to "0a".
     */
    private fun bytesToHex(bytes: ByteArray): String = buildString {
        for (b in bytes) {
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                append('0')
            }
            append(hex)
        }
    }

    // Lower-cased file extension of the url, or "" when there is none.
    private fun fileExtension(url: String?): String = MimeTypeMap.getFileExtensionFromUrl(
        if (TextUtils.isEmpty(url)) "" else url!!.lowercase(Locale.US)
    ).run {
        // Null and empty results from MimeTypeMap both collapse to "", so callers never receive
        // null.
        if (TextUtils.isEmpty(this)) "" else this
    }

    /**
     * Folder name that getAlbumCacheDir places under the external storage root or under the app
     * files dir.
     */
    private const val CACHE_DIR_NAME = "AlbumCache"


    @JvmStatic
    fun getUriForFile(context: Context, outPath: File): Uri? {
        // FileProvider throws when the file lies outside the roots configured for the authority;
        // any exception yields null, and the capture methods then pass that null as their output
        // extra.
        return try {
            FileProvider.getUriForFile(
                context, CameraFileProvider.getAuthority(context), outPath)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable, @ColorInt color: Int) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate().apply {
            DrawableCompat.setTint(
                    DrawableCompat.wrap(this), color)
        }
    }

    private fun createFilePath(bucket: File, extension: String): String {

        // A regular file that has the bucket's name is deleted first, so that mkdirs below can
        // create a directory in its place; both results are only logged.
        if (bucket.exists()) {
            if (bucket.isFile) {
                FastLogUtils.d(TAG, "bucket delete：${bucket.delete()}")
            }
        }
        if (!bucket.exists()) {
            FastLogUtils.d(TAG, "mkdirs = ${bucket.mkdirs()}")
        }
        return try {
            // The name is the timestamp, "_", 64 hex digits of a SHA-256 of a random UUID, then
            // the extension; the random part keeps two calls in the same millisecond apart. Only
            // the path is returned, and the file itself is not created.
            val name = getCurrentDate2("yyyyMMdd_HHmmssSSS") + "_" +
                    sha256(UUID.randomUUID().toString()) + extension
            File(bucket, name).canonicalPath
        } catch (e: IOException) {
            FastLogUtils.d(TAG, "getCanonicalPath exception")
            ""
        }

    }

    /**
     * Only chooses the directory and does not create it.
     */
    fun getAlbumCacheDir(curContext: Context): File {
        return if (isExternalStorageWritable()) {
            File(Environment.getExternalStorageDirectory(), CACHE_DIR_NAME)
        } else {
            File(curContext.filesDir, CACHE_DIR_NAME)
        }
    }

    fun getImagePath(curContext: Context): String {
        // If external storage is not mounted, the path falls back to the app-private cache dir;
        // otherwise it goes under the public DCIM dir.
        return if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            createImagePath(curContext.cacheDir)
        } else {
            dcimPath
        }
    }

    /**
     * Every read builds a new unique path and may create the DCIM folder, so two reads never
     * return the same value.
     */
    val dcimPath: String
        get() {

            val getPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            return createImagePath(getPath)
        }

    fun getVideoPath(curContext: Context): String {
        return if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            createVideoPath(curContext.cacheDir)
        } else {
            moviesPath
        }
    }

    val moviesPath: String
        get() {
            val getPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            return createVideoPath(getPath)
        }

    fun getAudioPath(context: Context): String {
        return if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            createAudioPath(context.cacheDir)
        } else {
            musicPath
        }
    }

    val musicPath: String
        get() {
            val getPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            return createAudioPath(getPath)
        }

    /**
     * These three wrappers differ only in the fixed extension they append: .jpg, .mp4 or .amr.
     */
    fun createImagePath(bucket: File): String {
        return createFilePath(bucket, ".jpg")
    }

    fun createVideoPath(bucket: File): String {
        return createFilePath(bucket, ".mp4")
    }

    fun createAudioPath(bucket: File): String {
        return createFilePath(bucket, ".amr")
    }

    /**
     * Locale.ENGLISH keeps the generated file-name digits ASCII whatever the device language.
     */
    fun getCurrentDate2(format: String): String {
        return FastAppDateFormatter.getCurrentDate(format, Locale.ENGLISH)
    }

    /**
     * Needs both the mounted state and write access on the storage root.
     */
    fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && Environment
            .getExternalStorageDirectory().canWrite()
    }

    /**
     * Null or empty input is returned as it is; otherwise the result is a 64-character lowercase
     * hex digest, or "" if the algorithm or encoding is unavailable.
     */
    fun sha256(content: String?): String? {
        if (TextUtils.isEmpty(content)) {
            return content
        }
        try {
            val messageDigest = MessageDigest.getInstance("SHA256")
            // UTF-8 bytes make the same string hash the same on every device.
            val bytes = content!!.toByteArray(Charset.forName("UTF-8"))
            messageDigest.update(bytes)
            val digest = messageDigest.digest()
            return bytesToHex(digest)
        } catch (e: NoSuchAlgorithmException) {
            FastLogUtils.e(TAG, "NoSuchAlgorithmException")
        } catch (e: UnsupportedEncodingException) {
            FastLogUtils.e(TAG, "UnsupportedEncodingException")
        }
        return ""
    }

    fun startRecordSound(activity: Activity, requestCode: Int) {
        // Every permission in the list must already be granted; the first missing one ends the
        // call with a warning, and no result comes back to the activity.
        for (permission in BaseActivity.AUDIO_PERMISSIONS) {
            if (activity.checkSelfPermission(permission!!) != PackageManager.PERMISSION_GRANTED) {
                FastLogUtils.w(TAG, "Permission Denial")
                return
            }
        }
        try {
            val recordAudio = Intent()
            recordAudio.action = MediaStore.Audio.Media.RECORD_SOUND_ACTION
            ActivityStartUtils.startActivityForResult(activity, recordAudio, requestCode)
        } catch (e: ActivityNotFoundException) {
            FastLogUtils.e(TAG, "ActivityNotFoundException")
        }
    }

    fun createLocalizedContext(
        curContext: Context,
        locale: Locale
    ): Context {
        // Works on a copy so the caller's resources keep their locale; the returned context
        // resolves resources in the given locale.
        val configuration = Configuration(curContext.resources.configuration)
        configuration.setLocale(locale)
        return curContext.createConfigurationContext(configuration)
    }

    fun getMimeType(url: String?): String {
        val extension = fileExtension(url)
        val extensionMap = MimeTypeMap.getSingleton()
        // Unknown or missing extensions give "", e.g. "a/b.JPG" → "jpg" → "image/jpeg", while
        // "a/b" → "".
        if (!extensionMap.hasExtension(extension)) {
            return ""
        }
        val type = extensionMap.getMimeTypeFromExtension(extension)
        return if (TextUtils.isEmpty(type)) "" else type!!
    }

    fun startImageCapture(activity: Activity, requestCode: Int, outPath:File) {
        for (permission in BaseActivity.IMAGE_CAPTURE_PERMISSIONS) {
            if (activity.checkSelfPermission(permission!!) != PackageManager.PERMISSION_GRANTED) {
                FastLogUtils.w(TAG, "Permission Denial")
                return
            }
        }
        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The output goes to the content URI from getUriForFile; the grant flags let the
            // camera app write into it, and a SecurityException from granting is logged.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, outPath))
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            ActivityStartUtils.startActivityForResult(activity, takePictureIntent, requestCode)
        } catch (e: ActivityNotFoundException) {
            FastLogUtils.e(TAG, "ActivityNotFoundException")
        } catch (e: SecurityException) {
            FastLogUtils.e(TAG, " startActivity failed, have no read or write uri permission")
        }
    }

    fun startVideoCapture(
            activity: Activity, requestCode: Int, outPath: File,
            @IntRange(from = 0L, to = 1L) quality: Int,
            @IntRange(from = 1L) duration: Long, @IntRange(from = 1L) limitBytes: Long) {
        try {
            for (permission in BaseActivity.VIDEO_CAPTURE_PERMISSIONS) {
                if (activity.checkSelfPermission(permission!!) != PackageManager.PERMISSION_GRANTED) {
                    FastLogUtils.w(TAG, "Permission Denial")
                    return
                }
            }
            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, outPath))
            // Quality 0 is low and 1 high; the duration limit is narrowed to Int seconds; the size
            // limit is in bytes.
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality)
            takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration.toInt())
            takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, limitBytes)
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            ActivityStartUtils.startActivityForResult(activity, takeVideoIntent, requestCode)
        } catch (e: ActivityNotFoundException) {
            FastLogUtils.e(TAG, "ActivityNotFoundException")
        } catch (e: SecurityException) {
            FastLogUtils.e(TAG, " startActivity failed, have no read or write uri permission")
        }
    }

    fun createColorStateList(@ColorInt normalColor: Int, @ColorInt highLightColor: Int): ColorStateList {
        // A ColorStateList uses the first row whose state set matches, and an empty set matches
        // any state, so checked, pressed or selected show highlightColor and every other state
        // shows normalColor.
        return ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(), intArrayOf(), intArrayOf()
                ),
                intArrayOf(highLightColor, highLightColor, highLightColor,
                        normalColor, normalColor, normalColor
                )
        )
    }

    // Formats a duration in milliseconds as [hh:]mm:ss.
    fun formatDuration(@IntRange(from = 1L) duration: Long): String {
        var duration = duration
        // Trace: 3725000 ms → 3725 s → hour 1, minute 2, second 5 → "01:02:05"; 65000 ms → "01:05"
        // with no hour part; under 1000 ms gives "00:00". Sub-second remainders are dropped.
        duration = duration / 1000
        val hour = ((duration / 3600).toInt()).toLong()
        val minute = ((duration - hour * 3600) / 60).toInt().toLong()
        val second = (duration - hour * 3600 - minute * 60).toInt()
        var h = ""
        var m = ""
        var s = ""
        if (hour > 0) {
            h = if (hour >= 10) {
                // Digits come from the default-locale NumberFormat, so they may not be ASCII;
                // values under 10 get a formatted leading zero.
                NumberFormat.getIntegerInstance().format(hour)
            } else {
                NumberFormat.getIntegerInstance().format(0) + NumberFormat.getIntegerInstance().format(hour)
            }
            h = "$h:"
        }
        m = if (minute > 0) {
            if (minute >= 10) {
                NumberFormat.getIntegerInstance().format(minute)
            } else {
                NumberFormat.getIntegerInstance().format(0) + NumberFormat.getIntegerInstance().format(minute)
            }
        } else {
            NumberFormat.getIntegerInstance().format(0) + NumberFormat.getIntegerInstance().format(0)
        }
        m = "$m:"
        s = if (second > 0) {
            if (second >= 10) {
                java.text.NumberFormat.getIntegerInstance().format(second)
            } else {
                java.text.NumberFormat.getIntegerInstance().format(0) + java.text.NumberFormat.getIntegerInstance().format(second)
            }
        } else {
            java.text.NumberFormat.getIntegerInstance().format(0) + java.text.NumberFormat.getIntegerInstance().format(0)
        }
        return h + m + s
    }

    fun formatRatio(molecule: Int, denominator: Int): String {
		// Both numbers use the default-locale integer format, e.g. 3 and 12 → "3 / 12", and large
		// counts get grouping separators.
		val nf = java.text.NumberFormat.getIntegerInstance()
		return nf.format(molecule) + " / " + nf.format(denominator)
    }
}
