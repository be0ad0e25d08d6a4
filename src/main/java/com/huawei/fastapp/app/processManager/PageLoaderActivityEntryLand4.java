/*
 * Adds nothing to PageLoaderActivityEntry4, so it behaves exactly like that class.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryLand4 extends PageLoaderActivityEntry4 {
}
