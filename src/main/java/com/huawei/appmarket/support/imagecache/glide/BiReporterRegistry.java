/*
 * Holds one process-wide KeyedCache instance, built when getInstance first touches the nested
 * holder class, so JVM class initialization yields exactly one instance across threads.
 */
package com.huawei.appmarket.support.imagecache.glide;

import com.tortetia.litegames.KeyedCache;

public class BiReporterRegistry extends KeyedCache {
    private static final Object lock = new Object();

    private static final class InstanceHolder {
        private static final BiReporterRegistry instance = new BiReporterRegistry();

        private InstanceHolder() {
        }
    }

    private BiReporterRegistry() {
    }

    public static BiReporterRegistry getInstance() {
        return InstanceHolder.instance;
    }
}
