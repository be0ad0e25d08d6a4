/*
 * An empty subclass of PageLoaderActivityEntry3 that inherits all of its behavior.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryPort3 extends PageLoaderActivityEntry3 {
}
