package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.koushikdutta.quack.JavaScriptObject;

/**
 * Turns the object that a script publishes for one target into a channel payload: its entries
 * become the payload's data.
 */
class PayloadFactory implements JavaScriptObjectConverter.Converter<MessageChannelPayload> {
    @Override
    public MessageChannelPayload convert(@NonNull JavaScriptObject object) {
        return new MessageChannelPayload(JavaScriptObjectConverter.convertToObject(object));
    }
}
