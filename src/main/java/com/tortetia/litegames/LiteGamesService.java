/*
 * Service interface that adds no methods; the annotation names DefaultLiteGamesService as its
 * default implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultLiteGamesService.class)
public interface LiteGamesService extends MarkerInterface3 {
}
