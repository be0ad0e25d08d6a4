package com.huawei.quickgame.welfare.h5page.bean;

/**
 * One entry of the prop mall's data list. The page only counts the entries, so no field is read.
 */
public class PropMallData {
}
