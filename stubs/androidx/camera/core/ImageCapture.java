// Stand-in for CameraX (androidx.camera:camera-core) ImageCapture, the camera being a device: a
// capture while bound writes a plain placeholder JPEG (a small solid image through
// Bitmap.compress) to the requested file and reports it on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    /** Size of the placeholder photo. */
    static final int WIDTH = 480;
    static final int HEIGHT = 640;

    ImageCapture() {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
            OnImageSavedCallback imageSavedCallback) {
        CameraSelector selector = getBoundSelector();
        if (selector == null) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        File file = outputFileOptions.getFile();
        Integer lens = selector.getLensFacing();
        // the front lens gives a blue frame, the back lens a grey one
        int color = lens != null && lens == CameraSelector.LENS_FACING_FRONT ? Color.rgb(40, 90, 200) : Color.rgb(128, 128, 128);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Unlike CameraX, which captures and saves in the background, the file is written on the
        // calling thread before takePicture returns; only the callback goes through the executor.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ImageCaptureException exc = new ImageCaptureException(
                    ImageCaptureException.ERROR_FILE_IO, "Failed to write temp file", e);
            executor.execute(() -> imageSavedCallback.onError(exc));
            return;
        }
        OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
        executor.execute(() -> imageSavedCallback.onImageSaved(results));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
