/*
 * Four int result codes; as interface fields they are implicitly public, static and final.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

/**
 * DirectlyPlayResultType
 */

public interface DirectlyPlayResultType {
    int NO_REWARD = 1;
    int REWARD_EXCEPTION = -1;
    int REWARD_FINISHED = 0;
    int REWARD_UNFINISHED = 2;

}
