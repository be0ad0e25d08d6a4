/*
 * Records which server address an OkHttp call is using, by overriding EventListener callbacks and
 * writing into a DownloadUtils.ConnectResult supplied by the caller. connectStart and
 * connectFailed store the IP and host of the address being tried. connectionAcquired then
 * overwrites them with the socket's remote address, so the result holds the last address reported.
 * connectEnd only logs.
 */
package com.huawei.appgallery.downloadengine.impl;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class OKEventListener extends EventListener {
    private static final String TAG = "OKEventListener";
    /**
     * Must be non-null: connectStart, connectFailed and connectionAcquired dereference it without
     * a check.
     */
    private DownloadUtils.ConnectResult out = null;

    public OKEventListener(DownloadUtils.ConnectResult out){
        this.out = out;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        DownloadEngineLog.LOG.d(TAG, "connectEnd, ip="+address.getAddress().getHostAddress()
            + ", host="+address.getAddress().getHostName());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
        out.setServerIp(address.getAddress().getHostAddress());
        // InetAddress.getHostName returns the name the address was created with, or may fall back
        // to a reverse lookup when it has none.
        out.setServerHost(address.getAddress().getHostName());
        DownloadEngineLog.LOG.i(TAG, "connectFailed, ip="+address.getAddress().getHostAddress()
            + ", host="+address.getAddress().getHostName());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        out.setServerIp(address.getAddress().getHostAddress());
        out.setServerHost(address.getAddress().getHostName());
        DownloadEngineLog.LOG.d(TAG, "connectStart, ip="+address.getAddress().getHostAddress()
            + ", host="+address.getAddress().getHostName());
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // When the socket or its remote address is missing, whatever an earlier callback stored in
        // out is kept unchanged.
        if (connection.socket() == null || connection.socket().getInetAddress() == null) {
            return;
        }

        InetAddress address = connection.socket().getInetAddress();
        out.setServerIp(address.getHostAddress());
        out.setServerHost(address.getHostName());

        DownloadEngineLog.LOG.d(TAG, "connectionAcquired, ip=" + address.getHostAddress() +
            ", host=" + address.getHostName());
    }
}
