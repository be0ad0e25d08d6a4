package com.tortetia.litegames;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * A provider delegate that also takes writes: GameIPCProvider hands it the inserts on its path as
 * well as the queries.
 */
public interface IpcContentDelegate extends ContentQueryProxy {
    /**
     * Stores the values sent to the uri.
     *
     * @return the uri of what was stored, or null when nothing was
     */
    Uri insert(Context context, Uri uri, ContentValues values);
}
