/*
 * Holds a package index paired with a path, as package-private fields.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

/**
 * path relation class
 */
public class PathRelation {
    int packageIndex;
    String path;
}
