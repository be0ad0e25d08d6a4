/*
 * Reads /proc/cpuinfo to choose between two precision labels, "f16" and "f32", for the device.
 * detectPhoneType scans lines until the first one containing "CPU part". It takes the text after
 * the colon and returns "f16" only if that value is in the static knownCpuParts set. A missing
 * file, a malformed line, no matching line or an I/O error each yield "f32". The set is filled
 * once in the static initializer and is public and mutable, so entries added elsewhere change
 * later results.
 */
package com.huawei.hms.mlsdk.model.download.custommodel;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * detect the CPU type of the phone
 *
 */
public class CpuTypeDetector {
    private static final String MODEL_TAG = "MLLocalModelManager";

    private static final String DEFAULT_PHONE_TYPE = "f32";

    private static final String PHONE_TYPE_HALF = "f16";

    private static final String CPU_PART = "CPU part";

    /**
     * Entries are compared exactly against the trimmed text after the colon, so case matters:
     * "0XD05" would not match "0xd05".
     */
    public static Set<String> knownCpuParts = new HashSet<String>();

    static {
        knownCpuParts.add("0x803");
        knownCpuParts.add("0x805");
        knownCpuParts.add("0xd05");
        knownCpuParts.add("0x802");
        knownCpuParts.add("0x804");
        knownCpuParts.add("0xd01");
        knownCpuParts.add("0xd40");
        knownCpuParts.add("0xd41");
        knownCpuParts.add("0xd44");
        knownCpuParts.add("0xd0a");
        knownCpuParts.add("0xd0b");
        knownCpuParts.add("0xd0d");
    }

    /**
     * phone type detect
     *
     * @return f32 or f16
     */
    public static String detectPhoneType() {
        BufferedReader in = null;
        FileInputStream is = null;
        try {
            File cpuInfoFile = new File("/proc/cpuinfo");
            if (!cpuInfoFile.exists()) {
                return DEFAULT_PHONE_TYPE;
            }
            is = new FileInputStream(cpuInfoFile);
            in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                // Only the first "CPU part" line decides, because both branches below return.
                if (!line.contains(CPU_PART)) {
                    continue;
                }
                // For example, "CPU part\t: 0xd05" splits into "CPU part\t" and " 0xd05". The
                // second piece trims to "0xd05", which is in the set, so the result is "f16". A
                // line with no colon gives a single piece and falls back to "f32".
                String[] strs = line.trim().split(":");
                if (strs.length < 2) {
                    return DEFAULT_PHONE_TYPE;
                }
                String cpuPart = strs[1].trim();
                if (knownCpuParts.contains(cpuPart)) {
                    return PHONE_TYPE_HALF;
                } else {
                    return DEFAULT_PHONE_TYPE;
                }
            }
        } catch (IOException e) {
            SmartLog.e(MODEL_TAG, "getPhoneType get stream failed: " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogMessageBuilder.logIoException(e,
                            LogMessageBuilder.startMessage("getPhoneType close stream failed: "), MODEL_TAG);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogMessageBuilder.logIoException(e,
                            LogMessageBuilder.startMessage("getPhoneType close stream failed: "), MODEL_TAG);
                }
            }
        }
        // Reached when no line contains "CPU part" or when reading failed.
        return DEFAULT_PHONE_TYPE;
    }
}
