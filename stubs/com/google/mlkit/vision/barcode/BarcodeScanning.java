/*
 * Stand-in for Google ML Kit's BarcodeScanning entry point (see BarcodeScanner.java).
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
