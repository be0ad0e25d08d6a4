/*
 * Bound service that makes a module APK available to clients and pushes its status, path and
 * download progress to registered listeners. On start it looks for the APK in the cache directory,
 * then in the app's assets (copying it into the cache), then in the installed dynamic module, and
 * leaves status 4 when none of these is found. A client's load call at status 4 or 6 starts a
 * download: startModuleUpdate either updates directly or runs the update check first,
 * performUpdate streams progress, and finishUpdate records the path and the host version code. The
 * fields status, modulePath and module are shared by these steps and the binder, and each reported
 * change goes out through notifyStatus.
 */
package com.huawei.quickgame.dynmodule;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicModule;
import com.huawei.hmf.dynamicmodule.manager.api.IDynamicModuleApi;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.hmf.taskstream.Observer;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.ok3httpservice.api.Ok3HttpService;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Dynamic load service
 */
public class DynamicLoadService extends SafeService {
    private static final String TAG = "DynamicLoadService";

    /**
     * The same name serves as the asset name, the cache file name and the name checked in
     * onStartCommand.
     */
    private static final String STUB_SUB_DIR = "shell.apk";

    /**
     * Minimum gap in milliseconds between two progress notifications in performUpdate.
     */
    private static final long PROGRESS_DIFF = 1000;

    /**
     * Set only by LoaderBinder.load and passed into each DynamicLoadConfig; static like the two
     * host fields below, so the values are not tied to one service instance.
     */
    private static String hostPackage;

    /**
     * Read from the start intent in onStartCommand and replaced by LoaderBinder.load.
     */
    private static String hostVersionName;

    private static int hostVersionCode;

    /**
     * Status sent to listeners: the code sets 1 once a module path is usable, 3 during an asset
     * copy, 4 when no source was found, 5 while a load runs, 6 on failure, and 0 after a failed
     * copy or unloadAll. It is volatile because binder threads and UI-thread callbacks both read
     * and write it.
     */
    private volatile int status = 0;

    private final LoaderBinder binder = new LoaderBinder();

    /**
     * Listeners keyed by client id and guarded by their own monitor; notifyStatus iterates over a
     * copy, so listeners can be added or removed during a notification.
     */
    private final Map<String, DynamicLoadListener> callbacks = new HashMap<>();

    private DynamicModule module;

    /**
     * Module file from before the update, deleted in onComplete once the update has finished.
     */
    private File oldModuleFile;

    /**
     * Handle of the running update stream, kept so that unloadAll can dispose of it.
     */
    private Disposable subscription;

    /**
     * Last path reported to listeners; it stays null until a source is found.
     */
    private String modulePath;

    /**
     * Time of the last sent progress event; it is reset to 0 before each update, so the first
     * event of an update always goes out.
     */
    private long lastProgressTime = 0;

    /**
     * Request the update check
     */
    private void requestUpdateCheck() {
        // The check needs module, which loadInstalledModule or startModuleUpdate assign.
        if (module == null) {
            FastLogUtils.wF(TAG, "run `get module` first");
            return;
        }
        FastLogUtils.iF(TAG, "checkUpdate");
        module.checkUpdate(this)
                .addOnCompleteListener(new OnCompleteListener<Integer>() {
                    @Override
                    public void onComplete(Task<Integer> task) {
                        FastLogUtils.i(TAG, "checkUpdate onComplete");
                        if (task.isSuccessful()) {
                            FastLogUtils.iF(TAG, "update status is: " + String.valueOf(task.getResult()));
                            // 2 means a newer version can be downloaded
                            if (task.getResult() == 2) {
                                // Any other result finishes with the module as it is, and
                                // finishUpdate then picks 1 or 6 from whether the module has a
                                // path.
                                performUpdate();
                            } else {
                                finishUpdate();
                            }
                        } else {
                            // A failed check is reported as status 6 with progress 0 and the last
                            // known path.
                            status = 6;
                            notifyStatus(status, modulePath, 0);
                            FastLogUtils.eF(TAG, "check update failed", task.getException());
                        }
                    }
                });
    }

