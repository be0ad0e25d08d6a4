/*
 * Contract for an item card that supplies its own list of custom exposure detail strings.
 */
package com.huawei.appgallery.horizontalcard.api;

import java.util.ArrayList;

public interface IBaseHorizontalItemCardCustomExposure {
    ArrayList<String> getCustomExposureDetail();}
