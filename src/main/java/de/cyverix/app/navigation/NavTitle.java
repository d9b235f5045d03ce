/*
 * Creates a bold, small-text section heading for the navigation menu, coloured from the hosting
 * BaseActivity's screen-menu config. Its left padding follows the same rule as navigation rows, so
 * headings line up with row text. The heading is indented by the icon column when the meeting uses
 * menu icons. Instances come only from the Builder.
 */
package de.cyverix.app.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import org.apache.commons.lang3.StringUtils;

import de.cyverix.app.R;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.dom.MeetingConfig;
import de.cyverix.app.common.dom.ScreenMenu;
import de.cyverix.app.common.widget.MikaTextView;

public class NavTitle extends MikaTextView {
    /**
     * Shared icon column width, read once at class load and used so that headings align with
     * icon-less rows.
     */
    private static final int ICON_WIDTH_PIXELS = AppUtils.getIconWidthPixels();

    private NavTitle(Builder builder) {
        super(builder.context);
        // The context passed to the builder has to be a BaseActivity; another context type throws
        // on this cast.
        BaseActivity baseActivity = (BaseActivity) builder.context;
        setBackgroundColor(baseActivity.getGlobalConfig().getScreenMenu().getColor(ScreenMenu.COLOR_BACKGROUND, Color.LTGRAY));
        setTextColor(baseActivity.getGlobalConfig().getScreenMenu().getColor(ScreenMenu.COLOR_FONT_SELECTION_HEADLINE, Color.DKGRAY));
        setText(builder.text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_SP_SMALL);
        setTypeface(getTypeface(), Typeface.BOLD);
        int dimensionPixelSize = builder.context.getResources().getDimensionPixelSize(R.dimen.navigation_item_padding);
        // With padding 16 and icon width 48, a menu with icons gives left padding 48+32=80. That
        // is the same left offset as a row that has no icon of its own.
        if (hasMenuIcons(baseActivity)) {
            setPadding(ICON_WIDTH_PIXELS + (dimensionPixelSize * 2), dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        } else {
            // Matches NavItem rows when the menu has no icons: two paddings on the left.
            setPadding(dimensionPixelSize * 2, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        }
    }

    private boolean hasMenuIcons(BaseActivity baseActivity) {
        MeetingConfig meetingConfig = baseActivity.getMikaApplication().getMeetingConfig(baseActivity.getMikaApplication().getMeetingId());
        // A missing meeting config counts as a menu with icons, which gives the wider indent.
        if (meetingConfig == null) {
            return true;
        }
        return !StringUtils.isEmpty(meetingConfig.getGlobal().getScreenHome().getAssetUrl("imgMenuIcon"));
    }

    public static final class Builder {
        private Context context;
        private String text;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public NavTitle build() {
            return new NavTitle(this);
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }
    }
}
