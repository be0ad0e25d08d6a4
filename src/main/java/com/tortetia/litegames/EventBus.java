/*
 * Publish/subscribe contract where subscribers register under a key and messages are published to
 * a channel.
 */
package com.tortetia.litegames;

public interface EventBus {
    /**
     * The returned int is the subscription id that unsubscribe takes.
     */
    int subscribe(String key, Subscriber s);
    int subscribe(String key, Object owner, Subscriber s);
    void unsubscribe(int sid);
    void publish(String channel, Object dOrN);
    void publish(String channel, Object o, Object u);
}
