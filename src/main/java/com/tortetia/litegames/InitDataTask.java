package com.tortetia.litegames;

import android.os.AsyncTask;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步初始化服务
 * 
 * 
 */
public class InitDataTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * One thread, so tasks submitted here run strictly one after another.
     */
    public static final Executor SINGLE_THREAD_EXECUTOR = Executors.newFixedThreadPool(1);
    
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Stages run in this fixed order between init and release. Only a missing
            // AppDataService registration is caught; other exceptions propagate.
            StorageManager.getInstance().init();
            // AppDataService (AppDataManager) carries the init stages under its own names.
            AppDataService iInitTaskManage = InterfaceBusManager.callMethod(AppDataService.class);
            iInitTaskManage.reloadInstalledPackages();
            iInitTaskManage.cancelUpdateJobs();
            iInitTaskManage.resumeUpdateJobs();
            iInitTaskManage.stopUpdateJobs();
            iInitTaskManage.refreshStoppedPackages();
            iInitTaskManage.initDownloadedApkData();
            iInitTaskManage.prepare();
            iInitTaskManage.startUpdateJobs();
        } catch (NotRegisterExecption e) {
            AppLogger2.logError("InitDataTask", "please register the AppDataService: " + e.toString());
        } finally {
            StorageManager.getInstance().release();
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // do nothing
    }
}
