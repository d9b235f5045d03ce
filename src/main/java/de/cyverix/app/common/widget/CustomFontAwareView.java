package de.cyverix.app.common.widget;

import android.content.Context;

/**
 * A view that applies the app font when it is created.
 */
public interface CustomFontAwareView {
    void init(Context context);
}
