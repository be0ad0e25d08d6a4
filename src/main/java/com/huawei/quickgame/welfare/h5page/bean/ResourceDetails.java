package com.huawei.quickgame.welfare.h5page.bean;

/**
 * Resource details of an activity, carried through as given; no field is read.
 */
public class ResourceDetails {
}
