/*
 * Stand-in for CameraX's LifecycleCameraController and the camera device behind it (CameraX drives
 * a device and is not served here). The camera runs while the controller is bound to a lifecycle
 * that is at least started; show(Bitmap) puts a picture before it, which reaches the analyzer of
 * every running controller on the analyzer's executor.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class LifecycleCameraController {

    private static final List<LifecycleCameraController> BOUND = new ArrayList<>();

    private LifecycleOwner lifecycleOwner;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;

    public LifecycleCameraController(Context context) {
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized (BOUND) {
            BOUND.add(this);
        }
    }

    public void unbind() {
        lifecycleOwner = null;
        synchronized (BOUND) {
            BOUND.remove(this);
        }
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        analyzer = null;
    }

    /**
     * Shows a picture to the camera: each running controller with an analyzer is handed the frame.
     */
    public static void show(Bitmap frame) {
        List<LifecycleCameraController> running = new ArrayList<>();
        synchronized (BOUND) {
            for (LifecycleCameraController controller : BOUND) {
                if (controller.analyzer != null && controller.lifecycleOwner.getLifecycle()
                        .getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    running.add(controller);
                }
            }
        }
        for (LifecycleCameraController controller : running) {
            ImageAnalysis.Analyzer analyzer = controller.analyzer;
            controller.analyzerExecutor.execute(() -> analyzer.analyze(frame));
        }
    }
}
