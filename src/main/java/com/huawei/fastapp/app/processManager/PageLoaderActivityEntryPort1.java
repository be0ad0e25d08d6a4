/*
 * An empty subclass of PageLoaderActivityEntry1 that inherits all of its behavior.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryPort1 extends PageLoaderActivityEntry1 {
}
