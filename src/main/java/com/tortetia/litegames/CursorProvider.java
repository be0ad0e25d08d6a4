/*
 * Abstraction that returns a Cursor for a query on a given Uri.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;

interface CursorProvider {
    Cursor query(Uri uri);
}
