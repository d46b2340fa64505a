/*
 * Stand-in for CameraX's ImageAnalysis (CameraX drives a device and is not served here): the
 * constant CameraManager names and the analyzer that the stand-in camera hands its frames to, as
 * bitmaps.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

public final class ImageAnalysis {

    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = 1;

    public interface Analyzer {
        void analyze(Bitmap frame);
    }
}
