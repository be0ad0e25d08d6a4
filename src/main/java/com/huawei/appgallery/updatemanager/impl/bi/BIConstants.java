/*
 * Event ids, parameter names and scene values for analytics reports on auto-update and update
 * notifications. BiReportHelper uses two of the ids as event names and the KeyType names as map
 * keys.
 */
package com.huawei.appgallery.updatemanager.impl.bi;

public interface BIConstants {

    String UPDATE_MANAGER_KEY = "071206";

    String KEY_ENABLE_AUTO_UPDATE = "1010900301";

    String KEY_UPDATE_FRAGMENT_SHOW_AUTO_UPDATE_BANNER = "1010900303";

    String KEY_ON_CLICK_NOT_AUTO_UPDATE = "1010900304";

    String KEY_SHOW_AUTO_UPDATE_GUIDE = "1010900305";

    String KEY_AUTO_UPDATE_GUIDE_NOT_THANKS = "1010900306";

    String KEY_CLICK_KEY_NOTIFYCATION_UPDATE_BTN = "1010900402";

    interface KeyType {

        String KEY_SCENE = "scene";

        String KEY_STATUS = "status";

        String KEY_PROTOCOL = "protocol";

        String KEY_PKG_NAME = "pkgName";
    }

    /**
     * Passed as the scene argument of reportOnAutoUpdateOpen and sent as decimal strings, so 4 is
     * reported as "4".
     */
    interface OpenAutoUpdateScene {

        int SCENE_UPDATE_MANAGER = 2;

        int SCENE_UPDATE_GUIDE_DIALOG = 4;

        int SCENE_KEY_UPDATE_NOTIFY = 6;
    }
}
