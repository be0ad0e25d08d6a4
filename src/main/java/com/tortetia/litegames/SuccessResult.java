package com.tortetia.litegames;

import com.huawei.game.nearby.playing.model.result.ErrorResult;

/**
 * Result handed to TaskListener.onSuccess. Like the other results it carries ErrorResult's code
 * and reason; its code stays 0 (success) unless set.
 */
public class SuccessResult extends ErrorResult {
}
