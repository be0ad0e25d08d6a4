/*
 * Play, stop and auto-play commands a host sends to video controllers.
 */
package com.huawei.appgallery.detail.detailbase.video;

public interface VideoControlListener {
	/**
	 * 开始播放
	 */
	void startPlay();

	/**
	 * 结束播放
	 */
	void stopPlay();

	/**
	 * 自动播放
	 */
	void startAutoPlay();
}
