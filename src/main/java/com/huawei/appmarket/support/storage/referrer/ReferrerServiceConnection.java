package com.huawei.appmarket.support.storage.referrer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to the channel service that receives the referrer of an installed package. Referrers
 * added before the service is connected are queued and sent once it connects; later ones are sent
 * at once. Each referrer goes as one message whose data holds "packageName" and "referrer".
 */
public class ReferrerServiceConnection implements ServiceConnection {
    private static final String TAG = "ReferrerServiceConnection";

    private final List<String[]> pending = new ArrayList<>();

    private Messenger messenger;

    public ReferrerServiceConnection(String pkgName, String referrer) {
        pending.add(new String[] {pkgName, referrer});
    }

    /**
     * Sends the referrer now when the service is connected, else queues it.
     */
    public synchronized void addReferrer(String pkgName, String referrer) {
        if (messenger == null) {
            pending.add(new String[] {pkgName, referrer});
            return;
        }
        send(pkgName, referrer);
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger2.logInfo(TAG, "onServiceConnected");
        messenger = new Messenger(service);
        for (String[] item : pending) {
            send(item[0], item[1]);
        }
        pending.clear();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        AppLogger2.logInfo(TAG, "onServiceDisconnected");
        messenger = null;
    }

    private void send(String pkgName, String referrer) {
        Bundle data = new Bundle();
        data.putString("packageName", pkgName);
        data.putString("referrer", referrer);
        Message message = Message.obtain();
        message.setData(data);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            AppLogger2.logError(TAG, "send referrer failed: " + pkgName);
        }
    }
}
