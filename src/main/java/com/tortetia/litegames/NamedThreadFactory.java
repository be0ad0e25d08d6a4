/*
 * Names each thread from the prefix, "#" and a counter that starts at 1, so prefix "io" gives
 * "io#1", then "io#2". The atomic counter gives concurrent callers distinct numbers.
 */
package com.tortetia.litegames;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private String namePrefix;
    private final AtomicInteger threadNumber = new AtomicInteger();

    public NamedThreadFactory(String threadNamePrefix) {
        namePrefix = threadNamePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, this.namePrefix + "#" + this.threadNumber.incrementAndGet());
    }
}
