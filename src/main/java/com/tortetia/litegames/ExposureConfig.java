package com.tortetia.litegames;

/**
 * The exposure settings of a page, handed to the exposure service in its
 * {@link com.huawei.flexiblelayout.services.exposure.ExposureParam}; a page that sets none keeps
 * the service's own defaults.
 */
public class ExposureConfig {
}
