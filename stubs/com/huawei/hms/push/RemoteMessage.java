// Stand-in for the HMS push kit's RemoteMessage: a pushed message, its data as text. Push
// delivers nothing here (see HmsMessageService).
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
