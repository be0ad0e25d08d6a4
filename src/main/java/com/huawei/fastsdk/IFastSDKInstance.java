package com.huawei.fastsdk;

import android.os.Bundle;

import java.util.Map;

/**
 * A quick app or quick card instance as the host of the SDK sees it: it renders a page, tells
 * the host of the render and trades messages between the card and the host.
 */
public interface IFastSDKInstance {
    /**
     * Renders the page.
     *
     * @param pageName page name
     * @param actionName code of the page
     * @param options render options
     * @param jsonInitData initial data as JSON text
     */
    void render(String pageName, String actionName, Map<String, Object> options, String jsonInitData);

    void registerFastRenderListener(IFastRenderListener listener);

    /**
     * @param iFastCardMessage receiver of the messages that the host sends to the card
     */
    void registerFastCardMessageToCard(IFastCardMessage iFastCardMessage);

    /**
     * @param iFastCardMessage receiver of the messages that the card sends to the host
     */
    void registerFastCardMessageToHost(IFastCardMessage iFastCardMessage);

    /**
     * Sends a message from the host to the card.
     */
    void sendMessageToCard(String content);

    /**
     * Sets how the device is used now (its access type), which media queries read.
     */
    void setAccessType(String accessType);

    /**
     * Sets the package info of the app that the instance shows.
     */
    void setPackageInfo(Bundle bundle);
}
