/*
 * A JSCallback whose ids are empty strings and whose invoke methods drop the data, so calling it
 * sends nothing anywhere.
 */
package com.huawei.quickapp.framework.bridge;

class VoidJSCallback implements JSCallback {
    @Override
    public String getCallbackId() {
        return "";
    }

    @Override
    public String getInstanceId() {
        return "";
    }

    @Override
    public void invoke(Object data) {
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
    }
}
