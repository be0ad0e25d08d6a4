package com.huawei.fastapp.commons.bi;

import com.huawei.fastapp.commons.bi.bean.FinClipAppReportBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Fin clip app report bean manager.
 */
public class FinClipAppReportBeanManager {
    private static final FinClipAppReportBeanManager INSTANCE = new FinClipAppReportBeanManager();

    /**
     * One report bean per appId. putBean replaces an existing entry, getBean returns null when
     * none is stored, and removeBean on an absent id does nothing.
     */
    private final Map<String, FinClipAppReportBean> beans = new HashMap<>();

    /**
     * Gets instance.
     *
     * @return instance
     */
    public static FinClipAppReportBeanManager getInstance() {
        return INSTANCE;
    }

    /**
     * Remove bean.
     *
     * @param appId appId
     */
    public void removeBean(String appId) {
        beans.remove(appId);
    }

    /**
     * Gets bean.
     *
     * @param appId appId
     * @return bean bean
     */
    public FinClipAppReportBean getBean(String appId) {
        return beans.get(appId);
    }

    /**
     * Put bean.
     *
     * @param appId appId
     * @param bean  bean
     */
    public void putBean(String appId, FinClipAppReportBean bean) {
        beans.put(appId, bean);
    }
}
