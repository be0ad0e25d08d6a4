/*
 * A single shared store of named values in seven separate maps: four of Int, two of nullable Long,
 * and one of String. Each put call writes one key into its own map and overwrites any earlier
 * value there. Each get call reads the same map and returns 0 when the key is missing, or when the
 * stored Long is null.
 */
package com.huawei.appgallery.videokit.api

class VideoInfoStore {
    /**
     * Keys may be null, and the null key is stored as a separate entry like any other key.
     */
    private val firstIntValues = mutableMapOf<String?, Int>()
    private val secondIntValues = mutableMapOf<String?, Int>()
    private val thirdIntValues = mutableMapOf<String?, Int>()
    private val fourthIntValues = mutableMapOf<String?, Int>()
    private val stringValues = mutableMapOf<String, String>()
    /**
     * A stored null and a missing key give the same result here, because both getters turn null
     * into 0.
     */
    private val firstLongValues = mutableMapOf<String?, Long?>()
    private val secondLongValues = mutableMapOf<String?, Long?>()

    fun putFirstLong(key: String?, value: Long?) {
        this.firstLongValues[key] = value
    }

    fun putSecondLong(key: String?, value: Long?) {
        this.secondLongValues[key] = value
    }

    fun putFirstInt(key: String?, value: Int) {
        this.firstIntValues[key] = value
    }

    fun putSecondInt(key: String?, value: Int) {
        this.secondIntValues[key] = value
    }

    fun putThirdInt(key: String?, value: Int) {
        this.thirdIntValues[key] = value
    }

    fun putFourthInt(key: String?, value: Int) {
        this.fourthIntValues[key] = value
    }

    fun getFirstLong(key: String?): Long {
        // For example, after putFirstLong("a", null), getFirstLong("a") returns 0, and so does
        // getFirstLong("b").
        return this.firstLongValues[key] ?: 0
    }

    fun getSecondLong(key: String?): Long {
        return this.secondLongValues[key] ?: 0
    }

    fun getFirstInt(key: String?): Int {
        return this.firstIntValues[key] ?: 0
    }

    fun getSecondInt(key: String?): Int {
        return this.secondIntValues[key] ?: 0
    }

    fun getThirdInt(key: String?): Int {
        return this.thirdIntValues[key] ?: 0
    }

    companion object {
        /**
         * The store is built once, on first access under a lock, and every caller then shares that
         * object and its maps.
         */
        val instance: VideoInfoStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoInfoStore() }

    }
}
