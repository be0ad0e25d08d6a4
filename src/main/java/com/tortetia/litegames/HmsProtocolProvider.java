/*
 * Exposes the terms-display state to an HMS service through provider-style insert and query calls,
 * backed by one process-wide ProtocolStatus value. insert records the state the caller reports.
 * query returns it as a one-row, one-column cursor, deriving it from the agreement component the
 * first time if nothing has been recorded yet.
 */
package com.tortetia.litegames;

import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

/**
 * 给hms serviceprovider 获取协议展示弹窗的条件状态的provider
 */
public class HmsProtocolProvider implements IProviderQuery, IProviderInsert {

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // getAsBoolean can return null for a missing or non-boolean value; Boolean.TRUE.equals
        // treats that as false.
        Boolean needShow = contentValues.getAsBoolean("hms_protocol_show_status");

        // Status precedence: an explicit show request gives NEED_SHOW_RED (2); otherwise an
        // unsigned agreement gives NEED_SHOW (1); otherwise SIGNED (0).
        int needShowStatus = ProtocolStatus.SIGNED;
        if (Boolean.TRUE.equals(needShow)){
            needShowStatus = ProtocolStatus.NEED_SHOW_RED;
        } else {
            boolean protocolSigned = ProtocolComponent.getComponent().isAgreeProtocol();
            if(!protocolSigned){
                needShowStatus = ProtocolStatus.NEED_SHOW;
            }
        }
        ProtocolStatus.getInstance().setStatus(needShowStatus);

        AppLogger2.logInfo("HmsProtocolInterceptor", "protocol update is need show :" + ProtocolStatus.getInstance().getStatus());
        // No row URI is produced; the call only updates the in-memory status.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {"hms_protocol_local_sign_status"}, 1);
        int result = ProtocolStatus.getInstance().getStatus();

        // INIT (-1) means no insert or earlier query has set a value, so the state is derived from
        // the agreement component and cached for later queries.
        if(ProtocolStatus.INIT == result){
            boolean protocolSigned = ProtocolComponent.getComponent().isAgreeProtocol();
            result = protocolSigned ? ProtocolStatus.SIGNED : ProtocolStatus.NEED_SHOW;
            ProtocolStatus.getInstance().setStatus(result);
        }
        AppLogger2.logInfo("HmsProtocolInterceptor", "protocol provider query is need show:" + result);
        matrixCursor.addRow(new Object[] {result});
        return matrixCursor;
    }

    /**
     * Single in-memory holder starting at INIT; status is volatile, so a value set on one thread
     * is visible to queries on another.
     */
    private static class ProtocolStatus {
        public static final int INIT = -1;
        public static final int SIGNED = 0;
        public static final int NEED_SHOW = 1;
        public static final int NEED_SHOW_RED = 2;

        private ProtocolStatus() {
            status = -1;
        }

        private static synchronized ProtocolStatus getInstance() {
            return INSTANCE;
        }

        private static final ProtocolStatus INSTANCE = new ProtocolStatus();

        private volatile Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

    }
}
