/*
 * Answers a content-provider style query with a one-row, one-column cursor that tells whether a
 * protocol has been agreed. The event_name selection parameter picks which agreement check runs.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

public class ProtocolStateProvider implements IProviderQuery {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> selectParamMap =
            ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        String eventName = "";
        // A missing map or key is logged and leaves eventName empty, which falls through to false.
        if (selectParamMap != null && selectParamMap.containsKey("event_name")) {
            eventName = selectParamMap.get("event_name");
        } else {
            AppLogger2.logError("ProviderApiImplProtocolInfo", "selectParamMap is null or selectParamMap no contain eventName.");
        }
        boolean isAgreeProtocol;
        if ("is_agree_protocol".equals(eventName)) {
            isAgreeProtocol = ProtocolComponent.getComponent().isAgreeProtocol();
        } else if ("is_agree_local_protocol".equals(eventName)) {
            isAgreeProtocol = ProtocolComponent.getComponent().isAgreeLocalProtocol();
        } else {
            // An unknown event name reports 0 instead of failing.
            isAgreeProtocol = false;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"protocol_state"}, 1);
        // Agreement is stored as 1 and anything else as 0 in the protocol_state column.
        cursor.addRow(new Object[]{isAgreeProtocol ? 1 : 0});
        return cursor;
    }

}
