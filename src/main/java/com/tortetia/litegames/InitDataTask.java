package com.tortetia.litegames;

import android.os.AsyncTask;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appgallery.foundation.application.pkgmanage.IInitTaskManage;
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
            // IInitTaskManage registration is caught; other exceptions propagate.
            StorageManager.getInstance().init();
            IInitTaskManage iInitTaskManage = InterfaceBusManager.callMethod(IInitTaskManage.class);
            iInitTaskManage.initInstalledData();
            iInitTaskManage.initRecomUpdateData();
            iInitTaskManage.initNotRecomUpdateData();
            iInitTaskManage.initIgnoreData();
            iInitTaskManage.initStopedData();
            iInitTaskManage.initDownloadedApkData();
            iInitTaskManage.initGameReservedData();
            iInitTaskManage.initFirstTimeReceivedUpdateTimes();
            StorageManager.getInstance().release();
        } catch (NotRegisterExecption e) {
            AppLogger2.logError("InitDataTask", "please register the IInitTaskManage: " + e.toString());
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // do nothing
    }
}
