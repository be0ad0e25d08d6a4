/*
 * Stores cached comments in the "cachedComment" table and looks them up by app id and version,
 * through one DB handler fetched once in the private constructor. getInstance creates the single
 * instance lazily under LOCK. insert, query and delete all pass straight to that handler. query
 * and delete select rows whose appId_ and version_ both equal the given arguments.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.foundation.storage.db.DBHandler;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.storage.DbHelper;

import java.util.List;

/**
 * 应用更新提交评论
 *
 */
public final class CommentsCacheDAO {

    private static final String TAG = "CommentsCacheDAO";
    public static final String TAB_NAME = "cachedComment";

    private static CommentsCacheDAO instance;

    private DBHandler dbCommentsHandler;

    private static final Object LOCK = new Object();

    private CommentsCacheDAO() {
        dbCommentsHandler = DbHelper.getInstance().getDBHanlder(TAB_NAME);
    }

    public static CommentsCacheDAO getInstance() {
        CommentsCacheDAO temp;
        // The null check and the creation both sit inside LOCK, so callers racing on the first
        // call all get the same instance and the same handler.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CommentsCacheDAO();
            }
            temp = instance;
        }
        return temp;
    }

    public void delete(String appId, String version) {
        HiAppLog.i(TAG, "delete cached comment:" + appId + "," + version);
        // Both values are bound as selection arguments, so the match needs appId and version
        // together; rows that share only the appId are kept.
        dbCommentsHandler.delete("appId_=? and version_=?", new String[]{appId,
                version});
    }

    public void insert(CommentsCache cachedComments) {
        HiAppLog.i(TAG, "insert CommentsCache");
        dbCommentsHandler.insert(cachedComments);
    }

    public List<CommentsCache> query(String appId, String version) {
        return dbCommentsHandler.query(CommentsCache.class,
                "appId_=? and version_=?", new String[]{appId, version}, null,
                null);
    }
}
