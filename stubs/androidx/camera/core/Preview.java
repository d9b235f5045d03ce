// Stand-in for CameraX (androidx.camera:camera-core) Preview, the camera being a device: when bound
// and given a SurfaceProvider, it hands the provider a SurfaceRequest on the provider's executor.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.util.concurrent.Executor;

public final class Preview extends UseCase {

    /** The preview frame size the stand-in's camera delivers. */
    static final Size RESOLUTION = new Size(640, 480);

    private SurfaceProvider surfaceProvider;
    private Executor surfaceProviderExecutor;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        Handler main = new Handler(Looper.getMainLooper());
        setSurfaceProvider(main::post, surfaceProvider);
    }

    public void setSurfaceProvider(Executor executor, SurfaceProvider surfaceProvider) {
        this.surfaceProviderExecutor = executor;
        this.surfaceProvider = surfaceProvider;
        requestSurface();
    }

    @Override
    void onBound() {
        requestSurface();
    }

    private void requestSurface() {
        CameraSelector selector = getBoundSelector();
        SurfaceProvider provider = surfaceProvider;
        if (selector == null || provider == null) {
            return;
        }
        SurfaceRequest request = new SurfaceRequest(RESOLUTION);
        surfaceProviderExecutor.execute(() -> provider.onSurfaceRequested(request));
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        public Builder() {
        }

        public Preview build() {
            return new Preview();
        }
    }
}
