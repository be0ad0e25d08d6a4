/*
 * Deletes leftover files ending in ".tmp" from one directory on a background task. getInstance
 * keeps a single shared handler, but the public constructor can also make separate instances.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;
import com.huawei.hmf.tasks.Tasks;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

public class TmpFileHandler {
    private static final String TAG = "TmpFileHandler";
    public static final String TMP_SUFFIX = ".tmp";

    private final String dir;
    private static TmpFileHandler instance;

    public TmpFileHandler(String dir) {
        this.dir = dir;
    }

    /**
     * Only the first call's dir is used. Later calls with another dir still get the first
     * instance.
     */
    public static TmpFileHandler getInstance(String dir) {
        synchronized (TmpFileHandler.class) {
            if (TmpFileHandler.instance == null) {
                TmpFileHandler.instance = new TmpFileHandler(dir);
            }
        }
        return TmpFileHandler.instance;
    }

    /**
     * Returns null until getInstance has been called.
     */
    public static TmpFileHandler peekInstance() {
        return TmpFileHandler.instance;
    }

    /**
     * Returns right after scheduling the task. A missing directory makes listFiles return null, so
     * nothing is deleted. A file that cannot be deleted is logged and left in place.
     */
    public void deleteTmpFiles() {
        Tasks.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                File[] files = new File(dir).listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(TMP_SUFFIX);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (!f.delete()) {
                            DynamicModuleLog.LOG.w(TAG, String.format("delete tmp file[%s] failed", f.getName()));
                        }
                    }
                }
                return null;
            }
        });
    }

    public String getDir() {
        return dir;
    }
}
