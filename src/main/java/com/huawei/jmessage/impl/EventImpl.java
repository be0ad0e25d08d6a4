/*
 * Value object for one subscription request, pairing a type with its raw parameter string.
 */
package com.huawei.jmessage.impl;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.Event;

import java.util.Objects;

public class EventImpl implements Event {
    private final String mType;
    private final Object mParams;
    private JsonObj mJsonParams;

    public EventImpl(String type, String params) {
        mType = type;
        mParams = params;
    }

    /**
     * Equality and hashCode both use the type and the raw parameter string, so
     * EventSourceProxy.add skips a second subscription with the same pair; two null parameters
     * compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || EventImpl.class != object.getClass()) return false;
        EventImpl event = (EventImpl) object;
        return Objects.equals(mType, event.mType) &&
                Objects.equals(mParams, event.mParams);
    }

    @Override
    public JsonObj getParam() {
        // The parameter string is converted to a JsonObj only on the first call, and the cached
        // object is returned on each later call.
        if (mJsonParams == null) {
            mJsonParams = Jsons.getJsonObj(mParams);
        }
        return mJsonParams;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mParams);
    }
}
