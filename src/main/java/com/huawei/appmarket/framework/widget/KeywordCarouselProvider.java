/*
 * Lets an implementing object supply its KeywordCarousel through getCarousel.
 */
package com.huawei.appmarket.framework.widget;

public interface KeywordCarouselProvider {
    KeywordCarousel getCarousel();
}
