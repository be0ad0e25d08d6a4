/*
 * The query runs over the external MediaStore files table. newInstance picks the selection and its
 * arguments, and the constructor fixes the projection and the newest-first order. loadInBackground
 * runs the query and may put one capture row in front. The capture flag is passed on only for the
 * album of all media; a single album always gets false.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;

/**
 * Loads the images and videos of one album (of every album for the album of all media), newest
 * first. With capture on and a camera present, a first row with id -1 stands for taking a picture.
 */
public class AlbumMediaLoader extends CursorLoader {
    /**
     * Id of the row that stands for taking a picture.
     */
    public static final long ITEM_ID_CAPTURE = -1L;

    /**
     * The capture row in loadInBackground fills these five columns in this same order, so adding
     * or moving a column means changing that row too.
     */
    private static final String[] PROJECTION = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        "duration"
    };

    /**
     * The two placeholders take the image and video media type codes, and SIZE>0 leaves out empty
     * entries. The bucket filter adds a third placeholder.
     */
    private static final String MEDIA_SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";

    private final boolean enableCapture;

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean enableCapture) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs, ORDER_BY);
        this.enableCapture = enableCapture;
    }

    public static CursorLoader newInstance(Context context, Album album, boolean capture) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (album.isAll()) {
            return new AlbumMediaLoader(context, MEDIA_SELECTION, new String[] {image, video}, capture);
        }
        return new AlbumMediaLoader(context, MEDIA_SELECTION + " AND bucket_id=?",
            new String[] {image, video, album.getId()}, false);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        if (!enableCapture
            || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return result;
        }
        MatrixCursor capture = new MatrixCursor(PROJECTION);
        // With the camera row in front, an album with 3 items gives a cursor of 4 rows whose first
        // id is -1.
        capture.addRow(new Object[] {ITEM_ID_CAPTURE, "Capture", "", 0, 0});
        return new MergeCursor(new Cursor[] {capture, result});
    }
}
