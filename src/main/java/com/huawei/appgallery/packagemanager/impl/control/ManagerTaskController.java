/*
 * Serves as the registered singleton implementation of ManagerTaskStore for reading and updating
 * stored manager tasks. Every method gets the ManagerTaskDao instance for the context, calls
 * close() on it, performs exactly one DAO operation, then calls clear(), so callers never handle
 * the DAO themselves.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.tortetia.litegames.ManagerTaskDao;
import com.tortetia.litegames.ManagerTaskStore;

import java.util.List;

@ApiDefine(uri = ManagerTaskStore.class)
@Singleton
public class ManagerTaskController implements ManagerTaskStore {
    @Override
    public List<ManagerTask> getTasks(Context context) {
        // The task list is read between close() and clear() and returned exactly as the DAO
        // produced it, with no filtering here.
        ManagerTaskDao dao = ManagerTaskDao.getInstance(context);
        dao.close();
        List<ManagerTask> tasks = dao.getAllTasks();
        dao.clear();
        return tasks;
    }

    @Override
    public void updateTime(Context context, long updatingId) {
        ManagerTaskDao dao = ManagerTaskDao.getInstance(context);
        dao.close();
        dao.updateTime(updatingId);
        dao.clear();
    }

    /**
     * Removes the stored task with this id, under the same DAO pairing as the other calls.
     */
    public void deleteTask(Context context, long taskId) {
        ManagerTaskDao dao = ManagerTaskDao.getInstance(context);
        dao.close();
        dao.deleteTask(taskId);
        dao.clear();
    }
}
