/*
 * An empty subclass of PageLoaderActivityEntry2 that inherits all of its behavior.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryPort2 extends PageLoaderActivityEntry2 {
}