    /**
     * Copy the asset file to the cache directory
     *
     * @param assetName asset file name
     * @param cacheName cache file name
     * @param context application context
     * @return true if the cache file is ready, otherwise return false
     */
    private boolean copyAssetToCache(String assetName, String cacheName, Context context) {
        // An existing cache file longer than 10 bytes counts as already copied and is kept; a
        // shorter one is overwritten from the asset.
        File outFile = null;
        FileOutputStream fileOutputStream = null;
        try (InputStream inputStream = getAssets().open(assetName)) {
            File cache = context.getCacheDir();
            if (!cache.exists()) {
                // A failed mkdirs is only logged; creating the file below then fails, and the
                // catch block returns false.
                if (!cache.mkdirs()) {
                    FastLogUtils.eF(TAG, "create res file failure");
                }
            }
            outFile = new File(cache, cacheName);
            if (!outFile.exists()) {
                if (!outFile.createNewFile()) {
                    FastLogUtils.eF(TAG, "createNewFile failure");
                    return false;
                }
            } else if (outFile.length() > 10) {
                FastLogUtils.iF(TAG, "outFile.length() > 10");
                return true;
            }
            fileOutputStream = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] byteArr = new byte[1024];
            int byteNum;
            while ((byteNum = inputStream.read(byteArr)) != -1) {
                fileOutputStream.write(byteArr, 0, byteNum);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "copy file failed IOException");
            // The partial file is removed so that a later size check does not treat a broken copy
            // as complete.
            if (outFile != null && outFile.exists() && !outFile.delete()) {
                FastLogUtils.eF(TAG, "delete incomplete file failure");
            }
            return false;
        } finally {
            // Still null on the early returns above, where no stream was opened.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "closeStream IOException");
                }
            }
        }
        return true;
    }

    /**
     * Searches only the top level of the assets and compares each entry with the trimmed name; an
     * IOException while listing counts as absent.
     */
    private Boolean isAssetPresent(String fileName, Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] apkLists = assetManager.list("");
            for (String apkname : apkLists) {
                if (apkname.equals(fileName.trim())) {
                    FastLogUtils.iF(TAG, fileName + " exist");
                    return true;
                }
            }
        } catch (IOException e) {
            FastLogUtils.wF(TAG, "AssetManager IOException");
        }
        return false;
    }

    /**
     * Uses the same 10-byte threshold as copyAssetToCache, so a file the copy would keep is also
     * reported present here. A cache directory that cannot be created counts as absent.
     */
    private Boolean isCacheFilePresent(String fileName, Context context) {
        File outFile;
        File cache = context.getCacheDir();
        if (!cache.exists()) {
            if (!cache.mkdirs()) {
                FastLogUtils.w(TAG, "create res file failure");
                return false;
            }
        }
        outFile = new File(cache, fileName);
        if (outFile.exists() && outFile.length() > 10) {
            FastLogUtils.i(TAG, "outFile.length() > 10");
            return true;
        }
        return false;
    }

    /**
     * Sets module as a side effect, and onStartCommand reads its path from there. It succeeds only
     * when the module has a path and the version code stored by finishUpdate equals the host
     * version code. For example, a stored 3 with a host code of 5 gives false even when a path
     * exists, so onStartCommand ends at status 4.
     */
    private Boolean loadInstalledModule() {
        // Gives the request executor an HTTP service before the module manager is looked up.
        com.huawei.serverrequest.api.RequestExecutor.setHttpService(this, new Ok3HttpService(this));
        IDynamicModuleApi dynamicModuleApi = ComponentRepository.getRepository()
                .lookup("DynamicModuleManager")
                .create(IDynamicModuleApi.class);
        DynamicLoadConfig config = new DynamicLoadConfig("stub", hostPackage,
                hostVersionName, hostVersionCode);
        dynamicModuleApi.setConfig(config);
        module = dynamicModuleApi.find(this, "com.huawei.quickgame.shell");
        DynModulePreferences libPreferences = new DynModulePreferences(this, "dex_lib_sp");
        int oldVersionCode = libPreferences.getInt("dex_lib_version_code_key", 0);
        return !TextUtils.isEmpty(module.getAbsolutePath()) && oldVersionCode == hostVersionCode;
    }

    private void startModuleUpdate() {
        FastLogUtils.iF(TAG, "there's no file exist");
        IDynamicModuleApi dynamicModuleApi = ComponentRepository.getRepository()
                .lookup("DynamicModuleManager")
                .create(IDynamicModuleApi.class);
        FastLogUtils.d(TAG, "dynloader.url:" + com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getAddr("dynloader.url"));
        // Unlike loadInstalledModule, this config carries the server address read from
        // "dynloader.url" in place of "stub".
        DynamicLoadConfig config = new DynamicLoadConfig(
                com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getAddr("dynloader.url"), hostPackage,
                hostVersionName, hostVersionCode);
        dynamicModuleApi.setConfig(config);
        module = dynamicModuleApi.find(this, "com.huawei.quickgame.shell");
        String downloadUrl = module.newVersion().getDownloadUrl();
        long size = module.newVersion().size();
        // If the module already knows a new version with a URL and a size above 0, the download
        // starts at once; otherwise the update check decides.
        if (!TextUtils.isEmpty(downloadUrl) && size > 0) {
            FastLogUtils.iF(TAG, "update directly:" + downloadUrl);
            performUpdate();
        } else {
            requestUpdateCheck();
        }
    }

    /**
     * Notice other client the status of module update
     *
     * @param status Module status
     * @param path Apk path
     * @param progress download progress
     */
    private void notifyStatus(int status, String path, int progress) {
        // The map is copied under the lock and listeners are called outside it, so a slow remote
        // listener does not keep callbacks locked. A RemoteException from one listener is logged,
        // and delivery continues with the next one.
        Map<String, DynamicLoadListener> snapshot;
        synchronized (callbacks) {
            snapshot = new HashMap<>(callbacks);
        }
        for (Map.Entry<String, DynamicLoadListener> callback : snapshot.entrySet()) {
            FastLogUtils.d(TAG, "transferDynLoadStatus id:" + callback.getKey());
            DynamicLoadListener listener = callback.getValue();
            try {
                listener.onLoadStatus(status, path, progress);
            } catch (RemoteException e) {
                FastLogUtils.w(TAG, "onTransferDynLoadStatus RemoteException");
            }
        }
    }

    private void performUpdate() {
        if (module == null) {
            FastLogUtils.iF(TAG, "run `get module` first");
            return;
        }
        FastLogUtils.iF(TAG, "update module file");
        // Remembers the current file so that onComplete can delete it after the new version
        // arrives.
        if (!TextUtils.isEmpty(module.getAbsolutePath())) {
            oldModuleFile = new File(module.getAbsolutePath());
        }
        TaskStream<Integer> taskStream = module.update(DynamicLoadService.this);
        lastProgressTime = 0;
        // Observer callbacks run on the UI thread.
        taskStream.subscribe(TaskExecutors.uiThread(), new Observer<Integer>() {
            @Override
            public void onNext(Integer progress) {
                long currentTime = System.currentTimeMillis();
                // Throttles progress events: if one is sent at time t, an event at t+400 ms is
                // dropped and one at t+1100 ms is sent.
                if ((currentTime - lastProgressTime) >= PROGRESS_DIFF) {
                    lastProgressTime = currentTime;
                    Integer currentProgress = progress;
                    // A progress of 100 goes out as 99; listeners learn of completion from the
                    // status that finishUpdate sends.
                    if (progress == 100) {
                        currentProgress = 99;
                    }
                    // Carries the current status, which is 5 during a load started through the
                    // binder.
                    notifyStatus(status, modulePath, currentProgress);
                }
            }

            @Override
            public void onComplete() {
                FastLogUtils.iF(TAG, "onComplete");
                if (oldModuleFile != null && oldModuleFile.delete()) {
                    FastLogUtils.iF(TAG, "delete old version success");
                }
                finishUpdate();
            }

            @Override
            public void onFailure(Exception e) {
                FastLogUtils.eF(TAG, "onFailure:", e);
                // A failed download is reported as status 6 with progress 0.
                status = 6;
                notifyStatus(status, modulePath, 0);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                FastLogUtils.iF(TAG, "onSubscribe");
                subscription = disposable;
            }
        });
    }

    /**
     * An empty module path gives status 6 and keeps the previous modulePath. Otherwise the status
     * becomes 1 with the new path, and the host version code is stored so that the next
     * loadInstalledModule accepts this module.
     */
    private void finishUpdate() {
        // This local shadows the field, and the field is assigned only on success.
        String modulePath = module.getAbsolutePath();
        if (TextUtils.isEmpty(modulePath)) {
            FastLogUtils.eF(TAG, "update exception!!!");
            status = 6;
        } else {
            FastLogUtils.iF(TAG, "update success: path=" + modulePath);
            status = 1;
            this.modulePath = this.module.getAbsolutePath();
            DynModulePreferences libPreferences =
                new DynModulePreferences(DynamicLoadService.this, "dex_lib_sp");
            libPreferences.putInt("dex_lib_version_code_key", hostVersionCode);
        }
        notifyStatus(status, this.modulePath, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        FastLogUtils.d(TAG, "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent rawIntent, int flags, int startId) {
        FastLogUtils.iF(TAG, "onStartCommand");
        if (rawIntent == null) {
            return START_NOT_STICKY;
        }
        SafeIntent intent = new SafeIntent(rawIntent);
        hostVersionName = intent.getStringExtra("versionName");
        hostVersionCode = intent.getIntExtra("versionCode", 0);
        FastLogUtils.iF(TAG, "hostVersionName " + hostVersionCode);
        try {
            // The cache is checked first, so the asset is copied only while no usable cache file
            // exists.
            if (isCacheFilePresent(STUB_SUB_DIR, this)) {
                FastLogUtils.iF(TAG, "LocalSubApkExist");
                status = 1;
                modulePath = new File(getCacheDir(), STUB_SUB_DIR).getCanonicalPath();
                notifyStatus(status, modulePath, 0);
            } else if (isAssetPresent(STUB_SUB_DIR, this)) {
                FastLogUtils.iF(TAG, "AssertSubApkExist");
                // Listeners do not receive 3 from here, because notifyStatus runs only after the
                // copy has produced 1 or 0.
                status = 3;
                if (copyAssetToCache(STUB_SUB_DIR, STUB_SUB_DIR, this)) {
                    status = 1;
                } else {
                    status = 0;
                }
                FastLogUtils.iF(TAG, "copyFile onTransferDynLoadStatus");
                modulePath = new File(getCacheDir(), STUB_SUB_DIR).getCanonicalPath();
                notifyStatus(status, modulePath, 0);
            } else if (loadInstalledModule()) {
                status = 1;
                FastLogUtils.iF(TAG, "RemoteRepoExist onTransferDynLoadStatus");
                modulePath = module.getAbsolutePath();
                notifyStatus(status, modulePath, 0);
            } else {
                // Status 4 is not broadcast. A listener reads it when it registers, and it allows
                // load to start a download.
                status = 4;
            }
        } catch (IOException e) {
            // Thrown by getCanonicalPath; the status set before the exception is kept.
            FastLogUtils.e(TAG, "onStartCommand IOException");
        }
        return START_NOT_STICKY;
    }

    /**
     * Binder handed to the clients of this service
     */
    public class LoaderBinder extends DynamicLoadService2.DynamicLoadServiceStub {
        /**
         * Acts only at status 4 or 6, and switches to 5 first so that a second call during an
         * update is ignored. The method is synchronized, so two concurrent calls cannot both pass
         * the check. The host fields are replaced before startModuleUpdate builds its config from
         * them.
         */
        @Override
        public synchronized void load(String hostPackage, String hostVersionName, int hostVersionCode) {
            FastLogUtils.i(TAG, "startDownloadSubApk");
            if (status == 4 || status == 6) {
                status = 5;
                DynamicLoadService.this.hostPackage = hostPackage;
                DynamicLoadService.this.hostVersionName = hostVersionName;
                DynamicLoadService.this.hostVersionCode = hostVersionCode;
                startModuleUpdate();
                notifyStatus(status, modulePath, 0);
            }
        }

        @Override
        public void unload(String id) {
            // Removing an unknown id has no effect.
            synchronized (callbacks) {
                callbacks.remove(id);
            }
        }

        @Override
        public void registerListener(String id, DynamicLoadListener listener) throws RemoteException {
            synchronized (callbacks) {
                // Registering again with the same id replaces the earlier listener.
                callbacks.put(id, listener);
            }
            FastLogUtils.d(TAG, "registerCallback id=" + id);
            // The new listener gets the current status and path right away instead of waiting for
            // the next change.
            if (listener != null) {
                FastLogUtils.iF(TAG, "onTransferDynLoadStatus " + modulePath);
                listener.onLoadStatus(status, modulePath, 0);
            }
        }

        @Override
        public void unloadAll() {
            FastLogUtils.i(TAG, "stopDownloadSubApk");
            // The update stream is disposed only if one has been subscribed.
            status = 0;
            if (subscription != null) {
                FastLogUtils.i(TAG, "dispose");
                subscription.dispose();
            }
        }
    }
}
