package com.tortetia.litegames;

import java.io.Serializable;

/**
 * Content of a payload TaskResult. Serializable, since TaskResult is stored serialized.
 */
public interface TaskPayload extends Serializable {
}
