// Stand-in for the HMS scan kit's ScanUtil: finds a barcode in a bitmap with ZXing
// (com.google.zxing:core). An image without a readable barcode gives an empty array.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ScanUtil {
    private static final Object[][] FORMATS = {
        {BarcodeFormat.QR_CODE, HmsScanBase.QRCODE_SCAN_TYPE},
        {BarcodeFormat.AZTEC, HmsScanBase.AZTEC_SCAN_TYPE},
        {BarcodeFormat.DATA_MATRIX, HmsScanBase.DATAMATRIX_SCAN_TYPE},
        {BarcodeFormat.PDF_417, HmsScanBase.PDF417_SCAN_TYPE},
        {BarcodeFormat.CODE_39, HmsScanBase.CODE39_SCAN_TYPE},
        {BarcodeFormat.CODE_93, HmsScanBase.CODE93_SCAN_TYPE},
        {BarcodeFormat.CODE_128, HmsScanBase.CODE128_SCAN_TYPE},
        {BarcodeFormat.EAN_13, HmsScanBase.EAN13_SCAN_TYPE},
        {BarcodeFormat.EAN_8, HmsScanBase.EAN8_SCAN_TYPE},
        {BarcodeFormat.ITF, HmsScanBase.ITF14_SCAN_TYPE},
        {BarcodeFormat.UPC_A, HmsScanBase.UPCCODE_A_SCAN_TYPE},
        {BarcodeFormat.UPC_E, HmsScanBase.UPCCODE_E_SCAN_TYPE},
        {BarcodeFormat.CODABAR, HmsScanBase.CODABAR_SCAN_TYPE},
    };

    private ScanUtil() {
    }

    /**
     * The context is ignored and decoding is done by ZXing rather than the kit's own scan engine,
     * so results can differ from the kit's. A null bitmap gives an empty array.
     */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int types = options == null ? HmsScanBase.ALL_SCAN_TYPE : options.scanTypes;
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Object[] f : FORMATS) {
            if (types == HmsScanBase.ALL_SCAN_TYPE || (types & (Integer) f[1]) != 0) {
                formats.add((BarcodeFormat) f[0]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options != null && options.photoMode) {
            // Here photoMode only turns on ZXing's TRY_HARDER hint, a slower and more thorough
            // search of the same image.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            String text = result.getText();
            byte[] raw = result.getRawBytes() != null ? result.getRawBytes()
                : text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            return new HmsScan[] {new HmsScan(text, raw, typeOf(result.getBarcodeFormat()))};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
    }

    private static int typeOf(BarcodeFormat format) {
        for (Object[] f : FORMATS) {
            if (f[0] == format) {
                return (Integer) f[1];
            }
        }
        return HmsScanBase.ALL_SCAN_TYPE;
    }
}
