/*
 * Adds a blank, full-width gap to a LinearLayout menu. Its height is either given in pixels or, by
 * default, read from the navigation_item_padding dimension.
 */
package de.cyverix.app.navigation;

import android.content.Context;
import android.widget.LinearLayout;
import android.view.View;

import de.cyverix.app.R;

/**
 * Empty room in the navigation menu, by default the height of a menu item's padding.
 */
public class NavSpacer extends View {

    public NavSpacer(Context context) {
        this(context, context.getResources().getDimensionPixelSize(R.dimen.navigation_item_padding));
    }

    public NavSpacer(Context context, int heightPx) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx));
    }
}
