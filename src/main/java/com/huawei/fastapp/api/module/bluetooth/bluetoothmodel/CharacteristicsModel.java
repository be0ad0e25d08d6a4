/*
 * Pairs a characteristic UUID with its PropertiesModel flags. Both are stored as given and can be
 * replaced through the setters; neither is copied.
 */
package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

import java.util.UUID;

/**
 * CharacteristicsModel
 */
public class CharacteristicsModel {
    /**
     * Null when the constructor was given null.
     */
    private UUID uuid;

    private PropertiesModel properties;

    public CharacteristicsModel(UUID uuid, PropertiesModel properties) {
        this.uuid = uuid;
        this.properties = properties;
    }

    public void setProperties(PropertiesModel properties) {
        this.properties = properties;
    }

    public PropertiesModel getProperties() {
        return properties;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
