package com.taobao.weex.ui.component;

/**
 * Interface definition for boxes that implement horizontal scrolling, such as horizontal
 * {@link WXScroller} and horizontal {@link WXList}
 */
public interface HScrollable extends MixScrollable {

}
