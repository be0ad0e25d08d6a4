/*
 * Protocol object for launching the activity. It keeps its own Request, which adds a card name to
 * the inherited request fields, and getRequest returns that narrower type, so callers read
 * cardName without casting.
 */
package com.huawei.appgallery.usercenter.personal.base.protocol;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;

public class CommonlyUsedServiceActivityProtocol extends AppDetailActivityProtocol {

    private Request request;

    @Override
    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request extends AppDetailActivityProtocol.Request{
        private String cardName;
        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }
    }
}
