// Stand-in for the HMS push kit's HmsMessageService: the service that push messages and new push
// tokens are handed to. No push service is on this device, so it is never handed any; it only
// logs what its subclasses pass up.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
        Log.i("HmsMessageService", "message received");
    }

    public void onNewToken(String token) {
        Log.i("HmsMessageService", "new token");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
