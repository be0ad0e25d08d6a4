/*
 * Registers as the CommentService implementation and holds a static executor with a fixed pool of
 * one thread, whose threads are created by CommentThreadFactory.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.appcomment.api.CommentService;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@ApiDefine(uri = CommentService.class)
public class CommentServiceImpl implements CommentService {
    private static final Executor executor =
        Executors.newFixedThreadPool(1, new CommentThreadFactory());
    /**
     * Numbers each thread from 1; with a pool of one, a newly numbered thread appears only when
     * the previous thread dies.
     */
    private static class CommentThreadFactory
        implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "CommentPetalListWindow AsyncTask #" + this.threadCount.getAndIncrement());
        }
    }
}
