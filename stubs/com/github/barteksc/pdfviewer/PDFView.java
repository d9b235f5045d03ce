// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), a renderer on
// a native PDF library: this view reads the document it is given and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends RelativeLayout {

    private byte[] document;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Reads the whole stream, as the library does before it decodes the document. */
        public void load() {
            // The stream is read on the calling thread, and an IOException only leaves no
            // document, with no error callback. The library decodes the document in a background
            // task instead.
            try (InputStream in = stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                document = out.toByteArray();
            } catch (IOException e) {
                document = null;
            }
        }
    }
}
