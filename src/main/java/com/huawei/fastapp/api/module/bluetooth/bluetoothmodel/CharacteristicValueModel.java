/*
 * Holds one characteristic read or write: service id, characteristic id and a byte value. The
 * value array is copied on the way in and on the way out, so callers never share it with the
 * model.
 */
package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * CharacteristicValueModel
 */
public class CharacteristicValueModel {
    private String characteristicId = null;

    private String serviceId;

    private byte[] value = null;

    public void setCharacteristicId(String characteristicId) {
        this.characteristicId = characteristicId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * A null argument is ignored and the earlier value is kept.
     */
    public void setValue(byte[] value) {
        if (value != null) {
            this.value = value.clone();
        }
    }

    /**
     * Never returns null: a model with no value gives an empty array.
     */
    public byte[] getValue() {
        if (value != null) {
            return value.clone();
        }

        return new byte[0];
    }

    /**
     * CharacteristicValueModel
     *
     * @param characteristicId  characteristicId
     * @param serviceId  serviceId
     * @param value  value
     */
    public CharacteristicValueModel(String characteristicId, String serviceId, byte[] value) {
        this.characteristicId = characteristicId;
        this.serviceId = serviceId;
        if (value != null) {
            this.value = value.clone();
        }
    }

    public CharacteristicValueModel() {
    }
}
