/*
 * One-method hook for inserting ContentValues at a content Uri and getting a Uri back.
 */
package com.tortetia.litegames;

import android.content.ContentValues;
import android.net.Uri;

public interface ContentInserter {
    Uri insert(Uri uri, ContentValues contentValues);
}
