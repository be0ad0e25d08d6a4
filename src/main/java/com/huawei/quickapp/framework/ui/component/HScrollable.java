package com.huawei.quickapp.framework.ui.component;

/**
 * Interface definition for boxes that implement horizontal scrolling, such as horizontal
 * {@link Scroller} and horizontal {@link WXList}
 */
public interface HScrollable extends MixScrollable {

}
