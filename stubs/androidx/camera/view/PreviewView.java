// Stand-in for CameraX (androidx.camera:camera-view) PreviewView, the camera being a device: a plain
// FrameLayout whose SurfaceProvider, once a bound Preview asks it for a surface, shows a solid
// dark frame in place of the camera picture.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = this::onSurfaceRequested;
    private SurfaceRequest surfaceRequest;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    private void onSurfaceRequested(SurfaceRequest request) {
        surfaceRequest = request;
        setBackgroundColor(Color.DKGRAY);
    }

    /** Not in the real class: the surface request last served, null before a Preview was bound. */
    public SurfaceRequest getSurfaceRequest() {
        return surfaceRequest;
    }
}
