/*
 * Stand-in for CameraX's ML Kit analyzer (CameraX is not served here): it runs each barcode
 * scanner on a camera frame and hands the result to the consumer on the consumer's executor.
 */
package androidx.camera.mlkit.vision;

import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {

    private final List<BarcodeScanner> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(List<BarcodeScanner> detectors, int targetCoordinateSystem, Executor executor,
            Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(Bitmap frame) {
        Map<BarcodeScanner, List<Barcode>> values = new HashMap<>();
        for (BarcodeScanner detector : detectors) {
            values.put(detector, detector.process(frame));
        }
        Result result = new Result(values);
        executor.execute(() -> consumer.accept(result));
    }

    public static final class Result {
        private final Map<BarcodeScanner, List<Barcode>> values;

        Result(Map<BarcodeScanner, List<Barcode>> values) {
            this.values = values;
        }

        /** The barcodes that the detector found in the frame; null for a detector not run. */
        public List<Barcode> getValue(BarcodeScanner detector) {
            return values.get(detector);
        }
    }
}
