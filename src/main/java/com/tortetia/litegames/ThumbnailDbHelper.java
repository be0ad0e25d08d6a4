/*
 * Reads media rows from a ContentResolver query into OriginalMediaBean objects, one bean per row,
 * in the cursor's order. Each bean is filled by toBean(cursor). Its width and height are then
 * swapped for quarter-turn orientations. For the "image" type only, a zero dimension triggers a
 * read of the file's bounds from disk. A lazily created singleton gives access, and it keeps no
 * other state.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;

/**
 * Helper for querying thumbnails database
 *
 */
public final class ThumbnailDbHelper {
    private static ThumbnailDbHelper instance;

    private ThumbnailDbHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ThumbnailDbHelper getInstance() {
        if (instance == null) {
            instance = new ThumbnailDbHelper();
        }
        return instance;
    }

    private void fillImageSize(OriginalMediaBean bean) {
        // With no file path, the bean keeps the zero sizes it came with.
        if (StringUtils.isEmpty(bean.getData())) {
            MediaType2.MEDIA.w("ThumbnailDbHelper", "initImageWidthAndHeight bead data empty");
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap. If the
        // file cannot be decoded, both are set to -1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.getData(), opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        bean.setWidth(imageWidth);
        bean.setHeight(imageHeight);
        MediaType2.MEDIA.d("ThumbnailDbHelper", "initImageWidthAndHeight :  "
                + "; width:" + bean.getWidth() + " ; height:" + bean.getHeight());
    }

    /**
     * 根据条件返回查询的数据集
     *
     * @param context       上下文
     * @param uri           资源路径
     * @param columns       过滤字段
     * @param whereClause   where 子句
     * @param whereArgs     where 子句在编译后的执行参数
     * @param orderBy       排序的方法
     * @param mediaContentType 媒体类型
     * @return 返回数据集
     */
    public ArrayList<OriginalMediaBean> queryOriginalMedia(Context context, Uri uri, String[] columns,
            String whereClause, String[] whereArgs, String orderBy, String mediaContentType) {
        ArrayList<OriginalMediaBean> imageList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, whereClause, whereArgs, orderBy);
            // A null cursor, for example from an unavailable provider, yields an empty list, not
            // an error.
            if (cursor == null) {
                return imageList;
            }
            OriginalMediaBean bean;
            while (cursor.moveToNext()) {
                bean = new OriginalMediaBean();
                bean.toBean(cursor);
                // Orientations of 90 or 270 (and negatives such as -90) swap the sizes, so a
                // 4000x3000 row at 90 becomes 3000x4000. 0 and 180 leave them as they are.
                if (bean.getOrientation() % 180 != 0) {
                    // rotate is needed
                    int temp = bean.getWidth();
                    bean.setWidth(bean.getHeight());
                    bean.setHeight(temp);
                }

                // Only the "image" type is repaired. Other types keep zero sizes as stored.
                if ("image".equals(mediaContentType)
                        && (bean.getWidth() == 0 || bean.getHeight() == 0)) {
                    MediaType2.MEDIA.w("ThumbnailDbHelper", "query , find error width height img.");
                    fillImageSize(bean);
                }

                imageList.add(bean);
            }
        } catch (Exception exception) {
            // Any failure mid-iteration is logged, and the rows collected so far are still
            // returned.
            MediaType2.MEDIA.e("ThumbnailDbHelper", "query Exception", exception);
        } finally {
            // Closing in finally releases the cursor on the empty return, on normal completion and
            // after an exception.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    MediaType2.MEDIA.e("ThumbnailDbHelper", "query Exception", exception);
                }
            }
        }
        return imageList;
    }
}
