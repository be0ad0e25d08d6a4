package com.huawei.fastapp.distribute.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * hasProgress is private, so outside code reads only progress. Parcelize still writes both.
 */
@Parcelize
data class RpkGameProgressData(private var hasProgress: Boolean = false, val progress: Int = 0) : Parcelable
