/*
 * Read-only album settings built through Builder. The builder collects an optional loader and
 * locale, and build() passes the builder to the private constructor, which reads each value once,
 * so later changes to the builder leave a built config unchanged.
 */
package com.huawei.fastapp.album

import android.content.Context
import java.util.Locale

class AlbumConfig private constructor(builder: Builder) {
    /**
     * A null loader falls back to AlbumLoader.NO_OP, so getLoader never returns null.
     */
    private val loader: AlbumLoader = builder.getLoader()
            ?: AlbumLoader.NO_OP

    fun getLoader(): AlbumLoader {
        return loader
    }

    /**
     * With no locale set, the default is taken when build() runs, not when getLocale is called.
     */
    private val locale: Locale = builder.getLocale()
            ?: Locale.getDefault()

    fun getLocale(): Locale {
        return locale
    }

    class Builder(context: Context?){
        private  var loader: AlbumLoader? = null
        private  var locale: Locale? = null

        fun withLoader(loader: AlbumLoader?): Builder {
            this.setLoader(loader)
            return this
        }

        fun setLoader(loader: AlbumLoader?) {
            this.loader = loader
        }

        fun getLoader(): AlbumLoader? {
            return loader
        }

        fun withLocale(locale: Locale?): Builder {
            this.setLocale(locale)
            return this
        }

        fun setLocale(locale: Locale?) {
            this.locale = locale
        }

        fun getLocale(): Locale? {
            return locale
        }

        fun build(): AlbumConfig {
            return AlbumConfig(this)
        }
    }

    companion object {
        @JvmStatic
        fun builder(context: Context?): Builder {
            return Builder(context)
        }
    }
}
