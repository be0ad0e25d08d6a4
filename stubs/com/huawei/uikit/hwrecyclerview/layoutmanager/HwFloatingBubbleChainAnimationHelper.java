// Stand-in for the UI widget SDK's HwFloatingBubbleChainAnimationHelper: when the bubbles scroll
// by, each one newly shown grows in from nothing over the duration, the next one in the chain
// delay milliseconds after the one before.
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HwFloatingBubbleChainAnimationHelper {
    private final int duration;
    private final int delay;

    public HwFloatingBubbleChainAnimationHelper(int duration, int delay) {
        this.duration = duration;
        this.delay = delay;
    }

    public void attachToRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            private int chain;

            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration)
                    .setStartDelay((long) delay * (chain++ % 10)).start();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.animate().cancel();
                chain = 0;
            }
        });
    }
}
