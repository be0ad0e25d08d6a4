// Stand-in for the UI widget SDK's HwFloatingBubblesAnimatorParams: the settings of a floating
// bubbles layout (margins, scales, the position to centre first) and the time of the last
// selection. The cover, offset and maximum scale factors tune the SDK's free-floating motion,
// which the grid of HwFloatingBubblesLayoutManager does not have: they are kept, not used.
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.os.SystemClock;

public class HwFloatingBubblesAnimatorParams {
    private int maxMargin;
    private float criticalOffsetFactors;
    private float maxScale = 1f;
    private float maxCoverFactor;
    private float selectedScaleRelativeOther = 1f;
    private int initialCenterPosition = -1;
    private long selectedTime;

    public void setMaxMargin(int maxMargin) {
        this.maxMargin = maxMargin;
    }

    public int getMaxMargin() {
        return maxMargin;
    }

    public void setCriticalOffsetFactors(float criticalOffsetFactors) {
        this.criticalOffsetFactors = criticalOffsetFactors;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMaxCoverFactor(float maxCoverFactor) {
        this.maxCoverFactor = maxCoverFactor;
    }

    public void setSelectedScaleRelativeOther(float selectedScaleRelativeOther) {
        this.selectedScaleRelativeOther = selectedScaleRelativeOther;
    }

    public float getSelectedScaleRelativeOther() {
        return selectedScaleRelativeOther;
    }

    public void setInitialCenterPosition(int initialCenterPosition) {
        this.initialCenterPosition = initialCenterPosition;
    }

    public int getInitialCenterPosition() {
        return initialCenterPosition;
    }

    /** Marks now as the time of the last selection. */
    public void resetSelectedTime() {
        selectedTime = SystemClock.uptimeMillis();
    }
}
