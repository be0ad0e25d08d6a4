// Stand-in for the UI widget SDK's HwSubTab: one tab of a HwSubTabWidget, its text, listener and
// position.
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final CharSequence text;
    private final HwSubTabListener listener;
    private int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public CharSequence getText() {
        return text;
    }

    HwSubTabListener getListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
