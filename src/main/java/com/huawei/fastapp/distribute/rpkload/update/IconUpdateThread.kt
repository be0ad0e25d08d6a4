/*
 * Sets an Activity's recent-tasks entry to a given title and an icon read from a file under the
 * app path. run() builds the icon file path and decodes it into a Drawable. A bitmap result goes
 * through BitmapUtils into a rounded large icon, and the task description is then set, with a null
 * icon if any step produced nothing.
 */
package com.huawei.fastapp.distribute.rpkload.update

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.huawei.fastapp.app.utils.BitmapUtils
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File
import java.io.IOException

class IconUpdateThread : Runnable {

    companion object {
        const val TAG = "UpdateInfo"
    }

    /**
     * Must be an Activity, because run() casts it to one to call setTaskDescription.
     */
    var context: Context
    var title: String?
    var appPath: String?
    var iconUrl: String?

    constructor(context: Context, title: String?, appPath: String?, iconUrl: String?) {
        this.context = context
        this.title = title
        this.appPath = appPath
        this.iconUrl = iconUrl
    }

    override fun run() {
        // An icon name without a leading separator is joined with one, so "/app" + "icon.png"
        // gives "/app/icon.png".
        val icon = iconUrl
        val path: String? = if (icon == null || icon.startsWith(File.separator)) appPath + icon else appPath + File.separator + icon
        var drawable: Drawable? = null
        if (!TextUtils.isEmpty(path)) {
            try {
                // canonicalPath may throw IOException, and createFromPath returns null when the
                // file cannot be decoded; in either case drawable stays null and the task gets no
                // icon.
                drawable = Drawable.createFromPath(File(path).canonicalPath)
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "createFromPath IOException")
            }
        }
        var bitmap: Bitmap? = null
        // Only a BitmapDrawable yields a bitmap; any other kind of drawable also leaves the icon
        // null.
        if (drawable is BitmapDrawable) {
            val bitmapDrawable: BitmapDrawable = drawable
            val bitmapToBase64 = BitmapUtils.bitmapToBase64(context, bitmapDrawable.getBitmap())
            bitmap = BitmapUtils.decodeRoundAppIconLarge(context, bitmapToBase64)
        }
        (context as Activity).setTaskDescription(ActivityManager.TaskDescription(title, bitmap, 0))
    }
}
