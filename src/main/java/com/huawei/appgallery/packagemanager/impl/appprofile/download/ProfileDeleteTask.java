/*
 * Removes one package's stored profiles in the background. It deletes each recorded profile file
 * and drops the package's rows from the profile database. It also takes any in-flight download for
 * the package out of the downloading map and marks it cancelled. The database is acquired for the
 * whole run and released at the end.
 */
package com.huawei.appgallery.packagemanager.impl.appprofile.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.appprofile.AppProfileManagerImpl;
import com.tortetia.litegames.ProfileTaskDao;
import com.tortetia.litegames.PackageManagerGroup;

import java.io.File;
import java.util.List;

public class ProfileDeleteTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String packageName;

    public ProfileDeleteTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ProfileTaskDao.getInstance(context).acquireDB();
        List<ProfileTask> tasks = ProfileTaskDao.getInstance(context).queryTasks(packageName, null,
                null, null);
        if (!tasks.isEmpty()) {
            PackageManagerGroup.INSTANCE.i("ProfileDeleteTask", "delete profile:" + packageName);
            for (ProfileTask task : tasks) {
                if (!TextUtils.isEmpty(task.profilePath)) {
                    File file = new File(task.profilePath);
                    // A file that is already gone is not an error; only an existing file that
                    // cannot be deleted is logged, and the loop goes on either way.
                    if (file.exists() && !file.delete()) {
                        PackageManagerGroup.INSTANCE.e("ProfileDeleteTask",
                                "delete file failed." + (task.profilePath));
                    }
                }
            }
            ProfileTaskDao.getInstance(context).removeByPackage(packageName);
        }
        ProfileTask profileTask = null;
        if (packageName != null) {
            profileTask = AppProfileManagerImpl.DOWNLOADINGTASKS.remove(packageName);
        }
        if (profileTask != null) {
            // Status -1 is the value executeRequest in ProfileDownloadTask checks before sending
            // its request, so a delete that lands first stops that download.
            profileTask.status = -1;
        }
        ProfileTaskDao.getInstance(context).releaseDB();
        return null;
    }
}
