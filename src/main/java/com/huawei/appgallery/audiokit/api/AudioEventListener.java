/*
 * Declares no methods, so implementing it adds no obligation.
 */
package com.huawei.appgallery.audiokit.api;

public interface AudioEventListener {

}
