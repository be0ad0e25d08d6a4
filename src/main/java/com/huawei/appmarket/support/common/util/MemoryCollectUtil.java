/*
 * Gathers memory figures for processes through ActivityManager.getProcessMemoryInfo and packs each
 * into a Meminfo holding the process name, total private dirty memory and total PSS.
 * getCurrentProcMemInfo does its work on a concurrent background queue and hands the result to its
 * callback on the main queue. The list and package lookups run synchronously on the calling
 * thread. getRunningPhoneTotalMeminfo reads the digits of the first line of /proc/meminfo.
 */
package com.huawei.appmarket.support.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug.MemoryInfo;

import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.tortetia.litegames.ListUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MemoryCollectUtil
{
    private static final String TAG = "MemoryCollectUtil";

    /**
     * 内部类，封装内存的数据
     *
     */
    public static class Meminfo
    {
        /**
         * Set from RunningAppProcessInfo.processName, so it holds a process name; it stays null in
         * the result built by getCurrentProcMemInfo.
         */
        private String packageName;

        /**
         * In kilobytes, as Debug.MemoryInfo reports it.
         */
        private long privateDirty;

        private long totalPss;

        public String getPackageName()
        {
            return packageName;
        }

        public long getPrivateDirtyKB()
        {
            return this.privateDirty;
        }

        /**
         * Integer division truncates, so 5000 kB gives 4 MB and anything under 1024 kB gives 0.
         */
        public long getPrivateDirtyMB()
        {
            return getPrivateDirtyKB() / 1024;
        }

        /**
         * Kept in kilobytes as reported, with no MB variant.
         */
        public long getTotalPss()
        {
            return totalPss;
        }

        public void setPackageName(String packageName)
        {
            this.packageName = packageName;
        }

        public void setPrivateDirty(long privateDirty)
        {
            this.privateDirty = privateDirty;
        }

        public void setTotalPss(long totalPss)
        {
            this.totalPss = totalPss;
        }

    }

    // 查询当前程序的内存接口
    public interface MemInfoCallBack
    {
        /**
         * 当当前程序获取内存信息后调用此方法来回调，提供当前程序内存的接口
         * 
         * @param meminfo 当前程序的内存信息
         */
        void onMemInfoGet(Meminfo meminfo);
    }

    /**
     * 异步线程获取当前程序占用的内存数据，然后回到主线程调用callback
     * 
     * @param context 上下文对象
     * @param callBack 提供当前程序内存的回调函数，为空时不回调
     */
    public static void getCurrentProcMemInfo(final Context context, final MemInfoCallBack callBack)
    {
        // The work runs on a global concurrent queue, so the caller's thread is not held by
        // getProcessMemoryInfo, and this method returns at once without a result.
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock()
        {

            @Override
            public void run()
            {
                // 获取ActivityManager
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

                // 获取当前程序处于内存的哪个级别
                RunningAppProcessInfo memoryState = new RunningAppProcessInfo();
                // Fills memoryState with this process's own entry, and its pid is then used to
                // query memory.
                ActivityManager.getMyMemoryState(memoryState);

                // 根据进程id获取当前程序占用内存的详细信息
                MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] {memoryState.pid});

                // With no memory data or no callback, nothing is posted, so the callback is simply
                // not called rather than called with null.
                if (!ArrayUtils.isEmpty(memoryInfo) && callBack != null)
                {
                    Meminfo mem = new Meminfo();
                    // 获取私有脏内存
                    mem.setPrivateDirty(memoryInfo[0].getTotalPrivateDirty());

                    // 获取总内存
                    mem.setTotalPss(memoryInfo[0].getTotalPss());
                    final Meminfo meminfo = mem;

                    // 回到主线程
                    DispatchQueue.MAIN.async(new DispatchBlock()
                    {

                        @Override
                        public void run()
                        {
                            // Runs on the main queue after the background query finishes; meminfo
                            // is a final reference so the anonymous block can capture it.
                            callBack.onMemInfoGet(meminfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取正在运功的进程占用内存信息，不能在主线程调用此方法获取占用的详细信息，否则会导致主线程被干扰
     *
     * @param context 上下文对象
     * @return 返回当前正在运行的程序列表占用的内存信息
     */
    public static List<Meminfo> getRunningMeminfo(Context context)
    {
        // Starts empty and is returned as is when no processes are reported, so callers get a list
        // rather than null.
        List<Meminfo> meminfos = new ArrayList<Meminfo>();

        // 获取Activity管理对象
        ActivityManager acitiivtyManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        // 获取正在运行中的app
        List<RunningAppProcessInfo> runningAppProcesses = acitiivtyManager.getRunningAppProcesses();

        if (ListUtils.isEmpty(runningAppProcesses))
        {
            return meminfos;
        }
        for (RunningAppProcessInfo runningAppProcess : runningAppProcesses)
        {
            Meminfo meminfo = new Meminfo();
            // 程序名
            String packageName = runningAppProcess.processName;
            meminfo.setPackageName(packageName);

            // 根据进程id获取占用的内存信息
            int pid = runningAppProcess.pid;
            MemoryInfo[] memoryInfo = acitiivtyManager.getProcessMemoryInfo(new int[] {pid});
            // A process with no memory data is skipped, so the result can hold fewer entries than
            // there are running processes.
            if (ArrayUtils.isEmpty(memoryInfo))
            {
                continue;
            }

            // 私有脏内存
            meminfo.setPrivateDirty(memoryInfo[0].getTotalPrivateDirty());

            // 总内存
            meminfo.setTotalPss(memoryInfo[0].getTotalPss());
            // Each added entry has its process name, private dirty and PSS values all set.
            meminfos.add(meminfo);
        }

        return meminfos;
    }

    /**
     * 读取/proc/meminfo首行中的数字
     *
     * @return 首行中的数字，读取失败时返回0
     */
    public static long getRunningPhoneTotalMeminfo()
    {

        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;

        try
        {
            // Opens the kernel's memory summary; only its first line is read and the rest is
            // ignored.
            fileInputStream = new FileInputStream(new File("/proc/meminfo"));
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));

            String nextLine = bufferedReader.readLine();

            // A file with no lines becomes an empty char array, which leaves the digit string
            // below empty.
            char[] charArray = (nextLine == null) ? new char[] {} : nextLine.toCharArray();

            StringBuilder stringBuilder = new StringBuilder();
            // Keeps only the digits, so a line such as "MemTotal: 3845632 kB" becomes "3845632"
            // and parses to 3845632.
            for (char demo : charArray)
            {
                // 过滤掉不是数字的点
                if (demo < '0' || demo > '9')
                {
                    continue;
                }
                stringBuilder.append(demo);
            }

            // 将数字的字符串表示形式转换成数字大小
            return Long.parseLong(stringBuilder.toString());

        }
        catch (UnsupportedEncodingException e)
        {
            HiAppLog.w(TAG, "getRunningPhoneTotalMeminfo UnsupportedEncodingException:" + e.toString());
        }
        catch (FileNotFoundException e)
        {
            HiAppLog.w(TAG, "getRunningPhoneTotalMeminfo FileNotFoundException:");
        }
        catch (IOException e)
        {
            HiAppLog.w(TAG, "getRunningPhoneTotalMeminfo IOException:" + e.toString());
        }
        catch (RuntimeException e)
        {
            // Also catches the NumberFormatException thrown when the first line holds no digits,
            // or so many that they overflow a long, so those cases return 0.
            HiAppLog.w(TAG, "getRunningPhoneTotalMeminfo RuntimeException:" + e.toString());
        }
        finally
        {
            // Closes the reader first and then the underlying stream, on both the success and
            // failure paths; both locals start as null, so they are defined here even when opening
            // failed.
            FileUtil.close(bufferedReader);
            FileUtil.close(fileInputStream);
        }
        // Reached only after a caught exception, so 0 means the read failed rather than that no
        // memory was found.
        return 0L;

    }

    /**
     * 获取某个程序占用的内存信息
     *
     * @param packageName 要查询的程序名
     * @param context 上下文对象
     * @return 返回传入程序名的内存占用信息
     */
    public static Meminfo getRunningPackageMeminfo(String packageName, Context context)
    {
        // 获取Activity管理对象
        ActivityManager acitiivtyManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        // 获取正在运行中的app
        List<RunningAppProcessInfo> runningAppProcesses = acitiivtyManager.getRunningAppProcesses();

        if (ListUtils.isEmpty(runningAppProcesses))
        {
            return null;
        }
        // Stops at the first process whose name equals packageName exactly, so a process whose
        // name merely starts with the package name does not match. packageName must not be null,
        // since equals is called on it.
        for (RunningAppProcessInfo runningAppProcess : runningAppProcesses)
        {
            // 获取程序名
            String name = runningAppProcess.processName;

            // 跟要查询的程序名称比较
            if (packageName.equals(name))
            {
                Meminfo meminfo = new Meminfo();
                meminfo.setPackageName(name);

                // 根据进程id获取占用的数据
                int pid = runningAppProcess.pid;
                MemoryInfo[] memoryInfo = acitiivtyManager.getProcessMemoryInfo(new int[] {pid});
                // A matching process with no memory data returns null at once, without searching
                // further.
                if (ArrayUtils.isEmpty(memoryInfo))
                {
                    return null;
                }
                // 获取私有脏内存
                meminfo.setPrivateDirty(memoryInfo[0].getTotalPrivateDirty());

                // 获取总内存
                meminfo.setTotalPss(memoryInfo[0].getTotalPss());

                return meminfo;
            }
        }
        // null covers both an empty process list and no process with that name.
        return null;

    }

}
