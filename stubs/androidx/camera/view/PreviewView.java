/*
 * Stand-in for CameraX's PreviewView (CameraX drives a device and is not served here): an empty
 * view where the camera picture would be, with the members CameraManager calls; it shows no
 * picture, so the controller is not kept.
 */
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

    public PreviewView(Context context) {
        super(context);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public void setController(LifecycleCameraController controller) {
    }
}
