package com.huawei.quickapp.framework.adapter;

/**
 * Params for drawable loader
 */

public class DrawableStrategy {
}
