/*
 * Carries operation reports across a content provider. reportOperation packs an operation, a URI
 * string and a service type into ContentValues and inserts them at the report_oper URI. insert
 * reads the same three keys back and passes them to ReportOperationUtils.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.huawei.appgallery.foundation.store.service.report.ReportOperationUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;

public class ProviderApiImplOperReport implements IProviderInsert {
    private static final String TAG = "ProviderApiImplOperReport";

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create one instance.
     */
    private static ProviderApiImplOperReport dataManager;
    private static final String PROVIDER_URI_OPER_REPORT =
            "content://com.tortetia.litegames.provider.Internalprocess/report_oper";
    /**
     * These keys are written by reportOperation and read by insert; renaming one side breaks the
     * other.
     */
    private static final String KEY_OPER = "key_oper";
    private static final String KEY_URI = "key_uri";
    private static final String KEY_SERVICE_TYPE = "key_service_type";


    public static synchronized ProviderApiImplOperReport getInstance() {
        if (dataManager == null) {
            dataManager = new ProviderApiImplOperReport();
        }
        return dataManager;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String oper = values.getAsString(KEY_OPER);
        String uriStr = values.getAsString(KEY_URI);
        Integer type = values.getAsInteger(KEY_SERVICE_TYPE);

        // A row missing any of the three values is logged and dropped; insert returns null either
        // way.
        if (oper == null || uriStr == null || type == null) {
            HiAppLog.e(TAG, "insert error");
        } else {
            ReportOperationUtils.reportOperation(oper, uriStr, type);
        }
        return null;
    }

    public void reportOperation(String oper, String uriStr, int type) {
        // Any failure reaching the provider is logged and swallowed, so callers never see an
        // exception.
        try {
            ContentResolver contentResolver = ApplicationContext.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(KEY_OPER, oper);
            values.put(KEY_URI, uriStr);
            values.put(KEY_SERVICE_TYPE, type);
            contentResolver.insert(Uri.parse(PROVIDER_URI_OPER_REPORT), values);
            HiAppLog.i(TAG, "reportOperation: oper = " + oper);
        } catch (Exception e) {
            HiAppLog.e(TAG, "reportBi insert Exception.");
        }
    }
}
