// Stand-in for CameraX (androidx.camera:camera-core) SurfaceRequest, the camera being a device: the
// request a bound Preview hands its SurfaceProvider, with the frame size.
package androidx.camera.core;

import android.util.Size;

public final class SurfaceRequest {

    private final Size resolution;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }
}
