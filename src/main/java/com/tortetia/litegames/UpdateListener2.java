/*
 * Single-method callback whose onUpdate receives another UpdateListener2 instance.
 */
package com.tortetia.litegames;

public interface UpdateListener2 {
    void onUpdate(UpdateListener2 updated);
}
