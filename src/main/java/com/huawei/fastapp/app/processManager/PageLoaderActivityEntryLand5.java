/*
 * Adds nothing to PageLoaderActivityEntry5, so it behaves exactly like that class.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryLand5 extends PageLoaderActivityEntry5 {
}
