/*
 * Keeps one playback position per user and media id in a database table reached through the
 * inherited table field. Rows are matched on mediaId_ and on a userId_ value compared against
 * AESUtil.sha256EncryptStr of the caller's user id, so callers pass the plain id and the DAO does
 * the hashing. insertProgress works as an upsert: it asks queryProgress whether a row exists, then
 * updates or inserts. queryProgress returns -1 when nothing matches, and hasProgressRecord tests
 * for exactly that value.
 */
package com.huawei.appgallery.videokit.impl.util.store.db;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.videokit.VideoKitLog;
import com.huawei.appgallery.videokit.impl.util.store.aes.AESUtil;

import java.util.List;
import java.util.Objects;

/**
 * 视频播放进度表DAO
 */
public class VideoProgressDAO extends AbsDataDAO {
    private static final String TAG = "UpdateConfigDAO";

    /**
     * Shared instance, built on the first getInstance call; the context passed on any later call
     * is not used.
     */
    private static VideoProgressDAO instance;
    private static final Object LOCK = new Object();
    // 无进度记录时的返回值
    private static final int UN_KNOWN = -1;

    private VideoProgressDAO(Context context) {
        super(context, VideoProgressDataBase.class, VideoProgressInfo.class);
    }

    public static VideoProgressDAO getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new VideoProgressDAO(context);
            }
            return instance;
        }
    }

    /**
     * 判断数据库中是否已有该视频的进度记录
     *
     * @param userId 用户id
     * @param mediaId 视频id
     * @return 是否存在数据  true 存在 false 不存在
     */
    private boolean hasProgressRecord(String userId, String mediaId) {
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(userId)) {
            return false;
        }
        // Existence is taken from the -1 sentinel that queryProgress returns, not from a separate
        // count query.
        return queryProgress(userId, mediaId) != UN_KNOWN;
    }

    /**
     * Expects userId already hashed; insertProgress passes AESUtil.sha256EncryptStr(userId) so the
     * where clause matches the stored form.
     */
    private void updateMediaIdProgress(VideoProgressInfo info, String userId, String mediaId) {
        String[] strWhere = { userId, mediaId };
        table.update(info, "userId_=? and mediaId_=?", strWhere);
    }

    /**
     * 清空数据表
     */
    public void clear() {
        // A null selection and null arguments delete every row, for every user.
        table.delete(null, null);
    }

    /**
     * 将指定视频的播放进度置为0
     *
     * @param userId 当前用户id
     * @param mediaId 视频id
     */
    public void clearProgressByMediaId(String userId, String mediaId) {
        // Only an update is issued here, never an insert, so this call adds no row for a media id
        // that has none stored for this user.
        VideoProgressInfo info = new VideoProgressInfo();
        info.setUserId(userId);
        info.mediaId_ = mediaId;
        info.progress_ = 0L; // 清除进度，置为0

        // The user id is hashed here because the where clause compares against the stored hashed
        // form.
        String[] strWhere = { AESUtil.sha256EncryptStr(userId), mediaId };
        table.update(info, "userId_=? and mediaId_=?", strWhere);
    }

    /**
     * 插入当前播放状态
     *
     * @param userId 用户id
     * @param mediaId 视频id
     * @param progress pos
     */
    public void insertProgress(String userId, String mediaId, long progress) {
        // Null or empty ids are rejected here and nothing is written.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mediaId)) {
            VideoKitLog.LOG.i(TAG, "package list is empty, can not add to database");
        } else {
            VideoProgressInfo info = new VideoProgressInfo();
            info.setUserId(userId);
            info.mediaId_ = mediaId;
            info.progress_ = progress;

            // Updates when a row for this user and media already exists and inserts otherwise, so
            // repeated saves keep one row per pair.
            if (hasProgressRecord(userId, mediaId)) {
                updateMediaIdProgress(info, AESUtil.sha256EncryptStr(userId), mediaId);
            } else {
                insertProgress(info);
            }
        }
    }

    /**
     * 查询指定用户对某视频的播放进度
     *
     * @param userId 用户id
     * @param mediaId 视频流id
     * @return 进度，无记录时返回-1
     */
    public long queryProgress(String userId, String mediaId) {
        // The SQL filters by media id only; the user match happens in the loop below, which hashes
        // userId once per candidate row and returns the progress of the first match.
        String[] strWhere = { mediaId };
        List<VideoProgressInfo> result = table.query(VideoProgressInfo.class,
                "mediaId_=?", strWhere, null, null, null);
        for (VideoProgressInfo info : result) {
            if (Objects.equals(AESUtil.sha256EncryptStr(userId), info.getUserId())) {
                return info.progress_;
            }
        }
        return UN_KNOWN;
    }

    private void insertProgress(VideoProgressInfo info) {
        table.insert(info);
    }
}
