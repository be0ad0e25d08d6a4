/*
 * A content provider that exposes comment operations to other apps through paths under
 * ProviderConstants.contentUri. query and update both refuse to work until the protocol has been
 * agreed, then dispatch on the UriMatcher code. query serves app rating, comment pages, publishing
 * a comment, the last comment, the anonymization config and the warning-dialog flag. update
 * handles voting, a report call and storing that flag. Parameters arrive as parallel
 * projection/selectionArgs arrays for query and as ContentValues for update. Every exception is
 * caught, so a caller sees a null cursor or a return of 0.
 */
package com.huawei.appgallery.appcomment.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.BuoyCommentProvider;
import com.tortetia.litegames.CommentVoteTask;
import com.tortetia.litegames.ProtocolManager2;

public class MiniGameCommentProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        ComponentRepository.getRepository().lookup("AppComment");
        // No-match code is -1, so an unknown path matches no branch below and yields a null cursor
        // or 0.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(ProviderConstants.contentUri, "getcomment", 2);
        uriMatcher.addURI(ProviderConstants.contentUri, "getapprating", 1);
        // Publishing is reached through query rather than insert, and its outcome comes back as a
        // cursor.
        uriMatcher.addURI(ProviderConstants.contentUri, "publishcomment", 3);
        uriMatcher.addURI(ProviderConstants.contentUri, "doapprove", 4);
        uriMatcher.addURI(ProviderConstants.contentUri, "getlastcomment", 5);
        uriMatcher.addURI(ProviderConstants.contentUri, "bireport", 6);
        uriMatcher.addURI(ProviderConstants.contentUri, "anonymizationconfig", 7);
        uriMatcher.addURI(ProviderConstants.contentUri, "anonymizationwarningdialogstatus", 8);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = null;
        try {
            if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
                AppCommentType.INSTANCE.w("MiniGameCommentProvider", "not agree protocal.");
            } else if (projection == null || selectionArgs == null) {
                AppCommentType.INSTANCE.w("MiniGameCommentProvider", "projection == null || selectionArgs == null");
            } else {
                int match = uriMatcher.match(uri);

                // Codes 4 and 6 are handled only by update, so a query on those paths returns
                // null.
                if (match == 1) {
                    cursor = getAppRatingCursor(projection, selectionArgs);
                } else if (match == 2) {
                    cursor = getCommentCursor(projection, selectionArgs);
                } else if (match == 3) {
                    cursor = getPublishCommentCursor(projection, selectionArgs);
                } else if (match == 5) {
                    cursor = getLastCommentCursor(projection, selectionArgs);
                } else if (match == 7) {
                    cursor = getAnonymizationConfigCursor();
                } else if (match == 8) {
                    cursor = getAnonymizationWarningDialogCursor();
                }

            }
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("MiniGameCommentProvider", "query(...)  " + e.toString());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
                AppCommentType.INSTANCE.w("MiniGameCommentProvider", "not agree protocal.");
                // -1 tells the caller the protocol has not been agreed, apart from the 0 returned
                // on a non-vote path or an exception.
                return -1;
            }
            int match = uriMatcher.match(uri);

            if (match == 4) {
                // Only the vote path passes its own count back; the report and flag paths fall
                // through to return 0.
                return new CommentVoteTask(values).voteComment();
            } else if (match == 6) {
                new BuoyCommentProvider().reportBi(values);
            } else if (match == 8) {
                setAnonymizationWarningDialogStatus(values);
            }
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("MiniGameCommentProvider", "update(...)  " + e.toString());
        }
        return 0;
    }

    /**
     * Each helper builds a fresh builder per call, so no state is kept between queries.
     */
    private MatrixCursor getCommentCursor(String[] projection, String[] values) {
        return new CommentCursorBuilder().queryComments(projection, values);
    }

    private MatrixCursor getAppRatingCursor(String[] projection, String[] values) {
        return new CommentCursorBuilder().queryAppRating(projection, values);
    }

    private MatrixCursor getLastCommentCursor(String[] projection, String[] values) {
        return new BuoyCommentProvider().queryComment(projection, values);
    }

    private MatrixCursor getPublishCommentCursor(String[] projection, String[] values) {
        return new BuoyCommentProvider().insertComment(projection, values);
    }

    private MatrixCursor getAnonymizationConfigCursor() {
        return new CommentCursorBuilder().queryAnonymizationConfig(getContext());
    }

    private MatrixCursor getAnonymizationWarningDialogCursor() {
        AppCommentType.INSTANCE.d("MiniGameCommentProvider", "getAnonymizationWarningDialogStatus.");
        // Single row, single value column, defaulting to 0 when the flag was never stored;
        // LiteCommentService treats 1 as confirmed.
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        cursor.addRow(new Object[]{Integer.valueOf(FlagSharedPref.getInstance().getInt("anonymization_warning_dialog_status_", 0))});
        return cursor;
    }

    private void setAnonymizationWarningDialogStatus(ContentValues values) {
        AppCommentType.INSTANCE.d("MiniGameCommentProvider", "setAnonymizationWarningDialogStatus.");
        if (values == null) {
            AppCommentType.INSTANCE.e("MiniGameCommentProvider", "values is null");
            return;
        }
        // getAsInteger yields null when the key is missing or cannot be converted, and then
        // nothing is stored.
        Integer value = values.getAsInteger("value");
        if (value != null) {
            FlagSharedPref.getInstance().putInt("anonymization_warning_dialog_status_", value);
        }
    }
}
