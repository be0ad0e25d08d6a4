/*
 * Declares distinct integer codes 1 through 12 that name messages passed between a main and a
 * child process, such as launch results, Wi-Fi, location, permission and package launch or kill
 * requests.
 */
package com.huawei.fastapp.app.plugin;

public interface ChannelID {

    /**
     * 进程间通道id
     */
    interface ProcessChannel {
        int CONNECT_SUCCESS = 1;
        int LAUNCH_SUCCESS = 2;
        int LAUNCH_FAILURE = 3;
        int MSG_MAIN_TO_CHILD = 4;
        int MSG_CHILD_TO_MAIN = 5;
        int PERMISSION_MAIN_TO_CHILD = 6;
        int WIFI_CHILD_TO_MAIN = 7;
        int WIFI_MAIN_TO_CHILD = 8;
        int LOCATION_CHILD_TO_MAIN = 9;
        int LOCATION_MAIN_TO_CHILD = 10;
        int LAUNCH_H5_RPK_MAIN_TO_CHILD = 11;
        int KILL_H5_RPK_MAIN_TO_CHILD = 12;
    }
}
