/*
 * Destroy-call result adding nothing beyond what ErrorResult already carries.
 */
package com.huawei.game.nearby.playing.model.result;

public class DestroyResult
        extends ErrorResult {

}
