/*
 * Message-home page parameters: the source type can be read and set, while the kind ID is
 * read-only here.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface IMessageHomeProtocol extends IJGWTabProtocol {

    int getSourceType();

    void setSourceType(int sourceType);

    int getKindId();



}
