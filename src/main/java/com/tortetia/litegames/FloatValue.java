/*
 * Mutable holder for one float, initialised through setValue by the constructor.
 */
package com.tortetia.litegames;

/**
 * 封装一个 float 类型值
 */
public final class FloatValue {
    private float value = 0f;

    public FloatValue(float v) {
        setValue(v);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
