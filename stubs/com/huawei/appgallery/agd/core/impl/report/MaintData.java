// Stand-in for the AGD ads kit's maintenance event: an event id with the fields set on it.
package com.huawei.appgallery.agd.core.impl.report;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaintData {
    private final String eventId;
    private final Map<String, String> fields;

    private MaintData(Builder builder) {
        eventId = builder.eventId;
        fields = new LinkedHashMap<>(builder.fields);
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return eventId + " " + fields;
    }

    public static class Builder {
        private final String eventId;
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder setSlotId(String slotId) {
            fields.put("slotId", slotId);
            return this;
        }

        public Builder setUri(String uri) {
            fields.put("uri", uri);
            return this;
        }

        public Builder setType(int type) {
            fields.put("type", String.valueOf(type));
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            fields.put("errorCode", String.valueOf(errorCode));
            return this;
        }

        public Builder setMsg(String msg) {
            fields.put("msg", msg);
            return this;
        }

        public Builder setCostTime(long costTime) {
            fields.put("costTime", String.valueOf(costTime));
            return this;
        }

        public Builder setPackageName(String packageName) {
            fields.put("packageName", packageName);
            return this;
        }

        public Builder setSource(int source) {
            fields.put("source", String.valueOf(source));
            return this;
        }

        public MaintData build() {
            return new MaintData(this);
        }
    }
}
