/*
 * One event subscription: a type string plus its parameters as a JSON object.
 */
package com.huawei.jmessage.api;

import com.huawei.flexiblelayout.json.JsonObj;

public interface Event {
    JsonObj getParam();

    String getType();
}
