/*
 * Holds two thread-safe per-mode totals, installs in progress and installs succeeded, shared by
 * DataProcessUtils and PreDownloadInstallCallback.
 */
package com.huawei.appmarket.service.predownload.thread;

import java.util.concurrent.atomic.AtomicInteger;

public class PreDownloadCounter
{
    //正在安装的任务数量
    public final AtomicInteger running = new AtomicInteger();
    //安装成功的任务数量
    public final AtomicInteger installed = new AtomicInteger();
}
