package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider query that takes the Context explicitly. The other parameters follow the
 * ContentResolver order: uri, projection, selection, arguments and sort order.
 */
public interface ContentQueryProxy {

    /**
     * Queries a given content provider and returns a {@link android.database.Cursor} over
     * the result set.
     *
     * @param uri the content:// URI of the content to retrieve.
     * @param projectionList the columns to return.
     * @param selection a filter declaring which rows to return, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgList values that replace the ?s in selection.
     * @param sortOrder how to order the rows, formatted as an SQL ORDER BY
     *            clause (excluding the ORDER BY itself).
     * @return a {@link android.database.Cursor} over the results.
     */
    Cursor query(Context context, Uri uri, String[] projectionList, String selection, String[] selectionArgList, String sortOrder);
}
