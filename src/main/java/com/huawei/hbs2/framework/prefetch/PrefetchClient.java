/*
 * A one-method contract that takes a package name and a fetch URL.
 */
package com.huawei.hbs2.framework.prefetch;

public interface PrefetchClient {

    void run(String packageName, String fetchUrl);
}
