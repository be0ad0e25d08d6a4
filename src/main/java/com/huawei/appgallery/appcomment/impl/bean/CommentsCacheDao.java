/*
 * Wraps the "cachedComment" table handler from StorageManager in a lazily built, process-wide
 * singleton, and offers insert, delete and query of CommentsCache rows keyed by the pair of app id
 * and version. Deletes and queries bind both values as ? parameters, so they touch only rows where
 * both columns equal the given strings.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;
import com.tortetia.litegames.AppCommentType;

import java.util.List;

public final class CommentsCacheDao {
    private static CommentsCacheDao instance;
    private static final Object lock = new Object();
    public DbTableHandler cacheDao;

    private CommentsCacheDao() {
        cacheDao = StorageManager.getInstance().getDbHandler("cachedComment");
    }

    /**
     * Both the null check and the creation happen inside the lock, so concurrent first calls still
     * build a single instance.
     */
    public static CommentsCacheDao getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new CommentsCacheDao();
            }
            return instance;
        }
    }

    public void deleteCache(String appId, String version) {
        AppCommentType.INSTANCE.i("CommentsCacheDAO", "delete cached comment:" + appId + "," + version);
        cacheDao.delete2("appId_=? and version_=?", new String[]{appId, version});
    }

    public void insertCache(CommentsCache cache) {
        AppCommentType.INSTANCE.i("CommentsCacheDAO", "insert CommentsCache");
        cacheDao.insert(cache);
    }

    public List<CommentsCache> getCachedComments(String appId, String version) {
        return cacheDao.queryWithCondition(CommentsCache.class, "appId_=? and version_=?", new String[]{appId, version}, null, null);
    }
}
