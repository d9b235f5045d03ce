// Stand-in for CameraX (androidx.camera:camera-core) Camera, the camera being a device: what
// ProcessCameraProvider.bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
