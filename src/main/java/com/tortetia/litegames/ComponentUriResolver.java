/*
 * Maps a few activity URIs to the component that hosts them, and redirects to main.activity when
 * that component is absent from the component repository.
 */
package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;

import java.util.HashMap;
import java.util.Map;

public class ComponentUriResolver {
    private static final Map<String, String> aliases = new HashMap<>();

    static {
        aliases.put("apkmgr.activity", "ApkManagement");
        aliases.put("appdetailreply.activity", "AppComment");
        aliases.put("usercomment.activity", "AppComment");
        aliases.put("appzone.activity", "AppComment");
    }


    /**
     * 检查activity的URI所属的组件是否存在
     *
     * @param activityUri uri地址
     * @return 返回uri地址，找不到对应组件就返回“main.activity”
     */
    public static String resolveActivityUri(String activityUri) {
        // Only the four aliased URIs are checked, and any other URI, null included, is returned
        // unchanged; for example usercomment.activity needs AppComment and falls back to
        // main.activity if that lookup returns null.
        String componentName = aliases.get(activityUri);
        if (null != componentName) {
            ComponentRepository repository = ComponentRepository.getRepository();
            if (null == repository.lookup(componentName)) {
                PageReplaceStrategy.PAGE_REPLACE.e("ComponentUriTransfer", "can not find module.Go main");
                return "main.activity";
            }
        }
        return activityUri;
    }
}
