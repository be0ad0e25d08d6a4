/*
 * An empty subclass of PageLoaderActivityEntry4 that inherits all of its behavior.
 */
package com.huawei.fastapp.app.processManager;

public class PageLoaderActivityEntryPort4 extends PageLoaderActivityEntry4 {
}
