/*
 * Supplies an OAID read from a vendor content provider and keeps it in a field; getOaid and
 * registerListener query the provider only while that field is empty.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class VivoOaidProvider implements OaidProvider2 {
    /**
     * Starts empty; an empty value makes the next call query the provider again.
     */
    private String oaid = "";

    private String queryVivoOaid() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        // try-with-resources closes the cursor on every path; a null cursor or any exception
        // leaves oaid as it was.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                // Reads the "value" column of the first row.
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            } else {
                AppLogger2.logWarning("VivoOaidImpl", "Vivo provider is null");
            }
        } catch (Exception e) {
            AppLogger2.logError("VivoOaidImpl", " getVivoOaid failed ");
        }
        AppLogger2.logInfo("VivoOaidImpl", " Vivo empty : " + TextUtils.isEmpty(oaid));
        return oaid;
    }

    @Override
    public void registerListener(OaidFetcher.OaidCallback oaidCallback) {
        // With a null callback nothing is queried.
        if (oaidCallback == null) {
            return;
        }
        // The callback is invoked directly on the calling thread.
        String oaid = TextUtils.isEmpty(this.oaid) ? queryVivoOaid() : this.oaid;
        oaidCallback.onResult(oaid);
    }

    @Override
    public String getOaid() {
        return TextUtils.isEmpty(this.oaid) ? queryVivoOaid() : this.oaid;
    }
}
