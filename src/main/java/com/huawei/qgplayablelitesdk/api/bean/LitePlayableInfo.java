package com.huawei.qgplayablelitesdk.api.bean;

import com.huawei.qgplayablebusiness.api.bean.BasePlayableInfo;

/**
 * The playable to start in the lite SDK's view: the game package, its playable subpackage, the
 * referrer and the display config, as the business layer describes them.
 */
public class LitePlayableInfo extends BasePlayableInfo {
}
