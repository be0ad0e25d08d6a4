/*
 * Extends the base list-fragment protocol with a fragment type that tells callers which group
 * fragment variant to build. A new protocol reports DEFAULT until setFragmentType is called.
 */
package com.huawei.appgallery.usercenter.personal.api;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentProtocol;

public class DynamicListFragmentProtocol extends BaseListFragmentProtocol {

    private FragmentType fragmentType = FragmentType.DEFAULT;

    /**
     * 获取
     * @return fragmentType 类型
     */
    public FragmentType getFragmentType() {
        return fragmentType;
    }

    /**
     * 设置
     * @param fragmentType 类型
     */
    public void setFragmentType(FragmentType fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * group frament 的类型
     */
    public enum FragmentType {
        DEFAULT,
        PERSONALV1,
        PERSONALV2
    }

}
