package app.camera.task;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.n0_2$d;
import androidx.camera.core.t1_2;
import androidx.camera.core.u1_2;

import java.util.Map;

import app.camera.task.w_2;
import app.camera.task.x_2;

/**
 * Runs one of several deferred camera tasks; {@code kind} selects the task and
 * {@code target} / {@code argument} carry its two inputs.
 */
public final class CameraTaskRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object argument;

  public CameraTaskRunnable(int kind, Object target, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        {
          w_2 controller = (w_2) target;
          u1_2 useCase = (u1_2) argument;
          // getClass() throws NullPointerException if target is null.
          controller.getClass();
          controller.o("Use case " + useCase + " INACTIVE", null);
          // This key joins h() with hashCode(), so use cases with equal h() values still get
          // distinct keys.
          String key = useCase.h() + useCase.hashCode();
          controller.a.d(key);
          controller.y();
          return;
        }
      case 1:
        {
          Surface surface = (Surface) target;
          SurfaceTexture texture = (SurfaceTexture) argument;
          surface.release();
          texture.release();
          return;
        }
      case 2:
        {
          w_2 controller = (w_2) target;
          d0.b_2.a_2 completer = (d0.b_2.a_2) argument;
          // o_3 is created once and reused, so repeated runs return the same future; when d_3 is 8
          // it starts already completed with null.
          if (controller.o_3 == null) {
            if (controller.d_3 != 8) {
              controller.o_3 = d0.b_2.a(new androidx.camera.core.b1_2(1, controller));
            } else {
              controller.o_3 = v.f_2.d(null);
            }
          }
          c8.a_2<Void> releaseFuture = controller.o_3;
          switch (x_2.b(controller.d_3)) {
            case 0:
            case 1:
              a3.b_2.u(null, controller.i == null);
              controller.x(7);
              a3.b_2.u(null, controller.r());
              controller.p();
              break;
            case 2:
            case 4:
            case 5:
            case 6:
              {
                // g.a() is read before x(7), so the check reflects the state before the
                // transition.
                boolean wasBound = controller.g.a();
                controller.x(7);
                if (wasBound) {
                  a3.b_2.u(null, controller.r());
                  controller.p();
                }
                break;
              }
            case 3:
              controller.x(7);
              controller.m(true);
              break;
            default:
              controller.o("release() ignored due to being in state: ".concat(androidx.camera.core.e_2.o(controller.d_3)),
                      null);
              break;
          }
          // The completer is tied to releaseFuture on every branch, including the ignored-state
          // default.
          v.f_2.f(true, releaseFuture, completer, b6.a_2.u());
          return;
        }
      case 3:
        {
          androidx.camera.core.v_2 controller = (androidx.camera.core.v_2) target;
          d0.b_2.a_2 completer = (d0.b_2.a_2) argument;
          Object lock;
          lock = controller.b;
          c8.a_2 result;
          // The state read and its change happen under one lock, so only one future l is ever
          // created; later calls get that same l.
          synchronized (lock) {
            int state = x_2.b(controller.k);
            if (state != 0) {
              if (state != 1) {
                if (state == 2) {
                  controller.k = 4;
                  controller.l = d0.b_2.a(new androidx.camera.core.m_2(controller));
                }
                result = controller.l;
              } else {
                // Shutdown is refused only in state 1; state 0 moves to 4 and completes at once.
                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
              }
            } else {
              controller.k = 4;
              result = v.f_2.d(null);
            }
          }
          v.f_2.f(true, result, completer, b6.a_2.u());
          return;
        }
      case 4:
        {
          androidx.camera.core.n0_2 imageCapture = (androidx.camera.core.n0_2) target;
          androidx.camera.core.n0_2.l_2 callbackHolder = (androidx.camera.core.n0_2.l_2) argument;
          androidx.camera.core.n0_2.h_2 defaultConfig = androidx.camera.core.n0_2.y;
          imageCapture.getClass();
          // This task always reports an error and never captures.
          ImageCaptureException exception = new ImageCaptureException("Not bound to a valid Camera [" + imageCapture + "]", null);
          ((n0_2$d) callbackHolder).val$d.onError(exception);
          return;
        }
      case 5:
        {
          androidx.camera.core.c1_2 useCase = (androidx.camera.core.c1_2) target;
          s.f0_2.a_2 consumer = (s.f0_2.a_2) argument;
          useCase.getClass();
          consumer.b(useCase);
          return;
        }
      case 6:
        {
          androidx.camera.view.k_2 surfaceView = (androidx.camera.view.k_2) target;
          t1_2 surfaceRequest = (t1_2) argument;
          androidx.camera.view.k_2.a_2 impl = surfaceView.e;
          // The previous request is handled by a() before r, q and t are replaced.
          impl.a();
          impl.r = surfaceRequest;
          Size size = surfaceRequest.a;
          impl.q = size;
          impl.t = false;
          if (!impl.b()) {
            Log.d("SurfaceViewImpl", "Wait for new Surface creation.");
            // With no usable surface yet, the holder is sized to the request so the next surface
            // matches it.
            impl.this$0.d.getHolder().setFixedSize(size.getWidth(), size.getHeight());
          }
          return;
        }
      default:
        {
          // Every kind other than 0 to 6 lands here.
          Map.Entry entry = (Map.Entry) target;
          b9.a_2 event = (b9.a_2) argument;
          ((b9.b_2) entry.getKey()).a(event);
          return;
        }
    }
  }
}
