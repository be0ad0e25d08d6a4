/*
 * Gives access to the carousel that rotates hot keywords.
 */
package com.huawei.appmarket.framework.widget;

/**
 * 提供滚动热词控制类
 *
 */
public interface CarouselHost {
    KeywordCarousel getKeywordCarousel();
}
