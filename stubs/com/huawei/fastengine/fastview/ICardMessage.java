// Stand-in for the fast-app card engine's listener for messages a card sends to its host.
package com.huawei.fastengine.fastview;

public interface ICardMessage {
    void onCardMessage(FastViewInstance instance, String message);
}
