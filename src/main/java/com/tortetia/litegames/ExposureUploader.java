/*
 * Contract for uploading a batch of exposure beans, subtypes included.
 */
package com.tortetia.litegames;

import java.util.List;

public interface ExposureUploader {
    void uploadExposure(List<? extends ExposureBean2> list);
}
