/*
 * Adds nothing to PageLoaderActivityEntry0, so it behaves exactly like that class.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryLand0 extends PageLoaderActivityEntry0 {
}
