/*
 * Wraps one private SharedPreferences file with typed getters and committing setters that catch
 * every Exception and pass it to AgreementType.INSTANCE.e instead of throwing. init must run
 * first. Until then sharedPreferences is null, so every getter returns its default and every put
 * or clear does nothing. A getter that throws, for example when the stored value has a different
 * type, removes that key so that later reads fall back to the default.
 */
package com.tortetia.litegames

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsHelper {
    private const val SP_NAME = "model_protocl_data"
    private const val SP_MODULE = "SP"
    private var sharedPreferences: SharedPreferences? = null

    /**
     * 出现异常时，最大程度上保证程序不崩溃
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Starting from the default means it is returned both when init has not run and when the
        // read throws.
        var value = defValue
        try {
            sharedPreferences?.let {
                value = it.getBoolean(key, value)
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "getBoolean error!!key:$key", e)
            // The removal is committed at once, so the next read of this key returns the caller's
            // default instead of throwing again.
            sharedPreferences?.edit()?.remove(key)?.commit()
        }
        return value
    }

    fun init(context: Context) {
        AgreementType.INSTANCE.i(SP_MODULE, "SP init")
        // Calling init again replaces the held instance; with the same name and mode it points to
        // the same file.
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 出现异常时，最大程度上保证程序不崩溃
     */
    fun getInt(key: String, defValue: Int): Int {
        var value = defValue
        try {
            sharedPreferences?.let {
                value = it.getInt(key, value)
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "getInt error!!key:$key", e)
            sharedPreferences?.edit()?.remove(key)?.commit()
        }
        return value
    }

    fun putInt(key: String, i: Int) {
        try {
            // commit writes synchronously; its boolean result is ignored, so a failed write goes
            // unreported.
            sharedPreferences?.edit()?.let {
                it.putInt(key, i)
                it.commit()
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "putInt error!!key:$key", e)
        }
    }

    /**
     * 出现异常时，最大程度上保证程序不崩溃
     */
    fun getString(key: String, defValue: String? = null): String? {
        var value: String? = defValue
        try {
            sharedPreferences?.let {
                // If the read gives null, value keeps defValue, so a null default yields null for
                // a missing key.
                value = it.getString(key, defValue) ?: value
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "getString error!!key:$key", e)
            sharedPreferences?.edit()?.remove(key)?.commit()
        }
        return value
    }

    fun putString(key: String, value: String?) {
        try {
            sharedPreferences?.edit()?.let {
                it.putString(key, value)
                it.commit()
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "putString error!!key:$key", e)
        }
    }

    /**
     * 出现异常时，最大程度上保证程序不崩溃
     */
    fun getLong(key: String, defValue: Long): Long {
        var value = defValue
        try {
            sharedPreferences?.let {
                value = it.getLong(key, value)
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "getLong error!!key:$key", e)
            sharedPreferences?.edit()?.remove(key)?.commit()
        }
        return value
    }

    fun clear() {
        try {
            val editor = sharedPreferences?.edit()
            editor?.let {
                // Removes every key in this file in one editor, including keys the getters rely on
                // for their stored values.
                it.clear()
                it.commit()
            }
        } catch (e: Exception) {
            AgreementType.INSTANCE.e(SP_MODULE, "clear error!!,", e)
        }
    }


}
