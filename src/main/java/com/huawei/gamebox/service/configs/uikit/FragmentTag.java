/*
 * Holds the tag string for the personal-center fragment.
 */
package com.huawei.gamebox.service.configs.uikit;

/**
 * 个人中心标签容器
 *
 */
public interface FragmentTag {

    String HOME_PERSONAL = "personal_fragment";
}
