/*
 * Adds nothing to AbstractNodeHolder and serves as a concrete subtype of it.
 */
package com.tortetia.litegames;

public class DefaultZipConfig extends AbstractNodeHolder {
}
