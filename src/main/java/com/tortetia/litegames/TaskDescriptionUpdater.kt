/*
 * Runs as a task that sets the activity's recents title and icon from an app icon file. The icon
 * path is appPath followed by iconUrl, loaded as a drawable. Only bitmap drawables are encoded to
 * base64 and decoded back through BitmapUtils; otherwise the description gets a null icon.
 */
package com.tortetia.litegames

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

class TaskDescriptionUpdater(private var context: Context,
                             private var title: String?,
                             private var appPath: String?,
                             private var iconUrl: String?) : Runnable {

    override fun run() {
        var drawable: Drawable? = null
        if (!TextUtils.isEmpty(appPath + iconUrl)) {
            try {
                drawable = Drawable.createFromPath(File(appPath + iconUrl).canonicalPath)
            } catch (e: IOException) {
                FastLogUtils.e("UpdateInfo", "createFromPath IOException")
            }
        }
        var iconBitmap: Bitmap? = null
        if (drawable is BitmapDrawable) {
            val iconBase64 = BitmapUtils.bitmapToBase64(context, (drawable as BitmapDrawable).bitmap)
            iconBitmap = BitmapUtils.decodeAppIcon(context, iconBase64)
        }
        ((context as Activity).setTaskDescription(ActivityManager.TaskDescription(title, iconBitmap, 0)))
    }

    companion object {
    }
}
