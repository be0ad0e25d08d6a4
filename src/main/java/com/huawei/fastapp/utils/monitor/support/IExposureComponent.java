package com.huawei.fastapp.utils.monitor.support;

import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;

import java.util.List;

/**
 * The component that a list exposure is bound to; it reports the exposure records handed to it.
 */
public interface IExposureComponent {
    /**
     * Receives one batch of exposure records to report.
     *
     * @param exposureList exposure records queued since the last upload
     */
    void uploadExposure(List<FastAppExposureBean> exposureList);
}
