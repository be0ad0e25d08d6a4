/*
 * Fixed defaults for paging and info ids, an image save folder name, two package names and a
 * version number constant.
 */
package com.huawei.appgallery.forum.base.util;

public interface Constants {
    int INFO_ID_INIT = -1;

    int DEFAULT_PAGENUM = 1;

    String MAXID_INIT_VALUE = "";

    String IMAGE_SAVE_PATH = "AppGallery";

    String RESTORE_GAMEBOX_PATHJUDGE = "gamebox";

    int RESTORE_GAMEBOX_VERSION = 100400100;

    String HIAPP_PACKAGE_NAME = "com.huawei.appmarket";

    String HIGAME_PACKAGE_NAME = "com.huawei.gamebox";
}
