/*
 * Stores float arrays per target object and property name, read and written by index. getValue
 * returns NaN when the target, the name or the array is missing, or when the index is past the
 * end. setValue creates or grows the array to index plus one, and any new slots are zero-filled.
 * For example, setting index 2 to 5 on an empty store gives [0, 0, 5]; reading index 1 then gives
 * 0.0, not NaN, and reading index 3 gives NaN. The index must be non-negative on both paths.
 */
package com.tortetia.litegames;

import java.util.Arrays;
import java.util.HashMap;

public class PropertyStore {
    /**
     * Targets are keyed by their equals and hashCode, as with any HashMap.
     */
    HashMap<Object, HashMap<String, float[]>> valuesByTarget = new HashMap();
    public float getValue(Object target, String name, int index) {
        HashMap properties;
        float[] values;
        if (!this.valuesByTarget.containsKey(target)) {
            return Float.NaN;
        } else {
            properties = (HashMap)this.valuesByTarget.get(target);
            if (properties != null && properties.containsKey(name)) {
                values = (float[])properties.get(name);
                if (values == null) {
                    return Float.NaN;
                } else {
                    return values.length <= index ? Float.NaN : values[index];
                }
            } else {
                return Float.NaN;
            }
        }
    }

    public void setValue(Object target, String name, int index, float value) {
        HashMap properties;
        if (!this.valuesByTarget.containsKey(target)) {
            properties = new HashMap();
            float[] newValues = new float[index + 1];
            newValues[index] = value;
            properties.put(name, newValues);
        } else {
            HashMap existing = (HashMap)this.valuesByTarget.get(target);
            properties = existing;
            // A target mapped to null gets a fresh map, which is stored by the final put at the
            // end of the method.
            if (existing == null) {
                properties = new HashMap();
            }

            // This branch can only be reached with the map already stored for the target, because
            // a freshly created map has no names; that is why returning early without the final
            // put keeps the change.
            if (properties.containsKey(name)) {
                float[] values = (float[])properties.get(name);
                if (values == null) {
                    values = new float[0];
                }

                float[] resized = values;
                // Arrays.copyOf pads the new slots with 0; with length 2 and index 4, the array
                // grows to length 5.
                if (values.length <= index) {
                    resized = Arrays.copyOf(values, index + 1);
                }

                resized[index] = value;
                properties.put(name, resized);
                return;
            }

            float[] newValues = new float[index + 1];
            newValues[index] = value;
            properties.put(name, newValues);
        }

        // Stores the map for a new target or the replacement map for a null entry; when the
        // target's existing map was updated, this re-puts the same map.
        this.valuesByTarget.put(target, properties);
    }

}
