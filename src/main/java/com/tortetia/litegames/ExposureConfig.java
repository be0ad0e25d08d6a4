package com.tortetia.litegames;

/**
 * The exposure settings a page hands to the flexible-layout exposure service along with its
 * visibility owner; a page that sets one takes the service's default settings.
 */
public class ExposureConfig {
}
