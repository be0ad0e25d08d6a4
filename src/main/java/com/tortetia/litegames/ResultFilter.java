package com.tortetia.litegames;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;

import java.util.List;

/**
 * 结果过滤器
 */
public interface ResultFilter {
    /**
     * 过滤查询结果
     *
     * @param resultSet 查询结果
     * @return 接收的结果
     */
    List<OriginalMediaBean> filter(List<OriginalMediaBean> resultSet);
}
