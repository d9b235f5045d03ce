// Stand-in for CameraX (androidx.camera:camera-core) UseCase, the camera being a device: the base of
// Preview and ImageCapture; remembers the camera selector it is bound with.
package androidx.camera.core;

public abstract class UseCase {

    private CameraSelector boundSelector;

    UseCase() {
    }

    /** Library-internal (restricted in the real class): called by ProcessCameraProvider. */
    public void bindToCamera(CameraSelector selector) {
        boundSelector = selector;
        onBound();
    }

    /** Library-internal (restricted in the real class): called by ProcessCameraProvider. */
    public void unbindFromCamera() {
        boundSelector = null;
    }

    void onBound() {
    }

    CameraSelector getBoundSelector() {
        return boundSelector;
    }
}
