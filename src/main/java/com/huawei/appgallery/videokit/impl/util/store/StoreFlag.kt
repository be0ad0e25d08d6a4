/*
 * Wraps the "is_flag" shared preferences file (mode 0, private to the app) with int read, write
 * and remove calls, and keeps one process-wide instance from getOrCreate. With a null context the
 * prefs stay null, so every call does nothing and getInt returns the default.
 */
package com.huawei.appgallery.videokit.impl.util.store

import android.content.Context
import android.content.SharedPreferences
import com.huawei.appgallery.videokit.VideoKitLog

class StoreFlag(context: Context?) {
    private var prefs: SharedPreferences? = context?.getSharedPreferences("is_flag", 0)

    fun remove(key: String) {
        val editor = prefs?.edit()
        editor?.remove(key)
        editor?.apply()
    }

    /**
     * If the stored value has another type, getInt throws ClassCastException; the key is then
     * removed and defValue is returned.
     */
    fun getInt(key: String, defValue: Int): Int {
        var result = defValue
        try {
            result = prefs?.getInt(key, defValue)?: defValue
        } catch (e: ClassCastException) {
            prefs?.apply {
                edit()?.remove(key)?.apply()
            }
        }
        return result
    }

    fun putInt(key: String, value: Int) {
        try {
            val editor = prefs?.edit()
            editor?.putInt(key, value)
            editor?.apply()
        } catch (e: Exception) {
            VideoKitLog.LOG.e("BaseSharedPref", "putInt error.key:$key")
        }
    }

    companion object {
        @Volatile
        var instance: StoreFlag? = null

        /**
         * Creation is double-checked under the class lock. Only the first call's context is used;
         * later contexts are ignored.
         */
        fun getOrCreate(context: Context?): StoreFlag? {
            instance ?: run {
                synchronized(StoreFlag::class) {
                    instance ?: run {
                        instance = StoreFlag(context)
                    }
                }
            }
            return instance
        }

    }
}
