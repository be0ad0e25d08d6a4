/*
 * Answers whether the user has agreed to the protocol and to the local protocol. The answer comes
 * from the protocol component when running under the app's own package, and otherwise from a
 * content-provider query. Both queries share queryProtocolState, which looks up one event name.
 * Every failure on the provider path, whether the cursor is null, has no rows, or any exception
 * occurs, is logged and answered as not agreed.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.service.globe.util.GlobalUtils;

/**
 *
 * Multi-process protocol state query class
 */
public class MultiProcessProtocolSupport implements AgreementStatus {

    /**
     * Queries the provider with the selection event_name=? bound to eventName and reads
     * protocol_state from the first row. Only a stored value of 1 counts as agreed, so 0 or any
     * other integer gives false.
     */
    private boolean queryProtocolState(String eventName) {
        Cursor cursor = null;
        try {
            cursor = AppContextHolder2.getContext().getContentResolver()
                    .query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_protocol_info"),
                            null, "event_name=?", new String[] {eventName}, null);
            if (cursor == null || cursor.getCount() <= 0) {
                AppLogger2.logError("MultiProcessProtocolSupport", "isAgreeProtocol cursor is null or size is zero.");
                return false;
            }
            // Several matching rows are allowed, but only the first one is read.
            cursor.moveToFirst();
            int ret = cursor.getInt(cursor.getColumnIndex("protocol_state"));
            return ret == 1;
        } catch (Exception e) {
            AppLogger2.logError("MultiProcessProtocolSupport", "isAgreeProtocol cursor query exception.");
            return false;
        } finally {
            if (cursor != null) {
                // Close has its own try, so a failing close is only logged and doesn't replace the
                // value already returned above.
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError("MultiProcessProtocolSupport", "isAgreeProtocol cursor close exception.");
                }
            }
        }
    }

    @Override
    public boolean isAgreeProtocol() {
        // The log text calls this branch the main process: the component is asked directly, and no
        // provider query runs.
        if (GlobalUtils.isCurrentAppPackage()) {
            AppLogger2.logInfo("MultiProcessProtocolSupport", "query isAgreeProtocol in main process.");
            return ProtocolComponent.getComponent().isAgreeProtocol();
        }
        AppLogger2.logInfo("MultiProcessProtocolSupport", "query isAgreeProtocol in child process.");
        return queryProtocolState("is_agree_protocol");
    }

    @Override
    public boolean isAgreeLocalProtocol() {
        // Follows the same split as isAgreeProtocol, with the event name is_agree_local_protocol.
        if (GlobalUtils.isCurrentAppPackage()) {
            AppLogger2.logInfo("MultiProcessProtocolSupport", "query isAgreeLocalProtocol in main process.");
            return ProtocolComponent.getComponent().isAgreeLocalProtocol();
        }
        AppLogger2.logInfo("MultiProcessProtocolSupport", "query isAgreeLocalProtocol in child process.");
        return queryProtocolState("is_agree_local_protocol");
    }
}
