/*
 * Declares one method that returns a SearchEntry.
 */
package com.huawei.appmarket.framework.widget;

public interface SearchEntryProvider {
    SearchEntry getSearchEntry();
}
