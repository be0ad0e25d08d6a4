/*
 * Builds a byte array of the requested length from a payload, either by copying a prefix of its
 * bytes or by writing its bytes repeatedly at a fixed step.
 */
package com.tortetia.litegames;

public class ArrayFiller {
    /**
     * Fill repeating.
     *
     * @param trackingData the tracking data
     * @param arrayLen     the array len
     * @return the byte []
     */
    public static byte[] fillRepeating(BinaryPayload trackingData, int arrayLen) {
        byte[] destData = new byte[arrayLen];

        // Taken when getLength is at least eight times arrayLen; only the first arrayLen bytes are
        // copied.
        if (arrayLen * 8 <= trackingData.getLength()) {
            System.arraycopy(trackingData.getBytes(), 0, destData, 0, arrayLen);
        } else {
            // step is getLength divided by 8, so below 8 the loop never runs and the result stays
            // all zeros. Example: getLength 16 gives step 2; with arrayLen 5 and a 2-byte source,
            // copies land at 0, 2 and 4, the last cut to 1 byte.
            int step = trackingData.getLength() / 8;
            for (int tLen = 0; step > 0 && tLen < arrayLen; tLen += step) {
                byte[] source = trackingData.getBytes();
                int restLength = arrayLen - tLen;

                if (source.length <= restLength) {
                    System.arraycopy(source, 0, destData, tLen, source.length);
                } else {
                    System.arraycopy(source, 0, destData, tLen, restLength);
                }
            }
        }
        return destData;
    }
}
