/*
 * Decides whether a push command may be handled by matching it against an allow list of command
 * names. The list comes from the "GlobalConfig" component under "PUSH.ALLOW_LIST". The config
 * request is built from the current service code and home country, with the built-in list passed
 * as the fallback value.
 */
package com.huawei.appgallery.push;

import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ConfigValues;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.RequestOptions2;
import com.tortetia.litegames.TaskProvider;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.HiSpaceConfig;

import java.util.Arrays;
import java.util.List;

public class PushAllowListChecker {
    /**
     * Passed to getConfig as its default value for "PUSH.ALLOW_LIST".
     */
    private static final String[] DEFAULT_ALLOW_LIST = {"feedBack", "commentReply", "advIntercept", "addWishInfo",
            "wishDetail", "addGameReserveInfo", "agWebInstall"};

    /**
     * Returns false when the resolved list is empty. Otherwise matching is exact and
     * case-sensitive: "feedBack" passes under the default list but "feedback" does not.
     */
    public static boolean isPushAllowed(String cmd) {
        List list = Arrays.asList(ComponentRepository.getRepository().lookup("GlobalConfig")
                .create(TaskProvider.class).requestTask(new RequestOptions2.Builder2()
                        .setPriority(HiSpaceConfig.getCode()).setLabel(HomeCountryUtils.getHomeCountryCode())
                        .setVerified(true).build()).getResult()
                .getConfig("PUSH.ALLOW_LIST", String[].class, DEFAULT_ALLOW_LIST).getValue());
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        return list.contains(cmd);
    }
}
