/*
 * Counts install outcomes against a fixed total under the instance lock. Each record call returns
 * whether successes plus failures now equal the total, so the caller learns when the last result
 * arrives.
 */
package com.huawei.fastapp.distribute.installer

class InstallCounter(
    private var successCount: Int,
    private var totalCount: Int
) {
    /**
     * Failures always start at zero, while successes may start above zero from the constructor.
     */
    private var failureCount = 0

    @Synchronized
    fun recordSuccess(): Boolean {
        successCount++
        return isComplete()
    }

    @Synchronized
    fun recordFailure(): Boolean {
        failureCount++
        return isComplete()
    }

    @Synchronized
    fun isAllSuccess(): Boolean = totalCount == successCount

    @Synchronized
    fun hasSuccess() = successCount != 0

    @Synchronized
    fun isComplete() = totalCount == successCount + failureCount
}
