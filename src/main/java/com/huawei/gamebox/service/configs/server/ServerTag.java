/*
 * Declares the string tags that identify server addresses, and each constant's value is its own
 * name. ServerUrl uses these tags as keys of its tag-to-registration-name table and as keys into
 * the address map passed to setServerAddr.
 */
package com.huawei.gamebox.service.configs.server;

/**
 * 服务器地址标识类
 *
 */
interface ServerTag {

    String STORE = "STORE";

    String UC = "UC";

    String MW = "MW";

    String AHEADCONN = "AHEADCONN";

    String CGES = "CGES";

    String DPS = "DPS";

    String JXS = "JXS";

    String GES = "GES";

    String OTAHOST = "OTAHOST";

    String DEVDOMAIN = "DEVDOMAIN";

    String GALLERYDOMAIN = "GALLERYDOMAIN";

    String GAMEWEB = "GAMEWEB";

    String GALLERYWAPDETAIL = "GALLERYWAPDETAIL";

    String HMSWAPDETAIL = "HMSWAPDETAIL";

    String FORUMWAP = "FORUMWAP";

    String REGION = "REGION";

    String FORUMAPI = "FORUMAPI";

    String GAMECOUPONSERVER = "GAMECOUPONSERVER";


    String GEETESTDOMAIN = "GEETESTDOMAIN";

    String GWAP = "GWAP";

    String GEETESTSTATIC = "GEETESTSTATIC";
}
