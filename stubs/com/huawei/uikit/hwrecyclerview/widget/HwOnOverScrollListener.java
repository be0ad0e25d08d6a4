// Stand-in for the UI widget SDK's HwOnOverScrollListener: told when a HwRecyclerView is dragged
// past its top, how far (as a fraction of its height), and when the drag ends.
package com.huawei.uikit.hwrecyclerview.widget;

public interface HwOnOverScrollListener {
    void onOverScrollStart();

    void onOverScrolled(float scrollFraction);

    void onOverScrollEnd();
}
