/*
 * An empty subclass of PageLoaderActivityEntry0 that inherits all of its behavior.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryPort0 extends PageLoaderActivityEntry0 {
}
