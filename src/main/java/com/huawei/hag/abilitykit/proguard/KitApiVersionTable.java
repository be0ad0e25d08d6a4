package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.entities.KitApiVersion;

/**
 * api 列表文件
 * 记录每个api接口对应的版本号
 *
 */

public class KitApiVersionTable {
    /**
     * Names match the literal api names KitServerRemoteManager passes to canUseApi, such as
     * getCardViewByAbilityInfo. Versions are decimal strings like "3.0".
     */
    public static final KitApiVersion[] API_VERSIONS = {
            // 查询能力的接口版本为3.0,老接口 getCardViewByIntent 为2.0
            new KitApiVersion("getAbilitiesByIntents", "3.0"),

            // 收藏接口版本为3.0
            new KitApiVersion("addToFavorite", "3.0"),

            // 基于元能力维度查询并检查是否有能力，版本为3.0
            new KitApiVersion("filterAndCheckAbilityByCapability", "3.0"),

            // 获取卡片 view 的接口，内部通过 IJsDataService.dealJsData 发送，cmd 为 1008
            new KitApiVersion("getCardViewByAbilityInfo", "3.0"),

            // 新接口 startAbilityByAbilityInfo, 内部通过 IJsDataService.dealJsData 发送，cmd 为 1011
            new KitApiVersion("startAbilityByAbilityInfo", "3.0"),

            // getCardViewByIntent 老接口为2.0
            new KitApiVersion("getCardViewByIntent", "2.0"),

    };

}
