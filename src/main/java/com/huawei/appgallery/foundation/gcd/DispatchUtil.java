/*
 * Posts Runnables to the app's dispatch queues: the global queue with serial or concurrent QoS, or
 * the main queue. Each method wraps the Runnable in a DispatchBlock and returns without waiting
 * for it to run.
 */
package com.huawei.appgallery.foundation.gcd;

import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;

public class DispatchUtil
{

    public static void dispatchGlobal(Runnable r) {
        // A null Runnable is dropped silently here rather than failing later on whichever thread
        // runs the block.
        if (r == null) {
            return;
        }
        DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, new DispatchBlock() {

            @Override
            public void run() {
                r.run();
            }
        });
    }

    public static void dispatchGlobalConcurrent(Runnable r) {
        if (r == null) {
            return;
        }
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {

            @Override
            public void run() {
                r.run();

            }
        });
    }

    public static void dispatchMain(Runnable r) {
        if (r == null) {
            return;
        }
        DispatchQueue.MAIN.async(new DispatchBlock() {

            @Override
            public void run() {
                r.run();
            }
        });
    }
}
