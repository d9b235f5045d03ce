/*
 * Draws a light grey, full-width line whose height is the display density truncated to whole
 * pixels, never less than one: a density of 2.75 gives 2 px, and 0.75 gives 1 px.
 */
package de.cyverix.app.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A thin line between groups of the navigation menu.
 */
public class NavDivider extends View {

    public NavDivider(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) context.getResources().getDisplayMetrics().density)));
        setBackgroundColor(Color.LTGRAY);
    }
}
