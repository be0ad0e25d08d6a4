/*
 * Adds nothing to PageLoaderActivityEntry1, so it behaves exactly like that class.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryLand1 extends PageLoaderActivityEntry1 {
}
