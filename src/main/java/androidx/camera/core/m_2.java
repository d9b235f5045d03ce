package androidx.camera.core;

import callbacks.ReleaseListener;
import callbacks.ReleaseStarter;
import callbacks.ShutdownListener;
import cameras.CameraEntry;
import cameras.CameraRegistry;
import concurrent.FutureAdapter;
import executors.ExecutorSource;
import futureutil.FutureUtil;
import listenable.ObservableFuture;

import java.util.Collection;

public final class m_2 implements FutureAdapter.Starter {
    public final v_2 q;

    public m_2(v_2 cameraX) {
        this.q = cameraX;
    }

    @Override
    public final String c(FutureAdapter.ValueSetter setter) {
        final v_2 cameraX = this.q;
        CameraRegistry registry = cameraX.a;
        ObservableFuture future;
        // Everything below runs under the registry lock, so cameras move to releasing exactly
        // once.
        synchronized (registry.lock) {
            if (registry.cameras.isEmpty()) {
                future = registry.releaseFuture;
                // With no cameras, a release still pending is reused; otherwise an already
                // finished future is used.
                if (future == null) {
                    future = FutureUtil.immediate(null);
                }
            } else {
                future = registry.releaseFuture;
                // Only one release future is created; later calls reuse it while it is set.
                if (future == null) {
                    future = FutureAdapter.getFuture(new ReleaseStarter(1, registry));
                    registry.releaseFuture = future;
                }
                registry.releasing.addAll(registry.cameras.values());
                for (CameraEntry entry : (Collection<CameraEntry>) registry.cameras.values()) {
                    entry.release().addListener(new ReleaseListener(3, registry, entry), ExecutorSource.defaultExecutor());
                }
                // Cleared after each camera's release has started, so a second call finds no
                // cameras here.
                registry.cameras.clear();
            }
        }
        // The listener is added outside the lock and runs on cameraX.e once the release future
        // finishes.
        future.addListener(new ShutdownListener(4, cameraX, setter), cameraX.e);
        return "CameraX shutdownInternal";
    }
}
