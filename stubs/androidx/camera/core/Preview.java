/*
 * Stand-in for CameraX's Preview use case (CameraX drives a device and is not served here). It
 * holds only what com.selbetra.mlkitbarcodescanner.CameraManager calls: the stand-in camera has no
 * picture to show on screen, so it draws to no surface.
 */
package androidx.camera.core;

public final class Preview {

    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
