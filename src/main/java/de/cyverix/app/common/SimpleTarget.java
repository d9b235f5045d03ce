/*
 * Implements Picasso's Target except onBitmapLoaded, which subclasses must supply. A failed load
 * logs a warning naming the url and the view, and the placeholder passed before loading is
 * ignored.
 */
package de.cyverix.app.common;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Target;

/**
 * Picasso target for an image loaded into a view; subclasses say what to do with the bitmap. A
 * failed load is only logged.
 */
public abstract class SimpleTarget implements Target {

    /**
     * Read only by the failure log below.
     */
    private final String url;
    private final View view;

    public SimpleTarget(String url, View view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Log.w("SimpleTarget", "Could not load " + url + " for " + view);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
