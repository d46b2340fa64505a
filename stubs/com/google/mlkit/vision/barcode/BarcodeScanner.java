/*
 * Stand-in for Google ML Kit's barcode scanner: ML Kit's decoder is a native Android library that
 * cannot load on this host, so the decoding is handed to ZXing, in the formats that the options
 * ask for.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = Map.of(
            Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_128,
            Barcode.FORMAT_EAN_13, BarcodeFormat.EAN_13,
            Barcode.FORMAT_EAN_8, BarcodeFormat.EAN_8,
            Barcode.FORMAT_ITF, BarcodeFormat.ITF,
            Barcode.FORMAT_QR_CODE, BarcodeFormat.QR_CODE,
            Barcode.FORMAT_UPC_A, BarcodeFormat.UPC_A,
            Barcode.FORMAT_UPC_E, BarcodeFormat.UPC_E);

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        FORMATS.forEach((flag, format) -> {
            if ((options.getFormats() & flag) != 0) {
                formats.add(format);
            }
        });
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** The barcodes found in the picture: none, or the one that ZXing reads. */
    public List<Barcode> process(Bitmap picture) {
        if (closed) {
            throw new IllegalStateException("The scanner is closed");
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return Collections.singletonList(new Barcode(new MultiFormatReader().decode(image, hints).getText()));
        } catch (ReaderException e) {
            return Collections.emptyList();
        }
    }

    /** Closes the scanner: it decodes no picture after this. */
    public void close() {
        closed = true;
    }
}
