/*
 * Marker type for the message-lite home result that adds no members to PojoObject.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface IMessageLiteHomeResult extends PojoObject {

}
