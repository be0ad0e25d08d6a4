/*
 * Orders camera sizes by pixel area, so sorting puts smaller areas first.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Size;

import java.io.Serializable;
import java.util.Comparator;

class CompareSizesByArea implements Comparator<android.util.Size>,Serializable{
    private static final long serialVersionUID = 8299293135521298800L;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int compare(android.util.Size lhs, android.util.Size rhs) {
        // Widening to long before multiplying keeps large areas from overflowing int, and signum
        // reduces the difference to -1, 0 or 1.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }
}
