/*
 * Reads media rows from a content-provider query into a list of OriginalMediaBean. Width and
 * height are swapped when the orientation is not a multiple of 180. For images still missing a
 * dimension, the size is read from the file header. The singleton holds no state between calls.
 */
package com.huawei.appgallery.common.media.thumbnails;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.huawei.appgallery.common.media.MediaLog;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;

/**
 * 缩略图Cursor读取助手类
 */
public final class ThumbnailDbHelper {

    private static final String TAG = "ThumbnailDbHelper";

    private static ThumbnailDbHelper instance = null;

    private ThumbnailDbHelper() {

    }

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized ThumbnailDbHelper getInstance() {
        if (instance == null) {
            instance = new ThumbnailDbHelper();
        }
        return instance;
    }

    /**
     * inJustDecodeBounds reads only the header and allocates no pixels; if decoding fails,
     * BitmapFactory reports -1 for both sizes, and that is stored. A blank path leaves the bean
     * unchanged.
     */
    private void initImageWidthAndHeight(OriginalMediaBean oriBean) {
        if (StringUtils.isBlank(oriBean.get_data_())) {
            MediaLog.LOG.w(TAG, "initImageWidthAndHeight bead data empty");
            return;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oriBean.get_data_(), options);
        oriBean.setWidth_(options.outWidth);
        oriBean.setHeight_(options.outHeight);
        MediaLog.LOG.d(TAG, "initImageWidthAndHeight : "
                + " ; width:" + oriBean.getWidth_()
                + " ; height:" + oriBean.getHeight_());
    }

    /**
     * query usable image or video, but no filter
     */
    public ArrayList<OriginalMediaBean> query(Context ctx, Uri uri,
                                              String[] projection, String selection, String[] selectionArgs,
                                              String sortOrder, String mediaType) {
        // Errors are logged and the rows read so far are returned; a null cursor gives an empty
        // list.
        ArrayList<OriginalMediaBean> result = new ArrayList<OriginalMediaBean>();
        Cursor mCursor = null;
        try {
            mCursor = ctx.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    OriginalMediaBean oriBean = new OriginalMediaBean();
                    oriBean.toBean(mCursor);
                    initOriBean(oriBean, mediaType);
                    // Runs after the swap, so a zero on either side triggers a header read of the
                    // real size.
                    if ("image".equals(mediaType) && (oriBean.getWidth_() == 0
                            || oriBean.getHeight_() == 0)) {
                        MediaLog.LOG.w(TAG, "query , find error width height img.");
                        initImageWidthAndHeight(oriBean);
                    }
                    result.add(oriBean);
                }
            }
        } catch (Exception e) {
            MediaLog.LOG.e(TAG, "query Exception", e);
        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e2) {
                    MediaLog.LOG.e(TAG, "query Exception", e2);
                }
            }
        }
        return result;
    }

    // Swaps width and height for media rotated by 90 or 270 degrees
    private static void initOriBean(OriginalMediaBean oriBean, String mediaType) {
        // For an orientation of 90, a 1920x1080 bean becomes 1080x1920; -90 % 180 is also
        // non-zero, so negative quarter turns swap too.
        if (oriBean.getOrientation_() % 180 != 0) {
            int tempWidth = oriBean.getWidth_();
            oriBean.setWidth_(oriBean.getHeight_());
            oriBean.setHeight_(tempWidth);
        }
    }
}
