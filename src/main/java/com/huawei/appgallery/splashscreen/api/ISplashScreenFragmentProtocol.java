package com.huawei.appgallery.splashscreen.api;

/**
 * Protocol of the SplashScreenFragment UI module. The fragment takes its parameters from
 * SplashParamsManager, so the protocol carries none.
 */
public interface ISplashScreenFragmentProtocol {
}
