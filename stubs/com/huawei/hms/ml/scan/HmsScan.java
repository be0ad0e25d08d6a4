// Stand-in for the HMS scan kit's HmsScan: a barcode found in an image, its text, raw bytes and
// format.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    private final String originalValue;
    private final byte[] originValueByte;
    private final int scanType;

    public HmsScan(String originalValue, byte[] originValueByte, int scanType) {
        this.originalValue = originalValue;
        this.originValueByte = originValueByte;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public byte[] getOriginValueByte() {
        return originValueByte;
    }

    public int getScanType() {
        return scanType;
    }

    /** How far to zoom in for a better look; 1.0, the image is used as it is. */
    public double getZoomValue() {
        return 1.0;
    }
}
